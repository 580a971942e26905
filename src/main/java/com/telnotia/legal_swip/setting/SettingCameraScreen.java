/*
 * Camera settings sub-screen. It applies the saved language before inflating its layout, then
 * wires three controls: one opens SettingDropboxScreen with a right-to-left slide, one shows the
 * camera selection dialog from SettingDialogs, and the back button goes through onBackPressed,
 * which finishes the activity with a left-to-right slide.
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

public class SettingCameraScreen extends Activity {
	
	FrameLayout setting_camera_screen_dropbox_button,setting_camera_screen_facing_button;
	Button setting_camera_screen_back_button;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The locale has to be set before setContentView so the layout's strings are inflated in
		// the stored language.
		LocaleHelper.setLocale(SettingCameraScreen.this, Methods.getStringPreference(SettingCameraScreen.this, Constant.appLanguage));
		setContentView(R.layout.setting_camera_screen);
		
		setting_camera_screen_dropbox_button = findViewById(R.id.setting_camera_screen_dropbox_button);
		setting_camera_screen_facing_button = findViewById(R.id.setting_camera_screen_facing_button);
		
		setting_camera_screen_back_button = findViewById(R.id.setting_camera_screen_back_button);
		
		setting_camera_screen_dropbox_button.setOnClickListener(new View.OnClickListener()
		{
		
		public void onClick(View view)
		{
			Intent intent=new Intent(SettingCameraScreen.this, SettingDropboxScreen.class);
			startActivity(intent);
			overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
		}
		});
		
		setting_camera_screen_facing_button.setOnClickListener(new View.OnClickListener()
		{
		
		public void onClick(View view)
		{
			// A new SettingDialogs is created on every click, with this activity passed to its
			// constructor.
			new SettingDialogs(SettingCameraScreen.this).CameraSelection();
		}
		});
		
		setting_camera_screen_back_button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		
	}
	
	/**
	 * Finishes without calling super, so leaving this screen by either the back key or the back
	 * button plays the platform's slide-from-left animation instead of the default back
	 * transition.
	 */
	public void onBackPressed()
	{
		overridePendingTransition(android.R.anim.slide_in_left,android.R.anim.slide_out_right);
		finish();
	}

}
