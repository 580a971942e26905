/*
 * Robolectric tests for the way SettingDropboxScreen uploads pending files. Each test queues rows
 * with status "f" in the uploading table, backed by real files in a temporary folder, and points
 * the system property legalswipe.drive.root at another temporary folder. It then launches the
 * screen and polls until the pending count drops, and finally checks the copies in that folder's
 * Legalswipe subfolder, the rows turned to "t", the login flag and the status text.
 */
package com.telnotia.legal_swip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.os.Looper;
import android.widget.TextView;

import com.telnotia.legal_swip.methods.Preferences;
import com.telnotia.legal_swip.sqlite.DBHandler;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SettingDropboxScreenTest {

    /**
     * JUnit creates the folder before each test and deletes it afterwards, so files and drive
     * folders do not carry over from one test to the next.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    private final DBHandler db = new DBHandler(RuntimeEnvironment.getApplication());

    private File pending(String name, String text) throws Exception {
        File file = new File(tmp.getRoot(), name);
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        ContentValues row = new ContentValues();
        row.put("name", name);
        row.put("location", file.getPath());
        row.put("type", "video");
        row.put("status", "f");
        // The row's uploading_id is left null; status "f" is what getAllUploadingDetail("f")
        // counts as pending.
        db.getWritableDatabase().insert("uploading", null, row);
        return file;
    }

    private SettingDropboxScreen connectAndUpload() throws Exception {
        return connectAndUpload(0);
    }

    /** Connects and waits until no more than left files are pending. */
    private SettingDropboxScreen connectAndUpload(int left) throws Exception {
        SettingDropboxScreen screen = Robolectric.buildActivity(SettingDropboxScreen.class).setup().get();
        // Waits at most 1000 rounds of 10 ms, about ten seconds, and stops as soon as no more than
        // left rows are pending. A timeout is not reported here; it shows up as a failed assertion
        // afterwards.
        for (int i = 0; i < 1000 && db.getAllUploadingDetail("f").size() > left; i++) {
            // Runs the main-thread tasks queued so far, so results posted back by background work
            // get handled.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return screen;
    }

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void connectingUploadsEveryPendingFileIntoLegalswipeOnce() throws Exception {
        File drive = tmp.newFolder("drive");
        System.setProperty("legalswipe.drive.root", drive.getPath());
        File video = pending("clip.mp4", "first take");
        pending("photo.jpg", "a photo");

        SettingDropboxScreen screen = connectAndUpload();
        File folder = new File(drive, "Legalswipe");
        assertEquals("first take", read(new File(folder, "clip.mp4")));
        assertEquals("a photo", read(new File(folder, "photo.jpg")));
        assertEquals(2, db.getAllUploadingDetail("t").size());
        assertTrue(new Preferences(screen).getLogin());
        assertEquals(screen.getString(R.string.drive_connected),
                ((TextView) screen.findViewById(R.id.setting_dropbox_screen_status)).getText().toString());

        // Uploaded rows are not sent again: only the new file goes, into the same folder.
        Files.write(video.toPath(), "second take".getBytes(StandardCharsets.UTF_8));
        // clip.mp4 now holds new text, yet its row is already "t", so the second run must leave
        // its drive copy at "first take".
        pending("note.txt", "later");
        connectAndUpload();
        assertEquals(3, db.getAllUploadingDetail("t").size());
        assertEquals("first take", read(new File(folder, "clip.mp4")));
        assertEquals("later", read(new File(folder, "note.txt")));
        // A single entry in the drive root shows that the second run reused the Legalswipe folder
        // instead of making another.
        assertEquals(1, drive.list().length);
    }

    @Test
    public void aMissingFileIsNotUploadedAndStaysPendingWhileTheNextOneGoes() throws Exception {
        File drive = tmp.newFolder("drive");
        System.setProperty("legalswipe.drive.root", drive.getPath());
        // The row is queued first and its file is then deleted, so the pending row points at
        // nothing.
        assertTrue(pending("gone.mp4", "deleted").delete());
        pending("photo.jpg", "a photo");

        // Waits until one row is pending, not zero, because gone.mp4 stays "f"; waiting for zero
        // would run the full ten seconds.
        connectAndUpload(1);
        assertEquals("[photo.jpg]", Arrays.toString(new File(drive, "Legalswipe").list()));
        assertEquals("gone.mp4", db.getAllUploadingDetail("f").get(0).getUploadingName());
        assertEquals(1, db.getAllUploadingDetail("t").size());
    }
}
