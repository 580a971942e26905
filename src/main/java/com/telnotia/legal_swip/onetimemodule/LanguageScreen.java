/*
 * Lets the user pick one language from the stored list and submit it. onCreate loads the languages
 * and user record 1, wraps each language in an unselected SelectionObject, and gives them to
 * OneTimeAdapter. Tapping a row toggles a single selection and animates the progress ring. Status
 * turns true only when the selection animation ends, which enables submit. Submit plays a
 * completion animation, puts the matching language id into userObject, and runs Loader, which
 * calls Category_Service on a worker thread. On "success" the record is saved and the screen hides
 * toward MainScreen. Any other result is shown as a toast and re-arms submit.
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
import com.telnotia.legal_swip.MainScreen;
import com.telnotia.legal_swip.R;
import com.telnotia.legal_swip.WelcomeScreen;
import com.telnotia.legal_swip.adapters.OneTimeAdapter;
import com.telnotia.legal_swip.methods.Methods;
import com.telnotia.legal_swip.methods.WebServices;
import com.telnotia.legal_swip.methods.widget.CircularProgressBar;
import com.telnotia.legal_swip.objects.LanguageObject;
import com.telnotia.legal_swip.objects.SelectionObject;
import com.telnotia.legal_swip.objects.UserObject;
import com.telnotia.legal_swip.sqlite.DBHandler;

import java.util.ArrayList;

public class LanguageScreen extends Activity
{
    ListView language_screen_list_selection;
    /**
     * The list the adapter shows. Each tap replaces it with the adapter's getCloneList result,
     * changes it, and writes it back with setCloneList.
     */
    ArrayList<SelectionObject> languages;
    ArrayList<LanguageObject> languageObjects;
    OneTimeAdapter oneTimeAdapter;

    FrameLayout language_screen_animation_frame;
    FrameLayout language_screen_submit_button;

    /**
     * User record 1, loaded once in onCreate. Its language id changes only in AnimateToComplete
     * and is saved only when Loader succeeds.
     */
    UserObject userObject;
    CircularProgressBar language_screen_submit_progress;

    /**
     * Name of the last row selected. A deselect does not clear it, but submit stays off then
     * because Status is false.
     */
    String ObjectName;

    /**
     * True only after AnimateToBlue ends while a row is selected. AnimateToDefault sets it false
     * as soon as it is called.
     */
    Boolean Status = false;
    /**
     * Blocks a second submit while one runs. Only a failed Loader sets it back to true, so a
     * successful submit starts the completion animation, and the Loader behind it, only once.
     */
    Boolean AnimationOneTime = true;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Runs before setContentView so the layout is inflated after the locale from the stored
        // appLanguage preference is in place.
        LocaleHelper.setLocale(this,Methods.getStringPreference(this, Constant.appLanguage));
        setContentView(R.layout.language_screen);

        language_screen_animation_frame = findViewById(R.id.language_screen_animation_frame);

        language_screen_submit_button = findViewById(R.id.language_screen_submit_button);
        language_screen_list_selection = findViewById(R.id.language_screen_list_selection);
        language_screen_submit_progress = findViewById(R.id.language_screen_submit_progress);

        // The database is read once here. Later taps work on the in-memory lists.
        DBHandler dbHandler = new DBHandler(this);
        languageObjects = dbHandler.getAllLanguageDetail();
        userObject = dbHandler.getUserDetail(1);
        dbHandler.close();

        languages = new ArrayList<>();
        // Every language starts unselected, so submit stays off until the user taps a row.
        for(LanguageObject languageObject : languageObjects)
        {
            SelectionObject object = new SelectionObject(languageObject.getLanguageName(),languageObject.getLanguageId(),false);
            languages.add(object);
        }

        Methods methods = new Methods();
        // The same frame id is later passed to both hide calls, so entry and both exits act on
        // this one view.
        methods.RightToLeftShow(this, R.id.language_screen_animation_frame);

        oneTimeAdapter = new OneTimeAdapter(this, languages, false);
        language_screen_list_selection.setAdapter(oneTimeAdapter);
        language_screen_list_selection.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l)
            {
                // Reads the adapter's current list, so the toggle below acts on what is on screen.
                languages = ((OneTimeAdapter) language_screen_list_selection.getAdapter()).getCloneList();
                // At most one row is ever selected. For example, with rows A and B and A selected,
                // tapping B clears A and selects B, and tapping B again clears both.
                if (languages.get(i).isStatus())
                {
                    for (int j = 0; j < languages.size(); j++)
                    {
                        languages.get(j).setStatus(false);
                    }

                    ((OneTimeAdapter) language_screen_list_selection.getAdapter()).setCloneList(languages);
                    // Status is cleared inside this call, before the animation runs, so submit is
                    // off at once.
                    AnimateToDefault(language_screen_submit_progress, LegalSwipe.animationDefaultColor, 1f, 1000);
                }
                else
                {
                    for (int j = 0; j < languages.size(); j++)
                    {
                        languages.get(j).setStatus(false);
                    }
                    languages.get(i).setStatus(true);
                    ObjectName = languages.get(i).getName();

                    ((OneTimeAdapter) language_screen_list_selection.getAdapter()).setCloneList(languages);
                    // Submit becomes possible only when this animation ends, about 1000 ms later.
                    AnimateToBlue(language_screen_submit_progress, LegalSwipe.animationProcessColor, 1f, 1000);
                }
            }
        });

        language_screen_submit_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                // Both flags must be true. Taps while the selection animation runs, or after a
                // submit that has not failed, do nothing.
                if(Status)
                {
                    if(AnimationOneTime)
                    {
                        AnimationOneTime = false;
                        AnimateToComplete(language_screen_submit_progress,LegalSwipe.animationCompleteColor, 1f, 1000);
                    }
                }
            }
        });
    }

    private void AnimateToBlue(final CircularProgressBar progressBar, final String ProgressColor, float progress, int duration)
    {
        // Given a single value, ObjectAnimator animates the bar's "progress" property from its
        // current value up to that value over duration milliseconds.
        ObjectAnimator mProgressbaranimator = ObjectAnimator.ofFloat(progressBar, "progress", progress);
        mProgressbaranimator.setDuration(duration);
        mProgressbaranimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The color strings must be in a form Color.parseColor accepts, or it throws
                // IllegalArgumentException.
                progressBar.setProgressColor(Color.parseColor(ProgressColor));
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Moves the color into the background and resets progress to 0, so the ring looks
                // full in the new color and the next animation starts from 0.
                progressBar.setProgressBackgroundColor(Color.parseColor(ProgressColor));
                progressBar.setProgress(0f);
                // Set only while a row is still selected, so a deselect during the animation
                // keeps submit off.
                for (SelectionObject language : languages) {
                    if (language.isStatus()) Status = true;
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });


        mProgressbaranimator.start();
    }

    /**
     * Same fill animation as AnimateToBlue, but the end does not set Status, so a deselected list
     * never enables submit.
     */
    private void AnimateToDefault(final CircularProgressBar progressBar, final String ProgressColor, float progress, int duration) {
        ObjectAnimator mProgressbaranimator = ObjectAnimator.ofFloat(progressBar, "progress", progress);
        mProgressbaranimator.setDuration(duration);
        Status = false;
        mProgressbaranimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                progressBar.setProgressColor(Color.parseColor(ProgressColor));
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                progressBar.setProgressBackgroundColor(Color.parseColor(ProgressColor));
                progressBar.setProgress(0f);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });


        mProgressbaranimator.start();
    }

    /**
     * Same fill animation, but its end also performs the submit.
     */
    private void AnimateToComplete(final CircularProgressBar progressBar, final String ProgressColor, float progress, int duration){
        ObjectAnimator mProgressbaranimator = ObjectAnimator.ofFloat(progressBar, "progress", progress);
        mProgressbaranimator.setDuration(duration);
        mProgressbaranimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                progressBar.setProgressColor(Color.parseColor(ProgressColor));
            }

            @Override
            public void onAnimationEnd(Animator animation)
            {
                progressBar.setProgressBackgroundColor(Color.parseColor(ProgressColor));
                progressBar.setProgress(0f);

                // Looks up the id by the selected name. If no language has that name, an empty
                // string is stored.
                String getLanguageId = getLanguageId(ObjectName,languageObjects);
                userObject.setLanguageId(getLanguageId);

                // Loader starts only after the animation ends, and its network call runs off the
                // main thread in doInBackground.
                new Loader().execute();

            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        mProgressbaranimator.start();
    }

    @Override
    public void onBackPressed()
    {
        // A moving_status of 1 sends the user back to WelcomeScreen. Any other value goes to
        // RegionScreen.
        if(LegalSwipe.moving_status == 1)
        {
            Methods methods = new Methods();
            methods.LeftToRightHide(this, WelcomeScreen.class ,R.id.language_screen_animation_frame);
        }
        else
        {
            Methods methods = new Methods();
            methods.LeftToRightHide(this, RegionScreen.class ,R.id.language_screen_animation_frame);
        }
    }

    /**
     * Linear search by exact name. With duplicate names the first match wins. For example, if the
     * list holds two languages with the same name, the first one's id is returned. No match
     * returns "".
     */
    private String getLanguageId(String Item, ArrayList<LanguageObject> languageList)
    {
        String languageId ;
        for(int i= 0; i < languageList.size(); i++)
        {
            if (languageList.get(i).getLanguageName().equals(Item))
            {
                languageId = languageList.get(i).getLanguageId();
                return languageId;
            }
        }
        return "";
    }

    /**
     * doInBackground runs on a worker thread with the userObject already holding the new language
     * id. onPostExecute runs on the UI thread, where the toasts and screen change happen.
     */
    private class Loader extends AsyncTask<String,String,String>
    {
        @Override
        protected String doInBackground(String... strings)
        {
            WebServices webservice = new WebServices();
            return webservice.Category_Service(userObject,LanguageScreen.this,0);
        }

        @Override
        protected void onPostExecute(String s)
        {
            super.onPostExecute(s);
            // Only the exact string "success" counts. Any other result is shown to the user as the
            // toast text.
            if(s.equals("success"))
            {
                DBHandler dbHandler = new DBHandler(LanguageScreen.this);
                // The record is saved only after the service succeeds, so a failed submit leaves
                // the stored language unchanged.
                dbHandler.updateUserDetail(userObject);
                dbHandler.close();

                Methods methods = new Methods();
                methods.RightToLeftHide(LanguageScreen.this, MainScreen.class ,R.id.language_screen_animation_frame);
            }
            else
            {
                // Re-armed so that a failed submit can be tried again.
                AnimationOneTime = true;
                Toast.makeText(LanguageScreen.this, s, Toast.LENGTH_SHORT).show();
            }
        }
    }

    private class Refresher extends AsyncTask<String,String,String>
    {
        @Override
        protected String doInBackground(String... strings)
        {
            DBHandler dbHandler = new DBHandler(LanguageScreen.this);
            UserObject userObject = dbHandler.getUserDetail(1);
            dbHandler.close();

            WebServices webservice = new WebServices();
            return webservice.Language_Service(userObject, LanguageScreen.this ,0);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if(s.equals("success"))
            {
                DBHandler dbHandler = new DBHandler(LanguageScreen.this);
                languageObjects = dbHandler.getAllLanguageDetail();
                dbHandler.close();

                for(LanguageObject languageObject : languageObjects)
                {
                    SelectionObject object = new SelectionObject(languageObject.getLanguageName(),languageObject.getLanguageId(),false);
                    languages.add(object);
                }

                ((OneTimeAdapter) language_screen_list_selection.getAdapter()).setCloneList(languages);
            }
            else
            {
                // Re-armed so that a failed submit can be tried again.
                AnimationOneTime = true;
                Toast.makeText(LanguageScreen.this, s, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
