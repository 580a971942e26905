/*
 * Holds the app-wide state and the persisted user settings for the whole process. The Application
 * subclass installs MultiDex while the base context is attached and keeps the application context
 * in a static field. On each start it stores a default language if none is saved yet. The static
 * get/set pairs each open a fresh TinyDB on the given Context and read or write a single key.
 * Other code shares the public static fields directly: for example, MainScreen reads moving_status
 * and the animation colours, and writes ParentCategoryObject before it opens the details screen.
 */
package com.telnotia.legal_swip;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

import com.google.android.gms.common.api.GoogleApiClient;
import com.telnotia.legal_swip.methods.Methods;
import com.telnotia.legal_swip.objects.CategoryObject;
import com.telnotia.legal_swip.sqlite.TinyDB;

import java.util.ArrayList;

public class LegalSwipe extends Application {

    public final static String DROPBOX_APP_KEY = "YOUR_DROPBOX_APP_KEY";
    public final static String DROPBOX_APP_SECRET = "YOUR_DROPBOX_APP_SECRET";

    public final static String sharelink = "I'm using the Legalswipe app. It's help you to know your rights . Check it out! https://play.google.com/store/apps/details?id=com.telnotia.legal_swip";

    /**
     * MainScreen's back handling reads this value: 1 returns to WelcomeScreen, and any other value
     * returns to LanguageScreen.
     */
    public static int moving_status = 0;

    public static long global_delay_time = 1000;

    /**
     * These are ARGB colour strings that MainScreen passes to Color.parseColor for its
     * progress-ring animations, so each must stay in a format that parseColor accepts.
     */
    public static String animationDefaultColor = "#4D9ea4a9";
    public static String animationProcessColor = "#4Da8cff0";
    public static String animationCompleteColor = "#4D5c5e5f";

    public static boolean SettingModificationStatus = false;
    public static boolean flagCameraButton = true;

    public static boolean flagCategoryObject = false;
    public static boolean isDrawerOpenFlag = false;

    /**
     * MainScreen sets this to the category picked on submit just before it moves to DetailsScreen,
     * and it sets it to null when no row matched.
     */
    public static CategoryObject ParentCategoryObject;

    public static GoogleApiClient mGoogleApiClient = null;

    public static int selectedMenuButtonPosition = 0;

    /**
     * Each accessor builds its own TinyDB, so no handle is cached here. The getter and setter of a
     * pair must use the identical key string.
     */
    public static boolean getEmergencyMenuStatus(Context mContext) {
        TinyDB tinyDB = new TinyDB(mContext);
        return tinyDB.getBoolean("EmergencyMenu");
    }

    public static void setEmergencyMenuStatus(Context mContext, boolean Emergency) {
        TinyDB tinyDB = new TinyDB(mContext);
        tinyDB.putBoolean("EmergencyMenu", Emergency);
    }

    public static boolean getDisclaimerStatus(Context mContext) {
        TinyDB tinyDB = new TinyDB(mContext);
        return tinyDB.getBoolean("Disclaimer");
    }

    public static void setDisclaimerStatus(Context mContext, boolean disclaimer) {
        TinyDB tinyDB = new TinyDB(mContext);
        tinyDB.putBoolean("Disclaimer", disclaimer);
    }

    public static String getUserEmail(Context mContext) {
        TinyDB tinyDB = new TinyDB(mContext);
        return tinyDB.getString("Email");
    }

    public static void setUserEmail(Context mContext, String email) {
        TinyDB tinyDB = new TinyDB(mContext);
        tinyDB.putString("Email", email);
    }

    public static String getOtherEmail(Context mContext) {
        TinyDB tinyDB = new TinyDB(mContext);
        return tinyDB.getString("EmergencyEmail");
    }

    public static void setOtherEmail(Context mContext, String email) {
        TinyDB tinyDB = new TinyDB(mContext);
        tinyDB.putString("EmergencyEmail", email);
    }

    public static String getReceiverUserName(Context mContext) {
        TinyDB tinyDB = new TinyDB(mContext);
        return tinyDB.getString("ReceiverUserName");
    }

    public static void setReceiverUserName(Context mContext, String receiverUserName) {
        TinyDB tinyDB = new TinyDB(mContext);
        tinyDB.putString("ReceiverUserName", receiverUserName);
    }

    public static String getEUID(Context mContext) {
        TinyDB tinyDB = new TinyDB(mContext);
        return tinyDB.getString("euid");
    }

