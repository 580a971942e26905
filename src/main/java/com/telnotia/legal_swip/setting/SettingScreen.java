/*
 * Main settings menu. Each row opens another settings activity, shows a dialog from one shared
 * SettingDialogs instance, launches a share or email chooser, or toggles a stored flag through
 * LegalSwipe. The highlighted row is kept in the static LegalSwipe.selectedMenuButtonPosition, so
 * it outlives recreation and is reapplied by setSelectButton in onCreate. Most handlers write
 * their row number there before acting. The language dialog's close listener recreates the
 * activity, and back either clears LegalSwipe.SettingModificationStatus or resets the highlighted
 * row to zero before leaving with a reverse slide.
 */
package com.telnotia.legal_swip.setting;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.telnotia.legal_swip.Constant;
import com.telnotia.legal_swip.HelperClasses.LocaleHelper;
import com.telnotia.legal_swip.LegalSwipe;
import com.telnotia.legal_swip.R;
import com.telnotia.legal_swip.SettingDropboxScreen;
import com.telnotia.legal_swip.methods.Methods;
import com.telnotia.legal_swip.methods.WebServices;

public class SettingScreen extends Activity implements
		WebServices.WSResponseListener {

	/**
	 * Row containers that receive the clicks; the TextViews below are the labels that are
	 * recoloured to show the selected row.
	 */
	FrameLayout setting_video_button, setting_photo_button,setting_broadcast_button, setting_region_button, setting_language_button,
			setting_contact_button, setting_share_button;
	/**
	 * Checkboxes whose checked state mirrors the emergency-menu and disclaimer flags, read from
	 * LegalSwipe during onCreate.
	 */
	CheckBox setting_emergency_button, setting_startup_button;
	Button setting_back_button;

	/**
	 * A single dialog helper, reused by the broadcast, region and language rows.
	 */
	SettingDialogs settingDialogs;
	/**
	 * Handed to settingDialogs only just before the language dialog is shown.
	 */
	SettingDialogs.MyDialogCloseListener closeListener;

	TextView btnVideo, btnBroadcast, btnRegion, btnLanguage,
			btnEmergencyMenu, btnStartup, btnContactus, btnShareApp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LocaleHelper.setLocale(SettingScreen.this, Methods.getStringPreference(SettingScreen.this, Constant.appLanguage));
		setContentView(R.layout.setting_screen_new);

		// Recreating reruns onCreate, so the locale is read again from the stored preference and
		// the layout is re-inflated; the row highlight comes back from the static position.
		closeListener = new SettingDialogs.MyDialogCloseListener() {

			@Override
			public void handleDialogClose(DialogInterface dialog) {
				Log.e("DialogClosed", "handleDialogClose");
				recreate();
			}
		};

		setting_video_button = findViewById(R.id.setting_video_button);
		setting_photo_button = findViewById(R.id.setting_photo_button);
		setting_broadcast_button = findViewById(R.id.setting_broadcast_button);
		setting_region_button = findViewById(R.id.setting_region_button);
		setting_language_button = findViewById(R.id.setting_language_button);
		setting_contact_button = findViewById(R.id.setting_contact_button);
		setting_share_button = findViewById(R.id.setting_share_button);
		setting_emergency_button = findViewById(R.id.setting_emergency_button);
		setting_startup_button = findViewById(R.id.setting_startup_button);

		btnVideo = findViewById(R.id.btnVideo);
		btnBroadcast = findViewById(R.id.btnBroadcast);
		btnRegion = findViewById(R.id.btnRegion);
		btnLanguage = findViewById(R.id.btnLanguage);
		btnEmergencyMenu = findViewById(R.id.btnEmergencyMenu);
		btnStartup = findViewById(R.id.btnStartup);
		btnContactus = findViewById(R.id.btnContactus);
		btnShareApp = findViewById(R.id.btnShareApp);
		
		// Restores the highlight from the static position before any click, e.g. 4 after the
		// language dialog's close has recreated the screen.
		setSelectButton(LegalSwipe.selectedMenuButtonPosition);

		settingDialogs = new SettingDialogs(this);

		Log.e("Flag2", " " + LegalSwipe.flagCameraButton);

		setting_back_button = findViewById(R.id.setting_back_button);

		setting_video_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				handleGoogleDriveConnectionClick();

			}
		});

		// Unlike the other rows, this one finishes the menu after opening SettingCameraScreen, and
		// it sets no highlight position.
		setting_photo_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SettingScreen.this,
						SettingCameraScreen.class);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_left);
				finish();
			}
		});

		setting_broadcast_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				LegalSwipe.selectedMenuButtonPosition = 2;
				setSelectButton(LegalSwipe.selectedMenuButtonPosition);
				settingDialogs.EmergencyMsgDialogNew();
			}
		});

		setting_region_button.setOnClickListener(new View.OnClickListener()

		{

			public void onClick(View view)

			{
				LegalSwipe.selectedMenuButtonPosition = 3;
				setSelectButton(LegalSwipe.selectedMenuButtonPosition);
				settingDialogs.RegionDialog();

			}
		});

		setting_language_button.setOnClickListener(new View.OnClickListener()

		{

			public void onClick(View view) {
				LegalSwipe.selectedMenuButtonPosition = 4;
				setSelectButton(LegalSwipe.selectedMenuButtonPosition);
				// Set right before the language dialog so that closing it triggers recreate; no
				// other handler here sets a dismiss listener.
				settingDialogs.setDismissListener(closeListener);
				settingDialogs.LanguageDialog();
			}
		});

		setting_contact_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The try only wraps the chooser launch; any exception is printed and the menu
				// stays as it is, with row 7 already highlighted.
				try {

					LegalSwipe.selectedMenuButtonPosition = 7;
					setSelectButton(LegalSwipe.selectedMenuButtonPosition);
					Intent i = new Intent(Intent.ACTION_SEND);
					i.setType("text/plain");
					i.putExtra(Intent.EXTRA_EMAIL, new String[] { "contact@support.example" });
					i.putExtra(Intent.EXTRA_SUBJECT, "Questions/ Suggestions");
					// A chooser with an empty title lets the user pick the app that receives the
					// prefilled recipient and subject.
					startActivity(Intent.createChooser(i, ""));
					overridePendingTransition(R.anim.slide_in_right,
							R.anim.slide_out_left);

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		setting_share_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				LegalSwipe.selectedMenuButtonPosition = 8;
				setSelectButton(LegalSwipe.selectedMenuButtonPosition);
				Intent sharingIntent = new Intent(Intent.ACTION_SEND);
				sharingIntent.setType("text/plain");
				// Marks the chosen share target as a point in the task to be cleared when the task
				// is reset.
				sharingIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
				String shareBody = "I'm using the Legalswipe app. It's help you to know your rights . Check it out! https://play.google.com/store/apps/details?id=com.telnotia.legal_swip";
				sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "share via legalswipe");
				sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
				startActivity(Intent.createChooser(sharingIntent, ""));
				overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_left);
			}
		});

		// get emergency menu status
		setting_emergency_button.setChecked(LegalSwipe
				.getEmergencyMenuStatus(this));

		// The checkbox has already toggled when onClick runs, so isChecked gives the new state,
		// which is stored directly through LegalSwipe.
		setting_emergency_button.setOnClickListener(new View.OnClickListener()

		{

			public void onClick(View view) {
				LegalSwipe.selectedMenuButtonPosition = 5;
				setSelectButton(LegalSwipe.selectedMenuButtonPosition);
				if (((CheckBox) view).isChecked()) {
					LegalSwipe.setEmergencyMenuStatus(SettingScreen.this, true);
				} else {
					LegalSwipe.setEmergencyMenuStatus(SettingScreen.this, false);
				}
			}
		});

		// get disclaimer status
		setting_startup_button.setChecked(LegalSwipe
				.getDisclaimerStatus(this));

		// Same pattern as the emergency row: the new checked state is written as the disclaimer
		// flag.
		setting_startup_button.setOnClickListener(new View.OnClickListener() {

			public void onClick(View view) {
				LegalSwipe.selectedMenuButtonPosition = 6;
				setSelectButton(LegalSwipe.selectedMenuButtonPosition);
				if (((CheckBox) view).isChecked()) {
					LegalSwipe.setDisclaimerStatus(
							SettingScreen.this, true);
				} else {
					LegalSwipe.setDisclaimerStatus(
							SettingScreen.this, false);
				}
			}
		});

		setting_back_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				// A pending modification flag is consumed and the highlight is left as is;
				// otherwise the highlight is reset to 0, so the next onCreate shows the menu
				// unselected.
				if (LegalSwipe.SettingModificationStatus) {
					LegalSwipe.SettingModificationStatus = false;
					onBackPressed();
				} else {
					LegalSwipe.selectedMenuButtonPosition = 0;
					onBackPressed();
				}
			}
		});

	}

	/**
	 * Highlights row 1 and opens SettingDropboxScreen on top, without finishing, so this menu
	 * stays in the back stack.
	 */
	private void handleGoogleDriveConnectionClick() {
		LegalSwipe.selectedMenuButtonPosition = 1;
		setSelectButton(LegalSwipe.selectedMenuButtonPosition);
		Intent intent = new Intent(SettingScreen.this,
				SettingDropboxScreen.class);
		startActivity(intent);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}

	/**
	 * Also clears the modification flag for the system back key, which bypasses the back button's
	 * handler. The transition is set after super has finished the activity, so the reverse slide
	 * applies to this exit.
	 */
	public void onBackPressed() {
		super.onBackPressed();
		if (LegalSwipe.SettingModificationStatus) {
			LegalSwipe.SettingModificationStatus = false;
		}
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	/**
	 * Returns the activity itself as its Context.
	 */
	public Context getActivity() {
		return this;
	}

	/**
	 * Required by WebServices.WSResponseListener. No response is handled here.
	 */
	@Override
	public void onPostResponse(String object, int callId) {

	}

	/**
	 * Resets all eight labels to the menu colour; setSelectButton relies on this to clear the
	 * previous highlight.
	 */
	public void setUnselectButton() {

		btnVideo.setTextColor(getResources().getColor(R.color.menu_btn_color));
		btnBroadcast.setTextColor(getResources().getColor(
				R.color.menu_btn_color));
		btnRegion.setTextColor(getResources().getColor(R.color.menu_btn_color));
		btnLanguage.setTextColor(getResources()
				.getColor(R.color.menu_btn_color));
		btnEmergencyMenu.setTextColor(getResources().getColor(
				R.color.menu_btn_color));
		btnStartup.setTextColor(getResources()
				.getColor(R.color.menu_btn_color));
		btnContactus.setTextColor(getResources().getColor(
				R.color.menu_btn_color));
		btnShareApp.setTextColor(getResources().getColor(
				R.color.menu_btn_color));

	}

	/**
	 * Clears every label, then turns the label for position white; e.g. 3 whitens btnRegion.
	 * Position 0, or any value outside 1 to 8, leaves all labels unselected.
	 */
	public void setSelectButton(int position) {

		setUnselectButton();

		switch (position) {

		case 0:// close menu
			setUnselectButton();
			break;

		case 1:// video
			btnVideo.setTextColor(Color.WHITE);
			break;

		case 2:// broadcast
			btnBroadcast.setTextColor(Color.WHITE);
			break;

		case 3:// region
			btnRegion.setTextColor(Color.WHITE);
			break;

		case 4:// language
			btnLanguage.setTextColor(Color.WHITE);
			break;

		case 5:// emergency menu
			btnEmergencyMenu
					.setTextColor(Color.WHITE);
			break;
		case 6:// startup menu
			btnStartup.setTextColor(Color.WHITE);			
			break;

		case 7:// contact us
			btnContactus.setTextColor(Color.WHITE);

			break;

		case 8:// share app
			btnShareApp.setTextColor(Color.WHITE);

			break;
		}

	}

}
