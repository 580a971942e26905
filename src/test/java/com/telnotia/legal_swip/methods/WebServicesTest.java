/*
 * Runs WebServices calls against the local web service that WebServiceStandIn starts before each
 * test, and checks both the returned strings and what DBHandler and LegalSwipe hold afterwards.
 * The first test follows the setup order, with each step using ids chosen from the previous one:
 * register, then regions, languages for a region, and categories for a language. Resources come
 * last and are delivered through a WSResponseListener. The second test covers saving and reading
 * emails, subscribing and unsubscribing, and sending mail, which it reads back from the outbox
 * directory named by the legalswipe.webservice.outbox system property. The third checks that a
 * refused call returns the server's own message, and that an unreachable server returns the
 * connection text and stores no user.
 */
package com.telnotia.legal_swip.methods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.Looper;

import com.telnotia.legal_swip.LegalSwipe;
import com.telnotia.legal_swip.objects.CategoryObject;
import com.telnotia.legal_swip.objects.RegisterObject;
import com.telnotia.legal_swip.objects.ResourceObject;
import com.telnotia.legal_swip.objects.UserObject;
import com.telnotia.legal_swip.sqlite.DBHandler;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubs.webservice.WebServiceStandIn;

@RunWith(RobolectricTestRunner.class)
public class WebServicesTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Built on the same application context as the calls below, so it reads the rows those calls
     * write.
     */
    private final DBHandler db = new DBHandler(context);
    private final WebServices ws = new WebServices();

    /** What DetailsScreen is to LegalResourcesFragment's WebServices: the listener of the reply. */
    static class Listener extends ContextWrapper implements WebServices.WSResponseListener {
        String reply;

        Listener(Context base) {
            super(base);
        }

        @Override
        public void onPostResponse(String result, int ServiceId) {
            // Keeps only the latest reply so the test can inspect it after the main looper has
            // delivered it; the service id is not used.
            reply = result;
        }
    }

    @Before
    public void startStandIn() throws Exception {
        WebServiceStandIn.start();
    }

    @Test
    public void setupSyncStoresUserRegionsLanguagesLawsAndResources() throws Exception {
        // A successful registration writes the user row that is read back as id 1 on the next
        // line.
        assertEquals("success", ws.RegisterUser_Service(new RegisterObject("device-1", "token", "android"), context, 0));
        UserObject user = db.getUserDetail(1);
        assertTrue(Integer.parseInt(user.getUserId()) > 0);

        assertEquals("success", ws.Region_Service(context, 0));
        assertEquals("California", db.getAllRegionDetail().get(1).getRegionName());
        user.setRegionId("2");
        // Language_Service takes the region from the user object passed in, so the id is set on
        // that object just before the call.
        assertEquals("success", ws.Language_Service(user, context, 0));
        assertEquals("Spanish", db.getAllLanguageDetail().get(1).getLanguageName());
        user.setLanguageId("3");
        assertEquals("success", ws.Category_Service(user, context, 0));
        // Categories are queried by parent id: "0" yields the laws at the top, and querying the
        // first law's own id must yield two entries under it.
        List<CategoryObject> laws = db.getCategoryDetails("0");
        assertEquals("La policía en la puerta", laws.get(0).getName());
        assertEquals(2, db.getCategoryDetails(laws.get(0).getCategoryId()).size());

        Listener listener = new Listener(context);
        // AsyncTask background work now runs inline on this thread, so the web call finishes
        // inside Legal_Resource_Service and only the posted result waits for the looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        assertEquals("success", new WebServices(listener).Legal_Resource_Service(user, listener, 0));
        // Idling the main looper delivers the posted result to the listener; without it, reply
        // would still be null.
        shadowOf(Looper.getMainLooper()).idle();
        ArrayList<ResourceObject> resources = db.getAllResourceDetail(user);
        assertEquals("18005550203", resources.get(0).getResourceHyperlink());
        assertEquals("www.example.org/california/ayuda-legal", resources.get(1).getResourceHyperlink());
        assertEquals(1, (int) resources.get(1).getResourceIsDisplay());
        // The listener receives the raw JSON array text, not a status word.
        assertTrue(listener.reply.startsWith("[{"));
    }

    @Test
    public void accountCallsKeepEmailsAndSubscriptionAndSendMail() throws Exception {
        ws.RegisterUser_Service(new RegisterObject("device-2", "token", "android"), context, 0);
        UserObject user = db.getUserDetail(1);
        assertEquals("success", ws.SaveEmail_Service(user, new ArrayList<>(Arrays.asList("a@example.com", "b@example.com")), context, 0));
        // Both saved addresses come back, one EmailObject each.
        assertEquals(2, ws.GetEmail_Service(user, context, 0).size());

        LegalSwipe.setUserEmail(context, "a@example.com");
        // Subscribing uses the email stored through LegalSwipe rather than a parameter, and on
        // success stores a non-empty EUID; unsubscribing then clears LEID to "".
        assertEquals("success", ws.SubScribeUser_Service(context, 0));
        assertFalse(LegalSwipe.getEUID(context).isEmpty());
        assertEquals("success", ws.UnSubScribeUser_Service(context, 0));
        assertEquals("", LegalSwipe.getLEID(context));

        // The nanoTime stamp makes the subjects unique, so the outbox checks below can only match
        // mails sent by this run.
        String stamp = "Help " + System.nanoTime();
        String reply = ws.EmailSender_Service(context, "c@example.com", stamp + " one", "Come quickly", 0);
        assertEquals("success", new JSONObject(reply).getJSONObject("d").getString("status"));
        ws.EmailSender_Service(context, stamp + " two", "Call me", 0);
        StringBuilder outbox = new StringBuilder();
        for (File mail : new File(System.getProperty("legalswipe.webservice.outbox")).listFiles()) {
            // All mails are concatenated so one contains() check can find a mail in any file.
            outbox.append(new String(Files.readAllBytes(mail.toPath()), "UTF-8"));
        }
        assertTrue(outbox.toString().contains("To: c@example.com\nCc: \nSubject: " + stamp + " one\n\nCome quickly"));
        assertTrue(outbox.toString().contains("To: a@example.com, b@example.com\nCc: \nSubject: " + stamp + " two\n\nCall me"));
    }

    @Test
    public void failReplyGivesTheServersMessageAndServerDownAsksToCheckTheConnection() throws Exception {
        // Region 99 is unknown to the server, and the refusal comes back as the server's message
        // text, unchanged.
        assertEquals("Unknown region 99", ws.Language_Service(new UserObject("1", "99", "1", "false"), context, 0));
        WebServiceStandIn.stop();
        try {
            assertEquals("Please check your Intenet Connection, and Try again later.", ws.RegisterUser_Service(new RegisterObject("device-3", "token", "android"), context, 0));
            // A registration that cannot reach the server leaves no user row.
            assertNull(db.getUserDetail(1));
        } finally {
            // Restarting in finally keeps the server up for later tests even when an assertion
            // above fails.
            WebServiceStandIn.start();
        }
    }
}