    public static void setEUID(Context mContext, String euid) {
        TinyDB tinyDB = new TinyDB(mContext);
        tinyDB.putString("euid", euid);
    }

    public static String getLEID(Context mContext) {
        TinyDB tinyDB = new TinyDB(mContext);
        return tinyDB.getString("leid");
    }

    public static void setLEID(Context mContext, String leid) {
        TinyDB tinyDB = new TinyDB(mContext);
        tinyDB.putString("leid", leid);
    }

    public static boolean getCameraFaceBack(Context mContext) {
        TinyDB tinyDB = new TinyDB(mContext);
        return tinyDB.getBoolean("CameraFaceBack");
    }

    public static void setCameraFaceBack(Context mContext, boolean cameraFaceBack) {
        TinyDB tinyDB = new TinyDB(mContext);
        tinyDB.putBoolean("CameraFaceBack", cameraFaceBack);
    }

    public static String getBroadcastIntervalTime(Context mContext) {
        TinyDB tinyDB = new TinyDB(mContext);
        return tinyDB.getString("BroadcastIntervalTime");
    }

    public static void setBroadcastIntervalTime(Context mContext, String TimeInterval) {
        TinyDB tinyDB = new TinyDB(mContext);
        tinyDB.putString("BroadcastIntervalTime", TimeInterval);
    }

    public static String getSenderInfoUserName(Context mContext) {
        TinyDB tinyDB = new TinyDB(mContext);
        return tinyDB.getString("SenderInfoUserName");
    }

    public static void setSenderInfoUserName(Context mContext, String senderInfoUserName) {
        TinyDB tinyDB = new TinyDB(mContext);
        tinyDB.putString("SenderInfoUserName", senderInfoUserName);
    }

    public static String getSenderInfoUserPhone(Context mContext) {
        TinyDB tinyDB = new TinyDB(mContext);
        return tinyDB.getString("SenderInfoUserPhone");
    }

    public static void setSenderInfoUserPhone(Context mContext, String senderInfoUserPhone) {
        TinyDB tinyDB = new TinyDB(mContext);
        tinyDB.putString("SenderInfoUserPhone", senderInfoUserPhone);
    }


    public static String getEmergencyMessage(Context mContext) {
        TinyDB tinyDB = new TinyDB(mContext);
        return tinyDB.getString("EmergencyMessage");
    }

    public static void setEmergencyMessage(Context mContext, String message) {
        TinyDB tinyDB = new TinyDB(mContext);
        tinyDB.putString("EmergencyMessage", message);
    }

    /**
     * The key is spelled "BroadcastStaus" in both methods. Renaming it in only one of them would
     * make reads miss the values already stored.
     */
    public static boolean getBroadcastStatus(Context mContext) {
        TinyDB tinyDB = new TinyDB(mContext);
        return tinyDB.getBoolean("BroadcastStaus");
    }

    public static void setBroadcastStatus(Context mContext, boolean broadcastStatus) {
        TinyDB tinyDB = new TinyDB(mContext);
        tinyDB.putBoolean("BroadcastStaus", broadcastStatus);
    }

    /**
     * The list is stored under a single key, and setLocation replaces the whole stored list rather
     * than appending to it.
     */
    public static ArrayList<String> getLocation(Context mContext) {
        TinyDB tinyDB = new TinyDB(mContext);
        return tinyDB.getList("Location");
    }

    public static void setLocation(Context mContext, ArrayList<String> location) {
        TinyDB tinyDB = new TinyDB(mContext);
        tinyDB.putList("Location", location);
    }


    /**
     * This is filled in onCreate and again lazily by getContext. Because it holds the application
     * context rather than an activity, keeping it in a static field does not pin any activity.
     */
    public static Context mContext;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex must be installed here, right after super.attachBaseContext and before anything
        // else runs. Otherwise classes in the secondary dex files could fail to load once onCreate
        // starts.
        MultiDex.install(this);
    }

    public Context getContext() {
        // This guards callers that might run before onCreate has set the field. After the first
        // call, the cached context is returned.
        if (mContext == null) {
            mContext = getApplicationContext();
            return mContext;
        } else {

            return mContext;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The context is set first so that any later code using the static field sees a valid
        // context.
        mContext = getApplicationContext();
        // Default the app language to English on first start
        if (Methods.getStringPreference(this, Constant.appLanguage).equalsIgnoreCase("")) {
            Methods.setStringPreference(this, "en", Constant.appLanguage);
        }
    }
}
