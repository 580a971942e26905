/*
 * Activity that shows the agreement screen in the language saved in preferences. Accept loads user
 * record 1, sets its Agreement to "true", writes it back, then opens AllInOneScreen and finishes.
 * Reject finishes and ends the whole process. Back asks for confirmation before exiting.
 */
package com.telnotia.legal_swip.onetimemodule;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.telnotia.legal_swip.Constant;
import com.telnotia.legal_swip.HelperClasses.LocaleHelper;
import com.telnotia.legal_swip.R;
import com.telnotia.legal_swip.methods.Methods;
import com.telnotia.legal_swip.objects.UserObject;
import com.telnotia.legal_swip.sqlite.DBHandler;

public class AgreementScreen extends Activity
{
    Button agreement_accept,agreement_reject;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Runs before setContentView, so the locale from the stored appLanguage preference is
        // applied before the layout is inflated.
        LocaleHelper.setLocale(this,Methods.getStringPreference(this, Constant.appLanguage));
        setContentView(R.layout.agreement_screen);

        agreement_accept = findViewById(R.id.agreement_accept);
        agreement_accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Precondition: a user record with key 1 must exist, because the result is used
                // without a null check. LanguageScreen reads the same key.
                DBHandler dbHandler = new DBHandler(AgreementScreen.this);
                UserObject userObject = dbHandler.getUserDetail(1);
                userObject.setAgreement("true");

                // The update runs before close, while the handler is still open.
                dbHandler.updateUserDetail(userObject);
                dbHandler.close();

                Intent intent = new Intent(AgreementScreen.this, AllInOneScreen.class);
                AgreementScreen.this.startActivity(intent);
                // Called right after startActivity so that these custom animations apply to this
                // transition.
                AgreementScreen.this.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

                // Finishing removes this screen from the back stack, so Back from the next screen
                // does not return here.
                AgreementScreen.this.finish();
            }
        });

        agreement_reject = findViewById(R.id.agreement_reject);
        agreement_reject.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // System.exit(0) ends the whole process, not just this activity, so no other
                // screen stays open after a reject.
                AgreementScreen.this.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                AgreementScreen.this.finish();
                System.exit(0);
            }
        });

    }

    /**
     * Replaces the default back action with a confirmation dialog. The null listener on "No" just
     * dismisses the dialog and leaves the screen as it is.
     */
    public void onBackPressed()
    {
        new AlertDialog.Builder(this)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle("Closing Legalswipe")
                .setMessage("Are you sure you want to close this Legalswipe?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // Ends the process without calling finish first.
                        System.exit(0);
                    }

                })
                .setNegativeButton("No", null)
                .show();
    }
}
