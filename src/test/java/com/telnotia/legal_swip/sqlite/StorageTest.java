/*
 * Exercises DBHandler and LegalSwipe preferences directly, without screens. It covers the single
 * user row, the law (category) tree, resources, the uploading table, default preference values and
 * the parser for server replies. JUnit builds a new instance for each test, so the context and
 * DBHandler fields are fresh each time. register and law seed rows the way the services fill these
 * tables.
 */
package com.telnotia.legal_swip.sqlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.telnotia.legal_swip.HelperClasses.LegalResourcesXmlParser;
import com.telnotia.legal_swip.LegalSwipe;
import com.telnotia.legal_swip.objects.CategoryObject;
import com.telnotia.legal_swip.objects.ResourceObject;
import com.telnotia.legal_swip.objects.UploadingObject;
import com.telnotia.legal_swip.objects.UserObject;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class StorageTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final DBHandler db = new DBHandler(context);

    // As RegisterUser_Service stores a newly registered user.
    private void register(String userId) {
        // Empties the user table before adding, so re-registering leaves one row, read back as row
        // 1.
        if (db.getAllUserDetail().size() > 0) {
            db.deleteUserDetailTable();
        }
        db.addUserDetail(new UserObject(userId, "", "", "false"));
    }

    private void law(String id, String region, String lan, String parent, String name) {
        // Only id, region, language, parent and name vary. The asserts below treat parent "0" as
        // top level in getCategoryDetails("0") and getMainCategoryId.
        db.addCategoryDetail(new CategoryObject(id, region, lan, parent, name, "", "", "", "1", "", "", "", "", ""));
    }

    @Test
    public void registeringAgainIsRowOneAgain() {
        register("11");
        UserObject user = db.getUserDetail(1);
        user.setAgreement("true");
        db.updateUserDetail(user);
        assertEquals("true", db.getUserDetail(1).getAgreement());
        // The agreement set to "true" is not carried over; the new user starts at "false".
        register("22");
        assertEquals(1, db.getAllUserDetail().size());
        assertEquals("22", db.getUserDetail(1).getUserId());
        assertEquals("false", db.getUserDetail(1).getAgreement());
    }

    @Test
    public void lawTreeResyncReplacesAndMainLawFollowsRegionAndLanguage() {
        law("10", "1", "1", "0", "Traffic stop");
        law("11", "1", "1", "10", "Can I refuse?");
        law("20", "2", "1", "0", "Road check");
        // Adding id 10 again replaces its row, so there are 3 categories, not 4, and the name is
        // the newer one.
        law("10", "1", "1", "0", "Traffic stop (new)");
        assertEquals(3, db.getAllCategoryDetail().size());
        assertEquals("Traffic stop (new)", db.getCategoryDetail("10").getName());
        // Children are found by parent id: law 11 is the only child of 10.
        assertEquals("11", db.getCategoryDetails("10").get(0).getCategoryId());
        assertEquals(2, db.getCategoryDetails("0").size());
        // A pair's main law is its top-level category. Pair 1/2 has none and gives "", and an
        // empty id finds no category (null).
        assertEquals("10", db.getMainCategoryId("1", "1"));
        assertEquals("20", db.getMainCategoryId("2", "1"));
        assertEquals("", db.getMainCategoryId("1", "2"));
        assertNull(db.getCategoryDetail(""));
    }

    @Test
    public void resourcesRefetchedReplaceAndAreListedPerUser() {
        db.addResourceDetail(new ResourceObject("5", "Legal aid", 1, "a.example", "", "1", "1", "10"));
        // Re-adding id 5 with the same other ids replaces the first row. The third row, with
        // language 2, does not replace it and is not listed for this user.
        db.addResourceDetail(new ResourceObject("5", "Legal aid line", 1, "a.example", "", "1", "1", "10"));
        db.addResourceDetail(new ResourceObject("5", "Aide juridique", 1, "b.example", "", "1", "2", "12"));
        ArrayList<ResourceObject> mine = db.getAllResourceDetail(new UserObject("7", "1", "1", "true"));
        assertEquals(1, mine.size());
        assertEquals("Legal aid line", mine.get(0).getResourceName());
    }

    @Test
    public void uploadsAreReadByStatusAndMarkedDone() {
        // Inserted with raw SQL: two pending rows ("f") and one done ("t").
        for (String status : new String[]{"f", "f", "t"}) {
            db.getWritableDatabase().execSQL("INSERT INTO uploading (uploading_id, name, location, type, status) VALUES (?, ?, ?, ?, ?)",
                    new Object[]{"", "clip.mp4", "/sdcard/clip.mp4", "video", status});
        }
        UploadingObject pending = db.getAllUploadingDetail("f").get(0);
        // Setting one pending row to "t" and updating it moves it between the status lists: 1
        // pending left, 2 done.
        pending.setUploadingStatus("t");
        db.updateUploadingDetail(pending);
        assertEquals(1, db.getAllUploadingDetail("f").size());
        assertEquals(2, db.getAllUploadingDetail("t").size());
    }

    @Test
    public void preferencesDefaultEmptyAndKeepLists() {
        // With nothing stored, the email is "" and the location an empty list.
        assertEquals("", LegalSwipe.getUserEmail(context));
        assertTrue(LegalSwipe.getLocation(context).isEmpty());
        // The second element contains a comma and still comes back as one element, in order.
        LegalSwipe.setLocation(context, new ArrayList<>(Arrays.asList("51.5", "-0.12, west")));
        assertEquals(Arrays.asList("51.5", "-0.12, west"), LegalSwipe.getLocation(context));
    }

    @Test
    public void parserReturnsTheJsonInTheServersReply() throws Exception {
        // The JSON sits inside an XML string element; the parser returns that text with the entity
        // &amp; turned back into &.
        String reply = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<string xmlns=\"http://tempuri.org/\">"
                + "[{\"Id\":1,\"Name\":\"Aid &amp; advice\",\"Isdisplay\":true}]</string>";
        String json = new LegalResourcesXmlParser().parse(new ByteArrayInputStream(reply.getBytes("UTF-8")));
        assertEquals("Aid & advice", new JSONArray(json).getJSONObject(0).getString("Name"));
    }
}
