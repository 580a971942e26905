/*
 * Lets the user pick exactly one law category from a list, then confirm it through an animated
 * circular submit button. Categories come from DBHandler and are wrapped as SelectionObjects for
 * OneTimeAdapter. Each tap either selects one row alone or clears all rows, and it runs a fill
 * animation on the progress ring. When the selection animation ends, the Status flag enables the
 * submit button. Submit runs a completion animation, which at its end looks up the chosen category
 * by name, publishes it in LegalSwipe.ParentCategoryObject and moves to DetailsScreen. Back
 * navigation goes to WelcomeScreen or LanguageScreen, depending on LegalSwipe.moving_status.
 */
package com.telnotia.legal_swip;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.telnotia.legal_swip.HelperClasses.LocaleHelper;
import com.telnotia.legal_swip.adapters.OneTimeAdapter;
import com.telnotia.legal_swip.details.DetailsScreen;
import com.telnotia.legal_swip.methods.Methods;
import com.telnotia.legal_swip.methods.widget.CircularProgressBar;
import com.telnotia.legal_swip.objects.CategoryObject;
import com.telnotia.legal_swip.objects.SelectionObject;
import com.telnotia.legal_swip.onetimemodule.LanguageScreen;
import com.telnotia.legal_swip.sqlite.DBHandler;

import java.util.ArrayList;

public class MainScreen extends Activity {
    FrameLayout main_screen_animation_frame, main_screen_submit_button;

    CircularProgressBar main_screen_submit_progress;

    ListView main_screen_list_selection;

    ArrayList<SelectionObject> laws;
    ArrayList<CategoryObject> categoryObjects;

    String ObjectName;

    OneTimeAdapter oneTimeAdapter;

    /**
     * Status becomes true only after a selection's fill animation ends. AnimationOneTime blocks
     * repeat submits until the completion animation ends.
     */
    Boolean Status = false, AnimationOneTime = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The locale is applied before setContentView, so the inflated layout resolves its strings
        // in the saved language.
        LocaleHelper.setLocale(this, Methods.getStringPreference(this, Constant.appLanguage));
        setContentView(R.layout.main_screen);

        main_screen_animation_frame = findViewById(R.id.main_screen_animation_frame);
        main_screen_submit_button = findViewById(R.id.main_screen_submit_button);
        main_screen_submit_progress = findViewById(R.id.main_screen_submit_progress);
        main_screen_list_selection = findViewById(R.id.main_screen_list_selection);

        DBHandler dbHandler = new DBHandler(MainScreen.this);

        // The category list is read once. The handler is closed right away because the rows are
        // now held in memory.
        categoryObjects = dbHandler.getCategoryDetails("0");

        dbHandler.close();

        laws = new ArrayList<>();

        for (CategoryObject item : categoryObjects) {
            // Every row starts unselected. Its name is later the key for getCategoryId, so two
            // categories with the same name would both resolve to the first match.
            SelectionObject selectionObject = new SelectionObject(item.getName(), item.getCategoryId(), false);
            laws.add(selectionObject);
        }

