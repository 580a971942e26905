/*
 * Runs a four-step setup wizard: email sign-up, then region, then language, then a law category,
 * each shown in its own frame with only one visible at a time. A single round button moves
 * forward, and which step it acts on depends on the frame that is visible. Each step starts an
 * AsyncTask that calls WebServices and, when the reply is "success", reads the next list from
 * DBHandler, wraps it in SelectionObject rows and slides the next frame in. The AnimationOneTime
 * flag, shared by the button, the skip link and the loaders, blocks a second transition while one
 * is running. userObject must be loaded before the region step, because its region and language
 * choices feed the later service calls.
 */
package com.telnotia.legal_swip.onetimemodule;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.telnotia.legal_swip.Constant;
import com.telnotia.legal_swip.HelperClasses.LocaleHelper;
import com.telnotia.legal_swip.LegalSwipe;
import com.telnotia.legal_swip.R;
import com.telnotia.legal_swip.adapters.AllInOneTimeAdapter;
import com.telnotia.legal_swip.details.DetailsScreen;
import com.telnotia.legal_swip.methods.Methods;
import com.telnotia.legal_swip.methods.WebServices;
import com.telnotia.legal_swip.methods.widget.DelayedTextWatcher;
import com.telnotia.legal_swip.methods.widget.edittext.EditTextHelveticaNeue;
import com.telnotia.legal_swip.methods.widget.textview.TextViewHelveticaNeue;
import com.telnotia.legal_swip.objects.CategoryObject;
import com.telnotia.legal_swip.objects.LanguageObject;
import com.telnotia.legal_swip.objects.RegionObject;
import com.telnotia.legal_swip.objects.SelectionObject;
import com.telnotia.legal_swip.objects.UserObject;
import com.telnotia.legal_swip.sqlite.DBHandler;

import java.util.ArrayList;

public class AllInOneScreen extends Activity implements WebServices.WSResponseListener {

    /**
     * Duration in milliseconds of each slide animation. A full step change runs the slide-out and
     * then the slide-in, about 500 ms in all.
     */
    private final int speed = 250;
    /**
     * One frame per wizard step. The visible one tells the shared button which step it is on.
     */
    private FrameLayout all_in_one_signup_frame, all_in_one_region_frame, all_in_one_language_frame, all_in_one_main_frame;
    private ArrayList<RegionObject> regionObjects;
    private ArrayList<LanguageObject> languageObjects;
    private ArrayList<CategoryObject> categoryObjects;
    /**
     * Loaded once and reused for every transition. Each use installs a new listener, which
     * replaces the one from the previous transition.
     */
    private Animation animationSlideLeftOut, animationSlideRightIn;
    private EditTextHelveticaNeue all_in_one_signup_userEmail, all_in_one_signup_otherEmail;
    private TextViewHelveticaNeue click_for_add_details_later, all_in_one_signup_checkbox_text;
    private ListView all_in_one_region_list_selection, all_in_one_language_list_selection, all_in_one_main_list_selection;
    private Button all_in_one_screen_button;
    private ArrayList<SelectionObject> languages, laws, country;
    private CheckBox all_in_one_signup_email_checkbox;
    /**
     * Holds whichever adapter was built last. Each ListView keeps its own adapter, so this field
     * is not read back for a specific list.
     */
    private AllInOneTimeAdapter oneTimeAdapter;
    /**
     * The user row with id 1 from the local database. The region and language picks are written
     * onto it before the language and category services are called.
     */
    private UserObject userObject;

    /**
     * Tap guard. True means no step change is in progress. It is set to false when a task or the
     * final hand-off starts, and each loader sets it back to true in onPostExecute, whether or not
     * the call succeeded.
     */
    private boolean AnimationOneTime = true;
    /**
     * Set to true only when that step's input is acceptable. If a step's flag is false, a tap on
     * the button shows a toast and does not advance.
     */
    private boolean SignUpButtonStatus = false, RegionButtonStatus = false;
    /**
     * Picked region id. It is copied onto userObject only when the button is tapped on the region
     * step.
     */
    private String RegionId = "";
    private boolean LanguageButtonStatus = false;
    private String LanguageId = "";
    private boolean MainButtonStatus = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The saved app language is applied before setContentView, so the layout inflates with
        // strings for that locale.
        LocaleHelper.setLocale(AllInOneScreen.this, Methods.getStringPreference(AllInOneScreen.this, Constant.appLanguage));
        setContentView(R.layout.all_in_one_screen);

