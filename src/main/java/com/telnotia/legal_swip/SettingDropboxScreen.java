/*
 * Connects a Drive client when the screen is created and shows its state in a status line, which
 * starts at not connected. The client is built with this activity as its connection callback. It
 * is published in LegalSwipe.mGoogleApiClient before connect is called, so other code reaches the
 * same instance. A connection saves the login flag, sets the status to connected and starts an
 * upload pass. A suspension only sets the status back.
 */
package com.telnotia.legal_swip;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.drive.Drive;
import com.telnotia.legal_swip.HelperClasses.LocaleHelper;
import com.telnotia.legal_swip.methods.Methods;
import com.telnotia.legal_swip.methods.Preferences;
import com.telnotia.legal_swip.methods.service.UploadingService;

/**
 * Google Drive connection screen. It connects a Drive client, shared through
 * LegalSwipe.mGoogleApiClient, and once connected records the login and hands the files waiting
 * for upload to UploadingService.
 */
public class SettingDropboxScreen extends Activity implements GoogleApiClient.ConnectionCallbacks {

	Button setting_dropbox_screen_back_button;
	TextView setting_dropbox_screen_status;
	Preferences prefs;
	GoogleApiClient mGoogleApiClient;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The language must be applied before setContentView, or the layout's strings are inflated
		// in the previous language.
		LocaleHelper.setLocale(SettingDropboxScreen.this, Methods.getStringPreference(SettingDropboxScreen.this, Constant.appLanguage));
		setContentView(R.layout.setting_dropbox_screen);
		prefs = new Preferences(this);

		setting_dropbox_screen_back_button = findViewById(R.id.setting_dropbox_screen_back_button);
		setting_dropbox_screen_status = findViewById(R.id.setting_dropbox_screen_status);
		showConnection(false);

		mGoogleApiClient = new GoogleApiClient.Builder(this)
				.addApi(Drive.API)
				.addConnectionCallbacks(this)
				.build();
		LegalSwipe.mGoogleApiClient = mGoogleApiClient;
		mGoogleApiClient.connect();

		setting_dropbox_screen_back_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	@Override
	public void onConnected(Bundle connectionHint) {
		// Saved through Preferences.apply, which writes in the background.
		prefs.setLogin(true);
		showConnection(true);
		// Only rows still marked "f" are sent, so a second connection uploads nothing twice.
		new UploadingService().setGDriveApi(this, mGoogleApiClient);
	}

	@Override
	public void onConnectionSuspended(int cause) {
		showConnection(false);
	}

	private void showConnection(boolean connected) {
		setting_dropbox_screen_status.setText(connected ? R.string.drive_connected : R.string.drive_not_connected);
	}

	/**
	 * Replaces the default back handling: it finishes the screen with the platform slide-in-left
	 * and slide-out-right animations.
	 */
	public void onBackPressed() {
		overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
		finish();
	}
}
