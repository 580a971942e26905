/*
 * Collects two email addresses, validates them as the user types, and on submit saves them through
 * the web service before fetching regions and opening RegionScreen. Each field's delayed text
 * callback checks both addresses with Methods.validEmail. An empty or invalid field resets the
 * progress ring and clears Status; only when both addresses are valid does the blue animation run,
 * and its end sets Status. Submit then plays the complete animation, whose end starts Loader.
 * Loader's onPostExecute chains Region_Loader, which re-enables submit and, on a "success" reply,
 * slides to RegionScreen.
 */
package com.telnotia.legal_swip.onetimemodule;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.telnotia.legal_swip.Constant;
import com.telnotia.legal_swip.HelperClasses.LocaleHelper;
import com.telnotia.legal_swip.LegalSwipe;
import com.telnotia.legal_swip.R;
import com.telnotia.legal_swip.WelcomeScreen;
import com.telnotia.legal_swip.methods.Methods;
import com.telnotia.legal_swip.methods.WebServices;
import com.telnotia.legal_swip.methods.widget.CircularProgressBar;
import com.telnotia.legal_swip.methods.widget.DelayedTextWatcher;
import com.telnotia.legal_swip.methods.widget.edittext.EditTextHelveticaNeue;
import com.telnotia.legal_swip.methods.widget.textview.TextViewHelveticaNeue;
import com.telnotia.legal_swip.objects.UserObject;
import com.telnotia.legal_swip.splash.SplashScreen;
import com.telnotia.legal_swip.sqlite.DBHandler;

import java.util.ArrayList;

/**
 * App Signup Screen for one time
 */
public class SignupScreen extends Activity {

    FrameLayout signup_screen_email_submit_button;
    CircularProgressBar signup_screen_email_submit_progress;
    EditTextHelveticaNeue signup_screen_userEmail,signup_screen_otherEmail;
    CheckBox signup_screen_email_checkbox;
    TextViewHelveticaNeue signup_screen_email_checkbox_text;

    /**
     * Status is true only after the blue animation ends, and that happens only when both emails
     * are valid. AnimationOneTime blocks a second submit until the region fetch replies.
     */
    Boolean Status = false;
    Boolean AnimationOneTime = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The stored language preference is applied before the layout is inflated, as on the
        // region screen.
        String currentLanguage = Methods.getStringPreference(SignupScreen.this, Constant.appLanguage);
        LocaleHelper.setLocale(SignupScreen.this, currentLanguage);
        setContentView(R.layout.signup_screen);

        signup_screen_email_submit_progress = findViewById(R.id.signup_screen_email_submit_progress);
        signup_screen_userEmail = findViewById(R.id.signup_screen_userEmail);

        // afterTextChangedDelayed does the validation. It reads both fields directly rather than
        // the editable, so it judges the pair as they stand when it runs, not only the field that
        // changed.
        signup_screen_userEmail.addTextChangedListener(new DelayedTextWatcher(LegalSwipe.global_delay_time) {

            @Override
            public void afterTextChangedDelayed(Editable editable) {
                // Three outcomes. Empty resets the ring with no error shown. An invalid address
                // sets an error and resets. A valid one clears its error and fills the ring only
                // if the other field is valid too; while the other is still invalid, no animation
                // runs and Status keeps its previous value.
                if (signup_screen_userEmail.getText().toString().length() == 0){
                    AnimateToDefault(signup_screen_email_submit_progress, LegalSwipe.animationDefaultColor,1,1000);
                } else {
                    if (Methods.validEmail(signup_screen_userEmail.getText().toString())){
                        signup_screen_userEmail.setError(null);
                        if (Methods.validEmail(signup_screen_otherEmail.getText().toString())){
                            AnimateToBlue(signup_screen_email_submit_progress, LegalSwipe.animationProcessColor, 1, 1000);
                        }
                    } else {
                        signup_screen_userEmail.setError("Invalid Email");
                        AnimateToDefault(signup_screen_email_submit_progress, LegalSwipe.animationDefaultColor,1,1000);
                    }
                }
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Both branches set the same gravity, so the text is start-aligned whether the
                // field is empty or not.
                if (charSequence.length() > 0){
                    signup_screen_userEmail.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                } else {
                    signup_screen_userEmail.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                }
            }
        });

