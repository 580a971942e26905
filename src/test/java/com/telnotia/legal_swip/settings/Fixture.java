/*
 * Test helpers shared by the settings tests. user prepares a registered user with chosen region,
 * language and main law by calling the app's own web-service methods after
 * WebServiceStandIn.start(). The other methods click, type, read and pick views while driving the
 * main looper, so posted work has run before assertions. user must come first in each test: it
 * starts the web service, makes AsyncTasks run inline and clears static fields of DetailsScreen
 * and LegalSwipe.
 */
package com.telnotia.legal_swip.settings;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.telnotia.legal_swip.Constant;
import com.telnotia.legal_swip.LegalSwipe;
import com.telnotia.legal_swip.details.DetailsScreen;
import com.telnotia.legal_swip.methods.Methods;
import com.telnotia.legal_swip.methods.WebServices;
import com.telnotia.legal_swip.objects.RegisterObject;
import com.telnotia.legal_swip.objects.SelectionObject;
import com.telnotia.legal_swip.objects.UserObject;
import com.telnotia.legal_swip.sqlite.DBHandler;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;

import stubs.webservice.WebServiceStandIn;

/** A user as the one-time setup leaves one (registered; regions, languages and laws synced; region, language and law chosen), and the user's gestures. */
public final class Fixture {
    /**
     * Order matters: RegisterUser_Service must create the user row before getUserDetail(1). The
     * region and language ids are set on that object before it is passed to Language_Service and
     * Category_Service, and only then saved with updateUserDetail.
     */
    public static Context user(String regionId, String languageId) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        WebServiceStandIn.start();
        // Runs each AsyncTask body on the calling thread, so each service call has finished before
        // the next line runs.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Static fields outlive a single test in the same JVM, so these are reset to keep one
        // test's parent id, menu position or settings flag out of the next.
        DetailsScreen.MainParentId = null;
        LegalSwipe.ParentCategoryObject = null;
        LegalSwipe.selectedMenuButtonPosition = 0;
        LegalSwipe.SettingModificationStatus = false;
        WebServices ws = new WebServices();
        ws.RegisterUser_Service(new RegisterObject("settings-device", "token", "android"), context, 0);
        DBHandler db = new DBHandler(context);
        UserObject user = db.getUserDetail(1);
        user.setRegionId(regionId);
        user.setLanguageId(languageId);
        ws.Region_Service(context, 0);
        ws.Language_Service(user, context, 0);
        ws.Category_Service(user, context, 0);
        db.updateUserDetail(user);
        // The LAW preference gets the main category id of the pair; per StorageTest,
        // getMainCategoryId gives "" when the pair has no top-level law.
        Methods.setStringPreference(context, db.getMainCategoryId(regionId, languageId), Constant.LAW);
        db.close();
        return context;
    }

    static void idle() {
        // Runs the main-looper tasks that are due now, without advancing the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** DetailsScreen shown, its permission request answered. */
    static DetailsScreen details(Intent intent) {
        // setup() takes the activity through create, start, resume and visible; idling then runs
        // work posted during startup.
        DetailsScreen details = Robolectric.buildActivity(DetailsScreen.class, intent).setup().get();
        idle();
        // Discards the activity started during startup, so later getNextStartedActivity calls see
        // only what the test caused.
        shadowOf(details).getNextStartedActivity();
        return details;
    }

    static void tap(Activity activity, int... ids) {
        // Clicks in the order given and idles after each, so a view opened by one click, such as
        // the settings menu, exists before the next id is looked up.
        for (int id : ids) {
            activity.findViewById(id).performClick();
            idle();
        }
    }

    /** Types into a field and pauses, as the delayed watchers wait for. */
    static void type(android.view.View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
        // Advancing the clock by LegalSwipe.global_delay_time runs callbacks posted with up to
        // that delay after the text change.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(LegalSwipe.global_delay_time));
    }

    static String text(android.view.View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The rows of a pick list, the marked one with a "*". */
    static String rows(ListView list) {
        // For Ontario, marked, and California this gives "Ontario* California"; trim drops the
        // space the last row leaves.
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            SelectionObject row = (SelectionObject) list.getAdapter().getItem(i);
            rows.append(row.getName()).append(row.isStatus() ? "* " : " ");
        }
        return rows.toString().trim();
    }

    static void pick(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((SelectionObject) list.getAdapter().getItem(i)).getName().equals(name)) {
                // Clicks every row whose name matches, passing no view; when none matches, the
                // method only idles.
                list.performItemClick(null, i, i);
            }
        }
        idle();
    }
}
