/*
 * Shows the welcome screen in the saved app language and, when the start button is pressed, reads
 * user 1 and the category list from the local database to pick the next screen. A missing region
 * or language, or an empty category list, sends the user to AllInOneScreen with
 * LegalSwipe.moving_status telling it which case applies; otherwise the saved law category is
 * loaded and DetailsScreen opens. Every route finishes this activity.
 */
package com.telnotia.legal_swip;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.telnotia.legal_swip.HelperClasses.LocaleHelper;
import com.telnotia.legal_swip.details.DetailsScreen;
import com.telnotia.legal_swip.methods.Methods;
import com.telnotia.legal_swip.objects.CategoryObject;
import com.telnotia.legal_swip.objects.UserObject;
import com.telnotia.legal_swip.onetimemodule.AllInOneScreen;
import com.telnotia.legal_swip.sqlite.DBHandler;

import java.util.ArrayList;

public class WelcomeScreen extends Activity {
    Button welcome_start_button;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The locale is applied before setContentView so the inflated layout uses strings in the
        // stored language.
        LocaleHelper.setLocale(this, Methods.getStringPreference(WelcomeScreen.this, Constant.appLanguage));
        setContentView(R.layout.welcome_screen);
        welcome_start_button = findViewById(R.id.welcome_start_button);
        welcome_start_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Checks run in order region, language, categories; a user with a region but an
                // empty language id gets moving_status 1 even if categories exist.
                DBHandler dbHandler = new DBHandler(WelcomeScreen.this);
                UserObject userObject = dbHandler.getUserDetail(1);
                ArrayList<CategoryObject> categoryObjects = dbHandler.getAllCategoryDetail();
                // This handler is closed before branching; the details branch opens a second
                // handler for its lookup.
                dbHandler.close();
                if (userObject.getRegionId().equals("")) {
                    LegalSwipe.moving_status = 0;
                    Intent intent = new Intent(WelcomeScreen.this, AllInOneScreen.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    finish();


                } else if (userObject.getLanguageId().equals("")) {
                    LegalSwipe.moving_status = 1;
                    Intent intent = new Intent(WelcomeScreen.this, AllInOneScreen.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    finish();

                } else if (categoryObjects.size() > 0) {
                    // The law preference becomes DetailsScreen's static MainParentId and its
                    // category row becomes LegalSwipe.ParentCategoryObject before DetailsScreen
                    // starts.
                    DetailsScreen.MainParentId = Methods.getStringPreference(WelcomeScreen.this, Constant.LAW);
                    LegalSwipe.moving_status = 4;
                    DBHandler dbHandler1 = new DBHandler(WelcomeScreen.this);
                    CategoryObject categoryObject = dbHandler1.getCategoryDetail(DetailsScreen.MainParentId);
                    dbHandler1.close();
                    LegalSwipe.ParentCategoryObject = categoryObject;
                    Intent intent = new Intent(WelcomeScreen.this, DetailsScreen.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    finish();

                } else {
                    LegalSwipe.moving_status = 2;
                    Intent intent = new Intent(WelcomeScreen.this, AllInOneScreen.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    finish();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the default back handling, plays a left-to-right slide, finishes, then ends the
        // whole process with System.exit(0), so back here quits the app.
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        finish();
        System.exit(0);
    }



}
