/*
 * Checks that choosing a region or language updates the stored user ids, the LAW preference, the
 * app locale and the question DetailsScreen shows. Choices are made both from the menu inside
 * DetailsScreen and from the SettingScreen dialogs. The LAW preference points at the main law of
 * the chosen pair. stored reads the database and preferences into one string. rebuilt asserts that
 * the old DetailsScreen is finishing and builds the one it started: a region pick recreates the
 * screen at once, a language pick only when the menu is left.
 */
package com.telnotia.legal_swip.settings;

import static com.telnotia.legal_swip.settings.Fixture.pick;
import static com.telnotia.legal_swip.settings.Fixture.rows;
import static com.telnotia.legal_swip.settings.Fixture.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.widget.ListView;

import com.telnotia.legal_swip.Constant;
import com.telnotia.legal_swip.R;
import com.telnotia.legal_swip.SettingScreenFragment;
import com.telnotia.legal_swip.details.DetailsScreen;
import com.telnotia.legal_swip.methods.Methods;
import com.telnotia.legal_swip.objects.UserObject;
import com.telnotia.legal_swip.setting.SettingScreen;
import com.telnotia.legal_swip.sqlite.DBHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RegionLanguageTest {

    /** The user's region/language and the main law stored, e.g. "2/1 Police at the door". */
    private static String stored(Context context) {
        DBHandler db = new DBHandler(context);
        UserObject user = db.getUserDetail(1);
        // The LAW preference holds a category id; that category's name stands for the main law in
        // the result.
        String law = db.getCategoryDetail(Methods.getStringPreference(context, Constant.LAW)).getName();
        db.close();
        return user.getRegionId() + "/" + user.getLanguageId() + " " + law;
    }

    private static String question(DetailsScreen details) {
        return Fixture.text(details.getWindow().getDecorView(), R.id.detail_screen_question);
    }

    private static DetailsScreen rebuilt(DetailsScreen old) {
        // Fails if the screen was not closed; the next started activity is its replacement and is
        // built from that intent.
        assertTrue(old.isFinishing());
        return Fixture.details(shadowOf(old).getNextStartedActivity());
    }

    @Test
    public void regionPickedInMenuIsStoredWithItsLawAndDetailsScreenShowsIt() throws Exception {
        Fixture.user("1", "1");
        DetailsScreen details = Fixture.details(null);
        tap(details, R.id.detail_screen_settings_button, R.id.setting_region_button);
        ListView regions = (ListView) details.findViewById(R.id.dialog_region_screen_list);
        // The user's current region is marked with a star; region 1 lists as Ontario.
        assertEquals("Ontario* California", rows(regions));

        pick(regions, "California");
        // Region 2 with language 1 kept, and the law switches to that pair's main law.
        assertEquals("2/1 Police at the door", stored(details));
        // The replacement DetailsScreen shows the new law's question.
        assertEquals("The police knock at your door", question(rebuilt(details)));
    }

    @Test
    public void languagePickedInMenuSetsLocaleAndLawAndBackRebuildsDetailsScreen() throws Exception {
        Fixture.user("2", "1");
        DetailsScreen details = Fixture.details(null);
        tap(details, R.id.detail_screen_settings_button, R.id.setting_language_button);
        ListView languages = (ListView) details.findViewById(R.id.dialog_language_screen_list);
        assertEquals("English* Spanish", rows(languages));

        pick(languages, "Spanish");
        // The language pick shows exactly one ProgressDialog.
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof ProgressDialog).count());
        assertEquals("2/3 La policía en la puerta", stored(details));
        // Language 3 saves "es" as appLanguage. Unlike a region pick, the menu stays open and the
        // screen is not finished yet.
        assertEquals("es", Methods.getStringPreference(details, Constant.appLanguage));
        assertTrue(details.getFragmentManager().findFragmentById(R.id.frame_menu) instanceof SettingScreenFragment);
        assertFalse(details.isFinishing());

        // Leaving the menu is what recreates DetailsScreen, now showing the Spanish question under
        // an "es" locale.
        tap(details, R.id.setting_back_button);
        DetailsScreen shown = rebuilt(details);
        assertEquals("La policía toca a su puerta", question(shown));
        assertEquals("es", shown.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }

    @Test
    public void settingScreenDialogsStoreRegionThenLanguageWithTheirLaw() throws Exception {
        Context context = Fixture.user("2", "1");
        Activity first = Robolectric.buildActivity(SettingScreen.class).setup().get();
        tap(first, R.id.setting_region_button);
        // Back closes the region dialog without a pick; the stored region stays 2, as the star on
        // California shows below.
        ShadowDialog.getLatestDialog().onBackPressed();
        Fixture.idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        tap(first, R.id.setting_region_button);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView regions = (ListView) dialog.findViewById(R.id.dialog_region_screen_list);
        assertEquals("Ontario California*", rows(regions));
        pick(regions, "Ontario");
        assertFalse(dialog.isShowing());
        // Picking closes the dialog and stores region 1 with language 1 kept; the law follows the
        // new pair.
        assertEquals("1/1 Stopped on the street", stored(context));

        // A fresh SettingScreen; with region 1 the language dialog now offers English and French
        // instead of Spanish.
        Activity screen = Robolectric.buildActivity(SettingScreen.class).setup().get();
        tap(screen, R.id.setting_language_button);
        ListView languages = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_language_screen_list);
        assertEquals("English* French", rows(languages));
        pick(languages, "French");
        assertEquals("1/2 Interpellation dans la rue", stored(context));
        // The locale changes on the SettingScreen itself, and a DetailsScreen built afterwards
        // shows the French question.
        assertEquals("fr", screen.getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertEquals("La police vous arrête dans la rue", question(Fixture.details(null)));
    }
}
