/*
 * Shows the splash in the saved app language, then runs a background task that looks at the local
 * user table and registers the device with the server only when that table is empty. Back on the
 * main thread it reads user row 1 and opens the next screen according to that row's agreement
 * value, or stays put when the row is missing. Any reply other than "success" is first shown as a
 * toast.
 */
package com.telnotia.legal_swip.splash;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Toast;

import com.telnotia.legal_swip.Constant;
import com.telnotia.legal_swip.HelperClasses.LocaleHelper;
import com.telnotia.legal_swip.R;
import com.telnotia.legal_swip.WelcomeScreen;
import com.telnotia.legal_swip.methods.Methods;
import com.telnotia.legal_swip.methods.WebServices;
import com.telnotia.legal_swip.objects.RegisterObject;
import com.telnotia.legal_swip.objects.UserObject;
import com.telnotia.legal_swip.onetimemodule.AgreementScreen;
import com.telnotia.legal_swip.sqlite.DBHandler;

/**
 * Launcher. Registers the device once, which creates user row 1, then opens AgreementScreen, or
 * WelcomeScreen once the agreement has been accepted.
 */
public class SplashScreen extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView, so whatever locale it applies is already in place when the
        // layout is inflated.
        LocaleHelper.setLocale(this, Methods.getStringPreference(this, Constant.appLanguage));
        setContentView(R.layout.splash_screen);
        // doInBackground runs off the main thread and onPostExecute runs on it, so the database
        // and network work stay off the UI while the toast and the screen change happen on it.
        new Register_Loader().execute();
    }

    /**
     * Registers only when no user row exists yet.
     */
    private class Register_Loader extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... strings) {
            DBHandler dbHandler = new DBHandler(SplashScreen.this);
            int users = dbHandler.getAllUserDetail().size();
            dbHandler.close();
            // A stored row means the device registered on an earlier launch, so the network call
            // is skipped and the result is the same "success" that a fresh registration gives.
            if (users > 0) {
                return "success";
            }
            RegisterObject registerObject = new RegisterObject(Methods.getDeviceId(SplashScreen.this), "", "Android");
            return new WebServices().RegisterUser_Service(registerObject, SplashScreen.this, 0);
        }

        @Override
        protected void onPostExecute(String reply) {
            super.onPostExecute(reply);
            // A failed reply is only shown, not acted on: the code still goes on to look for user
            // row 1, which may exist from before.
            if (!reply.equals("success")) {
                Toast.makeText(SplashScreen.this, reply, Toast.LENGTH_LONG).show();
            }
            DBHandler dbHandler = new DBHandler(SplashScreen.this);
            UserObject userObject = dbHandler.getUserDetail(1);
            dbHandler.close();
            // Every later screen reads user row 1, so without it the splash stays with its toast.
            if (userObject == null) {
                return;
            }
            // "true".equals also copes with a null agreement, which then leads to AgreementScreen.
            Class<?> next = "true".equals(userObject.getAgreement()) ? WelcomeScreen.class : AgreementScreen.class;
            startActivity(new Intent(SplashScreen.this, next));
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            // Finishing removes the splash, so pressing back from the next screen does not come
            // back here.
            finish();
        }
    }
}