        all_in_one_signup_frame = findViewById(R.id.all_in_one_signup_frame);
        all_in_one_signup_userEmail = findViewById(R.id.all_in_one_signup_userEmail);
        all_in_one_signup_otherEmail = findViewById(R.id.all_in_one_signup_otherEmail);
        click_for_add_details_later = findViewById(R.id.click_for_add_details_later);
        all_in_one_signup_email_checkbox = findViewById(R.id.all_in_one_signup_email_checkbox);
        all_in_one_signup_checkbox_text = findViewById(R.id.all_in_one_signup_checkbox_text);

        all_in_one_region_frame = findViewById(R.id.all_in_one_region_frame);
        all_in_one_region_list_selection = findViewById(R.id.all_in_one_region_list_selection);

        all_in_one_language_frame = findViewById(R.id.all_in_one_language_frame);
        all_in_one_language_list_selection = findViewById(R.id.all_in_one_language_list_selection);

        all_in_one_main_frame = findViewById(R.id.all_in_one_main_frame);
        all_in_one_main_list_selection = findViewById(R.id.all_in_one_main_list_selection);

        all_in_one_screen_button = findViewById(R.id.all_in_one_screen_button);

        // Both animations are loaded before VisibilityOfFrame runs, because that method starts the
        // slide-in immediately.
        animationSlideRightIn = AnimationUtils.loadAnimation(AllInOneScreen.this, R.anim.slide_in_right);
        animationSlideLeftOut = AnimationUtils.loadAnimation(AllInOneScreen.this, R.anim.slide_out_left);

