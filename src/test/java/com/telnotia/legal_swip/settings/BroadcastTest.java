/*
 * Covers the emergency broadcast from end to end. The dialogs behind DetailsScreen's emergency
 * button store the sender, recipient, message, interval and on/off switch in LegalSwipe.
 * LocationService stores the latest fix, and EmailSenderService mails the stored message, with
 * that location, at the stored interval and only while broadcasting is on. Sent mails are read
 * from the outbox directory named by the legalswipe.webservice.outbox system property, and a
 * unique message text singles out the mails of this run. Time is moved forward on the paused main
 * looper so the timers fire.
 */
package com.telnotia.legal_swip.settings;

import static com.telnotia.legal_swip.settings.Fixture.tap;
import static com.telnotia.legal_swip.settings.Fixture.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.telnotia.legal_swip.LegalSwipe;
import com.telnotia.legal_swip.R;
import com.telnotia.legal_swip.details.DetailsScreen;
import com.telnotia.legal_swip.methods.service.EmailSenderService;
import com.telnotia.legal_swip.methods.service.LocationService;
import com.telnotia.legal_swip.setting.SettingDialogs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class BroadcastTest {

    /** Opens a row of the broadcast dialog and types each text into its field, in turn. */
    private static View row(Dialog hub, int row, int field, String... texts) {
        hub.findViewById(row).performClick();
        // The decor view of the dialog the row click opened, so fields are looked up inside that
        // dialog and not in the hub.
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        for (String text : texts) {
            type(dialog, field, text);
        }
        return dialog;
    }

    @Test
    public void emergencyButtonDialogsStoreSenderRecipientMessageIntervalAndSwitch() throws Exception {
        Context context = Fixture.user("1", "1");
        // The emergency menu is switched on before the details screen is built, so its emergency
        // button opens the broadcast dialog.
        LegalSwipe.setEmergencyMenuStatus(context, true);
        DetailsScreen details = Fixture.details(null);
        tap(details, R.id.detail_screen_emergency_button);
        Dialog hub = ShadowDialog.getLatestDialog();

        // In each pair below a valid text is followed by a bad one; the assertion expects the
        // stored value to still be the first text.
        row(hub, R.id.dialog_broadcast_screen_sender_info, R.id.dialog_sender_information_username, "Ann", "");
        row(hub, R.id.dialog_broadcast_screen_sender_info, R.id.dialog_sender_information_userphone, "5550100");
        View recipient = row(hub, R.id.dialog_broadcast_screen_recipient, R.id.dialog_recipient_email, "bob@example.com", "bob@");
        assertEquals("Invalid Email", ((EditText) recipient.findViewById(R.id.dialog_recipient_email)).getError().toString());
        row(hub, R.id.dialog_broadcast_screen_emergency_message, R.id.dialog_emergency_message, "Help me");
        row(hub, R.id.dialog_broadcast_screen_time_limit, R.id.dialog_time_interval_time_interval, "15", "0");
        // Ticking the check stores broadcast status true.
        hub.findViewById(R.id.dialog_broadcast_screen_broadcast_check).performClick();
        assertEquals("Ann 5550100 bob@example.com Help me 15 true", LegalSwipe.getSenderInfoUserName(context) + " " + LegalSwipe.getSenderInfoUserPhone(context) + " "
                + LegalSwipe.getOtherEmail(context) + " " + LegalSwipe.getEmergencyMessage(context) + " " + LegalSwipe.getBroadcastIntervalTime(context) + " " + LegalSwipe.getBroadcastStatus(context));

        new SettingDialogs(details).BroadcastDialog();
        // A fresh broadcast dialog reads the stored status and shows the box ticked.
        assertTrue(((CheckBox) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_broadcast_screen_broadcast_check)).isChecked());
    }

    @Test
    public void locationIsStoredAndTheEmergencyMailGoesOutOnlyWhileBroadcastingAtTheStoredInterval() throws Exception {
        Application app = (Application) Fixture.user("1", "1");
        String message = "Help " + System.nanoTime();
        LegalSwipe.setEmergencyMessage(app, message);
        LegalSwipe.setSenderInfoUserName(app, "Ann");
        LegalSwipe.setSenderInfoUserPhone(app, "5550100");
        LegalSwipe.setOtherEmail(app, "bob@example.com");

        // Fine location is granted before the service starts, and the 30-second idle lets it begin
        // listening before a fix arrives.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Robolectric.buildService(LocationService.class).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(43.65);
        fix.setLongitude(-79.38);
        shadowOf(locationManager).simulateLocation(fix);
        Fixture.idle();
        // The fix is stored as latitude then longitude.
        assertEquals("[43.65, -79.38]", LegalSwipe.getLocation(app).toString());

        Robolectric.buildService(EmailSenderService.class).create().startCommand(0, 1);
        // The first tick, five minutes after the start, finds broadcasting off.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(6));
        assertEquals("", mailsWith(message));
        // Broadcasting is turned on with an interval of 3 minutes, and the next 10 minutes produce
        // exactly one mail.
        LegalSwipe.setBroadcastStatus(app, true);
        LegalSwipe.setBroadcastIntervalTime(app, "3");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
        // The subject carries the sender's name, and the body carries the message, a map link
        // built from the stored fix, and the sender's name and phone.
        String mail = "To: bob@example.com\nCc: \nSubject: Legalswipe - Emergency Broadcast- Ann\n\n" + message
                + "  \nhttps://www.google.com/maps/preview/@43.65,-79.38,16z - From :Ann / 5550100  (sent via legalswipe)\n";
        assertEquals(mail, mailsWith(message));
        // The stored 3 minutes now space the ticks: mails at 18, 21 and 24 minutes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
        // Four copies in all: the first mail plus the three sent at 3-minute spacing.
        assertEquals(mail.repeat(4), mailsWith(message));
    }

    @Test
    public void locationServiceWaitsOutLocationSwitchedOffAndStoresTheNextFix() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // The service starts with location switched off; after it is switched on and a few minutes
        // pass, the next fix is still stored.
        shadowOf(locationManager).setLocationEnabled(false);
        Robolectric.buildService(LocationService.class).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));

        shadowOf(locationManager).setLocationEnabled(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(45.42);
        fix.setLongitude(-75.69);
        shadowOf(locationManager).simulateLocation(fix);
        Fixture.idle();
        assertEquals("[45.42, -75.69]", LegalSwipe.getLocation(app).toString());
    }

    private static String mailsWith(String text) throws Exception {
        StringBuilder found = new StringBuilder();
        File outbox = new File(System.getProperty("legalswipe.webservice.outbox"));
        // Creating the directory gives listFiles something to list before any mail has been
        // written.
        outbox.mkdirs();
        for (File mail : outbox.listFiles()) {
            String content = new String(Files.readAllBytes(mail.toPath()), "UTF-8");
            // Only mails that contain the text are kept, concatenated in listing order, so the
            // caller can count copies of one mail.
            found.append(content.contains(text) ? content : "");
        }
        return found.toString();
    }
}
