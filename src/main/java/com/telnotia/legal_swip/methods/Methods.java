/*
 * Static and instance helpers used across the app's screens: network and device checks, JSON and
 * email checks, screen-size measures, slide animations between activities, keyboard hiding, a
 * location-settings dialog, reverse geocoding into a map link, dates in dd-MMM-yyyy form, and
 * SharedPreferences access. DetailsInit fills a detail screen from
 * LegalSwipe.ParentCategoryObject, opens or closes the bottom drawer, chooses which title views
 * show, and writes LegalSwipe.isDrawerOpenFlag and LegalSwipe.flagCategoryObject for other code to
 * read. The static fields speed and lineCount are shared by every caller: speed sets each slide's
 * duration, and lineCount is reset by DetailsInit and overwritten by its posted runnables. The
 * preference helpers all use the file named by Constant.PREF_NAME.
 */
package com.telnotia.legal_swip.methods;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.location.Address;
import android.location.Geocoder;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Patterns;
import android.view.Display;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.telnotia.legal_swip.Constant;
import com.telnotia.legal_swip.LegalSwipe;
import com.telnotia.legal_swip.R;
import com.telnotia.legal_swip.methods.widget.drawer.WrappingSlidingDrawer;
import com.telnotia.legal_swip.methods.widget.edittext.EditTextHelveticaNeue;
import com.telnotia.legal_swip.methods.widget.textview.TextViewHelveticaNeue;
import com.telnotia.legal_swip.methods.widget.textview.TextViewMyriadPro;
import com.telnotia.legal_swip.objects.CategoryObject;

