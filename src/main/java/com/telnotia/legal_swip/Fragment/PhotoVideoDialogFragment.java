/*
 * Backs a menu panel whose controls are all wired in onCreateView. Back pops the top entry off the
 * fragment manager's back stack. The photo and video rows each start their own settings activity
 * and slide the new screen in from the right. The host activity is read once into mContext when
 * the view is built, and both click handlers reuse it to build their intents.
 */
package com.telnotia.legal_swip.Fragment;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.telnotia.legal_swip.R;
import com.telnotia.legal_swip.setting.SettingCameraScreen;
import com.telnotia.legal_swip.setting.SettingVideoScreen;

/**
 * Photo and video panel shown in the menu frame. The photo row opens SettingCameraScreen, the video
 * row SettingVideoScreen, and back returns to the panel below it on the back stack.
 */
public class PhotoVideoDialogFragment extends Fragment {

  /**
   * Set from getActivity in onCreateView, and null until the view has been created.
   */
  Context mContext;
  Button photo_video_back_button;
  FrameLayout photo_video_photo_button, photo_video_video_button;

  @Nullable @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.photo_video_dialog_fragment, container, false);
    mContext = getActivity();

    photo_video_back_button = view.findViewById(R.id.photo_video_back_button);
    photo_video_photo_button = view.findViewById(R.id.photo_video_photo_button);
    photo_video_video_button = view.findViewById(R.id.photo_video_video_button);

    photo_video_back_button.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // Pops one entry, which returns to the panel beneath this one when this panel was pushed
        // onto the back stack.
        getFragmentManager().popBackStack();
      }
    });

    photo_video_photo_button.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        startActivity(new Intent(mContext, SettingCameraScreen.class));
        // Called right after startActivity so that the slide replaces the default transition for
        // that launch.
        getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
      }
    });

    photo_video_video_button.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        startActivity(new Intent(mContext, SettingVideoScreen.class));
        getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
      }
    });

    return view;
  }
}
