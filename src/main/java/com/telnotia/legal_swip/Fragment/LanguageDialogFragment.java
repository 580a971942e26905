/*
 * Shows the stored languages as a single-choice list with the user's current language checked,
 * refreshes that list from the server once on open, and on a new pick saves the language, switches
 * the app locale and runs a category sync. onCreateView fills the list from the local database,
 * then Language_Loader fetches languages in the background and rebuilds the list from the database
 * whether the fetch succeeded or not. Only after that rebuild is the click handler attached. A
 * pick starts Loader, which on success re-reads the user and categories and publishes the main
 * parent category through static fields and a preference. It then closes the screen by popping the
 * back stack. The userObject, languages and adapter fields are shared and overwritten across all
 * these steps.
 */
package com.telnotia.legal_swip.Fragment;

import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.telnotia.legal_swip.Constant;
import com.telnotia.legal_swip.HelperClasses.LocaleHelper;
import com.telnotia.legal_swip.LegalSwipe;
import com.telnotia.legal_swip.R;
import com.telnotia.legal_swip.adapters.OneTimeAdapter;
import com.telnotia.legal_swip.details.DetailsScreen;
import com.telnotia.legal_swip.methods.Methods;
import com.telnotia.legal_swip.methods.WebServices;
import com.telnotia.legal_swip.objects.CategoryObject;
import com.telnotia.legal_swip.objects.LanguageObject;
import com.telnotia.legal_swip.objects.SelectionObject;
import com.telnotia.legal_swip.objects.UserObject;
import com.telnotia.legal_swip.sqlite.DBHandler;

import java.util.ArrayList;

public class LanguageDialogFragment extends Fragment {
  Context mContext;
  Button dialog_language_screen_back_button;
  private ListView dialog_language_screen_list;
  /**
   * Raw language rows from the database; languages holds the derived SelectionObject entries that
   * the adapter actually shows.
   */
  private ArrayList<LanguageObject> languageObjects;
  private UserObject userObject;
  ArrayList<SelectionObject> languages, cameras, country;
  private OneTimeAdapter oneTimeAdapter;

