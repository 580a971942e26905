/*
 * Builds the settings menu view and wires each row to an action: some rows swap a dialog fragment
 * into the frame_menu container, some launch an activity or a share or mail chooser, and two
 * checkboxes write stored flags through LegalSwipe. Most handlers first record which row was used
 * in the static LegalSwipe.selectedMenuButtonPosition. The isLanguageChanged field, set when the
 * language row is opened, is read by the back button to choose between refreshing the hosting
 * DetailsScreen and just hiding the settings frame. initView must run after inflation, because
 * every handler and setUnselectButton rely on the views it looks up.
 */
package com.telnotia.legal_swip;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.telnotia.legal_swip.Fragment.EmergencyMessageDialogFragment;
import com.telnotia.legal_swip.Fragment.LanguageDialogFragment;
import com.telnotia.legal_swip.Fragment.PhotoVideoDialogFragment;
import com.telnotia.legal_swip.Fragment.RegionDialogFragment;
import com.telnotia.legal_swip.details.DetailsScreen;
import com.telnotia.legal_swip.methods.WebServices;
import com.telnotia.legal_swip.setting.SettingCameraScreen;
import com.telnotia.legal_swip.setting.SettingDialogs;

/**
 * A framework (android.app) Fragment, so replaceFragment goes through getFragmentManager rather
 * than a support manager.
 */
public class SettingScreenFragment extends Fragment implements WebServices.WSResponseListener {

