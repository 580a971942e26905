/*
 * Robolectric tests of DetailsScreen. setUp calls Fixture.user("1", "1") and clears the static
 * servicesStarted flag. Each test builds the screen, taps list rows or buttons, and lets the main
 * looper run for a second after each step. It then checks the question text, list sizes, view
 * visibility, menu fragments, the saved law preference and the services that were started. The
 * expected texts come from the data present after setUp, plus the categories that two of the tests
 * add through add.
 */
package com.telnotia.legal_swip.details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.telnotia.legal_swip.Constant;
import com.telnotia.legal_swip.Fragment.LegalResourcesFragment;
import com.telnotia.legal_swip.LegalSwipe;
import com.telnotia.legal_swip.R;
import com.telnotia.legal_swip.SettingScreenFragment;
import com.telnotia.legal_swip.methods.Methods;
import com.telnotia.legal_swip.methods.service.EmailSenderService;
import com.telnotia.legal_swip.methods.service.LocationService;
import com.telnotia.legal_swip.objects.CategoryObject;
import com.telnotia.legal_swip.settings.Fixture;
import com.telnotia.legal_swip.sqlite.DBHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * Job 6 and the main screen's parts: walking a law, the law list, the menu panels, the emergency
 * button and the services it starts.
 */
@RunWith(RobolectricTestRunner.class)
public class DetailsScreenTest {

    private final Application context = RuntimeEnvironment.getApplication();
    private final DBHandler db = new DBHandler(context);

    @Before
    public void setUp() throws Exception {
        Fixture.user("1", "1");
        // A static field keeps its value from one test to the next in the same run, so it is reset
        // to give every test the same start.
        DetailsScreen.servicesStarted = false;
    }

    private static void settle() {
        // Runs the main-looper tasks due within one second of simulated time, so delayed posts
        // finish before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static DetailsScreen open() {
        DetailsScreen screen = Robolectric.buildActivity(DetailsScreen.class).setup().get();
        settle();
        return screen;
    }

    private static String text(DetailsScreen screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static void tap(DetailsScreen screen, int listId, int position) {
        ListView list = screen.findViewById(listId);
        // No row view is passed, and the position doubles as the item id.
        list.performItemClick(null, position, position);
        settle();
    }

    @Test
    public void walksALawDownToAnAnswerAndBackUp() {
        DetailsScreen screen = open();
        ListView questions = screen.findViewById(R.id.detail_screen_list);
        assertEquals("Stopped by the police on the street", text(screen, R.id.detail_screen_question));
        // The first law's top question lists two answers.
        assertEquals(2, questions.getAdapter().getCount());

        tap(screen, R.id.detail_screen_list, 0);
        assertEquals("Did the officer say you are detained?", text(screen, R.id.detail_screen_question));
        tap(screen, R.id.detail_screen_list, 0);
        assertEquals("You are detained", text(screen, R.id.detail_screen_question));
        // An answer with no children empties the list and shows its title pairs instead.
        assertEquals(0, questions.getAdapter().getCount());
        assertEquals("What to Say :", text(screen, R.id.detail_screen_tittle1));
        assertEquals("I would like to know why I am detained. I want to speak to a lawyer, and I choose to remain silent.",
                text(screen, R.id.detail_screen_tittle1desc));

        // Back climbs one level, the drawer's back button does the same, and back at the top level
        // finishes the screen.
        screen.onBackPressed();
        assertEquals("Did the officer say you are detained?", text(screen, R.id.detail_screen_question));
        screen.findViewById(R.id.detail_screen_iv_back_drawer).performClick();
        assertEquals("Stopped by the police on the street", text(screen, R.id.detail_screen_question));
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void lawListSwitchesTheLaw() {
        DetailsScreen screen = open();
        screen.findViewById(R.id.detail_screen_laws_button).performClick();
        ListView laws = screen.findViewById(R.id.detail_screen_law_list);
        assertEquals(View.VISIBLE, laws.getVisibility());
        assertEquals(2, laws.getAdapter().getCount());

        tap(screen, R.id.detail_screen_law_list, 1);
        // Picking a law closes the law list and shows that law's top question.
        assertEquals(View.GONE, laws.getVisibility());
        assertEquals("Stopped while driving", text(screen, R.id.detail_screen_question));
        // The picked law is kept in the static MainParentId and also saved under Constant.LAW, and
        // that id leads to the "Traffic stop" category.
        assertEquals(DetailsScreen.MainParentId, Methods.getStringPreference(context, Constant.LAW));
        assertEquals("Traffic stop", db.getCategoryDetail(DetailsScreen.MainParentId).getName());
    }

    /** A question of the law in use, given its title pairs. */
    private void add(String id, String parentId, String title1, String title1Desc, String title2, String title2Desc) {
        // Region and language "1" match the user from setUp; the four empty strings fill the
        // arguments between the question text and the title pairs.
        db.addCategoryDetail(new CategoryObject(id, "1", "1", parentId, "Item " + id, "Question " + id, "", "", "", "",
                title1, title1Desc, title2, title2Desc));
    }

    @Test
    public void aShortAnswerWithBothTitlesShowsBothDescriptions() {
        // The parent is the current law read from Constant.LAW, so 901 joins that law's two
        // answers and is tapped at position 2.
        add("901", Methods.getStringPreference(context, Constant.LAW), "Say", "Stay calm. ", "", "Ask for a lawyer.");
        DetailsScreen screen = open();
        tap(screen, R.id.detail_screen_list, 2);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.detail_screen_title_question).getVisibility());
        // The two descriptions are joined as they stand: the trailing space in "Stay calm. " gives
        // "Stay calm. Ask for a lawyer.".
        assertEquals("Stay calm. Ask for a lawyer.", text(screen, R.id.detail_screen_title_question));
    }

