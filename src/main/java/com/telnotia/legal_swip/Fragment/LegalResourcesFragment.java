/*
 * Lists the current user's legal resources from the local database, refreshes them from the server
 * in the background, and opens a tapped entry either in the phone dialer or as a web page; a
 * banner ad is also managed. onCreateView binds the views, wires the click handler and the ad, and
 * starts LegalResourcesLoader. onViewCreated then creates the adapter and fills it from the local
 * table. The loader's onPostExecute is delivered on the main thread, after onViewCreated has built
 * adapterResource, and reloads the table whatever the server returned. resourceObjects is replaced
 * on every reload, and the hosting activity must be a DetailsScreen because notifyAdapter casts to
 * it.
 */
package com.telnotia.legal_swip.Fragment;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubView;
import com.telnotia.legal_swip.R;
import com.telnotia.legal_swip.adapters.ResourceAdapter;
import com.telnotia.legal_swip.details.DetailsScreen;
import com.telnotia.legal_swip.methods.WebServices;
import com.telnotia.legal_swip.methods.widget.textview.TextViewHelveticaNeue;
import com.telnotia.legal_swip.objects.ResourceObject;
import com.telnotia.legal_swip.objects.UserObject;
import com.telnotia.legal_swip.sqlite.DBHandler;

import java.util.ArrayList;

public class LegalResourcesFragment extends Fragment {
    Context mContext;
    /**
     * Initialised empty so the adapter made in onViewCreated has a list before the first database
     * read.
     */
    private ArrayList<ResourceObject> resourceObjects = new ArrayList<ResourceObject>();
    ResourceAdapter adapterResource;
    public ListView listViewResources;
    TextViewHelveticaNeue tv_resources_no_data;
    private MoPubView MoPubViewAdvShare;

