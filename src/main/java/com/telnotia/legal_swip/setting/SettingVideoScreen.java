/*
 * Video settings sub-screen. After applying the saved language, it wires one row to
 * SettingDropboxScreen and two rows to SettingDialogs for the time interval and camera choice. Its
 * back button and the system back key both start a new SettingScreen and finish this one.
 */
package com.telnotia.legal_swip.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.telnotia.legal_swip.Constant;
import com.telnotia.legal_swip.HelperClasses.LocaleHelper;
import com.telnotia.legal_swip.R;
import com.telnotia.legal_swip.SettingDropboxScreen;
import com.telnotia.legal_swip.methods.Methods;
import com.telnotia.legal_swip.methods.Preferences;

public class SettingVideoScreen extends Activity {
	
	FrameLayout setting_video_screen_dropbox_button,setting_video_screen_time_button,setting_video_screen_facing_button;
	Button setting_video_screen_back_button;
	/**
	 * Preferences wrapper, built in onCreate from this activity.
	 */
	Preferences prefs;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LocaleHelper.setLocale(SettingVideoScreen.this, Methods.getStringPreference(SettingVideoScreen.this, Constant.appLanguage));
		setContentView(R.layout.setting_video_screen);
		prefs=new Preferences(this);
		setting_video_screen_dropbox_button = findViewById(R.id.setting_video_screen_dropbox_button);
		setting_video_screen_time_button = findViewById(R.id.setting_video_screen_time_button);
		setting_video_screen_facing_button = findViewById(R.id.setting_video_screen_facing_button);
		
		setting_video_screen_back_button = findViewById(R.id.setting_video_screen_back_button);
		
		
		if (prefs.getLogin()) {
		}
		
		setting_video_screen_dropbox_button.setOnClickListener(new View.OnClickListener()
		{
		
		public void onClick(View view)
		{
			Intent intent=new Intent(SettingVideoScreen.this, SettingDropboxScreen.class);
			startActivity(intent);
			overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
		}
		});
		
		setting_video_screen_time_button.setOnClickListener(new View.OnClickListener()
		{
	public void onClick(View view)
		{
		// Each tap builds a new SettingDialogs with this activity and shows its time interval
		// dialog.
		new SettingDialogs(SettingVideoScreen.this).TimeInterval();
		}
		});
		
		
		setting_video_screen_facing_button.setOnClickListener(new View.OnClickListener()
		{
		public void onClick(View view)
		{
		new SettingDialogs(SettingVideoScreen.this).CameraSelection();
		
		}
		});
		
		setting_video_screen_back_button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// A new SettingScreen is started, so its onCreate runs again and re-reads the
				// locale and the static highlight position.
				Intent intent=new Intent(SettingVideoScreen.this, SettingScreen.class);
				startActivity(intent);
				overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
				finish();
			}
		});
		
	}
	/**
	 * Overrides without calling super and mirrors the back button, so both exits lead to the menu
	 * with the same reverse slide.
	 */
	public void onBackPressed()
	{
		Intent intent=new Intent(SettingVideoScreen.this, SettingScreen.class);
		startActivity(intent);
		overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
		finish();
	}

}
