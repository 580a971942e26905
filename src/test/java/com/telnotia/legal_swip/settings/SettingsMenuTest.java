package com.telnotia.legal_swip.settings;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.telnotia.legal_swip.LegalSwipe;
import com.telnotia.legal_swip.R;
import com.telnotia.legal_swip.SettingScreenFragment;
import com.telnotia.legal_swip.details.DetailsScreen;
import com.telnotia.legal_swip.setting.SettingScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsMenuTest {

    @Test
    public void menuFromDetailsScreen() throws Exception {
        Fixture.user(RuntimeEnvironment.getApplication(), "1", "1");
        DetailsScreen details = Robolectric.buildActivity(DetailsScreen.class).setup().get();
        assertEquals(View.GONE, details.findViewById(R.id.detail_screen_emergency_button).getVisibility());
        details.findViewById(R.id.detail_screen_settings_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, details.findViewById(R.id.frame_menu).getVisibility());
        assertTrue(details.getFragmentManager().findFragmentById(R.id.frame_menu) instanceof SettingScreenFragment);

        details.findViewById(R.id.setting_emergency_button).performClick();
        details.findViewById(R.id.setting_startup_button).performClick();
        System.out.println("EMERG " + LegalSwipe.getEmergencyMenuStatus(details) + " DISC " + LegalSwipe.getDisclaimerStatus(details));

        details.findViewById(R.id.setting_contact_button).performClick();
        Intent chooser = shadowOf(details).getNextStartedActivity();
        System.out.println("CONTACT " + chooser + " " + chooser.getParcelableExtra(Intent.EXTRA_INTENT));
        details.findViewById(R.id.setting_share_button).performClick();
        chooser = shadowOf(details).getNextStartedActivity();
        System.out.println("SHARE " + chooser + " " + ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

        details.findViewById(R.id.setting_back_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("FRAME " + details.findViewById(R.id.frame_menu).getVisibility() + " EMBTN " + details.findViewById(R.id.detail_screen_emergency_button).getVisibility());

        details.findViewById(R.id.detail_screen_settings_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("CHECKED " + ((CheckBox) details.findViewById(R.id.setting_emergency_button)).isChecked() + ((CheckBox) details.findViewById(R.id.setting_startup_button)).isChecked());
        details.findViewById(R.id.setting_language_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        details.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        details.findViewById(R.id.setting_back_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("AFTERLANG finishing=" + details.isFinishing() + " next=" + shadowOf(details).getNextStartedActivity());
    }

    @Test
    public void settingScreenActivity() throws Exception {
        Fixture.user(RuntimeEnvironment.getApplication(), "1", "1");
        Activity screen = Robolectric.buildActivity(SettingScreen.class).setup().get();
        screen.findViewById(R.id.setting_startup_button).performClick();
        System.out.println("DISC " + LegalSwipe.getDisclaimerStatus(screen) + " color " + Integer.toHexString(((TextView) screen.findViewById(R.id.btnStartup)).getCurrentTextColor()));
        Activity again = Robolectric.buildActivity(SettingScreen.class).setup().get();
        System.out.println("AGAIN color " + Integer.toHexString(((TextView) again.findViewById(R.id.btnStartup)).getCurrentTextColor()) + " checked " + ((CheckBox) again.findViewById(R.id.setting_startup_button)).isChecked());
        again.findViewById(R.id.setting_share_button).performClick();
        System.out.println("SHARE " + shadowOf(again).getNextStartedActivity());
        again.findViewById(R.id.setting_back_button).performClick();
        System.out.println("BACK finishing " + again.isFinishing() + " pos " + LegalSwipe.selectedMenuButtonPosition);
    }
}
