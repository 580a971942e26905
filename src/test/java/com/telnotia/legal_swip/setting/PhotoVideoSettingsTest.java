/*
 * Checks the settings menu's photo and video panel and the two camera settings screens. The first
 * test hosts SettingScreenFragment in a plain activity through the framework FragmentManager.
 * Clicking the video row must put PhotoVideoDialogFragment in the same container, its two buttons
 * must start SettingCameraScreen and SettingVideoScreen, and its back button must bring
 * SettingScreenFragment back. The second test picks a camera from the selection dialog on each
 * screen, reads the stored facing back through LegalSwipe, and opens the video time dialog.
 */
package com.telnotia.legal_swip.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.telnotia.legal_swip.LegalSwipe;
import com.telnotia.legal_swip.R;
import com.telnotia.legal_swip.SettingScreenFragment;
import com.telnotia.legal_swip.Fragment.PhotoVideoDialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PhotoVideoSettingsTest {

    @Test
    public void menuVideoRowOpensPanelWhoseRowsOpenTheirScreens() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The fragments are placed into R.id.frame_menu, so the host needs a container view with
        // that id.
        FrameLayout frameMenu = new FrameLayout(host);
        frameMenu.setId(R.id.frame_menu);
        host.setContentView(frameMenu);
        // commitNow attaches the fragment at once, so its buttons can be found on the next line.
        host.getFragmentManager().beginTransaction().add(R.id.frame_menu, new SettingScreenFragment()).commitNow();

        host.findViewById(R.id.setting_video_button).performClick();
        // Runs any transaction the click committed before the container's current fragment is
        // read.
        host.getFragmentManager().executePendingTransactions();
        assertTrue(host.getFragmentManager().findFragmentById(R.id.frame_menu) instanceof PhotoVideoDialogFragment);

        host.findViewById(R.id.photo_video_photo_button).performClick();
        // Each click's intent is taken off the queue as it is read, so the next check sees only
        // the video screen's intent.
        assertEquals(SettingCameraScreen.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        host.findViewById(R.id.photo_video_video_button).performClick();
        assertEquals(SettingVideoScreen.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());

        host.findViewById(R.id.photo_video_back_button).performClick();
        host.getFragmentManager().executePendingTransactions();
        assertTrue(host.getFragmentManager().findFragmentById(R.id.frame_menu) instanceof SettingScreenFragment);
    }

    /**
     * Opens the facing dialog and clicks a camera row by position; the first and second rows set
     * the facing to back and front respectively.
     */
    private static void pickCamera(Activity screen, int facingButton, int position) {
        screen.findViewById(facingButton).performClick();
        // The latest dialog is the one the facing button just opened.
        ListView cameras = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_camera_selection_list);
        cameras.performItemClick(null, position, position);
    }

    @Test
    public void cameraFacingIsStoredFromBothScreensAndVideoTimeOpensItsDialog() {
        Activity camera = Robolectric.buildActivity(SettingCameraScreen.class).setup().get();
        pickCamera(camera, R.id.setting_camera_screen_facing_button, 0); // "Back Camera"
        assertTrue(LegalSwipe.getCameraFaceBack(camera));

        Activity video = Robolectric.buildActivity(SettingVideoScreen.class).setup().get();
        pickCamera(video, R.id.setting_video_screen_facing_button, 1); // "Front Camera"
        // The stored facing is shared: the video screen's choice replaces the one set on the
        // camera screen.
        assertFalse(LegalSwipe.getCameraFaceBack(video));

        video.findViewById(R.id.setting_video_screen_time_button).performClick();
        Dialog time = ShadowDialog.getLatestDialog();
        // The time button opens a dialog that holds the time-interval field.
        assertNotNull(time.findViewById(R.id.dialog_time_interval_time_interval));
    }
}
