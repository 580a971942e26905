/*
 * Drives the question screen. On create it restores the law id and the current category, falling
 * back to the saved law preference and the database, then fills the list and answer views through
 * showCategory. Navigation keeps the current node in LegalSwipe.ParentCategoryObject: choosing a
 * child moves down, the back arrow and the back key move up through showParent, and the law list
 * swaps the whole tree. Settings and resources open as fragments in frame_menu. The back key
 * closes, in order, menu panels, the law list, tree levels and finally the activity, and creation
 * also loads the bottom banner and starts the background services.
 */
package com.telnotia.legal_swip.details;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SlidingDrawer;

import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubView;
import com.telnotia.legal_swip.Constant;
import com.telnotia.legal_swip.Fragment.LegalResourcesFragment;
import com.telnotia.legal_swip.HelperClasses.LocaleHelper;
import com.telnotia.legal_swip.LegalSwipe;
import com.telnotia.legal_swip.R;
import com.telnotia.legal_swip.SettingScreenFragment;
import com.telnotia.legal_swip.adapters.DetailAdapter;
import com.telnotia.legal_swip.adapters.SubAdapter;
import com.telnotia.legal_swip.methods.Methods;
import com.telnotia.legal_swip.methods.WebServices;
import com.telnotia.legal_swip.methods.service.EmailSenderService;
import com.telnotia.legal_swip.methods.service.LocationService;
import com.telnotia.legal_swip.methods.widget.drawer.WrappingSlidingDrawer;
import com.telnotia.legal_swip.methods.widget.textview.TextViewHelveticaNeue;
import com.telnotia.legal_swip.methods.widget.textview.TextViewMyriadPro;
import com.telnotia.legal_swip.objects.CategoryObject;
import com.telnotia.legal_swip.objects.UserObject;
import com.telnotia.legal_swip.setting.SettingDialogs;
import com.telnotia.legal_swip.sqlite.DBHandler;

import java.util.ArrayList;

/**
 * Main screen: walks the chosen law's question tree. The current category is
 * LegalSwipe.ParentCategoryObject; its children are listed, and a leaf shows its answer in the
 * drawer. The menu panels open in frame_menu.
 */
public class DetailsScreen extends Activity implements WebServices.WSResponseListener {

    /**
     * Id of the law (top category) being walked.
     */
    public static String MainParentId;

    /**
     * Static, so it outlives this activity: only the first DetailsScreen of a process starts the
     * services, and a screen recreated by refreshActivity does not start them again.
     */
    static boolean servicesStarted = false;

    private FrameLayout detail_screen_frame_bg, detail_screen_add_frame_back, detail_screen_add_frame_front, add_button_frame, frame_menu;
    private WrappingSlidingDrawer detail_screen_wrapping_drawer;
    private TextViewMyriadPro detail_screen_question, detail_screen_tittle1;
    private TextViewHelveticaNeue detail_screen_upperDesc, detail_screen_lowerDesc, detail_screen_lowerDesc2, detail_screen_tittle1desc,
            detail_screen_tittle2, detail_screen_tittle2desc, detail_screen_title_question;
    private ImageView detail_screen_iv_back_drawer;
    private ListView detail_screen_list, detail_screen_law_list;
    private Button detail_screen_emergency_button;
    private MoPubView MoPubViewAdvBottom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LocaleHelper.setLocale(this, Methods.getStringPreference(this, Constant.appLanguage));
        setContentView(R.layout.details_screen);

        detail_screen_frame_bg = findViewById(R.id.detail_screen_frame_bg);
        detail_screen_wrapping_drawer = findViewById(R.id.detail_screen_wrapping_drawer);
        detail_screen_question = findViewById(R.id.detail_screen_question);
        detail_screen_upperDesc = findViewById(R.id.detail_screen_upperDesc);
        detail_screen_lowerDesc = findViewById(R.id.detail_screen_lowerDesc);
        detail_screen_lowerDesc2 = findViewById(R.id.detail_screen_lowerDesc2);
        detail_screen_tittle1 = findViewById(R.id.detail_screen_tittle1);
        detail_screen_tittle1desc = findViewById(R.id.detail_screen_tittle1desc);
        detail_screen_tittle2 = findViewById(R.id.detail_screen_tittle2);
        detail_screen_tittle2desc = findViewById(R.id.detail_screen_tittle2desc);
        detail_screen_title_question = findViewById(R.id.detail_screen_title_question);
        detail_screen_add_frame_back = findViewById(R.id.detail_screen_add_frame_back);
        detail_screen_add_frame_front = findViewById(R.id.detail_screen_add_frame_front);
        add_button_frame = findViewById(R.id.add_button_frame);
        detail_screen_iv_back_drawer = findViewById(R.id.detail_screen_iv_back_drawer);
        detail_screen_list = findViewById(R.id.detail_screen_list);
        detail_screen_law_list = findViewById(R.id.detail_screen_law_list);
        frame_menu = findViewById(R.id.frame_menu);
        detail_screen_emergency_button = findViewById(R.id.detail_screen_emergency_button);
        MoPubViewAdvBottom = findViewById(R.id.MoPubViewAdvBottom);

