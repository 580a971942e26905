/*
 * Drives the emergency-contact form in two hosts and checks what it stores in LegalSwipe
 * preferences, the message preview it builds and the mail chooser it starts for a new contact
 * address. The first host is the settings menu inside DetailsScreen, the second the dialog opened
 * from SettingScreen. Each test first builds a registered user with Fixture.user and seeds
 * preferences. It then types through Fixture.type, which waits out the form's delayed watchers
 * before assertions read the preview or the next started activity. offeredMail takes the intent it
 * returns off the shadow's queue, so a later call sees only starts made after it.
 */
package com.telnotia.legal_swip.settings;

import static com.telnotia.legal_swip.settings.Fixture.tap;
import static com.telnotia.legal_swip.settings.Fixture.text;
import static com.telnotia.legal_swip.settings.Fixture.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.telnotia.legal_swip.LegalSwipe;
import com.telnotia.legal_swip.R;
import com.telnotia.legal_swip.SettingScreenFragment;
import com.telnotia.legal_swip.details.DetailsScreen;
import com.telnotia.legal_swip.setting.SettingScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class EmergencyFormTest {

    /**
     * Joins the greeting, body and location text views with single spaces, or gives "hidden" when
     * the message block is not visible, so one string comparison checks both whether a preview
     * shows and its wording.
     */
    private static String preview(View form) {
        if (form.findViewById(R.id.dialog_emerg_ll_emergency_msg).getVisibility() != View.VISIBLE) {
            return "hidden";
        }
        return text(form, R.id.dialog_emerg_msg_tv_dear_sender) + " " + text(form, R.id.dialog_emerg_msg_tv_msg_body) + " " + text(form, R.id.dialog_emerg_msg_tv_msg_location);
    }

    /** The mail app chooser offered to tell the new contact, or null. */
    private static Intent offeredMail(Activity activity) {
        // getNextStartedActivity removes the intent from the shadow's queue; null means nothing
        // was started since the last call.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The chooser wraps the mail intent in EXTRA_INTENT; the wrapped one carries the recipient
        // as its data and the subject as an extra.
        return chooser == null ? null : (Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void menuFormStoresFieldsBuildsPreviewAndOffersTheNewContactAMail() throws Exception {
        // User with region and language 1/1; the location is stored as latitude then longitude and
        // appears in the preview as the map link "@43.65,-79.38,16z".
        Context context = Fixture.user("1", "1");
        LegalSwipe.setLocation(context, new ArrayList<>(Arrays.asList("43.65", "-79.38")));
        DetailsScreen details = Fixture.details(null);
        // Opens the menu, then its broadcast entry, in one tap call that idles the looper after
        // each click.
        tap(details, R.id.detail_screen_settings_button, R.id.setting_broadcast_button);
        View form = details.getWindow().getDecorView();
        // Before any field is filled, the preview block is not visible.
        assertEquals("hidden", preview(form));

        type(form, R.id.dialog_emerg_msg_et_sender_name, "Ann");
        // A malformed address gets the "Invalid Email" error and is not stored, so the stored
        // email is still the empty default.
        type(form, R.id.dialog_emerg_msg_et_sender_email, "ann@example");
        assertEquals("Invalid Email", ((EditText) form.findViewById(R.id.dialog_emerg_msg_et_sender_email)).getError().toString());
        assertEquals("", LegalSwipe.getUserEmail(context));
        type(form, R.id.dialog_emerg_msg_et_sender_email, "ann@example.com");
        type(form, R.id.dialog_emerg_msg_et_receiver_name, "Bob");
        type(form, R.id.dialog_emerg_msg_et_receiver_email, "bob@example.com");
        // A receiver address that differs from the stored one starts a chooser addressed to it,
        // with the sender's name in the subject.
        Intent mail = offeredMail(details);
        assertEquals("bob@example.com", mail.getData().getSchemeSpecificPart());
        assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).contains("Ann has added your email address"));
        // Every part comes from what was typed or stored: sender Ann, receiver Bob, the stored
        // location pair and the sender email.
        assertEquals("Dear Bob, Ann is facing an emergency and has asked for your help. Their last known location is "
                + "https://www.google.com/maps/preview/@43.65,-79.38,16z. Contact them at ann@example.com.", preview(form));

        // Adding a phone extends the contact sentence with "or call"; by now the sender name,
        // phone and receiver name are all stored.
        type(form, R.id.dialog_emerg_msg_et_sender_phone, "5550100");
        assertTrue(preview(form).endsWith("Contact them at ann@example.com or call 5550100."));
        assertEquals("Ann 5550100 Bob", LegalSwipe.getSenderInfoUserName(context) + " " + LegalSwipe.getSenderInfoUserPhone(context) + " " + LegalSwipe.getReceiverUserName(context));
        // An address that differs from the stored one only in letter case is expected to start no
        // chooser.
        type(form, R.id.dialog_emerg_msg_et_receiver_email, "BOB@example.com");
        assertNull(offeredMail(details));

        // The form's back button puts the SettingScreenFragment back into the menu frame.
        tap(details, R.id.dialog_broadcast_screen_back_button);
        assertTrue(details.getFragmentManager().findFragmentById(R.id.frame_menu) instanceof SettingScreenFragment);
    }

    @Test
    public void dialogFormShowsStoredContactWithoutLocationAndOffersMailOnlyForAValidNewAddress() throws Exception {
        Context context = Fixture.user("1", "1");
        // A contact is stored beforehand, but no location and no sender name, so the preview
        // leaves out the location sentence and says "Someone".
        LegalSwipe.setUserEmail(context, "ann@example.com");
        LegalSwipe.setOtherEmail(context, "bob@example.com");
        LegalSwipe.setReceiverUserName(context, "Bob");
        Activity screen = Robolectric.buildActivity(SettingScreen.class).setup().get();
        tap(screen, R.id.setting_broadcast_button);
        // SettingScreen shows the form in a dialog, so its views are read from the latest dialog's
        // window.
        View form = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("Dear Bob, Someone is facing an emergency and has asked for your help. Contact them at ann@example.com.", preview(form));

        type(form, R.id.dialog_emerg_msg_et_receiver_email, "carol@");
        assertEquals("bob@example.com", LegalSwipe.getOtherEmail(context));
        assertNull(offeredMail(screen));
        type(form, R.id.dialog_emerg_msg_et_receiver_email, "carol@example.com");
        assertEquals("carol@example.com", offeredMail(screen).getData().getSchemeSpecificPart());
    }
}
