/*
 * Drives the setup activities through Robolectric, with AsyncTask work run inline and the main
 * looper paused. Each test checks which activity a screen starts next, what it stores in DBHandler
 * and in preferences through LegalSwipe and Methods, and which toast it shows. The helpers work as
 * a set: register creates user row 1, open builds a screen and lets its delayed work run, pick
 * clicks a list row, and next reads the screen that was started. settle advances the clock so that
 * delayed text watchers and posted web results run before the assertions.
 */
package com.telnotia.legal_swip.onetimemodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.telnotia.legal_swip.Constant;
import com.telnotia.legal_swip.LegalSwipe;
import com.telnotia.legal_swip.MainScreen;
import com.telnotia.legal_swip.R;
import com.telnotia.legal_swip.WelcomeScreen;
import com.telnotia.legal_swip.details.DetailsScreen;
import com.telnotia.legal_swip.methods.GlobalTexts;
import com.telnotia.legal_swip.methods.Methods;
import com.telnotia.legal_swip.methods.WebServices;
import com.telnotia.legal_swip.objects.EmailObject;
import com.telnotia.legal_swip.objects.RegisterObject;
import com.telnotia.legal_swip.objects.UserObject;
import com.telnotia.legal_swip.splash.SplashScreen;
import com.telnotia.legal_swip.sqlite.DBHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import stubs.webservice.WebServiceStandIn;