        // MainParentId is static and survives screen rebuilds. The law is read from the saved
        // preference only when the id is unset, as after a process restart.
        if (MainParentId == null || MainParentId.equals("")) {
            MainParentId = Methods.getStringPreference(this, Constant.LAW);
        }
        // The current category also survives a rebuild, so a refresh reopens at the same question.
        // Loading the law itself from the database happens only on a fresh start.
        if (LegalSwipe.ParentCategoryObject == null) {
            DBHandler dbHandler = new DBHandler(this);
            LegalSwipe.ParentCategoryObject = dbHandler.getCategoryDetail(MainParentId);
            dbHandler.close();
        }

        detail_screen_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Moves one level down: the tapped child becomes the current category.
                showCategory((CategoryObject) parent.getItemAtPosition(position));
            }
        });
        // Switching law moves the whole screen to the root of that law and hides the list.
        detail_screen_law_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CategoryObject law = (CategoryObject) parent.getItemAtPosition(position);
                MainParentId = law.getCategoryId();
                // Saved under Constant.LAW, which onCreate reads on the next fresh start, so that
                // start opens this law.
                Methods.setStringPreference(DetailsScreen.this, MainParentId, Constant.LAW);
                detail_screen_law_list.setVisibility(View.GONE);
                showCategory(law);
            }
        });
        // Does the same tree step as the back key, without the back key's menu or law-list cases.
        detail_screen_iv_back_drawer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showParent();
            }
        });
        detail_screen_wrapping_drawer.setOnDrawerOpenListener(new SlidingDrawer.OnDrawerOpenListener() {
            @Override
            public void onDrawerOpened() {
                // The drawer state is kept in LegalSwipe, where code outside this activity can
                // read it.
                LegalSwipe.isDrawerOpenFlag = true;
            }
        });
        detail_screen_wrapping_drawer.setOnDrawerCloseListener(new SlidingDrawer.OnDrawerCloseListener() {
            @Override
            public void onDrawerClosed() {
                LegalSwipe.isDrawerOpenFlag = false;
            }
        });
        findViewById(R.id.detail_screen_laws_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLawList();
            }
        });
        findViewById(R.id.detail_screen_settings_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMenu(new SettingScreenFragment());
            }
        });
        findViewById(R.id.detail_screen_resources_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMenu(new LegalResourcesFragment());
            }
        });
        detail_screen_emergency_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new SettingDialogs(DetailsScreen.this).BroadcastDialog();
            }
        });

        // If the database cannot resolve the law id, the screen is left empty instead of calling
        // showCategory with null.
        if (LegalSwipe.ParentCategoryObject != null) {
            showCategory(LegalSwipe.ParentCategoryObject);
        }
        Load_ad();
        startServices();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, because the emergency-menu setting can change while another
        // screen is in front.
        updateEmergencyButton();
    }

    /**
     * Makes the category current and fills the screen with it and its children. A leaf gets the
     * answer view in the open drawer.
     */
    private void showCategory(CategoryObject categoryObject) {
        // Stored first, so showParent and a rebuilt screen start from this category.
        LegalSwipe.ParentCategoryObject = categoryObject;
        DBHandler dbHandler = new DBHandler(this);
        ArrayList<CategoryObject> children = dbHandler.getCategoryDetails(categoryObject.getCategoryId());
        dbHandler.close();

        detail_screen_iv_back_drawer.setVisibility(View.VISIBLE);
        detail_screen_list.setAdapter(new DetailAdapter(this, children));
        // The mode argument is 2 for a leaf and 1 otherwise. For example, a category with 0
        // children passes 2, and one with three children passes 1.
        Methods.DetailsInit(detail_screen_frame_bg, detail_screen_wrapping_drawer, detail_screen_question, detail_screen_upperDesc,
                detail_screen_lowerDesc, detail_screen_lowerDesc2, detail_screen_tittle1, detail_screen_tittle1desc, detail_screen_tittle2,
                detail_screen_tittle2desc, detail_screen_title_question, detail_screen_add_frame_back, detail_screen_add_frame_front,
                add_button_frame, children.size() == 0 ? 2 : 1, children, detail_screen_iv_back_drawer, this);
    }

    /**
     * Goes up one level. Returns false on the law itself, which has no parent to go to.
     */
    private boolean showParent() {
        CategoryObject current = LegalSwipe.ParentCategoryObject;
        // Parent id "0" marks a law, the top of the tree, which is the same key the law-list query
        // uses. With no current category there is nothing to go up from either.
        if (current == null || current.getParentCategoryId().equals("0")) {
            return false;
        }
        DBHandler dbHandler = new DBHandler(this);
        CategoryObject parent = dbHandler.getCategoryDetail(current.getParentCategoryId());
        dbHandler.close();
        // A parent id that matches no row also ends navigation, so the back key falls through to
        // closing the activity.
        if (parent == null) {
            return false;
        }
        showCategory(parent);
        return true;
    }

    /**
     * Lists the laws of the user's region and language, the current one highlighted.
     */
    private void showLawList() {
        DBHandler dbHandler = new DBHandler(this);
        // Region and language come from the user row with id 1.
        UserObject userObject = dbHandler.getUserDetail(1);
        ArrayList<CategoryObject> laws = new ArrayList<>();
        for (CategoryObject law : dbHandler.getCategoryDetails("0")) {
            // Keeps only laws that match both values. For example, a law in the user's region but
            // in another language is left out.
            if (law.getRegionId().equals(userObject.getRegionId()) && law.getLanId().equals(userObject.getLanguageId())) {
                laws.add(law);
            }
        }
        CategoryObject mainLaw = dbHandler.getCategoryDetail(MainParentId);
        dbHandler.close();
        // The current law's name marks the highlighted row. It is null when MainParentId matches
        // no row.
        detail_screen_law_list.setAdapter(new SubAdapter(this, laws, mainLaw == null ? null : mainLaw.getName()));
        detail_screen_law_list.setVisibility(View.VISIBLE);
    }

    private void showMenu(Fragment fragment) {
        // Committed without addToBackStack, so opening a panel adds no back-stack entry and swaps
        // out whichever panel was showing.
        getFragmentManager().beginTransaction().replace(R.id.frame_menu, fragment).commit();
        frame_menu.setVisibility(View.VISIBLE);
    }

    public void hideSettingsFrame() {
        // A null name with POP_BACK_STACK_INCLUSIVE pops every entry, so all nested panels are
        // removed before the frame is hidden.
        getFragmentManager().popBackStack(null, android.app.FragmentManager.POP_BACK_STACK_INCLUSIVE);
        frame_menu.setVisibility(View.GONE);
        // Rechecked on close, as on resume, because the button follows a stored setting.
        updateEmergencyButton();
    }

    /**
     * Rebuilds the screen, so that a new language and law show.
     */
    public void refreshActivity() {
        // Starts a fresh instance and finishes this one with no transition. The static law id and
        // category carry over, and onCreate reapplies the stored language.
        startActivity(new Intent(this, DetailsScreen.class));
        overridePendingTransition(0, 0);
        finish();
    }

    private void updateEmergencyButton() {
        // Visibility follows LegalSwipe.getEmergencyMenuStatus for this context.
        detail_screen_emergency_button.setVisibility(LegalSwipe.getEmergencyMenuStatus(this) ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onBackPressed() {
        // Back order: nested menu panels one at a time, then the menu frame, then the law list,
        // then one tree level. The activity closes only when showParent returns false.
        if (frame_menu.getVisibility() == View.VISIBLE) {
            if (getFragmentManager().getBackStackEntryCount() > 0) {
                getFragmentManager().popBackStack();
            } else {
                hideSettingsFrame();
            }
        } else if (detail_screen_law_list.getVisibility() == View.VISIBLE) {
            detail_screen_law_list.setVisibility(View.GONE);
        } else if (!showParent()) {
            super.onBackPressed();
        }
    }

    /**
     * Legal resources arrive here once stored; an open resources panel lists them.
     */
    @Override
    public void onPostResponse(String result, int ServiceId) {
        // A reply refreshes the resources panel only when its service id is 1 and that panel is
        // attached in frame_menu. Other replies are ignored here.
        Fragment fragment = getFragmentManager().findFragmentById(R.id.frame_menu);
        if (ServiceId == 1 && fragment instanceof LegalResourcesFragment && fragment.isAdded()) {
            ((LegalResourcesFragment) fragment).fillResourcesData();
        }
    }

    /**
     * Starts the location and emergency-mail services once per process, asking for the location
     * permission where the platform needs it.
     */
    private void startServices() {
        // The runtime permission is needed from API 23 on. The request does not wait for an
        // answer, and the services below start regardless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
        }
        if (!servicesStarted) {
            servicesStarted = true;
            startService(new Intent(this, LocationService.class));
            startService(new Intent(this, EmailSenderService.class));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The first result belongs to fine location, the first permission asked for.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // The location loop stops while the permission is missing; this starts it again.
            startService(new Intent(this, LocationService.class));
        }
    }

    private void Load_ad() {
        MoPubViewAdvBottom.setAdUnitId("YOUR_MOPUB_AD_UNIT_ID");
        // The banner is shown once it loads and is removed from the layout if loading fails.
        MoPubViewAdvBottom.setBannerAdListener(new MoPubView.BannerAdListener() {
            @Override
            public void onBannerLoaded(MoPubView view) {
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onBannerFailed(MoPubView view, MoPubErrorCode errorCode) {
                view.setVisibility(View.GONE);
            }

            @Override
            public void onBannerClicked(MoPubView view) {
            }

            @Override
            public void onBannerExpanded(MoPubView view) {
            }

            @Override
            public void onBannerCollapsed(MoPubView view) {
            }
        });
        MoPubViewAdvBottom.loadAd();
    }

    @Override
    protected void onDestroy() {
        // Releases the banner before the activity is torn down.
        MoPubViewAdvBottom.destroy();
        super.onDestroy();
    }
}