  @Nullable @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.dialog_language_screen, container, false);

    // The hosting activity serves as the context for the database, web services, preferences and
    // toasts, including in the async callbacks below.
    mContext = getActivity();
    LanguageInit(view);

    // Started after LanguageInit so the list already shows local data while the server fetch is
    // pending.
    new Language_Loader().execute();

    return view;
  }

  /**
   * Binds the views, builds the first list from local rows for user id 1 and wires the back
   * button. Each language whose id equals the user's languageId gets status true and all others
   * false.
   */
  private void LanguageInit(View view) {

    languageObjects = new ArrayList<LanguageObject>();
    userObject = null;
    languages = new ArrayList<SelectionObject>();
    oneTimeAdapter = null;

    dialog_language_screen_back_button = view.findViewById(R.id.dialog_language_screen_back_button);
    dialog_language_screen_list = view.findViewById(R.id.dialog_language_screen_list);

    DBHandler dbHandler = new DBHandler(mContext);
    languageObjects = dbHandler.getAllLanguageDetail();
    userObject = dbHandler.getUserDetail(1);
    dbHandler.close();

    languages.clear();
    SelectionObject object = null;
    for (LanguageObject languageObject : languageObjects) {
      // Example: stored ids 1, 2, 3 with user language id 2 give the entries [1:false, 2:true,
      // 3:false].
      if (languageObject.getLanguageId().equals(userObject.getLanguageId())) {
        object = new SelectionObject(languageObject.getLanguageName(), languageObject.getLanguageId(), true);
      } else {
        object = new SelectionObject(languageObject.getLanguageName(), languageObject.getLanguageId(), false);
      }
      if (!languages.contains(object)) {
        languages.add(object);
      }
    }

    oneTimeAdapter = new OneTimeAdapter(mContext, languages, true);
    dialog_language_screen_list.setAdapter(oneTimeAdapter);

    dialog_language_screen_back_button.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // Back only pops the fragment back stack; no sync or save happens on this path.
        getFragmentManager().popBackStack();
      }
    });
  }

  /**
   * Category sync run after a language pick. It shows a progress dialog while Category_Service
   * runs with the userObject that already carries the new language id, then applies the result on
   * the UI thread.
   */
  private class Loader extends AsyncTask<String, String, String> {
    private ProgressDialog dialog;

    public Loader(Activity mActivity) {
      dialog = new ProgressDialog(mActivity);
    }

    @Override protected void onPreExecute() {
      super.onPreExecute();
      dialog.setMessage("Sync In-Progress...");
      dialog.show();
    }

    @Override protected String doInBackground(String... strings) {
      String result = null;
      try {
        WebServices webservice = new WebServices();
        result = webservice.Category_Service(userObject, mContext, 0);
      } catch (Exception e) {
        e.printStackTrace();
        // Any exception from the call becomes the string "fail", which onPostExecute shows as a
        // toast.
        result = "fail";
      }
      return result;
    }

    @Override protected void onPostExecute(String s) {
      super.onPostExecute(s);
      try {
        // Only the exact, case-sensitive string "success" counts; any other result, such as
        // "fail", is shown as a toast and nothing is updated.
        if (s.equals("success")) {
          //region Update user detail into local DB
          DBHandler dbHandler = new DBHandler(mContext);
          // The user row is written again, and the static SettingModificationStatus flag is set to
          // true only on a successful sync.
          dbHandler.updateUserDetail(userObject);
          dbHandler.close();
          LegalSwipe.SettingModificationStatus = true;
          //endregion

          //region Get User Detail from Local DB
          DBHandler dbHandler1 = new DBHandler(mContext);
          userObject = dbHandler1.getUserDetail(1);
          // Categories stored under key "0" are read, and each becomes an unchecked
          // SelectionObject in laws.
          ArrayList<CategoryObject> categoryObjects = dbHandler1.getCategoryDetails("0");
          dbHandler1.close();
          //endregion

          //region fill legal data
          ArrayList<SelectionObject> laws = new ArrayList<SelectionObject>();
          SelectionObject object = null;
          for (CategoryObject categoryObject : categoryObjects) {
            object = new SelectionObject(categoryObject.getName(), categoryObject.getCategoryId(), false);
            laws.add(object);
          }
          //endregion

          //region get Parent Category Object
          DBHandler dbHandler2 = new DBHandler(mContext);
          // The main parent id is looked up from the user's region and the new language id. It is
          // kept in DetailsScreen.MainParentId and the LAW preference, and its category row
          // becomes the static LegalSwipe.ParentCategoryObject.
          DetailsScreen.MainParentId = dbHandler2.getMainCategoryId(userObject.getRegionId(), userObject.getLanguageId());
          Methods.setStringPreference(mContext, DetailsScreen.MainParentId, Constant.LAW);
          CategoryObject categoryObject = dbHandler2.getCategoryDetail(DetailsScreen.MainParentId);
          dbHandler2.close();
          LegalSwipe.ParentCategoryObject = categoryObject;
          //endregion
        } else {
          Toast.makeText(mContext, s, Toast.LENGTH_SHORT).show();
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
      // Dismissal and the back-stack pop sit outside the try, so they run whether the sync
      // succeeded, failed or threw.
      if (dialog.isShowing()) {
        dialog.dismiss();
      }
      try {
        // An exception from the pop, for example once the fragment is no longer attached, is only
        // logged.
        getFragmentManager().popBackStack();
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Fetches languages for user id 1, then rebuilds the list from the database. Both result
   * branches do the same rebuild, so the list shows whatever the local table holds after the call.
   */
  private class Language_Loader extends AsyncTask<String, String, String> {
    @Override protected String doInBackground(String... strings) {

      DBHandler dbHandler = new DBHandler(mContext);
      // The user is read on the background thread so that the service receives the current stored
      // details.
      userObject = dbHandler.getUserDetail(1);
      dbHandler.close();

      WebServices webservice = new WebServices();
      return webservice.Language_Service(userObject, mContext, 0);
    }

    @Override protected void onPostExecute(String s) {
      super.onPostExecute(s);
      if (s.equals("success")) {
        DBHandler dbHandler = new DBHandler(mContext);
        languageObjects = dbHandler.getAllLanguageDetail();
        userObject = dbHandler.getUserDetail(1);
        dbHandler.close();

        languages.clear();
        SelectionObject object = null;
        for (LanguageObject languageObject : languageObjects) {
          if (languageObject.getLanguageId().equals(userObject.getLanguageId())) {
            object = new SelectionObject(languageObject.getLanguageName(), languageObject.getLanguageId(), true);
          } else {
            object = new SelectionObject(languageObject.getLanguageName(), languageObject.getLanguageId(), false);
          }
          if (!languages.contains(object)) {
            languages.add(object);
          }
        }

        // A new adapter replaces the old one, so the list resets to the freshly built entries and
        // their check states.
        oneTimeAdapter = new OneTimeAdapter(mContext, languages, true);
        dialog_language_screen_list.setAdapter(oneTimeAdapter);
      } else {
        DBHandler dbHandler = new DBHandler(mContext);
        languageObjects = dbHandler.getAllLanguageDetail();
        userObject = dbHandler.getUserDetail(1);
        dbHandler.close();

        languages.clear();
        SelectionObject object = null;
        for (LanguageObject languageObject : languageObjects) {
          if (languageObject.getLanguageId().equals(userObject.getLanguageId())) {
            object = new SelectionObject(languageObject.getLanguageName(), languageObject.getLanguageId(), true);
          } else {
            object = new SelectionObject(languageObject.getLanguageName(), languageObject.getLanguageId(), false);
          }
          if (!languages.contains(object)) {
            languages.add(object);
          }
        }

        oneTimeAdapter = new OneTimeAdapter(mContext, languages, true);
        dialog_language_screen_list.setAdapter(oneTimeAdapter);
      }

      // The click handler is attached only here, so taps made before the fetch completes do
      // nothing.
      dialog_language_screen_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
          // This works on the adapter's clone list rather than the field and writes it back with
          // setCloneList, so the adapter shows the new check state.
          languages = ((OneTimeAdapter) dialog_language_screen_list.getAdapter()).getCloneList();
          // Tapping the language that is already checked does nothing, so the list can never end
          // up with no language checked.
          if (!languages.get(position).isStatus()) {
            //region Make all status to false
            for (int i = 0; i < languages.size(); i++) {
              languages.get(i).setStatus(false);
            }
            //endregion

            //region Make click Selection check true
            languages.get(position).setStatus(true);
            ((OneTimeAdapter) dialog_language_screen_list.getAdapter()).setCloneList(languages);
            //endregion

            //region Update user detail into local DB
            userObject.setLanguageId(languages.get(position).getId());
            // The choice is saved before the sync starts and is not rolled back if the sync later
            // fails.
            DBHandler dbHandler = new DBHandler(mContext);
            dbHandler.updateUserDetail(userObject);
            dbHandler.close();
            // One sync, started once the new language id is set.
            new Loader(getActivity()).execute();

            // The full language name is stored next to the two-letter code set below.
            Methods.setStringPreference(mContext, languages.get(position).getName(), Constant.appLanguageFull);

            // Only the names French, English and Spanish (in any case) map to a locale code; any
            // other name leaves the code preference and the locale unchanged.
            if (languages.get(position).getName().equalsIgnoreCase("French")) {
              Methods.setStringPreference(mContext, "fr", Constant.appLanguage);
              // setLocale reads the code back from preferences, so the preference must be written
              // first.
              LocaleHelper.setLocale(mContext, Methods.getStringPreference(mContext, Constant.appLanguage));

              ((OneTimeAdapter) dialog_language_screen_list.getAdapter()).setCloneList(languages);
            } else if (languages.get(position).getName().equalsIgnoreCase("English")) {
              Methods.setStringPreference(mContext, "en", Constant.appLanguage);
              LocaleHelper.setLocale(mContext, Methods.getStringPreference(mContext, Constant.appLanguage));
            } else if (languages.get(position).getName().equalsIgnoreCase("Spanish")) {
              Methods.setStringPreference(mContext, "es", Constant.appLanguage);
              LocaleHelper.setLocale(mContext, Methods.getStringPreference(mContext, Constant.appLanguage));
              ((OneTimeAdapter) dialog_language_screen_list.getAdapter()).setCloneList(languages);
            }
            //endregion
          }
        }
      });
    }
  }
}