import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Methods {
    /**
     * Duration in milliseconds for all four slide animations; setDuration overrides whatever
     * duration the loaded animation resource declares.
     */
    static int speed = 250;
    /**
     * Last measured line count of the first description view; it is static, so each DetailsInit
     * call shares it with any runnable still pending from an earlier call.
     */
    static int lineCount = 0;

    /**
     * matches() requires the whole string to fit the platform email pattern, so leading or
     * trailing spaces make an address invalid.
     */
    public static boolean validEmail(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * True only when there is an active network and it reports connected; with no active network
     * the info is null and the result is false.
     */
    public static boolean isNetworkAvailable(Context c) {
        ConnectivityManager connectivityManager = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Reads the ANDROID_ID value from Settings.Secure through the context's content resolver.
     */
    public static String getDeviceId(Context c) {
        return Settings.Secure.getString(c.getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }

    /**
     * Accepts text that parses as either a JSON object or a JSON array; the array parse is tried
     * only after the object parse fails, so "[1,2]" fails as an object, passes as an array and
     * returns true.
     */
    public static boolean isJSONValid(String test) {
        try {
            new JSONObject(test);
        } catch (JSONException ex) {
            // e.g. in case JSONArray is valid as well...
            try {
                new JSONArray(test);
            } catch (JSONException ex1) {
                return false;
            }
        }
        return true;
    }

    public static boolean isOver600dp(Context context) {
        // Get display metrics to see if we care
        Resources resources = context.getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        // Pixels divided by density give dp: a 1200-pixel width at density 2.0 is 600 dp, which
        // counts as over. Only the current width is used, so the result can change with rotation.
        float widthDp = displayMetrics.widthPixels / displayMetrics.density;
        return widthDp >= 600;
    }

    /**
     * Returns half of one screen side in dp: the height when getScreenOrientation reports square
     * or portrait, otherwise the width, which in practice is half the longer side. For a portrait
     * 1080x1920 screen at density 3.0, (int)(1920 / 3.0) is 640, and 640 / 2 gives 320; the
     * integer division drops any half.
     */
    public static int getDeviceCenterPoint(Activity activity) {
        Resources resources = activity.getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();

        int orientation = getScreenOrientation(activity);
        if (orientation == Surface.ROTATION_0 || orientation == Surface.ROTATION_90) {
            return (int) (displayMetrics.heightPixels / displayMetrics.density) / 2;
        } else {
            return (int) (displayMetrics.widthPixels / displayMetrics.density) / 2;
        }
    }

    /**
     * Infers orientation from display size, not from the real rotation: a square display gives
     * ROTATION_0, a taller-than-wide one ROTATION_90, and a wider one ROTATION_180. The Surface
     * constants serve here only as labels that getDeviceCenterPoint tests.
     */
    private static int getScreenOrientation(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        int orientation = Surface.ROTATION_0;

        if (display.getWidth() == display.getHeight()) {
            orientation = Surface.ROTATION_0;
        } else {
            if (display.getWidth() < display.getHeight()) {
                orientation = Surface.ROTATION_90;
            } else {
                orientation = Surface.ROTATION_180;
            }
        }
        return orientation;
    }

    /**
     * Fills the detail screen from LegalSwipe.ParentCategoryObject, which must be set before the
     * call. Every branch below starts with title1.equals, so getTitle1 must not return null; the
     * other texts are also compared with equals on the paths that reach them. drawerStateVisible
     * chooses between opening and closing the drawer, and categoryObjects chooses between the
     * questions heading and the answer view.
     */
    public static void DetailsInit(FrameLayout detail_screen_frame_bg, WrappingSlidingDrawer detail_screen_wrapping_drawer, TextViewMyriadPro detail_screen_question,
                                   TextViewHelveticaNeue detail_screen_upperDesc, TextViewHelveticaNeue detail_screen_lowerDesc, TextViewHelveticaNeue detail_screen_lowerDesc2, TextViewMyriadPro detail_screen_tittle1,
                                   final TextViewHelveticaNeue detail_screen_tittle1desc, TextViewHelveticaNeue detail_screen_tittle2, TextViewHelveticaNeue detail_screen_tittle2desc, final TextViewHelveticaNeue detail_screen_title_question,
                                   FrameLayout detail_screen_add_frame_back, FrameLayout detail_screen_add_frame_front, FrameLayout add_button_frame, int drawerStateVisible, ArrayList<CategoryObject> categoryObjects, ImageView detail_screen_iv_back_drawer, Activity activity) {
        String uppertitle = LegalSwipe.ParentCategoryObject.getUpperTitle();
        String lowerdesc = LegalSwipe.ParentCategoryObject.getLowerDesc();
        String title1 = LegalSwipe.ParentCategoryObject.getTitle1();
        final String title1Desc = LegalSwipe.ParentCategoryObject.getTitle1Desc();
        String title2 = LegalSwipe.ParentCategoryObject.getTitle2();
        String title2Desc = LegalSwipe.ParentCategoryObject.getTitle2Desc();

        // Logs all six texts at error level under the tag Result on every call.
        Log.e("Result", "uppertitle=" + uppertitle
                + "\nlowerdesc=" + lowerdesc
                + "\ntittle1=" + title1
                + "\ntittle1Desc=" + title1Desc
                + "\ntittle2=" + title2
                + "\ntittle2Desc=" + title2Desc);

        // The question text is set here. Both lower description views are filled but then hidden,
        // and so is the short-question view; only the posted runnables below can show that view
        // again.
        detail_screen_question.setText(uppertitle);
        detail_screen_lowerDesc.setText(lowerdesc);
        detail_screen_lowerDesc.setVisibility(View.GONE);
        detail_screen_title_question.setVisibility(View.GONE);


        detail_screen_lowerDesc2.setText(lowerdesc);
        detail_screen_lowerDesc2.setVisibility(View.GONE);

        // drawer states 2 and 3 keep the bottom drawer open
        if (drawerStateVisible == 2 || drawerStateVisible == 3) {
            // Animates the drawer open unless the shared flag and the drawer itself both already
            // report it open.
            openBottomDrawer(detail_screen_wrapping_drawer);
            // Both branches give the background frame the same full-size layout placed above the
            // bottom ad view, then empty both add frames and put add_button_frame into the back
            // one. add_button_frame must have no parent outside those two frames, or addView
            // throws.
            RelativeLayout.LayoutParams RelativeParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            RelativeParams.addRule(RelativeLayout.ABOVE, R.id.MoPubViewAdvBottom);
            detail_screen_frame_bg.setLayoutParams(RelativeParams);
            detail_screen_add_frame_front.removeAllViews();
            detail_screen_add_frame_back.removeAllViews();
            detail_screen_add_frame_back.addView(add_button_frame);
        }
        else {
            // Clearing the flag before closing means a later openBottomDrawer call will animate
            // the drawer open again.
            LegalSwipe.isDrawerOpenFlag = false;
            detail_screen_wrapping_drawer.close();
            RelativeLayout.LayoutParams RelativeParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            RelativeParams.addRule(RelativeLayout.ABOVE, R.id.MoPubViewAdvBottom);
            detail_screen_frame_bg.setLayoutParams(RelativeParams);
            detail_screen_add_frame_front.removeAllViews();
            detail_screen_add_frame_back.removeAllViews();
            detail_screen_add_frame_back.addView(add_button_frame);
        }

        // The branches are tested in order. If title1 and title1Desc are both empty and only one
        // of title2 or title2Desc is set, no branch applies and no title view is changed here.
        if (title1.equals("") && title1Desc.equals("") && title2.equals("") && title2Desc.equals("")) {
            // With all four texts empty, only the heading is set and the drawer is made invisible;
            // the other title views keep whatever they showed before.
            title1 = "Questions To Ask :";
            detail_screen_tittle1.setText(title1);
            detail_screen_wrapping_drawer.setVisibility(View.INVISIBLE);
        }
        else if (title1.equals("") && !title1Desc.equals("")) {
            // An empty heading with a description falls back to the default questions heading.
            title1 = "Questions To Ask :";
            detail_screen_tittle1.setText(title1);
            detail_screen_tittle1desc.setVisibility(View.VISIBLE);
            detail_screen_tittle1desc.setText(title1Desc);
            // Reset before posting, because the line count of the new text is known only after the
            // view lays it out.
            lineCount = 0;
            // The runnable runs later on the UI thread, after layout. A description of fewer than
            // three lines, for example two, is copied into the short-question view and the long
            // view is hidden; three or more lines keep the long view and hide the short one.
            detail_screen_tittle1desc.post(new Runnable() {
                @Override
                public void run() {
                    lineCount = detail_screen_tittle1desc.getLineCount();
                    if (lineCount < 3) {
                        detail_screen_title_question.setVisibility(View.VISIBLE);
                        detail_screen_title_question.setText(detail_screen_tittle1desc.getText());
                        detail_screen_tittle1desc.setVisibility(View.GONE);
                    } else {
                        detail_screen_title_question.setVisibility(View.GONE);
                        detail_screen_tittle1desc.setVisibility(View.VISIBLE);
                    }
                }
            });
            // An empty second title or description hides its view; a set one shows it again.
            if (!title2.equals("")) {
                detail_screen_tittle2.setText(title2);
                detail_screen_tittle2.setVisibility(View.VISIBLE);
            } else
                detail_screen_tittle2.setVisibility(View.GONE);
            if (!title2Desc.equals("")) {
                detail_screen_tittle2desc.setText(title2Desc);
                detail_screen_tittle2desc.setVisibility(View.VISIBLE);
            } else
                detail_screen_tittle2desc.setVisibility(View.GONE);
            detail_screen_wrapping_drawer.setVisibility(View.VISIBLE);
        }
        else if (!title1.equals("") && title1Desc.equals("")) {
            // A heading without a description hides the description view. No runnable is posted,
            // so the short-question view stays hidden from the earlier step.
            detail_screen_tittle1.setText(title1);
            detail_screen_tittle1desc.setVisibility(View.GONE);
            if (!title2.equals("")) {
                detail_screen_tittle2.setText(title2);
                detail_screen_tittle2.setVisibility(View.VISIBLE);
            } else
                detail_screen_tittle2.setVisibility(View.GONE);
            if (!title2Desc.equals("")) {
                detail_screen_tittle2desc.setText(title2Desc);
                detail_screen_tittle2desc.setVisibility(View.VISIBLE);
            } else
                detail_screen_tittle2desc.setVisibility(View.GONE);
            detail_screen_wrapping_drawer.setVisibility(View.VISIBLE);
        }
        else if (!title1.equals("") && !title1Desc.equals("")) {
            // Same measuring and second-pair handling as the empty-heading case, but the given
            // heading is kept.
            detail_screen_tittle1.setText(title1);
            detail_screen_tittle1desc.setVisibility(View.VISIBLE);
            detail_screen_tittle1desc.setText(title1Desc);
            lineCount = 0;
            detail_screen_tittle1desc.post(new Runnable() {
                @Override
                public void run() {
                    lineCount = detail_screen_tittle1desc.getLineCount();
                    if (lineCount < 3) {
                        detail_screen_title_question.setVisibility(View.VISIBLE);
                        detail_screen_title_question.setText(detail_screen_tittle1desc.getText());
                        detail_screen_tittle1desc.setVisibility(View.GONE);
                    } else {
                        detail_screen_title_question.setVisibility(View.GONE);
                        detail_screen_tittle1desc.setVisibility(View.VISIBLE);
                    }
                }
            });
            if (!title2.equals("")) {
                detail_screen_tittle2.setText(title2);
                detail_screen_tittle2.setVisibility(View.VISIBLE);
            } else
                detail_screen_tittle2.setVisibility(View.GONE);
            if (!title2Desc.equals("")) {
                detail_screen_tittle2desc.setText(title2Desc);
                detail_screen_tittle2desc.setVisibility(View.VISIBLE);
            } else
                detail_screen_tittle2desc.setVisibility(View.GONE);
            detail_screen_wrapping_drawer.setVisibility(View.VISIBLE);
        }
        else if (title1.equals("") && title1Desc.equals("") && !title2.equals("") && !title2Desc.equals("")) {
            // When only the second pair is set, it is shown in the first pair's views and the
            // second pair's views are hidden, so the drawer shows a single pair.
            detail_screen_tittle1.setText(title2);
            detail_screen_tittle1desc.setVisibility(View.VISIBLE);
            detail_screen_tittle1desc.setText(title2Desc);
            detail_screen_tittle2.setVisibility(View.GONE);
            detail_screen_tittle2desc.setVisibility(View.GONE);
            detail_screen_wrapping_drawer.setVisibility(View.VISIBLE);
        }

        // The background color is applied on every path, after the drawer and title views are
        // settled.
        detail_screen_frame_bg.setBackgroundColor(activity.getResources().getColor(R.color.colorBlackLight));
        //Check if categoryObject is null
        if (categoryObjects != null) {
            // A non-null empty list turns the drawer into the answer view. The back arrow is
            // hidden, the heading is replaced, and both descriptions are joined with no separator,
            // so "A." and "B." show as "A.B.", and the second description's own view is hidden.
            // Runnables posted above run after this and measure and show the joined text.
            if (categoryObjects.size() == 0) {
                detail_screen_iv_back_drawer.setVisibility(View.INVISIBLE);
                title1 = "What to Say :";
                detail_screen_tittle1.setText(title1);
                String sum = title1Desc + title2Desc;
                detail_screen_tittle1desc.setVisibility(View.VISIBLE);
                detail_screen_tittle1desc.setText(sum);
                detail_screen_tittle2desc.setVisibility(View.GONE);
                lineCount = 0;
                // True only for the empty-list case; a non-empty list and a null list both set it
                // false.
                LegalSwipe.flagCategoryObject = true;
            } else {
                // A non-empty list clears the upper description text and leaves the title views as
                // the branches above set them.
                detail_screen_upperDesc.setText("");
                LegalSwipe.flagCategoryObject = false;
            }
        } else {
            detail_screen_upperDesc.setText("");
            LegalSwipe.flagCategoryObject = false;
        }
    }

    /**
     * Animates open when either the shared flag says closed or the drawer itself reports closed.
     * It does not set isDrawerOpenFlag, so the caller's state is left to other code.
     */
    private static void openBottomDrawer(WrappingSlidingDrawer detail_screen_wrapping_drawer) {
        if (!LegalSwipe.isDrawerOpenFlag || !detail_screen_wrapping_drawer.isOpened()) {
            detail_screen_wrapping_drawer.animateOpen();
        }
    }

    /**
     * Makes the frame visible as the slide-in starts. layer_id names a frame in activity.
     */
    public void RightToLeftShow(final Activity activity, final int layer_id) {
        // The frame is looked up by id both when the animation starts and when the listener fires,
        // so layer_id must exist in activity's current layout each time.
        Animation slideAnimation = AnimationUtils.loadAnimation(activity,
                R.anim.slide_in_right);
        // speed is read when the method runs, so a change to the static field affects only slides
        // started after it.
        slideAnimation.setDuration(speed);
        slideAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                activity.findViewById(layer_id)
                        .setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

        });

        activity.findViewById(layer_id)
                .startAnimation(slideAnimation);
    }

    /**
     * Hides the frame as the slide starts. When it ends, this opens MoveToClass and finishes
     * activity, so Back does not return to it. layer_id names a frame in activity.
     */
    public void RightToLeftHide(final Activity activity, final Class<?> MoveToClass, final int layer_id) {
        // Same shape as RightToLeftShow, but it loads the app's slide-out resource and leaves the
        // frame GONE.
        Animation slideAnimation = AnimationUtils.loadAnimation(activity,
                R.anim.slide_out_left);
        slideAnimation.setDuration(speed);
        slideAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                activity.findViewById(layer_id)
                        .setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The next activity starts only after the slide ends. overridePendingTransition
                // must follow startActivity to apply to that switch, and it reuses the same slide
                // pair.
                Intent i = new Intent(activity, MoveToClass);
                activity.startActivity(i);
                activity.overridePendingTransition(R.anim.slide_in_right,
                        R.anim.slide_out_left);
                activity.finish();
            }

        });

        activity.findViewById(layer_id)
                .startAnimation(slideAnimation);

    }

    /**
     * Mirror of RightToLeftShow that uses the platform's slide_in_left resource, so the frame
     * enters from the left.
     */
    public void LeftToRightShow(final Activity activity, final int layer_id) {
        Animation slideAnimation = AnimationUtils.loadAnimation(activity,
                android.R.anim.slide_in_left);
        slideAnimation.setDuration(speed);
        slideAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                activity.findViewById(layer_id)
                        .setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

        });

        activity.findViewById(layer_id)
                .startAnimation(slideAnimation);
    }

    /**
     * Mirror of RightToLeftHide: the frame is hidden as the slide starts, then MoveToClass opens
     * with the platform left-to-right slides and activity finishes.
     */
    public void LeftToRightHide(final Activity activity, final Class<?> MoveToClass, final int layer_id) {
        Animation slideAnimation = AnimationUtils.loadAnimation(activity,
                android.R.anim.slide_out_right);
        slideAnimation.setDuration(speed);
        slideAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                activity.findViewById(layer_id)
                        .setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                Intent i = new Intent(activity, MoveToClass);
                activity.startActivity(i);
                activity.overridePendingTransition(
                        android.R.anim.slide_in_left,
                        android.R.anim.slide_out_right);
                activity.finish();
            }

        });

        activity.findViewById(layer_id)
                .startAnimation(slideAnimation);
    }

    /**
     * Hides the soft keyboard through the focused view's window token; with no focused view
     * nothing is done.
     */
    public void hideKeyboard(Activity activity) {
        // Check if no view has focus:
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Uses the given view's window token whether or not that view has focus, and passes no flags.
     */
    public void hideKeyboard(View view, Activity activity) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(
                Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Walks the view tree depth-first. Each view that is not an EditTextHelveticaNeue, ViewGroups
     * included, gets a touch listener that hides the keyboard, and that listener replaces any
     * touch listener it already had. Returning false lets the touch still reach the view's own
     * handling.
     */
    public void setupUI(View view, final Activity activity) {

        // Set up touch listener for non-text box views to hide keyboard.
        if (!(view instanceof EditTextHelveticaNeue)) {

            view.setOnTouchListener(new View.OnTouchListener() {

                public boolean onTouch(View v, MotionEvent event) {
                    hideKeyboard(activity);
                    return false;
                }

            });
        }

        // If a layout container, iterate over children and seed recursion.
        if (view instanceof ViewGroup) {

            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {

                View innerView = ((ViewGroup) view).getChildAt(i);

                setupUI(innerView, activity);
            }
        }
    }

    /**
     * Builds and shows a dialog whose positive button starts the system location source settings
     * from c, and whose negative button only cancels it.
     */
    public void showSettingsAlert(final Context c) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(c);

        // Setting Dialog Title
        alertDialog.setTitle(R.string.dialog_gps_title);

        // Setting Dialog Message
        alertDialog.setMessage(R.string.dialog_gps_message);

        // On pressing Settings button
        alertDialog.setPositiveButton(R.string.dialog_gps_btn_settings,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(
                                Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        c.startActivity(intent);
                    }
                });

        // on pressing cancel button
        alertDialog.setNegativeButton(R.string.btn_cancel,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });

        // Showing Alert Message
        alertDialog.show();
    }

    public String getAddress(Context context) {
        double latitude = 0;
        double longitude = 0;
        ArrayList<String> location = LegalSwipe.getLocation(context);
        if (location.size() == 2) {
            latitude = Double.parseDouble(location.get(0));
            longitude = Double.parseDouble(location.get(1));
        }
        Geocoder geocoder = new Geocoder(context, Locale.getDefault());
        List<Address> addresses = null;
        String result = null;

        try {
            addresses = geocoder.getFromLocation(latitude, longitude, 1);
            if (addresses != null && addresses.size() > 0) {
                Address address = addresses.get(0);
                StringBuilder sb = new StringBuilder();

                // getMaxAddressLineIndex is -1 when the address has no lines; the loop then
                // appends nothing and result becomes an empty string rather than null. The break
                // stops after index 1.
                for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                    if (i <= 1) {
                        sb.append(address.getAddressLine(i)).append(" ");
                    } else {
                        break;
                    }
                }
                result = sb.toString();

            }
        } catch (IOException e) {
            // A geocoder I/O failure is only logged; result stays null, so only the link is
            // returned.
            Log.e("", "Unable connect to Geocoder", e);
        }

        // Zero for both coordinates is treated as no location, so a real position at exactly 0,0
        // also returns an empty string.
        return latitude == 0 && longitude == 0 ? "" : (result != null ? result + " :  https://www.google.com/maps/preview/@" + latitude + "," + longitude + ",16z" : "https://www.google.com/maps/preview/@" + latitude + "," + longitude + ",16z");
    }

    /**
     * True when either the GPS or the network provider is enabled. From VERSION_CODES.M on, fine
     * or coarse location permission must also be granted, or it returns false without asking the
     * location manager; older versions check only the providers.
     */
    public boolean getLocationStatus(Context context) {
        boolean isEnable = false;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

                LocationManager locationManager = (LocationManager) context.getSystemService(context.LOCATION_SERVICE);
                // getting GPS status
                boolean isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                // getting network status
                boolean isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

                if (isGPSEnabled || isNetworkEnabled) {
                    isEnable = true;
                } else {
                    isEnable = false;
                }
            }
        } else {
            LocationManager locationManager = (LocationManager) context.getSystemService(context.LOCATION_SERVICE);
            // getting GPS status
            boolean isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            // getting network status
            boolean isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

            if (isGPSEnabled || isNetworkEnabled) {
                isEnable = true;
            } else {
                isEnable = false;
            }
        }
        return isEnable;
    }

    public static String getCurrentDate() {
        // Uses the same pattern and device locale that getCompareDate parses, so its output can be
        // passed straight there; month names depend on the locale.
        @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());
        return sdf.format(new Date());
    }

    /**
     * Returns true when startDate falls on or before endDate, and false when it falls after. The
     * formatter is lenient by default, so a day such as 32 rolls into the next month instead of
     * failing. Text that still cannot be parsed prints a stack trace and returns false.
     */
    public static Boolean getCompareDate(String startDate, String endDate) {
        Date StartDate, EndDate;
        try {
            DateFormat formatter = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());
            StartDate = formatter.parse(startDate);
            EndDate = formatter.parse(endDate);

            if (StartDate.equals(EndDate)) {
                return true;
            } else if (StartDate.before(EndDate)) {
                return true;
            } else if (StartDate.after(EndDate)) {
                return false;
            } else {
                return false;
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * Save value to shared preferences
     */
    public static boolean setBooleanPreference(Context context, boolean value, String key) {

        // Writes with commit, which is synchronous, and returns whether it succeeded; a null
        // context is logged and false is returned without writing.
        boolean preference = false;
        if (context != null) {
            SharedPreferences settings = context.getSharedPreferences(Constant.PREF_NAME, Context.MODE_PRIVATE);
            final SharedPreferences.Editor editor = settings.edit();
            editor.putBoolean(key, value);
            preference = editor.commit();
        } else {
            Log.e("Method.Class", "method : setStringPreference() , Null context");
        }
        return preference;
    }

    /**
     * Retrieve boolean value with the filename from shared preferences
     */
    public static boolean getBooleanPreference(Context c, String key) {

        // Any exception, such as one from a null context, is logged and yields false, so a failed
        // read looks the same as a missing key or a stored false.
        boolean preference = false;
        try {
            preference = c.getSharedPreferences(Constant.PREF_NAME,
                    Context.MODE_PRIVATE).getBoolean(key, false);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("Method.Class", "method : getStringPreference()");
        }
        return preference;

    }


    /**
     * Save value to shared preferences
     */
    public static boolean setStringPreference(Context context, String value, String key) {

        // Same flow as setBooleanPreference but stores a String value; commit blocks until the
        // write finishes.
        boolean preference = false;
        if (context != null) {
            SharedPreferences settings = context.getSharedPreferences(Constant.PREF_NAME, Context.MODE_PRIVATE);
            final SharedPreferences.Editor editor = settings.edit();
            editor.putString(key, value);
            preference = editor.commit();
        } else {
            Log.e("Method.Class", "method : setStringPreference() , Null context");
        }
        return preference;
    }

    /**
     * Retrieve String value with the filename from shared preferences
     */
    public static String getStringPreference(Context c, String key) {

        // Falls back to an empty string both for a missing key and when reading throws, so callers
        // cannot tell those apart from a stored empty string.
        String preference = "";
        try {
            preference = c.getSharedPreferences(Constant.PREF_NAME,
                    Context.MODE_PRIVATE).getString(key, "");
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("Method.Class", "method : getStringPreference()");
        }
        return preference;

    }
}