        signup_screen_userEmail.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // On gaining focus an empty field drops its hint, and on losing focus an empty
                // field gets the hint string back. A field that has text keeps whatever hint it
                // has.
                if (hasFocus) {
                    if (signup_screen_userEmail.getText().toString().length() > 0){} else {
                        signup_screen_userEmail.setHint("");
                        signup_screen_userEmail.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                    }
                } else {
                    if (signup_screen_userEmail.getText().toString().length() == 0) {
                        signup_screen_userEmail.setHint(R.string.signup_email_address);
                        signup_screen_userEmail.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                    }
                }
            }
        });

        signup_screen_otherEmail = findViewById(R.id.signup_screen_otherEmail);

        // Same logic as the first field's callback with the roles swapped, so whichever field
        // changes last, the pair is checked together.
        signup_screen_otherEmail.addTextChangedListener(new DelayedTextWatcher(LegalSwipe.global_delay_time) {

            @Override
            public void afterTextChangedDelayed(Editable editable) {
                // Emptying this field resets the ring and clears Status even when the first
                // address is valid.
                if (signup_screen_otherEmail.getText().toString().length() == 0){
                    AnimateToDefault(signup_screen_email_submit_progress, LegalSwipe.animationDefaultColor,1,1000);
                } else {
                    if (Methods.validEmail(signup_screen_otherEmail.getText().toString())){
                        signup_screen_otherEmail.setError(null);
                        if (Methods.validEmail(signup_screen_userEmail.getText().toString())){
                            AnimateToBlue(signup_screen_email_submit_progress, LegalSwipe.animationProcessColor, 1, 1000);
                        }
                    } else {
                        signup_screen_otherEmail.setError("Invalid Email");
                        AnimateToDefault(signup_screen_email_submit_progress, LegalSwipe.animationDefaultColor,1,1000);
                    }
                }
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                if (charSequence.length() > 0){
                    signup_screen_otherEmail.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                } else {
                    signup_screen_otherEmail.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                }
            }
        });

        signup_screen_otherEmail.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    if (signup_screen_otherEmail.getText().toString().length() > 0){} else {
                        signup_screen_otherEmail.setHint("");
                        signup_screen_otherEmail.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                    }
                } else {
                    if (signup_screen_otherEmail.getText().toString().length() == 0) {
                        signup_screen_otherEmail.setHint(R.string.signup_email_address2);
                        signup_screen_otherEmail.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                    }
                }
            }
        });

        signup_screen_email_checkbox = findViewById(R.id.signup_screen_email_checkbox);
        signup_screen_email_checkbox_text = findViewById(R.id.signup_screen_email_checkbox_text);
        // Tapping the label flips the checkbox, so the text acts as part of its tap area. The
        // checked value is read only when Loader starts.
        signup_screen_email_checkbox_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (signup_screen_email_checkbox.isChecked()){
                    signup_screen_email_checkbox.setChecked(false);
                } else {
                    signup_screen_email_checkbox.setChecked(true);
                }
            }
        });

        signup_screen_email_submit_button = findViewById(R.id.signup_screen_email_submit_button);
        signup_screen_email_submit_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Status holds only after a blue animation ended with both addresses valid.
                // AnimationOneTime is cleared here and set again only in
                // Region_Loader.onPostExecute, after both requests have replied.
                if (Status && AnimationOneTime){
                    AnimationOneTime = false;
                    AnimateToComplete(signup_screen_email_submit_progress,LegalSwipe.animationCompleteColor,1,1000);
                }

            }
        });

        Methods methods = new Methods();
        // Entry animation on the root frame, run after all listeners are attached; the back and
        // forward transitions use the same frame id.
        methods.RightToLeftShow(SignupScreen.this,R.id.signup_screen_animation_frame);
    }

    @Override
    public void onBackPressed() {
        // moving_status 1 returns to WelcomeScreen; any other value goes back to SplashScreen.
        if (LegalSwipe.moving_status == 1){
            Methods methods = new Methods();
            methods.LeftToRightHide(SignupScreen.this,WelcomeScreen.class,R.id.signup_screen_animation_frame);
        } else {
            Methods methods = new Methods();
            methods.LeftToRightHide(SignupScreen.this,SplashScreen.class,R.id.signup_screen_animation_frame);
        }
    }

    /**
     * Fills the ring in the process colour. Callers start it only after checking both addresses,
     * and its end handler checks them again before enabling submit.
     */
    private void AnimateToBlue(final CircularProgressBar progressBar, final String ProgressColor,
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
                // The ring stays fully coloured. Status turns true only at this point, and only
                // if both emails are still valid, so submit taps during the 1000 ms run are
                // ignored and an edit made during it keeps submit off.
                progressBar.setProgressBackgroundColor(Color.parseColor(ProgressColor));
                progressBar.setProgress(0);
                Status = Methods.validEmail(signup_screen_userEmail.getText().toString())
                        && Methods.validEmail(signup_screen_otherEmail.getText().toString());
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
     * Status is cleared as soon as the reset is requested. A submit tap during the 1000 ms reset,
     * or after it, then does nothing until both addresses pass again and a blue animation
     * completes.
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
     * The end handler only starts Loader, and the fields are read when Loader executes, so any
     * edit made during the 1000 ms animation is what gets sent.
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
     * Saves the two addresses for the user row with id 1 through SaveEmail_Service on a background
     * thread and returns the reply text.
     */
    private class Loader extends AsyncTask<String,String,String>{

        String UserEmail,OtherEmail;
        boolean status;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            UserEmail = signup_screen_userEmail.getText().toString();
            OtherEmail = signup_screen_otherEmail.getText().toString();
            status = signup_screen_email_checkbox.isChecked();
        }

        @Override
        protected String doInBackground(String... strings) {
            // The list order is fixed: the user's address first, the other address second.
            ArrayList<String> emails = new ArrayList<>();
            emails.add(UserEmail);
            emails.add(OtherEmail);
            WebServices webservice = new WebServices();
            // The user row is read on the worker thread, and the handler is closed before the
            // network call.
            DBHandler dbHandler = new DBHandler(SignupScreen.this);
            UserObject userObject = dbHandler.getUserDetail(1);
            dbHandler.close();

            String reply = webservice.SaveEmail_Service(userObject, emails, SignupScreen.this, 0);
            // Emails are stored through LegalSwipe only when the save reply equals "success". The
            // checkbox value picks the branch, and both branches do the same thing.
            if (status){
                if (reply.equals("success")){
                    LegalSwipe.setUserEmail(SignupScreen.this,UserEmail);
                    LegalSwipe.setOtherEmail(SignupScreen.this,OtherEmail);
                }
            } else {
                if (reply.equals("success")){
                    LegalSwipe.setUserEmail(SignupScreen.this,UserEmail);
                    LegalSwipe.setOtherEmail(SignupScreen.this,OtherEmail);
                }
            }
            return reply;
        }

        @Override
        protected void onPostExecute(String reply) {
            // Region_Loader starts whatever the save reply was, so a failed save still goes on to
            // the region fetch. That fetch's reply alone decides whether RegionScreen opens.
            super.onPostExecute(reply);
            new Region_Loader().execute();
        }
    }

    /**
     * Fetches regions through Region_Service in the background. Its onPostExecute re-enables
     * submit first. On "success" it slides to RegionScreen; otherwise it shows the reply text as a
     * toast and leaves the screen in place, with Status unchanged, so the user can submit again.
     */
    private class Region_Loader extends AsyncTask<String,String,String>{

        @Override
        protected String doInBackground(String... strings) {
            WebServices webservice = new WebServices();
            return webservice.Region_Service(SignupScreen.this,0);
        }

        @Override
        protected void onPostExecute(String reply) {
            super.onPostExecute(reply);
            AnimationOneTime = true;
            if (reply.equals("success")){
                Methods methods = new Methods();
                methods.RightToLeftHide(SignupScreen.this,RegionScreen.class,R.id.signup_screen_animation_frame);
            } else {
                Toast.makeText(SignupScreen.this,reply,Toast.LENGTH_SHORT).show();
            }
        }
    }
}
