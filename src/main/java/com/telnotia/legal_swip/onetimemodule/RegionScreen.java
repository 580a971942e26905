/*
 * Lets the user pick one region from the regions stored in the local database, then passes the
 * choice to the server. Row taps drive a circular progress ring. Selecting a row fills the ring in
 * the process colour and sets Status when that animation ends; deselecting resets the ring and
 * clears Status. A submit tap while Status and AnimationOneTime both hold plays the complete
 * animation. Its end stores the chosen region id on userObject and starts Loader, which calls
 * WebServices.Language_Service off the UI thread and, on a "success" reply, saves the user row and
 * slides to LanguageScreen.
 */
package com.telnotia.legal_swip.onetimemodule;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.telnotia.legal_swip.Constant;
import com.telnotia.legal_swip.HelperClasses.LocaleHelper;
import com.telnotia.legal_swip.LegalSwipe;
import com.telnotia.legal_swip.R;
import com.telnotia.legal_swip.WelcomeScreen;
import com.telnotia.legal_swip.adapters.OneTimeAdapter;
import com.telnotia.legal_swip.methods.Methods;
import com.telnotia.legal_swip.methods.WebServices;
import com.telnotia.legal_swip.methods.widget.CircularProgressBar;
import com.telnotia.legal_swip.objects.RegionObject;
import com.telnotia.legal_swip.objects.SelectionObject;
import com.telnotia.legal_swip.objects.UserObject;
import com.telnotia.legal_swip.sqlite.DBHandler;

import java.util.ArrayList;

public class RegionScreen extends Activity {

    FrameLayout region_screen_animation_frame,region_screen_submit_button;
    CircularProgressBar region_screen_submit_progress;
    ListView region_screen_list_selection;

    /**
     * regionObjects holds the rows read from the database and is the table getRegionId searches.
     * country mirrors it in the same order, one SelectionObject per region, carrying the selected
     * flag the rows show; after the first row tap it points at the adapter's clone list instead.
     */
    ArrayList<RegionObject> regionObjects;
    ArrayList<SelectionObject> country;
    OneTimeAdapter oneTimeAdapter;

    /**
     * Status is true only after the blue animation has ended, and it turns false as soon as a
     * reset starts. Submit does nothing while it is false. AnimationOneTime blocks a second
     * submit until the server reply has come back.
     */
    Boolean Status = false;
    Boolean AnimationOneTime = true;

    /**
     * Name of the last row selected. It is not cleared on deselect, and it is turned into a region
     * id only when the complete animation ends.
     */
    String ObjectName;
    /**
     * User row with id 1, read once in onCreate; Loader sends it and writes it back to the
     * database after a successful reply.
     */
    UserObject userObject;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // LocaleHelper.setLocale runs before setContentView, so whatever configuration it sets is
        // in place when the layout inflates.
        String currentLanguage = Methods.getStringPreference(RegionScreen.this, Constant.appLanguage);
        LocaleHelper.setLocale(RegionScreen.this, currentLanguage);
        setContentView(R.layout.region_screen);
        region_screen_animation_frame = findViewById(R.id.region_screen_animation_frame);
        region_screen_submit_button = findViewById(R.id.region_screen_submit_button);
        region_screen_list_selection = findViewById(R.id.region_screen_list_selection);
        region_screen_submit_progress = findViewById(R.id.region_screen_submit_progress);

        // The handler is closed once both reads are done; the returned list and object stay in use
        // for the life of the screen.
        DBHandler dbHandler = new DBHandler(RegionScreen.this);
        regionObjects = dbHandler.getAllRegionDetail();
        userObject = dbHandler.getUserDetail(1);
        dbHandler.close();

        // Every region starts unselected, so Status stays false and submit does nothing until a
        // row is tapped and its animation finishes.
        country = new ArrayList<SelectionObject>();

        for (RegionObject regionObject : regionObjects) {
            SelectionObject selectionObject = new SelectionObject(regionObject.getRegionName(),regionObject.getRegionId(),false);
            country.add(selectionObject);
        }