    @Nullable @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_legal_resources, container, false);
        mContext = getActivity();
        initView(v);
        callLegalResourcesService();

        return v;
    }

    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The adapter starts on the empty list; fillResourcesData then loads the stored rows and
        // hands them over.
        adapterResource = new ResourceAdapter(mContext, resourceObjects);
        listViewResources.setAdapter(adapterResource);
        fillResourcesData();
        notifyAdapter();
        adapterResource.setResourceObjects(resourceObjects);
    }

    /**
     * Posts the refresh through the activity's runOnUiThread, so the cast requires the host to be
     * a DetailsScreen.
     */
    private void notifyAdapter() {
        ((DetailsScreen)mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adapterResource.notifyDataSetChanged();
            }
        });
    }

    public void initView(View view) {
        tv_resources_no_data = view.findViewById(R.id.tv_resources_no_data);
        listViewResources = view.findViewById(R.id.listViewResources);
        MoPubViewAdvShare = view.findViewById(R.id.MoPubViewAdvShare);
        listViewResources.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The tapped row's data comes from the ViewHolder tag set by ResourceAdapter, not
                // from resourceObjects by position.
                ResourceAdapter.ViewHolder holder = (ResourceAdapter.ViewHolder) view.getTag();
                ResourceObject resourceObject = holder.getResourceObject();

                if (resourceObject.getResourceHyperlink() != null) {
                    String hyperlinkText = resourceObject.getResourceHyperlink();
                        // Digits only: treat as a phone number, otherwise open as a web link
                        if (hyperlinkText.matches("[0-9]+") && hyperlinkText.length() > 0) {
                            // Example: "18005551234" dials tel:18005551234, while "555-1234" or an
                            // empty string takes the web branch.
                            Intent intent = new Intent(Intent.ACTION_DIAL);
                            intent.setData(Uri.parse("tel:" + hyperlinkText));
                            startActivity(intent);
                        } else {
                            if(hyperlinkText.startsWith("http://") || hyperlinkText.startsWith("https://")){
                            }else{
                                hyperlinkText = "http://"+hyperlinkText;
                            }
                            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(hyperlinkText));
                            startActivity(browserIntent);
                        }
                }
            }
        });
        // The ad is set up each time the view is created, through initView.
        Load_adShare();
    }

    private void callLegalResourcesService(){
        new LegalResourcesLoader(mContext, false).execute();
    }

    /**
     * Reads user id 1 and that user's resources, hands them to the adapter, and shows either the
     * list or the no-data text. It uses adapterResource, so it must run after onViewCreated has
     * created it.
     */
    public void fillResourcesData(){
        DBHandler dbHandler = new DBHandler(mContext);
        UserObject userObject = dbHandler.getUserDetail(1);
        dbHandler.close();

        DBHandler dbHandler1 = new DBHandler(mContext);
        resourceObjects = dbHandler1.getAllResourceDetail(userObject);
        dbHandler1.close();

        for (ResourceObject resourceObject : resourceObjects) {
            Log.e("DetailScreen", "Legal Resource=" +resourceObject.getResourceName() +"\n"+resourceObject.getResourceDescription());
        }

        notifyAdapter();

        adapterResource.setResourceObjects(resourceObjects);

        // With a null result both views keep their current visibility; an empty list shows only
        // the no-data text.
        if (resourceObjects != null) {
            if (resourceObjects.size() != 0) {
                tv_resources_no_data.setVisibility(View.GONE);
                listViewResources.setVisibility(View.VISIBLE);
            } else {
                listViewResources.setVisibility(View.GONE);
                tv_resources_no_data.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Calls Legal_Resource_Service for user id 1 off the main thread, then reloads resources from
     * the database. Its own mContext field shadows the fragment's field.
     */
    private class LegalResourcesLoader extends AsyncTask<String, String, String> {
        private final Context mContext;

        public LegalResourcesLoader(Context mContext, boolean showWheel) {
            this.mContext = mContext;
        }

        @Override
        protected String doInBackground(String... strings) {
            WebServices ws = new WebServices(mContext);

            DBHandler dbHandler = new DBHandler(mContext);
            UserObject userObject = dbHandler.getUserDetail(1);
            dbHandler.close();

            return ws.Legal_Resource_Service(userObject, mContext, 0);
        }

        @Override protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Both a non-null result, success or not, and a null result reload the stored rows;
            // only the log line differs. Unlike fillResourcesData, neither branch changes the
            // visibility of the list or the no-data text.
            if(s != null){
                if(s.equalsIgnoreCase("success")){
                    Log.e("DetailScreen", "Legal Resources Response received");
                }
                DBHandler dbHandler = new DBHandler(mContext);
                UserObject userObject = dbHandler.getUserDetail(1);
                dbHandler.close();

                DBHandler dbHandler1 = new DBHandler(mContext);
                resourceObjects = dbHandler1.getAllResourceDetail(userObject);
                dbHandler1.close();

                for (ResourceObject resourceObject : resourceObjects) {
                    Log.e("DetailScreen", "Legal Resource=" +resourceObject.getResourceName() +"\n"+resourceObject.getResourceDescription());
                }
                notifyAdapter();
                adapterResource.setResourceObjects(resourceObjects);
            }else{
                DBHandler dbHandler = new DBHandler(mContext);
                UserObject userObject = dbHandler.getUserDetail(1);
                dbHandler.close();

                DBHandler dbHandler1 = new DBHandler(mContext);
                resourceObjects = dbHandler1.getAllResourceDetail(userObject);
                dbHandler1.close();

                notifyAdapter();
                adapterResource.setResourceObjects(resourceObjects);
            }
        }
    }

    /**
     * Starts loading with the unit id and hides the banner until onBannerLoaded shows it;
     * onBannerFailed hides it again. With auto-refresh on, later loads fire the same listener.
     */
    public void Load_adShare() {
        MoPubViewAdvShare.setAdUnitId("YOUR_MOPUB_AD_UNIT_ID");
        MoPubViewAdvShare.loadAd();

        MoPubViewAdvShare.setVisibility(View.GONE);
        MoPubViewAdvShare.setBannerAdListener(new MoPubView.BannerAdListener() {
            @Override
            public void onBannerLoaded(MoPubView view) {
                Log.e("adview", "onBannerLoaded");
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onBannerFailed(MoPubView view, MoPubErrorCode errorCode) {
                Log.e("adview", "onBannerFailed");
                view.setVisibility(View.GONE);
            }

            @Override
            public void onBannerClicked(MoPubView view) {
                Log.e("adview", "onBannerClicked");
            }

            @Override
            public void onBannerExpanded(MoPubView view) {
                Log.e("adview", "onBannerExpanded");
            }

            @Override
            public void onBannerCollapsed(MoPubView view) {
                Log.e("adview", "onBannerCollapsed");
            }
        });
        MoPubViewAdvShare.setAutorefreshEnabled(true);
    }

    /**
     * Releases the banner view; nothing in this class calls it.
     */
    public void destroyAdv() {
        MoPubViewAdvShare.destroy();
    }
}
