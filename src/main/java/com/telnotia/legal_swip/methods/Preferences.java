/*
 * Wraps the private preferences file named "file" to keep a signed-in email and a login flag. The
 * constructor creates one editor that every setter reuses, and each setter saves with apply, which
 * writes asynchronously.
 */
package com.telnotia.legal_swip.methods;

import android.content.Context;
import android.content.SharedPreferences;

public class Preferences {
    SharedPreferences shared;
    SharedPreferences.Editor edit;
    public Preferences(Context context) {
        shared = context.getSharedPreferences("file",
                Context.MODE_PRIVATE);
        edit = shared.edit();
    }

    public void setAccount(String email) {
        edit.putString("email", email);
        edit.apply();
    }

    public String getAccount() {
        // Returns null when no email has been stored.
        return shared.getString("email", null);
    }

    public void setLogin(boolean login) {
        edit.putBoolean("gmail_login", login);
        edit.apply();
    }

    public boolean getLogin() {
        return shared.getBoolean("gmail_login", false);
    }
}