        Methods methods = new Methods();
        // Entry animation on the root frame; onBackPressed and Loader use the same frame id for
        // their exit animations.
        methods.RightToLeftShow(RegionScreen.this,R.id.region_screen_animation_frame);

        oneTimeAdapter = new OneTimeAdapter(RegionScreen.this,country,false);
        region_screen_list_selection.setAdapter(oneTimeAdapter);

        region_screen_list_selection.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Reads the adapter's clone list rather than the field, so the flags changed below
                // are the ones the adapter shows. Repointing country here also makes it the list
                // AnimateToBlue checks when its animation ends.
                country = ((OneTimeAdapter) region_screen_list_selection.getAdapter()).getCloneList();

                // Tapping the selected row toggles it off: every flag is cleared and the ring
                // resets. Tapping any other row clears all flags before setting its own, so at
                // most one row stays selected.
                if (country.get(position).isStatus()){
                    //Unselected
                    for (int i = 0;i<country.size();i++){
                        country.get(i).setStatus(false);
                    }
                    ((OneTimeAdapter) region_screen_list_selection.getAdapter()).setCloneList(country);
                    AnimateToDefault(region_screen_submit_progress, LegalSwipe.animationDefaultColor,1,1000);
                } else {
                    //Select
                    for (int i = 0;i<country.size();i++){
                        country.get(i).setStatus(false);
                    }
                    country.get(position).setStatus(true);
                    ObjectName = country.get(position).getName();
                    ((OneTimeAdapter) region_screen_list_selection.getAdapter()).setCloneList(country);
                    AnimateToBlue(region_screen_submit_progress, LegalSwipe.animationProcessColor, 1, 1000);
                }
            }
        });

        region_screen_submit_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Status needs a finished selection animation. AnimationOneTime is cleared here
                // and set back only in Loader.onPostExecute, so repeated taps start a single
                // request.
                if (Status && AnimationOneTime){
                    AnimationOneTime = false;
                    AnimateToComplete(region_screen_submit_progress,LegalSwipe.animationCompleteColor,1,1000);
                }
            }
        });

    }

    @Override
    public void onBackPressed() {
        // moving_status 1 sends the back press to WelcomeScreen; any other value sends it to
        // SignupScreen.
        if (LegalSwipe.moving_status == 1){
            Methods methods = new Methods();
            methods.LeftToRightHide(RegionScreen.this,WelcomeScreen.class,R.id.region_screen_animation_frame);
        } else {
            Methods methods = new Methods();
            methods.LeftToRightHide(RegionScreen.this,SignupScreen.class,R.id.region_screen_animation_frame);
        }
    }

    /**
     * Scans in list order and returns the id of the first region whose name equals Item. With no
     * match or an empty list it returns the empty string. Example: for names A, B, B and Item B,
     * it returns the id of the second entry and stops.
     */
    private String getRegionId(String Item,ArrayList<RegionObject> regionList){
        String RegionId = "";
        for (int position=0;position<regionList.size();position++){
            if (regionList.get(position).getRegionName().equals(Item)){
                RegionId = regionList.get(position).getRegionId();
                break;
            }
        }

        return RegionId;
    }

    /**
     * Animates the ring to full in the selection colour. Status becomes true only in
     * onAnimationEnd, and only if a row is still selected then, so a submit tap during the
     * 1000 ms run is ignored. Color.parseColor throws
     * if the string is not a colour.
     */
    private void AnimateToBlue(final CircularProgressBar progressBar, final String ProgressColor,
                               float progress, int duration) {

        // With one target value, the animator runs the bar's progress from its current value to
        // progress; callers pass 1, a full ring.
        ObjectAnimator mProgressbaranimator = ObjectAnimator.ofFloat(progressBar, "progress", progress);
        mProgressbaranimator.setDuration(duration);

        mProgressbaranimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                progressBar.setProgressColor(Color.parseColor(ProgressColor));

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Setting the background to the same colour and the progress back to 0 keeps the
                // ring looking full, while the next animation starts again from an empty ring.
                progressBar.setProgressBackgroundColor(Color.parseColor(ProgressColor));
                progressBar.setProgress(0);
                // Only while a row is still selected, so a deselect during the run keeps submit off.
                for (SelectionObject selectionObject : country) {
                    if (selectionObject.isStatus()) Status = true;
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        mProgressbaranimator.start();
    }

    /**
     * Runs the same fill as AnimateToBlue in the default colour and never sets Status back to
     * true; only a later AnimateToBlue can.
     */
    private void AnimateToDefault(final CircularProgressBar progressBar, final String ProgressColor,
                                  float progress, int duration) {

        ObjectAnimator mProgressbaranimator = ObjectAnimator.ofFloat(progressBar, "progress", progress);
        mProgressbaranimator.setDuration(duration);
        Status = false;
        mProgressbaranimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                progressBar.setProgressColor(Color.parseColor(ProgressColor));
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                progressBar.setProgressBackgroundColor(Color.parseColor(ProgressColor));
                progressBar.setProgress(0);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        mProgressbaranimator.start();
    }

    /**
     * Plays the final fill in the complete colour. Only its end handler moves on to the request,
     * so the network call starts about duration ms after the tap, 1000 ms here.
     */
    private void AnimateToComplete(final CircularProgressBar progressBar, final String ProgressColor,
                                    float progress, int duration) {

        ObjectAnimator mProgressbaranimator = ObjectAnimator.ofFloat(progressBar, "progress", progress);
        mProgressbaranimator.setDuration(duration);

        mProgressbaranimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                progressBar.setProgressColor(Color.parseColor(ProgressColor));

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                progressBar.setProgressBackgroundColor(Color.parseColor(ProgressColor));
                progressBar.setProgress(0);

                // ObjectName is matched against regionObjects by name; a name with no match sets
                // the region id to the empty string.
                String RegionId = getRegionId(ObjectName,regionObjects);

                userObject.setRegionId(RegionId);

                // The request runs off the UI thread, and AnimationOneTime stays false until its
                // onPostExecute.
                new Loader().execute();

            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        mProgressbaranimator.start();
    }

    /**
     * Sends userObject through Language_Service on a background thread. Only the exact reply
     * "success" saves the user row and moves on to LanguageScreen. Any other reply text is shown
     * as a toast, and the screen stays with submit allowed again, since Status is left as it was.
     */
    private class Loader extends AsyncTask<String,String,String>{

        @Override
        protected String doInBackground(String... strings) {
            WebServices webservice = new WebServices();
            return webservice.Language_Service(userObject,RegionScreen.this,0);
        }

        @Override
        protected void onPostExecute(String reply) {
            super.onPostExecute(reply);
            AnimationOneTime = true;
            if (reply.equals("success")){
                DBHandler dbHandler = new DBHandler(RegionScreen.this);
                dbHandler.updateUserDetail(userObject);
                dbHandler.close();

                Methods methods = new Methods();

                methods.RightToLeftHide(RegionScreen.this,LanguageScreen.class,R.id.region_screen_animation_frame);
            } else {
                Toast.makeText(RegionScreen.this,reply,Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Fetches regions through Region_Service. On "success" it reads them again from the database,
     * adds one unselected SelectionObject per region to the existing country list and hands that
     * list to the adapter. Other replies are shown as a toast.
     */
    private class Refresher extends AsyncTask<String,String,String>{

        @Override
        protected String doInBackground(String... strings) {
            WebServices webservice = new WebServices();
            return webservice.Region_Service(RegionScreen.this,0);
        }

        @Override
        protected void onPostExecute(String reply) {
            super.onPostExecute(reply);
            if (reply.equals("success")){

                DBHandler dbHandler = new DBHandler(RegionScreen.this);
                regionObjects = dbHandler.getAllRegionDetail();
                dbHandler.close();

                for (RegionObject regionObject : regionObjects) {
                    SelectionObject selectionObject = new SelectionObject(regionObject.getRegionName(),regionObject.getRegionId(),false);
                    country.add(selectionObject);
                }

                ((OneTimeAdapter) region_screen_list_selection.getAdapter()).setCloneList(country);

            } else {
                Toast.makeText(RegionScreen.this,reply,Toast.LENGTH_SHORT).show();
            }
        }
    }
}