        main_screen_submit_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Status == true && AnimationOneTime) {
                    // The flag is cleared before the animation starts, so more taps during the
                    // 1000 ms run are ignored. The completion listener sets it back to true.
                    AnimationOneTime = false;
                    AnimateToComplete(main_screen_submit_progress, LegalSwipe.animationCompleteColor, 1f, 1000);
                }
            }
        });

        Methods methods = new Methods();
        methods.RightToLeftShow(this, R.id.main_screen_animation_frame);

        oneTimeAdapter = new OneTimeAdapter(this, laws, false);
        main_screen_list_selection.setAdapter(oneTimeAdapter);

        main_screen_list_selection.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // laws is replaced with the adapter's list, and the selection flags are changed on
                // that list. The AnimateToBlue end listener later scans this same list.
                laws = ((OneTimeAdapter) main_screen_list_selection.getAdapter()).getCloneList();

                // Tapping the selected row clears every row. Tapping any other row makes it the
                // only selected one. For rows A, B, C: tap B, and only B is selected; tap B again,
                // and none are; tap C while B is selected, and only C is.
                if (laws.get(position).isStatus()) {
                    for (int i = 0; i < laws.size(); i++) {
                        laws.get(i).setStatus(false);
                    }
                    ((OneTimeAdapter) main_screen_list_selection.getAdapter()).setCloneList(laws);
                    // AnimateToDefault sets Status to false at once, so submit is disabled from
                    // this tap onward.
                    AnimateToDefault(main_screen_submit_progress, LegalSwipe.animationDefaultColor, 1f, 1000);
                } else {
                    for (int i = 0; i < laws.size(); i++) {
                        laws.get(i).setStatus(false);
                    }
                    laws.get(position).setStatus(true);
                    // The display name is remembered because submit finds the category by name,
                    // not by position.
                    ObjectName = laws.get(position).getName();
                    ((OneTimeAdapter) main_screen_list_selection.getAdapter()).setCloneList(laws);
                    // Status is not reset here. After moving from one selected row to another, it
                    // stays true from the earlier animation, and submit stays enabled while the
                    // ring refills.
                    AnimateToBlue(main_screen_submit_progress, LegalSwipe.animationProcessColor, 1f, 1000);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        if (LegalSwipe.moving_status == 1) {
            Methods methods = new Methods();
            methods.LeftToRightHide(this, WelcomeScreen.class, R.id.main_screen_animation_frame);
        } else {
            Methods methods = new Methods();
            methods.LeftToRightHide(this, LanguageScreen.class, R.id.main_screen_animation_frame);
        }
    }

    /**
     * This is a linear, case-sensitive name match that returns the first matching id as a String.
     * It returns "" when no category has that name.
     */
    private String getCategoryId(String Item, ArrayList<CategoryObject> categoryList) {
        for (int i = 0; i < categoryList.size(); i++) {
            if (categoryList.get(i).getName().equals(Item)) {
                return categoryList.get(i).getCategoryId() + "";
            }
        }
        return "";
    }

    /**
     * ObjectAnimator drives the bar's "progress" property from its current value to progresstarget
     * over duration milliseconds.
     */
    private void AnimateToBlue(CircularProgressBar progressBar, final String ProgressColor, float progresstarget, int duration) {
        ObjectAnimator mProgressbaranimator = ObjectAnimator
                .ofFloat(progressBar, "progress", progresstarget);
        mProgressbaranimator.setDuration(duration);

        mProgressbaranimator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
                // The fill colour is set when the run starts, so the sweep draws in the new
                // colour.
                progressBar.setProgressColor(Color.parseColor(ProgressColor));
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {

                // At the end, the background takes the fill colour and progress resets to 0. The
                // ring then looks fully coloured and is ready for the next run from zero.
                progressBar.setProgressBackgroundColor(Color.parseColor(ProgressColor));
                progressBar.setProgress(0f);
                // Only while a row is still selected, so a deselect during the run keeps submit off.
                for (SelectionObject law : laws) {
                    if (law.isStatus()) Status = true;
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }
        });

        mProgressbaranimator.start();
    }

    private void AnimateToDefault(CircularProgressBar progressBar, final String ProgressColor, float progresstarget, int duration) {
        ObjectAnimator mProgressbaranimator = ObjectAnimator
                .ofFloat(progressBar, "progress", progresstarget);
        mProgressbaranimator.setDuration(duration);

        // Status is cleared before the animation is built, not at its end, so submit cannot fire
        // during the reset animation.
        Status = false;

        mProgressbaranimator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
                progressBar.setProgressColor(Color.parseColor(ProgressColor));
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                progressBar.setProgressBackgroundColor(Color.parseColor(ProgressColor));
                progressBar.setProgress(0f);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }
        });

        mProgressbaranimator.start();
    }

    /**
     * Runs only from the submit button while a row is selected and no completion run is active.
     * Navigation happens in the end listener, after the ring has filled.
     */
    private void AnimateToComplete(CircularProgressBar progressBar, final String ProgressColor, float progresstarget, int duration) {
        ObjectAnimator mProgressbaranimator = ObjectAnimator
                .ofFloat(progressBar, "progress", progresstarget);
        mProgressbaranimator.setDuration(duration);

        mProgressbaranimator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
                progressBar.setProgressColor(Color.parseColor(ProgressColor));
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                progressBar.setProgressBackgroundColor(Color.parseColor(ProgressColor));
                progressBar.setProgress(0f);
                // This re-enables submit even when no category is found below, so the user can try
                // again.
                AnimationOneTime = true;

                // Open the details screen for the selected category
                String id = getCategoryId(ObjectName, categoryObjects);
                // The handler opens for this single lookup and is closed right after the result is
                // read.
                DBHandler dbHandler = new DBHandler(MainScreen.this);
                CategoryObject categoryObject = dbHandler.getCategoryDetail(id);
                dbHandler.close();

                // The result is stored even when it is null. Navigation below happens only for a
                // non-null category, so a failed lookup leaves the user on this screen.
                LegalSwipe.ParentCategoryObject = categoryObject;

                if (LegalSwipe.ParentCategoryObject != null) {
                    Methods methods = new Methods();
                    // The activity, the target screen and the animated frame id are passed to
                    // Methods.RightToLeftHide, which makes the move to DetailsScreen.
                    methods.RightToLeftHide(MainScreen.this, DetailsScreen.class, R.id.main_screen_animation_frame);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }
        });

        mProgressbaranimator.start();
    }
}