/**
 * Jobs 1 to 5: start, agreement, welcome routing, the one-time setup and the step screens, run
 * against the web-service stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class SetupFlowTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final DBHandler db = new DBHandler(context);

    @Before
    public void setUp() throws Exception {
        WebServiceStandIn.start();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // These static fields hold the routing state that the screens read and set, so each test
        // resets them to start from the same values.
        LegalSwipe.moving_status = 0;
        LegalSwipe.ParentCategoryObject = null;
        DetailsScreen.MainParentId = null;
    }

    private static void settle(long millis) {
        // Moves the paused main looper's clock forward, which runs delayed posts such as
        // text-watcher validation and AsyncTask results.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static String next(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Returns null when nothing was started; Robolectric removes the intent it returns, so a
        // later call sees only activities started after this one.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    private static Activity open(Class<? extends Activity> screen) {
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        // Gives work the screen posts with a short delay time to run before the test looks at it.
        settle(600);
        return activity;
    }

    private UserObject register() {
        // Creates user row 1 directly, so tests can open a later screen without passing through
        // the splash screen.
        new WebServices().RegisterUser_Service(new RegisterObject("device-1", "", "Android"), context, 0);
        return db.getUserDetail(1);
    }

    private static void pick(Activity activity, int listId, int position) {
        ListView list = activity.findViewById(listId);
        // Passes no view and uses the position as the row id; this is enough to fire the list's
        // item-click listener.
        list.performItemClick(null, position, position);
    }

    /** A picked row's text is drawn at the large dimension, in pixels as it stands. */
    private void assertPickedRowSize(Activity activity, int listId, int position) {
        ListView list = activity.findViewById(listId);
        TextView row = list.getAdapter().getView(position, null, list).findViewById(R.id.onetime_adapter_item_textview);
        // Allows half a pixel, since getTextSize is a float; the tests that call this use xxhdpi.
        assertEquals(context.getResources().getDimension(R.dimen.global_text_large1), row.getTextSize(), 0.5f);
    }

    @Test
    public void splashRegistersOnceThenRoutesByAgreement() {
        // On a fresh database the splash screen registers the device, stores agreement "false" and
        // a user id, and goes on to AgreementScreen while finishing itself.
        Activity splash = open(SplashScreen.class);
        UserObject user = db.getUserDetail(1);
        assertEquals("false", user.getAgreement());
        assertFalse(user.getUserId().isEmpty());
        assertEquals(AgreementScreen.class.getName(), next(splash));
        assertTrue(splash.isFinishing());

        user.setAgreement("true");
        db.updateUserDetail(user);
        // Once agreement is "true", a second splash goes to WelcomeScreen and does not register
        // again, so there is still one user row.
        assertEquals(WelcomeScreen.class.getName(), next(open(SplashScreen.class)));
        assertEquals(1, db.getAllUserDetail().size());
    }

    @Test
    public void splashWithTheServerDownShowsWhyAndStays() {
        WebServiceStandIn.stop();
        try {
            Activity splash = open(SplashScreen.class);
            // With the server down the splash screen shows GlobalTexts.NoInternet, starts nothing
            // and stores no user.
            assertEquals(GlobalTexts.NoInternet, ShadowToast.getTextOfLatestToast());
            assertNull(next(splash));
            assertNull(db.getUserDetail(1));
        } finally {
            try {
                WebServiceStandIn.start();
            } catch (Exception e) {
                // start declares a checked Exception, which this test method does not, so the
                // exception is rethrown as an AssertionError.
                throw new AssertionError(e);
            }
        }
    }

    @Test
    public void agreementAcceptStoresTrueAndOpensSetup() {
        register();
        Activity agreement = open(AgreementScreen.class);
        agreement.findViewById(R.id.agreement_accept).performClick();
        // Accepting writes "true" to the stored user and opens the setup screen.
        assertEquals("true", db.getUserDetail(1).getAgreement());
        assertEquals(AllInOneScreen.class.getName(), next(agreement));
    }

    @Test
    public void welcomeOpensTheStepStillMissing() {
        UserObject user = register();
        Activity welcome = open(WelcomeScreen.class);
        View start = welcome.findViewById(R.id.welcome_start_button);
        start.performClick();
        // With neither region nor language stored, the start button opens AllInOneScreen at step
        // 0.
        assertEquals(AllInOneScreen.class.getName(), next(welcome));
        assertEquals(0, LegalSwipe.moving_status);

        user.setRegionId("1");
        db.updateUserDetail(user);
        // Each click reads the stored user again, so moving_status rises to 1 and then 2 as the
        // region and then the language are saved.
        start.performClick();
        assertEquals(1, LegalSwipe.moving_status);

        user.setLanguageId("1");
        db.updateUserDetail(user);
        start.performClick();
        assertEquals(2, LegalSwipe.moving_status);

        new WebServices().Category_Service(user, context, 0);
        String lawId = db.getMainCategoryId("1", "1");
        // With a law id stored under Constant.LAW, start skips setup, opens DetailsScreen and sets
        // ParentCategoryObject to that law.
        Methods.setStringPreference(context, lawId, Constant.LAW);
        start.performClick();
        assertEquals(DetailsScreen.class.getName(), next(welcome));
        assertEquals(lawId, LegalSwipe.ParentCategoryObject.getCategoryId());
    }

    @Test
    @Config(qualifiers = "xxhdpi")
    public void allInOneWalksEmailRegionLanguageAndLawToDetails() {
        register();
        Activity screen = open(AllInOneScreen.class);
        View button = screen.findViewById(R.id.all_in_one_screen_button);
        EditText userEmail = screen.findViewById(R.id.all_in_one_signup_userEmail);
        EditText otherEmail = screen.findViewById(R.id.all_in_one_signup_otherEmail);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.all_in_one_signup_frame).getVisibility());

        userEmail.setText("not-an-email");
        // The wait lets the delayed watcher validate the field and set the error; the button then
        // refuses with a toast.
        settle(1500);
        assertEquals("Invalid Email", userEmail.getError().toString());
        button.performClick();
        assertEquals("Please Enter User Email Address", ShadowToast.getTextOfLatestToast());

        userEmail.setText("me@example.com");
        otherEmail.setText("friend@example.com");
        settle(1500);
        button.performClick();
        // The second wait lets the save and subscribe calls finish: both addresses are kept in
        // preferences, an EUID is stored, and the server holds one address for the user.
        settle(1000);
        assertEquals("me@example.com", LegalSwipe.getUserEmail(context));
        assertEquals("friend@example.com", LegalSwipe.getOtherEmail(context));
        assertFalse(LegalSwipe.getEUID(context).isEmpty());
        assertEquals(1, new WebServices().GetEmail_Service(db.getUserDetail(1), context, 0).size());

        assertEquals(View.VISIBLE, screen.findViewById(R.id.all_in_one_region_frame).getVisibility());
        button.performClick();
        // The region frame refuses to move on until a row is picked.
        assertEquals("Please Select Region", ShadowToast.getTextOfLatestToast());
        pick(screen, R.id.all_in_one_region_list_selection, 0);
        assertPickedRowSize(screen, R.id.all_in_one_region_list_selection, 0);
        button.performClick();
        settle(1000);
        pick(screen, R.id.all_in_one_language_list_selection, 0);
        button.performClick();
        settle(1000);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.all_in_one_main_frame).getVisibility());
        // Row 1 of the law list is "Traffic stop"; choosing it opens DetailsScreen and also stores
        // its id under Constant.LAW.
        pick(screen, R.id.all_in_one_main_list_selection, 1);
        button.performClick();
        settle(1000);

        assertEquals(DetailsScreen.class.getName(), next(screen));
        UserObject user = db.getUserDetail(1);
        assertEquals("1", user.getRegionId());
        assertEquals("1", user.getLanguageId());
        assertEquals("Traffic stop", LegalSwipe.ParentCategoryObject.getName());
        assertEquals(LegalSwipe.ParentCategoryObject.getCategoryId(), Methods.getStringPreference(context, Constant.LAW));
    }

    @Test
    public void addDetailsLaterSkipsTheEmails() {
        register();
        Activity screen = open(AllInOneScreen.class);
        // Skipping jumps to the region frame, with no user email stored and both regions loaded.
        screen.findViewById(R.id.click_for_add_details_later).performClick();
        settle(1000);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.all_in_one_region_frame).getVisibility());
        assertEquals("", LegalSwipe.getUserEmail(context));
        assertEquals(2, db.getAllRegionDetail().size());
    }

    @Test
    @Config(qualifiers = "xxhdpi")
    public void stepScreensEndInDetails() throws Exception {
        register();
        Activity signup = open(SignupScreen.class);
        ((EditText) signup.findViewById(R.id.signup_screen_userEmail)).setText("me@example.com");
        ((EditText) signup.findViewById(R.id.signup_screen_otherEmail)).setText("friend@example.com");
        // Waits long enough for the delayed watchers on both email fields to run before
        // submitting.
        settle(2500);
        signup.findViewById(R.id.signup_screen_email_submit_button).performClick();
        settle(2000);
        assertEquals(RegionScreen.class.getName(), next(signup));
        // The private Email field is read by reflection, so the addresses can be compared in the
        // order the server returns them.
        Field address = EmailObject.class.getDeclaredField("Email");
        address.setAccessible(true);
        ArrayList<String> saved = new ArrayList<>();
        for (EmailObject email : new WebServices().GetEmail_Service(db.getUserDetail(1), context, 0)) {
            saved.add((String) address.get(email));
        }
        // The user's own address comes first, then the other address.
        assertEquals(Arrays.asList("me@example.com", "friend@example.com"), saved);
        assertEquals("me@example.com", LegalSwipe.getUserEmail(context));
        assertEquals("friend@example.com", LegalSwipe.getOtherEmail(context));

        Activity region = open(RegionScreen.class);
        pick(region, R.id.region_screen_list_selection, 1);
        assertPickedRowSize(region, R.id.region_screen_list_selection, 1);
        settle(1500);
        region.findViewById(R.id.region_screen_submit_button).performClick();
        settle(2000);
        assertEquals(LanguageScreen.class.getName(), next(region));
        // Picking row 1 on RegionScreen stores region "2".
        assertEquals("2", db.getUserDetail(1).getRegionId());

        Activity language = open(LanguageScreen.class);
        pick(language, R.id.language_screen_list_selection, 1);
        settle(1500);
        // With the server stopped, the language submit starts nothing; after a restart the same
        // click goes through, so a failed submit can be retried.
        WebServiceStandIn.stop();
        language.findViewById(R.id.language_screen_submit_button).performClick();
        settle(2000);
        assertNull(next(language));
        WebServiceStandIn.start();
        language.findViewById(R.id.language_screen_submit_button).performClick();
        settle(2000);
        assertEquals(MainScreen.class.getName(), next(language));

        Activity main = open(MainScreen.class);
        pick(main, R.id.main_screen_list_selection, 0);
        settle(1500);
        main.findViewById(R.id.main_screen_submit_button).performClick();
        settle(2000);
        assertEquals(DetailsScreen.class.getName(), next(main));
        // Row 0 of the main list, under the language picked at row 1, is the law that
        // DetailsScreen receives.
        assertEquals("La policía en la puerta", LegalSwipe.ParentCategoryObject.getName());
    }
}
