/*
 * Shows a list of regions and lets the user pick one, with the user's current region marked as
 * selected. On creation it fills the list right away from the local database through DBHandler. It
 * then starts Region_Loader, which calls the region web service, rebuilds the list from the
 * database whatever the result, and only then wires up row clicks. Picking an unselected row makes
 * it the only selected row, stores its id on userObject, requests legal resources and starts
 * Loader. Loader syncs categories under a progress dialog; on success it saves the user and sets
 * static state on LegalSwipe and DetailsScreen, and after either result it asks the hosting
 * DetailsScreen to refresh.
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
import com.telnotia.legal_swip.LegalSwipe;
import com.telnotia.legal_swip.R;
import com.telnotia.legal_swip.adapters.OneTimeAdapter;
import com.telnotia.legal_swip.details.DetailsScreen;
import com.telnotia.legal_swip.methods.Methods;
import com.telnotia.legal_swip.methods.WebServices;
import com.telnotia.legal_swip.objects.CategoryObject;
import com.telnotia.legal_swip.objects.RegionObject;
import com.telnotia.legal_swip.objects.SelectionObject;
import com.telnotia.legal_swip.objects.UserObject;
import com.telnotia.legal_swip.sqlite.DBHandler;

import java.util.ArrayList;

public class RegionDialogFragment extends Fragment {
    private ListView dialog_region_screen_list;
    /**
     * Regions read from the database; reloaded in RegionInit and again after the region service
     * returns.
     */
    private ArrayList<RegionObject> regionObjects = new ArrayList<>();
    Button dialog_region_screen_back_button;
    Context mContext;
    /**
     * The user row with id 1. Its region id decides which row is marked, and a click overwrites it
     * in memory before Loader saves it.
     */
    private UserObject userObject = null;
    private OneTimeAdapter oneTimeAdapter = null;
    /**
     * Rows shown in the list. Each click replaces this with the adapter's own list, so both refer
     * to the same rows.
     */
    ArrayList<SelectionObject> country = new ArrayList<>();

    ArrayList<SelectionObject> languages, cameras;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_region_screen, container, false);
        mContext = getActivity();
        // The list is first built from what is already stored, so rows appear before the network
        // call ends; Region_Loader then rebuilds it.
        RegionInit(view);
        new Region_Loader().execute();
        return view;
    }

    /**
     * Reads all regions and user 1, then makes one SelectionObject per region, flagged true only
     * when its id equals the user's region id. For example, regions with ids 5, 7 and 9 and a user
     * region of 7 give rows false, true, false. A user row with id 1 must exist, because its
     * region id is read for every region.
     */
    private void RegionInit(View view) {
        regionObjects = new ArrayList<>();
        userObject = null;
        country = new ArrayList<>();
        oneTimeAdapter = null;
        dialog_region_screen_back_button = view.findViewById(R.id.dialog_region_screen_back_button);
        dialog_region_screen_list = view.findViewById(R.id.dialog_region_screen_list);
        DBHandler dbHandler = new DBHandler(mContext);
        regionObjects = dbHandler.getAllRegionDetail();
        userObject = dbHandler.getUserDetail(1);
        dbHandler.close();
        SelectionObject selectionObject;
        country.clear();
        for (RegionObject regionObject : regionObjects) {
            if (regionObject.getRegionId().equals(userObject.getRegionId())){
                selectionObject= new SelectionObject(regionObject.getRegionName(), regionObject.getRegionId(), true);
            }
            else{
                selectionObject= new SelectionObject(regionObject.getRegionName(), regionObject.getRegionId(), false);
            }
            // Skips a row already in the list; what counts as equal depends on
            // SelectionObject.equals.
            if(!country.contains(selectionObject))
                country.add(selectionObject);
        }

        // Passing true as isFromSetting makes the adapter swap its selected and unselected text
        // colours.
        oneTimeAdapter = new OneTimeAdapter(mContext, country, true);
        dialog_region_screen_list.setAdapter(oneTimeAdapter);

        dialog_region_screen_back_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back pops the top entry of the fragment manager's back stack.
                getFragmentManager().popBackStack();
            }
        });
    }

    /**
     * Refreshes regions from the network on a background thread, then rebuilds the list and sets
     * the click handler on the main thread.
     */
    private class Region_Loader extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            WebServices webservice = new WebServices();
            return webservice.Region_Service(mContext, 0);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            try {
                // Both branches rebuild the list from the database in the same way. On any result
                // other than "success", the list still shows the regions stored before the call.
                if (s.equals("success")) {
                    DBHandler dbHandler = new DBHandler(mContext);
                    regionObjects = dbHandler.getAllRegionDetail();
                    userObject = dbHandler.getUserDetail(1);
                    dbHandler.close();
                    country.clear();
                    SelectionObject selectionObject;
                    for (RegionObject regionObject : regionObjects) {
                        if (regionObject.getRegionId().equals(userObject.getRegionId())) {
                            selectionObject = new SelectionObject(regionObject.getRegionName(), regionObject.getRegionId(), true);
                        } else {
                            selectionObject = new SelectionObject(regionObject.getRegionName(), regionObject.getRegionId(), false);
                        }
                        if (!country.contains(selectionObject))
                            country.add(selectionObject);
                    }
                    oneTimeAdapter = new OneTimeAdapter(mContext, country, true);
                    dialog_region_screen_list.setAdapter(oneTimeAdapter);
                } else {
                    DBHandler dbHandler = new DBHandler(mContext);
                    regionObjects = dbHandler.getAllRegionDetail();
                    userObject = dbHandler.getUserDetail(1);
                    dbHandler.close();
                    country.clear();
                    SelectionObject selectionObject;
                    for (RegionObject regionObject : regionObjects) {
                        if (regionObject.getRegionId().equals(userObject.getRegionId())) {
                            selectionObject = new SelectionObject(regionObject.getRegionName(), regionObject.getRegionId(), true);
                        } else {
                            selectionObject = new SelectionObject(regionObject.getRegionName(), regionObject.getRegionId(), false);
                        }
                        if (!country.contains(selectionObject))
                            country.add(selectionObject);
                    }
                    oneTimeAdapter = new OneTimeAdapter(mContext, country, true);
                    dialog_region_screen_list.setAdapter(oneTimeAdapter);
                }

                // The click handler is set only here, after the first load finishes, so rows
                // cannot be picked before then.
                dialog_region_screen_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Reads back the adapter's own list, so the status changes below act on
                        // the rows being drawn.
                        country = ((OneTimeAdapter) dialog_region_screen_list.getAdapter()).getCloneList();

                        // Only a row that is not already selected does anything; tapping the
                        // current region is ignored.
                        if (!country.get(position).isStatus()) {
                            country.get(position).setStatus(false);
                            ((OneTimeAdapter) dialog_region_screen_list.getAdapter()).setCloneList(country);
                            // Clears every row and then marks the tapped one, so exactly one row
                            // stays selected. Tapping position 2 of 4 rows leaves only index 2
                            // true.
                            for (int lc = 0; lc < country.size(); lc++) {
                                country.get(lc).setStatus(false);
                            }
                            country.get(position).setStatus(true);
                            ((OneTimeAdapter) dialog_region_screen_list.getAdapter()).setCloneList(country);
                            // The new region id is kept only in memory here; Loader writes it to
                            // the database, and only after a successful category sync.
                            userObject.setRegionId(country.get(position).getId());
                            WebServices webservice = new WebServices(mContext);
                            webservice.Legal_Resource_Service(userObject, mContext, 0);
                            // getActivity() supplies the Activity that Loader's ProgressDialog is
                            // built with.
                            new Loader(getActivity()).execute();
                        }
                    }
                });
            } catch (Exception e) {
                // A failure while building the list or wiring clicks is only logged; the user sees
                // no message.
                e.printStackTrace();
            }
        }
    }

    /**
     * Syncs categories for userObject while a progress dialog is shown, then applies the result to
     * shared app state.
     */
    private class Loader extends AsyncTask<String, String, String> {

        private ProgressDialog dialog;

        /**
         * The dialog is created from the Activity passed in, and is shown in onPreExecute before
         * the background work starts.
         */
        public Loader(Activity mActivity) {
            dialog = new ProgressDialog(mActivity);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog.setMessage("Sync In-Progress...");
            dialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            // Becomes "fail" if the service throws, so on failure the toast below shows that word.
            String status = "";
            try {
                WebServices webservice = new WebServices();
                status = webservice.Category_Service(userObject, mContext, 0);
            } catch (Exception e) {
                e.printStackTrace();
                status = "fail";
            }
            return status;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            try {
                // Whatever the result, the host is cast to DetailsScreen and refreshed after this
                // if/else. If the cast or any step fails, the catch below logs it.
                if (s.equals("success")) {
                    DBHandler dbHandler = new DBHandler(mContext);
                    // The user is saved before being read back, so getUserDetail(1) returns the
                    // region just picked.
                    dbHandler.updateUserDetail(userObject);
                    dbHandler.close();
                    // Static flag on LegalSwipe that marks a settings change for other code that
                    // reads it.
                    LegalSwipe.SettingModificationStatus = true;
                    dbHandler = new DBHandler(mContext);
                    userObject = dbHandler.getUserDetail(1);
                    // Reads the categories stored under key "0" and wraps each one as an
                    // unselected row.
                    ArrayList<CategoryObject> dataList = dbHandler.getCategoryDetails("0");
                    dbHandler.close();

                    ArrayList<SelectionObject> laws = new ArrayList<>();
                    SelectionObject selectionObject;
                    for (CategoryObject categoryObject : dataList) {
                        selectionObject = new SelectionObject(categoryObject.getName(), categoryObject.getCategoryId(), false);
                        laws.add(selectionObject);
                    }

                    dbHandler = new DBHandler(mContext);
                    // The main parent category id is looked up from the user's region and
                    // language. It is also saved as the Constant.LAW string preference.
                    DetailsScreen.MainParentId = dbHandler.getMainCategoryId(userObject.getRegionId(), userObject.getLanguageId());
                    dbHandler.close();
                    Methods.setStringPreference(mContext, DetailsScreen.MainParentId, Constant.LAW);
                    dbHandler = new DBHandler(mContext);
                    CategoryObject parentCategoryObject = dbHandler.getCategoryDetail(DetailsScreen.MainParentId);
                    dbHandler.close();
                    // The full parent category is kept in a static field on LegalSwipe.
                    LegalSwipe.ParentCategoryObject = parentCategoryObject;

                } else {
                    // On any result other than "success", the raw status string is shown as a
                    // toast.
                    Toast.makeText(mContext, s, Toast.LENGTH_SHORT).show();
                }
                ((DetailsScreen) getActivity()).refreshActivity();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Outside the try, so the progress dialog is dismissed even if the lines above throw.
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }
}
