/*
 * Checks the settings entries in two hosts. In the DetailsScreen menu, two checkboxes store the
 * emergency-menu and disclaimer flags, contact and share start choosers, and back hides the menu.
 * On SettingScreen, the row used last is highlighted when the screen opens again, until the screen
 * is left with back. chosen asserts that the next started activity is a chooser and returns the
 * intent it wraps.
 */
package com.telnotia.legal_swip.settings;

import static com.telnotia.legal_swip.settings.Fixture.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.telnotia.legal_swip.LegalSwipe;
import com.telnotia.legal_swip.R;
import com.telnotia.legal_swip.details.DetailsScreen;
import com.telnotia.legal_swip.setting.SettingScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsMenuTest {

    private static Intent chosen(Activity activity) {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void menuInDetailsScreenStoresBoxesOpensChoosersAndBackHidesIt() throws Exception {
        Fixture.user("1", "1");
        DetailsScreen details = Fixture.details(null);
        View emergency = details.findViewById(R.id.detail_screen_emergency_button);
        // The emergency button starts hidden, before the emergency-menu flag is set.
        assertEquals(View.GONE, emergency.getVisibility());
        tap(details, R.id.detail_screen_settings_button);

        // Each click flips a box, so these two clicks turn both flags on.
        tap(details, R.id.setting_emergency_button, R.id.setting_startup_button);
        assertTrue(LegalSwipe.getEmergencyMenuStatus(details));
        assertTrue(LegalSwipe.getDisclaimerStatus(details));
        tap(details, R.id.setting_contact_button);
        assertEquals(Intent.ACTION_SEND, chosen(details).getAction());
        tap(details, R.id.setting_share_button);
        // The share text carries a store link.
        assertTrue(chosen(details).getStringExtra(Intent.EXTRA_TEXT).contains("play.google.com"));

        // Back hides the menu frame without finishing the activity, and the emergency button now
        // shows because its flag is on.
        tap(details, R.id.setting_back_button);
        assertEquals(View.GONE, details.findViewById(R.id.frame_menu).getVisibility());
        assertEquals(View.VISIBLE, emergency.getVisibility());
        assertFalse(details.isFinishing());

        // A second click on the emergency box turns its flag off, while the startup box, reopened,
        // is still checked from before.
        tap(details, R.id.detail_screen_settings_button, R.id.setting_emergency_button);
        assertFalse(LegalSwipe.getEmergencyMenuStatus(details));
        assertTrue(((CheckBox) details.findViewById(R.id.setting_startup_button)).isChecked());
    }

    @Test
    public void settingScreenHighlightsTheRowLastUsedUntilLeftUnchanged() throws Exception {
        Fixture.user("1", "1");
        Activity screen = Robolectric.buildActivity(SettingScreen.class).setup().get();
        tap(screen, R.id.setting_share_button);
        assertEquals("share via legalswipe", chosen(screen).getStringExtra(Intent.EXTRA_SUBJECT));

        Activity again = Robolectric.buildActivity(SettingScreen.class).setup().get();
        // -1 is the colour int 0xFFFFFFFF, white: the share row, used last, is highlighted while
        // the others keep menu_btn_color.
        assertEquals(-1, ((TextView) again.findViewById(R.id.btnShareApp)).getCurrentTextColor());
        assertEquals(again.getResources().getColor(R.color.menu_btn_color), ((TextView) again.findViewById(R.id.btnRegion)).getCurrentTextColor());
        // Leaving with back, without using a row, clears the highlight: a third SettingScreen
        // shows share in the normal colour.
        tap(again, R.id.setting_back_button);
        assertTrue(again.isFinishing());
        TextView share = Robolectric.buildActivity(SettingScreen.class).setup().get().findViewById(R.id.btnShareApp);
        assertEquals(again.getResources().getColor(R.color.menu_btn_color), share.getCurrentTextColor());
    }
}