    @Test
    public void eachQuestionReplacesTheTitlesOfTheLast() {
        DetailsScreen screen = open();
        screen.findViewById(R.id.detail_screen_laws_button).performClick();
        // Position 1 is the second law, whose screen shows "Stay calm" in the second title slot.
        tap(screen, R.id.detail_screen_law_list, 1);
        View title2 = screen.findViewById(R.id.detail_screen_tittle2);
        assertEquals(View.VISIBLE, title2.getVisibility());
        assertEquals("Stay calm", text(screen, R.id.detail_screen_tittle2));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.detail_screen_tittle2desc).getVisibility());

        // Only a second pair: it shows in the first slots, and the second slots are hidden.
        add("902", DetailsScreen.MainParentId, "", "", "Remember", "Keep the receipt.");
        // Because 903 is a child of 902, tapping 902 leads to a further level; the checks below
        // are on 902's own title pair.
        add("903", "902", "", "Ask why.", "", "");
        screen.findViewById(R.id.detail_screen_laws_button).performClick();
        // Picking the law again reloads its list, which now includes the added 902 at position 2.
        tap(screen, R.id.detail_screen_law_list, 1);
        tap(screen, R.id.detail_screen_list, 2);
        assertEquals("Remember", text(screen, R.id.detail_screen_tittle1));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.detail_screen_tittle1desc).getVisibility());
        assertEquals("Keep the receipt.", text(screen, R.id.detail_screen_tittle1desc));
        // The second slots left over from the previous question are hidden rather than kept.
        assertEquals(View.GONE, title2.getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.detail_screen_tittle2desc).getVisibility());
    }

    @Test
    public void emergencyButtonShowsOnlyWithTheSettingOn() {
        View button = open().findViewById(R.id.detail_screen_emergency_button);
        assertEquals(View.GONE, button.getVisibility());

        // A fresh screen is opened after the setting is turned on; the first screen is not checked
        // again.
        LegalSwipe.setEmergencyMenuStatus(context, true);
        button = open().findViewById(R.id.detail_screen_emergency_button);
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        // The dialog is recognised by a view from the broadcast layout it shows.
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_broadcast_screen_broadcast_check));
    }

    @Test
    public void settingsAndResourcesPanelsOpenInTheMenuFrame() {
        DetailsScreen screen = open();
        View menu = screen.findViewById(R.id.frame_menu);
        screen.findViewById(R.id.detail_screen_settings_button).performClick();
        settle();
        assertEquals(View.VISIBLE, menu.getVisibility());
        // Uses the platform FragmentManager, so the menu panels are platform fragments.
        assertTrue(screen.getFragmentManager().findFragmentById(R.id.frame_menu) instanceof SettingScreenFragment);
        // With a menu panel open, back hides the menu frame instead of leaving the screen.
        screen.onBackPressed();
        assertEquals(View.GONE, menu.getVisibility());

        screen.findViewById(R.id.detail_screen_resources_button).performClick();
        settle();
        LegalResourcesFragment resources = (LegalResourcesFragment) screen.getFragmentManager().findFragmentById(R.id.frame_menu);
        // Two resources match region "1" and language "1".
        assertEquals(2, resources.listViewResources.getAdapter().getCount());
        assertEquals(View.VISIBLE, resources.listViewResources.getVisibility());
    }

    @Test
    public void startsTheLocationAndEmergencyMailServices() {
        open();
        // Started services are taken in the order they were started, so the location service must
        // start before the mail service.
        assertEquals(LocationService.class.getName(), shadowOf(context).getNextStartedService().getComponent().getClassName());
        assertEquals(EmailSenderService.class.getName(), shadowOf(context).getNextStartedService().getComponent().getClassName());
    }
}