        VisibilityOfFrame();

    }

    @Override
    protected void onStart() {
        super.onStart();

        // The button drawables track state: global_circle1 while the step is incomplete,
        // global_circle2 once it can advance, and global_circle3 while a task is running.
        all_in_one_screen_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Frames are checked in wizard order. Transitions hide one frame before showing
                // the next, so at most one branch matches.
                if (all_in_one_signup_frame.getVisibility() == View.VISIBLE) {
                    if (SignUpButtonStatus) {
                        // A second tap while SignUp_Sender or Region_Loader is still running falls
                        // through here and does nothing.
                        if (AnimationOneTime) {
                            AnimationOneTime = false;
                            all_in_one_screen_button.setBackgroundResource(R.drawable.global_circle3);
                            // SignUp_Sender always chains into Region_Loader, which resets the
                            // guard and moves on to the region frame.
                            new SignUp_Sender().execute();
                        }
                    } else {
                        Toast.makeText(AllInOneScreen.this, "Please Enter User Email Address", Toast.LENGTH_SHORT).show();
                    }
                } else if (all_in_one_region_frame.getVisibility() == View.VISIBLE) {
                    if (RegionButtonStatus) {
                        if (AnimationOneTime) {
                            AnimationOneTime = false;
                            all_in_one_screen_button.setBackgroundResource(R.drawable.global_circle3);
                            // The region must be on userObject before Language_Loader runs.
                            // Language_Service receives the object, and Language_Loader saves it
                            // to the database on success.
                            userObject.setRegionId(RegionId);
                            new Language_Loader().execute();
                        }
                    } else {
                        Toast.makeText(AllInOneScreen.this, "Please Select Region", Toast.LENGTH_SHORT).show();
                    }
                } else if (all_in_one_language_frame.getVisibility() == View.VISIBLE) {
                    if (LanguageButtonStatus) {
                        if (AnimationOneTime) {
                            AnimationOneTime = false;
                            all_in_one_screen_button.setBackgroundResource(R.drawable.global_circle3);
                            userObject.setLanguageId(LanguageId);
                            // The language id set on userObject just above is what
                            // Category_Service receives for this step.
                            new Main_Loader(1).execute();
                        }
                    } else {
                        Toast.makeText(AllInOneScreen.this, "Please Select Language", Toast.LENGTH_SHORT).show();
                    }
                } else if (all_in_one_main_frame.getVisibility() == View.VISIBLE) {
                    if (MainButtonStatus) {
                        if (AnimationOneTime) {

                            // The last step makes no network call. It looks up the category chosen
                            // in the list, using the id stored in DetailsScreen.MainParentId by
                            // the law list click handler.
                            DBHandler dbHandler = new DBHandler(AllInOneScreen.this);
                            CategoryObject categoryObject = dbHandler.getCategoryDetail(DetailsScreen.MainParentId);
                            dbHandler.close();

                            // The lookup result goes into the shared static
                            // LegalSwipe.ParentCategoryObject before the screen change, even when
                            // it is null.
                            LegalSwipe.ParentCategoryObject = categoryObject;

                            if (LegalSwipe.ParentCategoryObject != null) {
                                AnimationOneTime = false;
                                all_in_one_screen_button.setBackgroundResource(R.drawable.global_circle3);

                                Methods methods = new Methods();
                                // After this hand-off the guard stays false, so later taps on this
                                // screen do nothing.
                                methods.RightToLeftHide(AllInOneScreen.this, DetailsScreen.class, R.id.all_in_one_main_frame);
                            } else {
                                // If the category is not found, the guard is reopened so the user
                                // can tap again.
                                AnimationOneTime = true;
                            }

                        }
                    } else {
                        Toast.makeText(AllInOneScreen.this, "Please Select Law", Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });


        all_in_one_signup_userEmail.addTextChangedListener(new DelayedTextWatcher(LegalSwipe.global_delay_time) {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    all_in_one_signup_userEmail.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                } else {
                    all_in_one_signup_userEmail.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                }
            }
            @Override
            public void afterTextChangedDelayed(Editable s) {
                // There are three outcomes. Empty text disables the button with no error, text
                // that fails Methods.validEmail disables it and shows "Invalid Email", and a valid
                // address enables it. The check runs only after the DelayedTextWatcher delay,
                // LegalSwipe.global_delay_time.
                if (all_in_one_signup_userEmail.getText().toString().length() == 0) {
                    SignUpButtonStatus = false;
                    all_in_one_screen_button.setBackgroundResource(R.drawable.global_circle1);
                } else if (!Methods.validEmail(all_in_one_signup_userEmail.getText().toString())) {
                    SignUpButtonStatus = false;
                    all_in_one_screen_button.setBackgroundResource(R.drawable.global_circle1);
                    all_in_one_signup_userEmail.setError("Invalid Email");
                } else {
                    SignUpButtonStatus = true;
                    all_in_one_signup_userEmail.setError(null);
                    all_in_one_screen_button.setBackgroundResource(R.drawable.global_circle2);
                }
            }
        });


        all_in_one_signup_userEmail.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // While the field has focus and is empty, the hint is cleared. When focus leaves
                // an empty field, the hint is restored and the keyboard is hidden.
                if (hasFocus) {
                    if (all_in_one_signup_userEmail.getText().toString().length() <= 0) {
                        all_in_one_signup_userEmail.setHint("");
                        all_in_one_signup_userEmail.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                    }
                } else {
                    if (all_in_one_signup_userEmail.getText().toString().length() == 0) {
                        all_in_one_signup_userEmail.setHint(R.string.signup_email_address);
                        all_in_one_signup_userEmail.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                    }
                    Methods methods = new Methods();
                    methods.hideKeyboard(v, AllInOneScreen.this);
                }
            }
        });

        all_in_one_signup_otherEmail.addTextChangedListener(new DelayedTextWatcher(LegalSwipe.global_delay_time) {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    all_in_one_signup_otherEmail.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                } else {
                    all_in_one_signup_otherEmail.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                }
            }

            @Override
            public void afterTextChangedDelayed(Editable s) {
                // The second address is optional. It only gets an error mark and never changes
                // SignUpButtonStatus, so the button depends on the user's own email alone.
                if (all_in_one_signup_otherEmail.getText().toString().length() == 0) {
                    all_in_one_signup_otherEmail.setError(null);
                } else if (!Methods.validEmail(all_in_one_signup_otherEmail.getText().toString())) {
                    all_in_one_signup_otherEmail.setError("Invalid Email");
                } else {
                    all_in_one_signup_otherEmail.setError(null);
                }
            }
        });


        all_in_one_signup_otherEmail.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (all_in_one_signup_otherEmail.getText().toString().length() <= 0) {
                        all_in_one_signup_otherEmail.setHint("");
                        all_in_one_signup_otherEmail.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                    }
                } else {
                    if (all_in_one_signup_otherEmail.getText().toString().length() == 0) {
                        all_in_one_signup_otherEmail.setHint(R.string.signup_email_address2);
                        all_in_one_signup_otherEmail.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                    }
                    Methods methods = new Methods();
                    methods.hideKeyboard(v, AllInOneScreen.this);
                }
            }
        });


        // Starts checked. Tapping the label text toggles the box, so the text acts as part of the
        // checkbox. SignUp_Sender reads the final state to decide whether to subscribe the user.
        all_in_one_signup_email_checkbox.setChecked(true);
        all_in_one_signup_checkbox_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (all_in_one_signup_email_checkbox.isChecked()) {
                    all_in_one_signup_email_checkbox.setChecked(false);
                } else {
                    all_in_one_signup_email_checkbox.setChecked(true);
                }
            }
        });

        // Skips sending emails and goes straight to loading regions. It takes the same tap guard
        // as the button, and Region_Loader resets it when it finishes.
        click_for_add_details_later.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AnimationOneTime) {
                    AnimationOneTime = false;
                    new Region_Loader().execute();
                }
            }
        });


        all_in_one_region_list_selection.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Single-choice selection on the adapter's list. Tapping a row that is already
                // selected changes nothing. Otherwise every row is cleared and only the tapped one
                // is marked. For example, with rows A, B and C and B selected, tapping C leaves
                // only C marked and makes RegionId C's id.
                country = ((AllInOneTimeAdapter) all_in_one_region_list_selection.getAdapter()).getCloneList();

                if (!country.get(position).isStatus()) {

                    for (int i = 0; i < country.size(); i++) {
                        country.get(i).setStatus(false);
                    }

                    country.get(position).setStatus(true);

                    RegionId = country.get(position).getId();
                    // Also saves the pick as a preference under the Constant.REGION key.
                    Methods.setStringPreference(AllInOneScreen.this, RegionId, Constant.REGION);

                    ((AllInOneTimeAdapter) all_in_one_region_list_selection.getAdapter()).setCloneList(country);
                    all_in_one_screen_button.setBackgroundResource(R.drawable.global_circle2);
                    RegionButtonStatus = true;
                }

            }
        });

        all_in_one_language_list_selection.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Same single-choice rule as the region list. The picked id goes to LanguageId and
                // into the Constant.LANGUAGE preference.
                languages = ((AllInOneTimeAdapter) all_in_one_language_list_selection.getAdapter()).getCloneList();

                if (!languages.get(position).isStatus()) {

                    for (int i = 0; i < languages.size(); i++) {
                        languages.get(i).setStatus(false);
                    }

                    languages.get(position).setStatus(true);

                    LanguageId = languages.get(position).getId();
                    Methods.setStringPreference(AllInOneScreen.this, LanguageId, Constant.LANGUAGE);

                    ((AllInOneTimeAdapter) all_in_one_language_list_selection.getAdapter()).setCloneList(languages);
                    all_in_one_screen_button.setBackgroundResource(R.drawable.global_circle2);
                    LanguageButtonStatus = true;
                }
            }
        });


        all_in_one_main_list_selection.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Same single-choice rule. The id goes into the static DetailsScreen.MainParentId,
                // which the button handler uses to look the category up.
                laws = ((AllInOneTimeAdapter) all_in_one_main_list_selection.getAdapter()).getCloneList();

                if (!laws.get(position).isStatus()) {

                    for (int i = 0; i < laws.size(); i++) {
                        laws.get(i).setStatus(false);
                    }

                    laws.get(position).setStatus(true);

                    DetailsScreen.MainParentId = laws.get(position).getId();
                    Methods.setStringPreference(AllInOneScreen.this, DetailsScreen.MainParentId, Constant.LAW);

                    ((AllInOneTimeAdapter) all_in_one_main_list_selection.getAdapter()).setCloneList(laws);
                    all_in_one_screen_button.setBackgroundResource(R.drawable.global_circle2);
                    MainButtonStatus = true;
                }
            }
        });

    }

    @Override
    public void onBackPressed() {
        // Back asks for confirmation. "Yes" ends the whole process with System.exit(0), and "No"
        // just closes the dialog.
        new AlertDialog.Builder(this)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle("Closing Legalswipe")
                .setMessage("Are you sure you want to close this Legalswipe?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        System.exit(0);
                    }

                })
                .setNegativeButton("No", null)
                .show();
    }

    /**
     * Sends the entered addresses, optionally subscribes the user, and then always starts
     * Region_Loader.
     */
    private class SignUp_Sender extends AsyncTask<String, String, String> {

        String UserEmail, OtherEmail;
        boolean status;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The widget values are captured here on the UI thread, because doInBackground runs on
            // a worker thread and only reads these copies.
            UserEmail = all_in_one_signup_userEmail.getText().toString();
            OtherEmail = all_in_one_signup_otherEmail.getText().toString();
            status = all_in_one_signup_email_checkbox.isChecked();
        }

        @Override
        protected String doInBackground(String... strings) {

            // Extra recipients: only the second address, and only when it is not empty.
            ArrayList<String> arrayList = new ArrayList<>();

            if (!OtherEmail.equals("")) {
                arrayList.add(OtherEmail);
            }

            String reply = "";
            WebServices webServices = new WebServices(AllInOneScreen.this);

            DBHandler dbHandler = new DBHandler(AllInOneScreen.this);
            // Loads user row 1 from the worker thread into the shared userObject field, which the
            // region step later writes to.
            userObject = dbHandler.getUserDetail(1);
            dbHandler.close();

            // The "success" check compares the text of the service's reply.
            reply = webServices.SaveEmail_Service(userObject, arrayList, AllInOneScreen.this, 0);

            // Both branches keep the emails in LegalSwipe only when the save reply is "success".
            // When the box is checked, the subscribe reply then replaces the save reply. For
            // example, a save that returns "success" followed by a failed subscribe leaves the
            // emails stored locally, but the method returns the failure text.
            if (status) {
                if (reply.equals("success")) {
                    LegalSwipe.setUserEmail(AllInOneScreen.this, UserEmail);
                    LegalSwipe.setOtherEmail(AllInOneScreen.this, OtherEmail);
                }

                reply = webServices.SubScribeUser_Service(AllInOneScreen.this, 0);

            } else {
                if (reply.equals("success")) {
                    LegalSwipe.setUserEmail(AllInOneScreen.this, UserEmail);
                    LegalSwipe.setOtherEmail(AllInOneScreen.this, OtherEmail);
                }
            }

            return reply;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            // The reply is not checked, so the wizard moves on to regions after any sign-up
            // outcome.
            new Region_Loader().execute();


        }
    }

    private class Region_Loader extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... strings) {
            WebServices webservice = new WebServices(AllInOneScreen.this);
            return webservice.Region_Service(AllInOneScreen.this, 0);
        }

        @Override
        protected void onPostExecute(String reply) {
            super.onPostExecute(reply);
            // The guard is reopened before the result is checked, so after a failure toast the
            // user can tap again from the same frame.
            AnimationOneTime = true;
            if (reply.equals("success")) {
                all_in_one_screen_button.setBackgroundResource(R.drawable.global_circle1);
                DBHandler dbHandler = new DBHandler(AllInOneScreen.this);
                // Reloads user row 1 here because the skip link reaches this task without
                // SignUp_Sender having loaded it.
                userObject = dbHandler.getUserDetail(1);
                regionObjects = dbHandler.getAllRegionDetail();
                dbHandler.close();

                // Every region starts unselected, and RegionButtonStatus is not set here, so the
                // user must tap a row before advancing.
                country = new ArrayList<>();

                for (RegionObject regionObject : regionObjects) {
                    SelectionObject selectionObject = new SelectionObject(regionObject.getRegionName(), regionObject.getRegionId(), false);
                    country.add(selectionObject);
                }

                oneTimeAdapter = new AllInOneTimeAdapter(AllInOneScreen.this, country, false);
                all_in_one_region_list_selection.setAdapter(oneTimeAdapter);

                // Only the sign-up frame is hidden here, even when this loader was started from
                // the skip link on that same frame.
                RightToLeftHideAndRightToLeftShow(R.id.all_in_one_signup_frame, R.id.all_in_one_region_frame);
            } else {
                // On failure the raw reply text is shown and the frames stay as they are.
                Toast.makeText(AllInOneScreen.this, reply, Toast.LENGTH_SHORT).show();
            }
        }
    }

    private class Language_Loader extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... strings) {
            WebServices webservice = new WebServices(AllInOneScreen.this);
            return webservice.Language_Service(userObject, AllInOneScreen.this, 0);
        }

        @Override
        protected void onPostExecute(String reply) {
            super.onPostExecute(reply);
            AnimationOneTime = true;
            if (reply.equals("success")) {
                all_in_one_screen_button.setBackgroundResource(R.drawable.global_circle1);
                DBHandler dbHandler = new DBHandler(AllInOneScreen.this);
                // The region choice is saved to the database only once the language list has
                // loaded.
                dbHandler.updateUserDetail(userObject);
                languageObjects = dbHandler.getAllLanguageDetail();
                dbHandler.close();

                languages = new ArrayList<>();

                for (LanguageObject languageObject : languageObjects) {
                    SelectionObject selectionObject = new SelectionObject(languageObject.getLanguageName(), languageObject.getLanguageId(), false);
                    languages.add(selectionObject);
                }

                oneTimeAdapter = new AllInOneTimeAdapter(AllInOneScreen.this, languages, false);
                all_in_one_language_list_selection.setAdapter(oneTimeAdapter);

                RightToLeftHideAndRightToLeftShow(R.id.all_in_one_region_frame, R.id.all_in_one_language_frame);
            } else {
                Toast.makeText(AllInOneScreen.this, reply, Toast.LENGTH_SHORT).show();
            }
        }
    }

    private class Main_Loader extends AsyncTask<String, String, String> {

        public Main_Loader() {
        }

        public Main_Loader(Integer try_count) {
        }

        @Override
        protected String doInBackground(String... strings) {
            WebServices webservice = new WebServices(AllInOneScreen.this);
            // The last argument is 1 here, while the other service calls in this class pass 0.
            return webservice.Category_Service(userObject, AllInOneScreen.this, 1);
        }

        @Override
        protected void onPostExecute(String reply) {
            super.onPostExecute(reply);
            AnimationOneTime = true;
            if (reply.equals("success")) {


                DBHandler dbHandler = new DBHandler(AllInOneScreen.this);
                dbHandler.updateUserDetail(userObject);
                // Lists the categories whose parent id is "0", which become the choices in the law
                // list.
                categoryObjects = dbHandler.getCategoryDetails("0");
                dbHandler.close();

                laws = new ArrayList<>();

                for (CategoryObject categoryObject : categoryObjects) {
                    SelectionObject selectionObject = new SelectionObject(categoryObject.getName(), categoryObject.getCategoryId(), false);
                    laws.add(selectionObject);
                }

                oneTimeAdapter = new AllInOneTimeAdapter(AllInOneScreen.this, laws, false);
                all_in_one_main_list_selection.setAdapter(oneTimeAdapter);

                RightToLeftHideAndRightToLeftShow(R.id.all_in_one_language_frame, R.id.all_in_one_main_frame);

            } else if (reply.contains("SocketTimeout")) {
                Toast.makeText(AllInOneScreen.this, "Server is down or Intenet connection is slow, Please try again later.", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(AllInOneScreen.this, reply, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Chains two animations. The outgoing frame is set to GONE as soon as its slide-out starts,
     * and the incoming frame starts sliding in only when the slide-out ends. The steps therefore
     * appear one after the other, about 250 ms each.
     */
    private void RightToLeftHideAndRightToLeftShow(int frame_hide_id, int frame_show_id) {
        animationSlideLeftOut.setDuration(speed);
        animationSlideLeftOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                findViewById(frame_hide_id).setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                RightToLeftShow(frame_show_id);
            }
        });
        findViewById(frame_hide_id).startAnimation(animationSlideLeftOut);
    }

    /**
     * The frame is made VISIBLE when the slide-in starts rather than before, so it appears
     * together with the animation. This method is also used alone by VisibilityOfFrame, with no
     * hide step.
     */
    private void RightToLeftShow(int frame_show_id) {
        animationSlideRightIn.setDuration(speed);
        animationSlideRightIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                findViewById(frame_show_id).setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }
        });
        findViewById(frame_show_id).startAnimation(animationSlideRightIn);
    }

    /**
     * Picks the starting step from LegalSwipe.moving_status, which ranges from 0 to 3. At 0 the
     * sign-up frame slides in and waits for the user. At 1 to 3 the lists are read from the local database
     * without a network call and that frame slides in. Any other value leaves every frame as the
     * layout defines it.
     */
    private void VisibilityOfFrame() {

        if (LegalSwipe.moving_status == 0) {
            RightToLeftShow(R.id.all_in_one_signup_frame);
        } else if (LegalSwipe.moving_status == 1) {
            // Steps 1 to 3 build their list the same way the loaders do after a success, but
            // straight from data already in the database.
            all_in_one_screen_button.setBackgroundResource(R.drawable.global_circle1);
            DBHandler dbHandler = new DBHandler(AllInOneScreen.this);
            userObject = dbHandler.getUserDetail(1);
            regionObjects = dbHandler.getAllRegionDetail();
            dbHandler.close();

            country = new ArrayList<>();

            for (RegionObject regionObject : regionObjects) {
                SelectionObject selectionObject = new SelectionObject(regionObject.getRegionName(), regionObject.getRegionId(), false);
                country.add(selectionObject);
            }

            oneTimeAdapter = new AllInOneTimeAdapter(AllInOneScreen.this, country, false);
            all_in_one_region_list_selection.setAdapter(oneTimeAdapter);
            RightToLeftShow(R.id.all_in_one_region_frame);
        } else if (LegalSwipe.moving_status == 2) {
            all_in_one_screen_button.setBackgroundResource(R.drawable.global_circle1);
            DBHandler dbHandler = new DBHandler(AllInOneScreen.this);
            userObject = dbHandler.getUserDetail(1);
            languageObjects = dbHandler.getAllLanguageDetail();
            dbHandler.close();

            languages = new ArrayList<>();

            for (LanguageObject languageObject : languageObjects) {
                SelectionObject selectionObject = new SelectionObject(languageObject.getLanguageName(), languageObject.getLanguageId(), false);
                languages.add(selectionObject);
            }

            oneTimeAdapter = new AllInOneTimeAdapter(AllInOneScreen.this, languages, false);
            all_in_one_language_list_selection.setAdapter(oneTimeAdapter);
            RightToLeftShow(R.id.all_in_one_language_frame);
        } else if (LegalSwipe.moving_status == 3) {
            // Unlike steps 1 and 2, this branch does not reset the button drawable, so the button
            // keeps whatever background the layout gives it.
            DBHandler dbHandler = new DBHandler(AllInOneScreen.this);
            userObject = dbHandler.getUserDetail(1);
            categoryObjects = dbHandler.getCategoryDetails("0");
            dbHandler.close();

            laws = new ArrayList<>();

            for (CategoryObject categoryObject : categoryObjects) {
                SelectionObject selectionObject = new SelectionObject(categoryObject.getName(), categoryObject.getCategoryId(), false);
                laws.add(selectionObject);
            }

            oneTimeAdapter = new AllInOneTimeAdapter(AllInOneScreen.this, laws, false);
            all_in_one_main_list_selection.setAdapter(oneTimeAdapter);
            RightToLeftShow(R.id.all_in_one_main_frame);
        }

    }


    /**
     * Required by WebServices.WSResponseListener. This screen reads service results from return
     * values instead, so the callback is empty.
     */
    @Override
    public void onPostResponse(String response, int ServiceId) {

    }
}