    SettingDialogs settingDialogs;
    Context mContext;
            TextView btnVideo,btnBroadcast,btnRegion,btnLanguage,btnStartup,btnEmergencyMenu,btnContactus,btnShareApp;
            FrameLayout setting_video_button, setting_photo_button, setting_broadcast_button,
            setting_region_button, setting_language_button,setting_contact_button,setting_share_button;
            CheckBox setting_emergency_button, setting_startup_button;
    Button setting_back_button;
    /**
     * Set true only when the language row is tapped and reset on every back press; while true,
     * back calls refreshActivity instead of hideSettingsFrame so the screen is rebuilt.
     */
    boolean isLanguageChanged = false;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the framework adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.setting_screen_new, container, false);
        // getContext is overridden below to return the activity, so mContext is the hosting
        // activity, used for the intents and the flag writes.
        mContext = getContext();
        // Keeps the soft keyboard hidden when the hosting window gains focus while this menu is
        // shown.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        initView(view);
        return view;
    }



    /**
     * Looks up every view before attaching listeners; each lookup must precede its
     * setOnClickListener or setChecked call, or that call would fail on null.
     */
    public void initView(View view) {
        setting_video_button = view.findViewById(R.id.setting_video_button);
        setting_photo_button = view.findViewById(R.id.setting_photo_button);
        setting_broadcast_button = view.findViewById(R.id.setting_broadcast_button);
        setting_region_button = view.findViewById(R.id.setting_region_button);
        setting_language_button = view.findViewById(R.id.setting_language_button);
        setting_contact_button= view.findViewById(R.id.setting_contact_button);
        setting_share_button= view.findViewById(R.id.setting_share_button);
        setting_emergency_button = view.findViewById(R.id.setting_emergency_button);
        setting_startup_button = view.findViewById(R.id.setting_startup_button);
        btnVideo = view.findViewById(R.id.btnVideo);
        btnBroadcast = view.findViewById(R.id.btnBroadcast);
        btnRegion = view.findViewById(R.id.btnRegion);
        btnLanguage = view.findViewById(R.id.btnLanguage);
        btnEmergencyMenu = view.findViewById(R.id.btnEmergencyMenu);
        btnStartup = view.findViewById(R.id.btnStartup);
        btnContactus= view.findViewById(R.id.btnContactus);
        btnShareApp= view.findViewById(R.id.btnShareApp);
        settingDialogs = new SettingDialogs(getActivity());
        Log.e("Flag2"," "+LegalSwipe.flagCameraButton);
        setting_back_button = view.findViewById(R.id.setting_back_button);
        setting_video_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The photo/video options open inside frame_menu with a back-stack entry, so back
                // returns to this menu.
                PhotoVideoDialogFragment photoVideoDialogFragment=new PhotoVideoDialogFragment();
                replaceFragment(photoVideoDialogFragment);
            }
        });
        setting_photo_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The photo row instead starts a separate activity with a right-to-left slide.
                Intent intent = new Intent(mContext, SettingCameraScreen.class);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });


        setting_broadcast_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each row writes its own value here: 2 broadcast, 3 region, 4 language, 5
                // emergency menu, 6 startup, 7 contact, 8 share, and 1 in
                // handleGoogleDriveConnectionClick; the video and photo rows leave it unchanged.
                LegalSwipe.selectedMenuButtonPosition=2;
                EmergencyMessageDialogFragment emergencyMessageDialogFragment=new EmergencyMessageDialogFragment();
                replaceFragment(emergencyMessageDialogFragment);
            }
        });
        setting_region_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LegalSwipe.selectedMenuButtonPosition=3;
                RegionDialogFragment regionDialogFragment=new RegionDialogFragment();
                replaceFragment(regionDialogFragment);
            }
        });
        setting_language_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LegalSwipe.selectedMenuButtonPosition=4;
                // Flagged before the dialog opens, so backing out later refreshes DetailsScreen
                // even if no language was actually picked.
                isLanguageChanged = true;
                LanguageDialogFragment languageDialogFragment=new LanguageDialogFragment();
                replaceFragment(languageDialogFragment);
            }
        });

        setting_contact_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any exception from building or launching the chooser is only printed, so the tap
                // then does nothing visible.
                try {
                    LegalSwipe.selectedMenuButtonPosition=7;
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("plain/text");
                    // Recipient and subject are pre-filled; createChooser with an empty title lets
                    // the user pick the sending app.
                    intent.putExtra(Intent.EXTRA_EMAIL, new String[] { "support@example.com" });
                    intent.putExtra(Intent.EXTRA_SUBJECT, "Questions/ Suggestions");
                    startActivity(Intent.createChooser(intent, ""));
                    getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }

            }
        });

        setting_share_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LegalSwipe.selectedMenuButtonPosition=8;
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                // FLAG_ACTIVITY_NEW_DOCUMENT asks for the chosen share target to open as its own
                // document task.
                sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, "share via legalswipe");
                sendIntent.putExtra(Intent.EXTRA_TEXT, "I'm using the Legalswipe app. It's help you to know your rights . Check it out! https://play.google.com/store/apps/details?id=com.telnotia.legal_swip");
                startActivity(Intent.createChooser(sendIntent, ""));
                getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });
        // Each checkbox is set from the stored flag before its listener is attached, so the screen
        // opens showing the saved state.
        setting_emergency_button.setChecked(LegalSwipe.getEmergencyMenuStatus(getActivity()));
        setting_emergency_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LegalSwipe.selectedMenuButtonPosition=5;
                // By the time onClick runs the CheckBox has already toggled, so isChecked is the
                // new value and is stored as is; unchecking stores false.
                CheckBox checkBox = (CheckBox) view;
                boolean isChecked = checkBox.isChecked();
                if (isChecked) {
                    LegalSwipe.setEmergencyMenuStatus(mContext, true);
                } else {
                    LegalSwipe.setEmergencyMenuStatus(mContext, false);
                }
            }
        });

        // Same pattern for the disclaimer flag, which drives the startup checkbox.
        setting_startup_button.setChecked(LegalSwipe.getDisclaimerStatus(mContext));
        setting_startup_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LegalSwipe.selectedMenuButtonPosition=6;
                CheckBox checkBox = (CheckBox) view;
                boolean isChecked = checkBox.isChecked();
                if (isChecked) {
                    LegalSwipe.setDisclaimerStatus(mContext, true);
                } else {
                    LegalSwipe.setDisclaimerStatus(mContext, false);
                }
            }
        });

        setting_back_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // SettingModificationStatus is a static flag shared with other screens; when set
                // it is cleared and selectedMenuButtonPosition is kept, otherwise the position is
                // reset to 0. In both branches isLanguageChanged picks refresh or hide and is then
                // cleared.
                if (LegalSwipe.SettingModificationStatus) {

                    LegalSwipe.SettingModificationStatus = false;
                    // The host is cast to DetailsScreen, so this fragment expects that activity to
                    // host it.
                    if (isLanguageChanged) {
                        isLanguageChanged = false;
                        ((DetailsScreen)getActivity()).refreshActivity();
                    } else {
                        isLanguageChanged = false;
                        ((DetailsScreen)getActivity()).hideSettingsFrame();
                    }
                } else {
                    LegalSwipe.selectedMenuButtonPosition=0;
                    if (isLanguageChanged) {

                        isLanguageChanged = false;
                        ((DetailsScreen)getActivity()).refreshActivity();
                    } else {
                        isLanguageChanged = false;
                        ((DetailsScreen)getActivity()).hideSettingsFrame();
                    }

                }
            }
        });
    }




    /**
     * Swaps the given fragment into frame_menu and pushes the transaction on the back stack under
     * an empty name, so system back pops to the previous content; commit runs asynchronously.
     */
    private void replaceFragment(android.app.Fragment fragment){

        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.replace(R.id.frame_menu, fragment);
        ft.addToBackStack("");
        ft.commit();

    }





    /**
     * Required by WSResponseListener; the body is empty.
     */
    @Override
    public void onPostResponse(String object, int callId) {

    }




    /**
     * Records position 1 and opens SettingDropboxScreen with the same slide used by the other
     * activity launches.
     */
    private void handleGoogleDriveConnectionClick() {
        LegalSwipe.selectedMenuButtonPosition = 1;
        Intent intent = new Intent(getActivity(), SettingDropboxScreen.class);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }



    /**
     * Returns the activity instead of the fragment's own context, so it is null whenever
     * getActivity is, such as when detached.
     */
    @Override
    public Context getContext() {
        return getActivity();
    }

    /**
     * Resets every row label to menu_btn_color; must run after initView or the TextView fields are
     * still null.
     */
    public void setUnselectButton(){
        btnVideo.setTextColor(getResources().getColor(R.color.menu_btn_color));
        btnBroadcast.setTextColor(getResources().getColor(R.color.menu_btn_color));
        btnRegion.setTextColor(getResources().getColor(R.color.menu_btn_color));
        btnLanguage.setTextColor(getResources().getColor(R.color.menu_btn_color));
        btnEmergencyMenu.setTextColor(getResources().getColor(R.color.menu_btn_color));
        btnStartup.setTextColor(getResources().getColor(R.color.menu_btn_color));
        btnContactus.setTextColor(getResources().getColor(R.color.menu_btn_color));
        btnShareApp.setTextColor(getResources().getColor(R.color.menu_btn_color));

    }
}
