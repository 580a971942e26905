/*
 * Two groups of checks. The first covers account calls that the server refuses: each must return
 * the server's message text and leave stored values alone, starting from the context Fixture.user
 * gives. The second covers Methods helpers on a Robolectric activity: email and JSON validation,
 * date comparison, screen width and centre, location permission with its settings dialog, and
 * string and boolean preferences.
 */
package com.telnotia.legal_swip.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.provider.Settings;

import com.telnotia.legal_swip.LegalSwipe;
import com.telnotia.legal_swip.methods.Methods;
import com.telnotia.legal_swip.methods.WebServices;
import com.telnotia.legal_swip.objects.UserObject;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class AccountAndHelpersTest {

    @Test
    public void refusedAccountCallsGiveTheServersMessageAndKeepWhatIsStored() throws Exception {
        Context context = Fixture.user("1", "1");
        WebServices ws = new WebServices();
        // With no stored email the server refuses to subscribe, and its message is returned as is.
        assertEquals("An e-mail address is needed to subscribe", ws.SubScribeUser_Service(context, 0));
        LegalSwipe.setUserEmail(context, "ann@example.com");
        assertEquals("success", ws.SubScribeUser_Service(context, 0));
        String euid = LegalSwipe.getEUID(context);
        LegalSwipe.setLEID(context, "999");
        // An LEID the server does not know is refused, and the EUID stored by the successful
        // subscribe is kept.
        assertEquals("No subscription of ann@example.com with that euid and leid", ws.UnSubScribeUser_Service(context, 0));
        assertEquals(euid, LegalSwipe.getEUID(context));

        UserObject stranger = new UserObject("999", "1", "1", "true");
        assertEquals("Unknown user 999", ws.SaveEmail_Service(stranger, new ArrayList<String>(), context, 0));
        // For an unknown user, GetEmail_Service returns an empty list rather than the refusal
        // text.
        assertEquals(0, ws.GetEmail_Service(stranger, context, 0).size());
        // An empty recipient gets a reply JSON whose d.status is "fail".
        assertEquals("fail", new JSONObject(ws.EmailSender_Service(context, "", "Subject", "Body", 0)).getJSONObject("d").getString("status"));
    }

    @Test
    public void helpersCheckTextDatesScreenLocationAndKeepPreferences() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(Methods.validEmail("ann@example.com"));
        // A leading space and a domain with no dot are both rejected.
        assertFalse(Methods.validEmail(" ann@example.com") || Methods.validEmail("ann@example"));
        assertTrue(Methods.isJSONValid("{\"d\":{}}") && Methods.isJSONValid("[1]"));
        assertFalse(Methods.isJSONValid("<string/>"));

        String today = Methods.getCurrentDate();
        // Dates are written like 01-Jan-2020; the result is true when the first date is on or
        // before the second, and false when a date cannot be read.
        assertTrue(Methods.getCompareDate("01-Jan-2020", today) && Methods.getCompareDate(today, today));
        assertFalse(Methods.getCompareDate(today, "01-Jan-2020") || Methods.getCompareDate("someday", today));

        assertFalse(Methods.isOver600dp(activity));
        // 235 is half of 470 here, and 500 is half of 1000 in the wide-screen test.
        assertEquals(235, Methods.getDeviceCenterPoint(activity)); // a 320 x 470 dp phone

        assertFalse(new Methods().getLocationStatus(activity));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        // The status turns true once coarse location is granted.
        assertTrue(new Methods().getLocationStatus(activity));
        new Methods().showSettingsAlert(activity);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Fixture.idle();
        // The alert's positive button opens the system location settings, once the posted work has
        // run.
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

        assertTrue(Methods.setStringPreference(activity, "fr", "key") && Methods.setBooleanPreference(activity, true, "flag"));
        assertEquals("fr", Methods.getStringPreference(activity, "key"));
        assertTrue(Methods.getBooleanPreference(activity, "flag"));
        // A key that was never set reads as "".
        assertEquals("", Methods.getStringPreference(activity, "unset"));
    }

    @Test
    @Config(qualifiers = "w1000dp-h700dp")
    public void aWideScreenIsOver600dpAndItsCenterIsHalfItsWidth() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(Methods.isOver600dp(activity));
        assertEquals(500, Methods.getDeviceCenterPoint(activity));
    }
}
