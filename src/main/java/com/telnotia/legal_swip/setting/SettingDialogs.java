/*
 * Builds and shows the settings dialogs for one Activity: region and language pickers, a broadcast
 * menu whose rows open sub-dialogs for sender details, recipient email, emergency text and
 * broadcast interval, a camera picker, and a combined emergency-message editor with a live
 * preview. Text fields write to LegalSwipe preferences from DelayedTextWatcher callbacks. The
 * region and language pickers first fill from the local DBHandler tables. They then refresh from a
 * web service in an AsyncTask, and only then accept item clicks, which store the choice and start
 * Loader to sync categories and close the picker. Fields such as userObject, oneTimeAdapter and
 * the list views are shared across dialogs, so each dialog method sets its content view and runs
 * its Init step before wiring listeners.
 */
package com.telnotia.legal_swip.setting;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.Editable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.telnotia.legal_swip.Constant;
import com.telnotia.legal_swip.HelperClasses.LocaleHelper;
import com.telnotia.legal_swip.LegalSwipe;
import com.telnotia.legal_swip.R;
import com.telnotia.legal_swip.adapters.OneTimeAdapter;
import com.telnotia.legal_swip.details.DetailsScreen;
import com.telnotia.legal_swip.methods.Methods;
import com.telnotia.legal_swip.methods.WebServices;
import com.telnotia.legal_swip.methods.widget.DelayedTextWatcher;
import com.telnotia.legal_swip.methods.widget.edittext.EditTextHelveticaNeue;
import com.telnotia.legal_swip.objects.CategoryObject;
import com.telnotia.legal_swip.objects.LanguageObject;
import com.telnotia.legal_swip.objects.RegionObject;
import com.telnotia.legal_swip.objects.SelectionObject;
import com.telnotia.legal_swip.objects.UserObject;
import com.telnotia.legal_swip.sqlite.DBHandler;

import java.util.ArrayList;

/**
 * Each dialog method builds a new Dialog and stores it in a field. Listeners read that field when
 * they fire, not when they are attached, so they act on the most recently built dialog of that
 * kind.
 */
public class SettingDialogs {
    private Activity mActivity;
    /**
     * Each of these stays null until its dialog method first runs. Loader checks region_dialog and
     * language_dialog for null and for showing state to decide which picker a successful sync
     * belongs to.
     */
    private Dialog broadcast_dialog,recipient_dialog,time_interval_dialog,emergency_message_dialog,sender_info_dialog,region_dialog,language_dialog,camera_selection_dialog,emergencyDialogNew;
    private EditText dialog_emerg_msg_sender_name, dialog_emerg_msg_et_sender_phone, dialog_emerg_msg_et_sender_email, dialog_emerg_msg_et_receiver_name, dialog_emerg_msg_et_receiver_email;
    private TextView dialog_emerg_msg_tv_dear_sender, dialog_emerg_msg_et_sender_name_title, dialog_emerg_msg_et_sender_email_title, dialog_emerg_msg_et_sender_phone_title, dialog_emerg_msg_et_receiver_name_title, dialog_emerg_msg_et_receiver_email_title, dialog_emerg_msg_tv_msg_body, dialog_emerg_msg_tv_msg_location, dialog_emerg_msg_tv_msg_sent_by, dialog_emerg_msg_tv_title_sender_info, dialog_emerg_msg_tv_title_recepient_info, dialog_emerg_msg_tv_title_emergency_msg;

    LinearLayout dialog_emerg_ll_emergency_msg;

    /**
     * User row 1 as last read from the database. The Init methods, both list loaders and Loader
     * overwrite it. Item clicks change its region or language id, and Loader.doInBackground sends
     * it to the category service, so region and language flows share this one object.
     */
    private UserObject userObject;
    private ArrayList<RegionObject> regionObjects;
    private ArrayList<LanguageObject> languageObjects;
    /**
     * Selection lists behind OneTimeAdapter. Item clicks replace them with the adapter's clone
     * list, so after a click they hold whatever the adapter returned rather than the list first
     * built.
     */
    ArrayList<SelectionObject> country;
    ArrayList<SelectionObject> languages;
    ArrayList<SelectionObject> cameras;
    /**
     * Set through setDismissListener. Only the region and language dialogs forward their
     * dismissals to it.
     */
    private MyDialogCloseListener closeListener;
    /**
     * Holds the adapter most recently built by any picker. The region, language and camera setups
     * each reset it to null and then replace it.
     */
    private OneTimeAdapter oneTimeAdapter;

    Button dialog_broadcast_screen_back_button,dialog_recipient_back_button,dialog_time_interval_back_button,dialog_emergency_back_button,dialog_sender_information_back_button,dialog_camera_selection_back_button;
    CheckBox dialog_broadcast_screen_broadcast_check;
    EditTextHelveticaNeue dialog_recipient_email,dialog_time_interval_time_interval,dialog_emergency_message,dialog_sender_information_username, dialog_sender_information_userphone;

    private FrameLayout dialog_broadcast_screen_sender_info, dialog_broadcast_screen_recipient, dialog_broadcast_screen_emergency_message, dialog_broadcast_screen_time_limit;

    private ListView dialog_region_screen_list,dialog_language_screen_list,dialog_camera_selection_list;

    Typeface typefaceHelveticaNeue, typefaceKeepCalm;

    /**
     * Called with the dismissed dialog when the region or language picker closes, whether by
     * cancel, by Loader after a successful sync, or otherwise.
     */
    public interface MyDialogCloseListener {
        void handleDialogClose(DialogInterface dialog);
    }

    /**
     * Loads both fonts from the app assets once per instance. Only the emergency-message editor
     * applies them.
     */
    public SettingDialogs(Activity activity){
        mActivity = activity;
        typefaceHelveticaNeue = Typeface.createFromAsset(mActivity.getAssets(), "fonts/HelveticaNeue.ttf");
        typefaceKeepCalm = Typeface.createFromAsset(mActivity.getAssets(), "fonts/KeepCalm-Medium.ttf");
    }

    /**
     * Requires region_dialog to already have its content view, since the list view is looked up in
     * it. Builds the picker from regions cached in the database so the list has rows before the
     * network reply arrives. A row is marked selected when its region id equals the stored user's.
     * For example, with user region "3" and rows "1" and "3", only the second row starts checked.
     */
    private void RegionInit(){
        regionObjects = new ArrayList<RegionObject>();
        userObject = null;

        country = new ArrayList<>();
        oneTimeAdapter = null;

        dialog_region_screen_list = region_dialog.findViewById(R.id.dialog_region_screen_list);

        DBHandler dbHandler = new DBHandler(mActivity);
        regionObjects = dbHandler.getAllRegionDetail();
        // Reads the single user row with id 1. Its region id decides which row starts selected.
        userObject = dbHandler.getUserDetail(1);
        dbHandler.close();

        country.clear();
        for (RegionObject regionObject : regionObjects){
            SelectionObject selectionObject;
            if(regionObject.getRegionId().equals(userObject.getRegionId())){
                selectionObject = new SelectionObject(regionObject.getRegionName(),regionObject.getRegionId(),true);
            }else{
                selectionObject = new SelectionObject(regionObject.getRegionName(),regionObject.getRegionId(),false);
            }

            // Rows that SelectionObject.equals finds equal to one already added are skipped, so
            // the list holds at most one of each.
            if(!country.contains(selectionObject)){
                country.add(selectionObject);
            }
        }
        oneTimeAdapter = new OneTimeAdapter(mActivity,country,true);
        dialog_region_screen_list.setAdapter(oneTimeAdapter);
    }
    /**
     * The listener is kept in a field and read only when a region or language dialog is dismissed.
     */
    public void setDismissListener(final MyDialogCloseListener closeListener) {
        this.closeListener = closeListener;
    }
    /**
     * Order matters here. setContentView must precede RegionInit because RegionInit looks up the
     * list view. RegionInit must precede Region_Loader because the loader's onPostExecute clears
     * country and writes into dialog_region_screen_list. Item clicks are wired only when the
     * loader finishes, so taps before then do nothing.
     */
    public void RegionDialog(){
        region_dialog = new Dialog(mActivity,R.style.PauseDialog);
        region_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        region_dialog.setContentView(R.layout.dialog_region_screen);
        // Like the language dialog, this one can be cancelled, so the user is not held in it
        // while the sync fails. Loader closes it after a successful sync.
        region_dialog.setCancelable(true);

        // Fills the list from the local database before the web refresh starts.
        RegionInit();

        // Region Listing Data.
        new Region_Loader().execute();

        // closeListener is read when the dialog is dismissed, not when it is created, so
        // setDismissListener may be called before or after RegionDialog.
        region_dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (closeListener != null)
                    closeListener.handleDialogClose(region_dialog);

            }
        });
        // A cancel, such as the back key or an outside touch, leads to a dismissal. The dismiss
        // listener above then forwards the region dialog to closeListener.
        region_dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                region_dialog.dismiss();
            }
        });
        
        // The loader runs on its own thread, so its reply may arrive before or after this call
        // shows the dialog.
        region_dialog.show();
    }
    /**
     * Works like RegionInit but for languages, and requires language_dialog to have its content
     * view. A row starts selected when its language id equals the stored user's language id.
     */
    private void LanguageInit(){
        languageObjects = new ArrayList<LanguageObject>();
        userObject = null;

        languages = new ArrayList<>();
        oneTimeAdapter = null;

        dialog_language_screen_list = language_dialog.findViewById(R.id.dialog_language_screen_list);

        DBHandler dbHandler = new DBHandler(mActivity);
        languageObjects = dbHandler.getAllLanguageDetail();
        userObject = dbHandler.getUserDetail(1);
        dbHandler.close();

        languages.clear();
        for (LanguageObject languageObject : languageObjects){
            SelectionObject selectionObject;
            // For example, with user language "2" and rows "1" and "2", the second row is built
            // with status true and the first with false.
            if(languageObject.getLanguageId().equals(userObject.getLanguageId())){
                selectionObject = new SelectionObject(languageObject.getLanguageName(),languageObject.getLanguageId(),true);
            }else{
                selectionObject = new SelectionObject(languageObject.getLanguageName(),languageObject.getLanguageId(),false);
            }

            if(!languages.contains(selectionObject)){
                languages.add(selectionObject);
            }
        }
        oneTimeAdapter = new OneTimeAdapter(mActivity,languages,true);
        dialog_language_screen_list.setAdapter(oneTimeAdapter);
    }
    /**
     * The steps run in the same order as in RegionDialog: content view, then LanguageInit, then
     * Language_Loader, which also attaches the item click handler once the web call returns. Until
     * then, taps on the list are ignored.
     */
    public void LanguageDialog(){
        language_dialog = new Dialog(mActivity,R.style.PauseDialog);
        language_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        language_dialog.setContentView(R.layout.dialog_language_screen);
        // Like the region dialog, this one can be cancelled. A cancel dismisses it, which also
        // notifies closeListener.
        language_dialog.setCancelable(true);

        LanguageInit();

        // Language Listing Data.
        new Language_Loader().execute();

        language_dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (closeListener != null)
                    closeListener.handleDialogClose(language_dialog);
            }
        });
        language_dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                language_dialog.dismiss();
            }
        });

        language_dialog.show();
    }
    /**
     * Must run after emergencyDialogNew has its content view. It reuses the
     * dialog_broadcast_screen_back_button field for this layout's back button, so after this runs
     * the field points at this dialog's button rather than the broadcast menu's. Listeners already
     * attached to the broadcast menu keep their own view.
     */
    public void initEmergencyMessage() {
        dialog_broadcast_screen_back_button = emergencyDialogNew.findViewById(R.id.dialog_broadcast_screen_back_button);
        dialog_broadcast_screen_back_button.setVisibility(View.VISIBLE);
        dialog_emerg_msg_sender_name = emergencyDialogNew.findViewById(R.id.dialog_emerg_msg_et_sender_name);
        dialog_emerg_msg_et_sender_phone = emergencyDialogNew.findViewById(R.id.dialog_emerg_msg_et_sender_phone);
        dialog_emerg_msg_et_sender_email = emergencyDialogNew.findViewById(R.id.dialog_emerg_msg_et_sender_email);
        dialog_emerg_msg_et_receiver_name = emergencyDialogNew.findViewById(R.id.dialog_emerg_msg_et_receiver_name);
        dialog_emerg_msg_et_receiver_email = emergencyDialogNew.findViewById(R.id.dialog_emerg_msg_et_receiver_email);
        dialog_emerg_msg_tv_dear_sender = emergencyDialogNew.findViewById(R.id.dialog_emerg_msg_tv_dear_sender);
        dialog_emerg_msg_et_sender_name_title = emergencyDialogNew.findViewById(R.id.dialog_emerg_msg_et_sender_name_title);
        dialog_emerg_msg_et_sender_email_title = emergencyDialogNew.findViewById(R.id.dialog_emerg_msg_et_sender_email_title);
        dialog_emerg_msg_et_sender_phone_title = emergencyDialogNew.findViewById(R.id.dialog_emerg_msg_et_sender_phone_title);
        dialog_emerg_msg_et_receiver_name_title = emergencyDialogNew.findViewById(R.id.dialog_emerg_msg_et_receiver_name_title);
        dialog_emerg_msg_et_receiver_email_title = emergencyDialogNew.findViewById(R.id.dialog_emerg_msg_et_receiver_email_title);
        dialog_emerg_msg_tv_title_sender_info = emergencyDialogNew.findViewById(R.id.dialog_emerg_msg_tv_title_sender_info);
        dialog_emerg_msg_tv_title_recepient_info = emergencyDialogNew.findViewById(R.id.dialog_emerg_msg_tv_title_recepient_info);
        dialog_emerg_msg_tv_title_emergency_msg = emergencyDialogNew.findViewById(R.id.dialog_emerg_msg_tv_title_emergency_msg);

        dialog_emerg_msg_tv_msg_body = emergencyDialogNew.findViewById(R.id.dialog_emerg_msg_tv_msg_body);
        dialog_emerg_msg_tv_msg_location = emergencyDialogNew.findViewById(R.id.dialog_emerg_msg_tv_msg_location);
        dialog_emerg_msg_tv_msg_sent_by = emergencyDialogNew.findViewById(R.id.dialog_emerg_msg_tv_msg_sent_by);

        dialog_emerg_ll_emergency_msg = emergencyDialogNew.findViewById(R.id.dialog_emerg_ll_emergency_msg);

        // Section titles use the KeepCalm face. All other labels, the preview text and the input
        // fields use HelveticaNeue.
        dialog_emerg_msg_tv_dear_sender.setTypeface(typefaceHelveticaNeue);
        dialog_emerg_msg_tv_msg_body.setTypeface(typefaceHelveticaNeue);
        dialog_emerg_msg_tv_msg_location.setTypeface(typefaceHelveticaNeue);
        dialog_emerg_msg_tv_msg_sent_by.setTypeface(typefaceHelveticaNeue);
        dialog_emerg_msg_et_sender_name_title.setTypeface(typefaceHelveticaNeue);
        dialog_emerg_msg_et_sender_email_title.setTypeface(typefaceHelveticaNeue);
        dialog_emerg_msg_et_sender_phone_title.setTypeface(typefaceHelveticaNeue);
        dialog_emerg_msg_et_receiver_name_title.setTypeface(typefaceHelveticaNeue);
        dialog_emerg_msg_et_receiver_email_title.setTypeface(typefaceHelveticaNeue);
        dialog_emerg_msg_tv_title_sender_info.setTypeface(typefaceKeepCalm);
        dialog_emerg_msg_tv_title_recepient_info.setTypeface(typefaceKeepCalm);
        dialog_emerg_msg_tv_title_emergency_msg.setTypeface(typefaceKeepCalm);
        dialog_emerg_msg_sender_name.setTypeface(typefaceHelveticaNeue);
        dialog_emerg_msg_et_sender_phone.setTypeface(typefaceHelveticaNeue);
        dialog_emerg_msg_et_sender_email.setTypeface(typefaceHelveticaNeue);
        dialog_emerg_msg_et_receiver_name.setTypeface(typefaceHelveticaNeue);
        dialog_emerg_msg_et_receiver_email.setTypeface(typefaceHelveticaNeue);
    }
    /**
     * Fills the five inputs from stored preferences and draws the preview before any watcher is
     * attached. Because of that order, the initial setText calls do not trigger saves. Each later
     * edit is saved in its watcher's afterTextChangedDelayed and then redraws the preview through
     * updateMessage.
     */
    public void EmergencyMsgDialogNew(){
        emergencyDialogNew = new Dialog(mActivity,R.style.PauseDialog);
        emergencyDialogNew.requestWindowFeature(Window.FEATURE_NO_TITLE);
        emergencyDialogNew.setContentView(R.layout.dialog_emergency_msg);
        emergencyDialogNew.setCancelable(true);

        initEmergencyMessage();

        String username = LegalSwipe.getSenderInfoUserName(mActivity);
        String userphone = LegalSwipe.getSenderInfoUserPhone(mActivity);
        String useremail = LegalSwipe.getUserEmail(mActivity);
        String receiverEmail = LegalSwipe.getOtherEmail(mActivity);
        String receiverName = LegalSwipe.getReceiverUserName(mActivity);
        dialog_emerg_msg_et_receiver_email.setText(receiverEmail);
        dialog_emerg_msg_et_receiver_name.setText(receiverName);
        dialog_emerg_msg_sender_name.setText(username);
        dialog_emerg_msg_et_sender_phone.setText(userphone);
        dialog_emerg_msg_et_sender_email.setText(useremail);

        // Draws the preview once from the just-loaded values, so it is visible before any edit.
        updateMessage();

        dialog_emerg_msg_sender_name.addTextChangedListener(new DelayedTextWatcher(LegalSwipe.global_delay_time) {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count){
                // Both branches set the same gravity, so the field keeps start-aligned, vertically
                // centred text whether it is empty or not. The same pattern repeats in every
                // watcher in this class.
                if ( s.length() > 0){
                    dialog_emerg_msg_sender_name.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                }else{
                    dialog_emerg_msg_sender_name.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                }
            }

            @Override
            public void afterTextChangedDelayed(Editable s) {
                // In this dialog an empty name is saved too. This differs from
                // SenderInformationDialog, which ignores empty input.
                if((dialog_emerg_msg_sender_name.getText().toString()).length() == 0){
                    LegalSwipe.setSenderInfoUserName(mActivity,dialog_emerg_msg_sender_name.getText().toString());
                    updateMessage();
                }else {
                    LegalSwipe.setSenderInfoUserName(mActivity,dialog_emerg_msg_sender_name.getText().toString());
                    updateMessage();
                }
            }
        });

        dialog_emerg_msg_et_sender_phone.addTextChangedListener(new DelayedTextWatcher

                (LegalSwipe.global_delay_time) {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count){
                if ( s.length() > 0){
                    dialog_emerg_msg_et_sender_phone.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                }else{
                    dialog_emerg_msg_et_sender_phone.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                }
            }

            @Override
            public void afterTextChangedDelayed(Editable s) {
                // The phone is stored whether empty or not. An empty phone makes updateMessage
                // choose the closing line without a number.
                if((dialog_emerg_msg_et_sender_phone.getText().toString()).length() == 0){
                    LegalSwipe.setSenderInfoUserPhone(mActivity, dialog_emerg_msg_et_sender_phone.getText().toString());
                    updateMessage();
                } else {
                    LegalSwipe.setSenderInfoUserPhone(mActivity, dialog_emerg_msg_et_sender_phone.getText().toString());
                    updateMessage();
                }
            }
        });

        dialog_emerg_msg_et_sender_email.addTextChangedListener(new DelayedTextWatcher(LegalSwipe.global_delay_time) {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count){
                if ( s.length() > 0) {
                    dialog_emerg_msg_et_sender_email.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                } else {
                    dialog_emerg_msg_et_sender_email.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                }
            }

            @Override
            public void afterTextChangedDelayed(Editable s) {
                // An empty sender email is stored as empty, which makes checkReceiverValidation
                // false and hides the preview. A non-empty value is stored only when
                // Methods.validEmail accepts it. Otherwise the field shows an error and the
                // previously stored email stays in place.
                if((dialog_emerg_msg_et_sender_email.getText().toString()).length() == 0){
                    LegalSwipe.setUserEmail(mActivity, dialog_emerg_msg_et_sender_email.getText().toString());
                    updateMessage();
                }else{
                    if(!Methods.validEmail(dialog_emerg_msg_et_sender_email.getText().toString())){
                        dialog_emerg_msg_et_sender_email.setError("Invalid Email");
                    } else {
                        dialog_emerg_msg_et_sender_email.setError(null);
                        LegalSwipe.setUserEmail(mActivity, dialog_emerg_msg_et_sender_email.getText().toString());
                        updateMessage();
                    }
                }
            }
        });

        dialog_emerg_msg_et_receiver_email.addTextChangedListener(new DelayedTextWatcher(LegalSwipe.global_delay_time) {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count){
                if ( s.length() > 0){
                    dialog_emerg_msg_et_receiver_email.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                }else{
                    dialog_emerg_msg_et_receiver_email.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                }
            }

            @Override
            public void afterTextChangedDelayed(Editable s) {
                // Clearing the receiver email stores an empty value and hides the preview. A
                // non-empty value must pass Methods.validEmail before it is saved.
                if((dialog_emerg_msg_et_receiver_email.getText().toString()).length() == 0){
                    LegalSwipe.setOtherEmail(mActivity, dialog_emerg_msg_et_receiver_email.getText().toString());
                    updateMessage();
                }else{
                    if(Methods.validEmail(dialog_emerg_msg_et_receiver_email.getText().toString())){
                        dialog_emerg_msg_et_receiver_email.setError(null);
                        // The old address must be read before setOtherEmail overwrites it, because
                        // checkIfReceiverEmailChanged compares it with the newly stored one.
                        String oldOtherEmail =LegalSwipe.getOtherEmail(mActivity);
                        LegalSwipe.setOtherEmail(mActivity, dialog_emerg_msg_et_receiver_email.getText().toString());
                        updateMessage();
                        checkIfReceiverEmailChanged(oldOtherEmail);
                    } else {
                        dialog_emerg_msg_et_receiver_email.setError("Invalid Email");
                    }
                }
            }
        });

        dialog_emerg_msg_et_receiver_name.addTextChangedListener(new DelayedTextWatcher(LegalSwipe.global_delay_time) {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count){
                if ( s.length() > 0){
                    dialog_emerg_msg_et_receiver_name.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                }else{
                    dialog_emerg_msg_et_receiver_name.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                }
            }

            @Override
            public void afterTextChangedDelayed(Editable s) {
                // The receiver name has no validation. Any text, including empty, is stored and
                // the preview is redrawn.
                if((dialog_emerg_msg_et_receiver_name.getText().toString()).length() == 0){
                    LegalSwipe.setReceiverUserName(mActivity, dialog_emerg_msg_et_receiver_name.getText().toString());
                    updateMessage();
                }else{
                    dialog_emerg_msg_et_receiver_name.setError(null);
                    LegalSwipe.setReceiverUserName(mActivity, dialog_emerg_msg_et_receiver_name.getText().toString());
                    updateMessage();
                }
            }
        });

        // Dismisses only when the dialog is showing. This dialog has no dismiss listener, so
        // closeListener is not told when it closes.
        dialog_broadcast_screen_back_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(emergencyDialogNew.isShowing()){
                    emergencyDialogNew.dismiss();
                }
            }
        });
        // Turns a cancel into an explicit dismiss, the same pattern every dialog in this class
        // uses.
        emergencyDialogNew.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                emergencyDialogNew.dismiss();
            }
        });
        emergencyDialogNew.show();
    }
    private void checkIfReceiverEmailChanged(String oldOtherEmail) {
        if(oldOtherEmail.equalsIgnoreCase("") || !oldOtherEmail.equalsIgnoreCase(LegalSwipe.getOtherEmail(mActivity))){
            try {
                final String link_val = "http://www.app-site.example/";
                // The greeting takes names from the current field text, while the subject line
                // uses the sender name stored in preferences.
                final String openingDear = mActivity.getString(R.string.dear_recipientname, dialog_emerg_msg_et_receiver_name.getText().toString());
                final String openingSender = "Your Contact, " + dialog_emerg_msg_sender_name.getText().toString();
                final String main_message = LegalSwipe.getSenderInfoUserName(mActivity) + " has added your email address as their emergency contact for Legalswipe, the legal rights app.\n\n For more information please visit "+link_val+".";
                // ACTION_SENDTO with a mailto URI limits the chooser to apps that handle email,
                // and pre-fills the recipient with the stored other email.
                Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                        "mailto", LegalSwipe.getOtherEmail(mActivity), null));
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "LegalSwipe App: "+LegalSwipe.getSenderInfoUserName(mActivity) + " has added your email address as their emergency contact for Legalswipe");
                emailIntent.putExtra(Intent.EXTRA_TEXT, openingDear + "\n\n" + openingSender + " has you added you as his Emergency Contact in the Legalswipe App.\n\nYou will receive an emergency broadcast mail with their current location if they face an emergency.\n\nStay connected.\n\nThis message is sent by the Legalswipe mobile application (for more information visit www.app-site.example)");
                // Wrapping the intent in a chooser lets the user pick the mail app each time
                // instead of using a default.
                mActivity.startActivity(Intent.createChooser(emailIntent, "Send email..."));
            } catch (Exception e){
                e.printStackTrace();
            }
        }
    }
    /**
     * Rebuilds the preview from the current field text, but shows it only when
     * checkReceiverValidation finds both stored emails non-empty. Otherwise the whole message
     * block is hidden. The body starts with the sender name, or "Someone" when the field is empty.
     * It then adds the last known address when Methods.getAddress returns a non-empty string. A
     * closing line follows, with the phone number when the phone field is non-empty, for example
     * email plus phone versus email only.
     */
    private void updateMessage() {
        if(checkReceiverValidation()){
            dialog_emerg_msg_tv_dear_sender.setText(mActivity.getString(R.string.dear_recipientname,dialog_emerg_msg_et_receiver_name.getText().toString()));

            String senderNameField = dialog_emerg_msg_sender_name.getText().toString();
            if (senderNameField.equalsIgnoreCase("")) {
                senderNameField = "Someone";
            }
            StringBuffer msgBody = new StringBuffer();
            msgBody.append(mActivity.getString(R.string.dialog_emerg_msg_tv_msg_body1, senderNameField));
            Methods methods  = new Methods();
            // The address comes from Methods.getAddress on every redraw, so the location sentence
            // is present only while that call returns text.
            String sender_location = methods.getAddress(mActivity);
            if(!sender_location.equalsIgnoreCase("")){
                String location_senderlocation = mActivity.getString(R.string.his_last_known_location_is_senderlocation,sender_location);
                msgBody.append(" " + location_senderlocation);
            }
            dialog_emerg_msg_tv_msg_body.setText(msgBody);

            String senderphone = dialog_emerg_msg_et_sender_phone.getText().toString();
            // An empty phone selects the template that takes only the email. Otherwise the
            // template takes the email and the phone, in that order.
            if(senderphone.equalsIgnoreCase("")){
                String not_found = mActivity.getString(R.string.dialog_emerg_msg_tv_msg_body2_without_number,dialog_emerg_msg_et_sender_email.getText().toString());
                dialog_emerg_msg_tv_msg_location.setText(not_found);
                dialog_emerg_msg_tv_msg_location.setVisibility(View.VISIBLE);
            }else{
                String found = mActivity.getString(R.string.dialog_emerg_msg_tv_msg_body2_with_number, dialog_emerg_msg_et_sender_email.getText().toString(), dialog_emerg_msg_et_sender_phone.getText().toString());
                dialog_emerg_msg_tv_msg_location.setText(found);
                dialog_emerg_msg_tv_msg_location.setVisibility(View.VISIBLE);
            }
            dialog_emerg_ll_emergency_msg.setVisibility(View.VISIBLE);
        }else{
            dialog_emerg_ll_emergency_msg.setVisibility(View.GONE);
        }
    }
    private boolean checkReceiverValidation() {
        if(LegalSwipe.getOtherEmail(mActivity) != null && LegalSwipe.getUserEmail(mActivity) !=null && !LegalSwipe.getOtherEmail(mActivity).equals("")  && !LegalSwipe.getUserEmail(mActivity).equals("")){
            return true;
        } else {
            return false;
        }
    }
    /**
     * Requires broadcast_dialog to have its content view. The four FrameLayout rows act as buttons
     * that open the sub-dialogs.
     */
    protected void BroadcastInit(){
        dialog_broadcast_screen_back_button = broadcast_dialog.findViewById(R.id.dialog_broadcast_screen_back_button);
        dialog_broadcast_screen_sender_info = broadcast_dialog.findViewById(R.id.dialog_broadcast_screen_sender_info);
        dialog_broadcast_screen_recipient = broadcast_dialog.findViewById(R.id.dialog_broadcast_screen_recipient);
        dialog_broadcast_screen_emergency_message = broadcast_dialog.findViewById(R.id.dialog_broadcast_screen_emergency_message);
        dialog_broadcast_screen_time_limit = broadcast_dialog.findViewById(R.id.dialog_broadcast_screen_time_limit);
        dialog_broadcast_screen_broadcast_check = broadcast_dialog.findViewById(R.id.dialog_broadcast_screen_broadcast_check);
    }
    /**
     * Each row opens its sub-dialog on top of this one, and this menu stays open underneath. The
     * checkbox gets its stored state before its listener is attached, so the initial setChecked
     * does not write the status back.
     */
    public void BroadcastDialog(){
        broadcast_dialog = new Dialog(mActivity,R.style.PauseDialog);
        broadcast_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        broadcast_dialog.setContentView(R.layout.dialog_broadcast_screen);
        broadcast_dialog.setCancelable(true);

        BroadcastInit();

        dialog_broadcast_screen_emergency_message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EmergencyMessage();
            }
        });

        dialog_broadcast_screen_time_limit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TimeInterval();
            }
        });

        dialog_broadcast_screen_recipient.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RecipientDialog();
            }
        });

        dialog_broadcast_screen_sender_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SenderInformationDialog();
            }
        });

        // Each later toggle is stored immediately through setBroadcastStatus.
        dialog_broadcast_screen_broadcast_check.setChecked(LegalSwipe.getBroadcastStatus(mActivity));
        dialog_broadcast_screen_broadcast_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                LegalSwipe.setBroadcastStatus(mActivity, isChecked);
            }
        });

        dialog_broadcast_screen_back_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(broadcast_dialog.isShowing()){
                    broadcast_dialog.dismiss();
                }
            }
        });
        broadcast_dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                broadcast_dialog.dismiss();
            }
        });
        broadcast_dialog.show();
    }
    /**
     * Requires sender_info_dialog to have its content view.
     */
    private void SenderInformationInit(){
        dialog_sender_information_back_button = sender_info_dialog.findViewById(R.id.dialog_sender_information_back_button);
        dialog_sender_information_username = sender_info_dialog.findViewById(R.id.dialog_sender_information_username);
        dialog_sender_information_userphone = sender_info_dialog.findViewById(R.id.dialog_sender_information_userphone);
    }
    /**
     * Edits only the stored sender name and phone. These are the same preferences the
     * emergency-message editor reads, so changes here appear there the next time it opens.
     */
    public void SenderInformationDialog(){
        sender_info_dialog = new Dialog(mActivity,R.style.PauseDialog);
        sender_info_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        sender_info_dialog.setContentView(R.layout.dialog_sender_information);
        sender_info_dialog.setCancelable(true);

        SenderInformationInit();

        String username = LegalSwipe.getSenderInfoUserName(mActivity);
        String userphone = LegalSwipe.getSenderInfoUserPhone(mActivity);

        dialog_sender_information_username.setText(username);
        dialog_sender_information_userphone.setText(userphone);

        dialog_sender_information_username.addTextChangedListener(new DelayedTextWatcher(LegalSwipe.global_delay_time) {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count){
                if ( s.length() > 0){
                    dialog_sender_information_username.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                }else{
                    dialog_sender_information_username.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                }
            }

            @Override
            public void afterTextChangedDelayed(Editable s) {
                // Empty text is not stored, so clearing the field leaves the previously stored
                // name unchanged.
                if((dialog_sender_information_username.getText().toString()).length() != 0){
                    LegalSwipe.setSenderInfoUserName(mActivity,dialog_sender_information_username.getText().toString());
                }
            }
        });
        dialog_sender_information_userphone.addTextChangedListener(new DelayedTextWatcher(LegalSwipe.global_delay_time) {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count){
                if ( s.length() > 0){
                    dialog_sender_information_userphone.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                }else{
                    dialog_sender_information_userphone.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                }
            }

            @Override
            public void afterTextChangedDelayed(Editable s) {
                // Empty text is not stored, so clearing the field leaves the previously stored
                // phone unchanged.
                if((dialog_sender_information_userphone.getText().toString()).length() != 0){
                    LegalSwipe.setSenderInfoUserPhone(mActivity,dialog_sender_information_userphone.getText().toString());
                }
            }
        });
        dialog_sender_information_back_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(sender_info_dialog.isShowing()){
                    sender_info_dialog.dismiss();
                }
            }
        });
        sender_info_dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                sender_info_dialog.dismiss();
            }
        });
        sender_info_dialog.show();
    }
    /**
     * Requires recipient_dialog to have its content view.
     */
    private void RecipientInit(){
        dialog_recipient_back_button = recipient_dialog.findViewById(R.id.dialog_recipient_back_button);
        dialog_recipient_email = recipient_dialog.findViewById(R.id.dialog_recipient_email);
    }
    /**
     * Writes the same other-email preference as the emergency-message editor, but it never calls
     * checkIfReceiverEmailChanged. A change made here therefore opens no notification email.
     */
    protected void RecipientDialog(){
        recipient_dialog = new Dialog(mActivity,R.style.PauseDialog);
        recipient_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        recipient_dialog.setContentView(R.layout.dialog_recipient_screen);
        recipient_dialog.setCancelable(true);

        RecipientInit();

        dialog_recipient_email.setText(LegalSwipe.getOtherEmail(mActivity));
        dialog_recipient_email.addTextChangedListener(new DelayedTextWatcher(LegalSwipe.global_delay_time) {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count){
                if ( s.length() > 0){
                    dialog_recipient_email.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                }else{
                    dialog_recipient_email.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                }
            }

            @Override
            public void afterTextChangedDelayed(Editable s) {
                // Empty text changes nothing. Invalid text shows an error and keeps the stored
                // value. Only an address accepted by Methods.validEmail is stored, and its error
                // is cleared.
                if((dialog_recipient_email.getText().toString()).length() != 0){
                    if(Methods.validEmail(dialog_recipient_email.getText().toString())){
                        dialog_recipient_email.setError(null);
                        LegalSwipe.setOtherEmail(mActivity, dialog_recipient_email.getText().toString());
                    } else {
                        dialog_recipient_email.setError("Invalid Email");
                    }
                }
            }
        });
        dialog_recipient_back_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(recipient_dialog.isShowing()){
                    recipient_dialog.dismiss();
                }
            }
        });
        recipient_dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                recipient_dialog.dismiss();
            }
        });
        recipient_dialog.show();
    }

    /**
     * Requires emergency_message_dialog to have its content view.
     */
    public void EmergencyMessageInit(){
        dialog_emergency_back_button = emergency_message_dialog.findViewById(R.id.dialog_emergency_back_button);
        dialog_emergency_message = emergency_message_dialog.findViewById(R.id.dialog_emergency_message);
    }

    /**
     * Loads the stored emergency text into the field and stores later non-empty edits. Clearing
     * the field leaves the old stored text in place.
     */
    public void EmergencyMessage(){
        emergency_message_dialog = new Dialog(mActivity,R.style.PauseDialog);
        emergency_message_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        emergency_message_dialog.setContentView(R.layout.dialog_emergency_message);
        emergency_message_dialog.setCancelable(true);

        EmergencyMessageInit();

        dialog_emergency_message.setText(LegalSwipe.getEmergencyMessage(mActivity));
        dialog_emergency_message.addTextChangedListener(new DelayedTextWatcher(LegalSwipe.global_delay_time) {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count){
                if ( s.length() > 0){
                    dialog_emergency_message.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                }else{
                    dialog_emergency_message.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                }
            }

            @Override
            public void afterTextChangedDelayed(Editable s) {
                if((dialog_emergency_message.getText().toString()).length() != 0){
                    LegalSwipe.setEmergencyMessage(mActivity,dialog_emergency_message.getText().toString());
                }
            }
        });
        dialog_emergency_back_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(emergency_message_dialog.isShowing()){
                    emergency_message_dialog.dismiss();
                }
            }
        });
        emergency_message_dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                emergency_message_dialog.dismiss();
            }
        });

        emergency_message_dialog.show();
    }
    /**
     * Starts a fresh camera list and clears the shared adapter before CameraSelection fills them.
     */
    private void CameraSelectionInit(){
        cameras = new ArrayList<>();
        oneTimeAdapter = null;

        dialog_camera_selection_back_button = camera_selection_dialog.findViewById(R.id.dialog_camera_selection_back_button);
        dialog_camera_selection_list = camera_selection_dialog.findViewById(R.id.dialog_camera_selection_list);
    }
    /**
     * The picker always lists exactly two rows, back first and front second. getCameraFaceBack
     * decides which row starts checked.
     */
    protected void CameraSelection(){
        camera_selection_dialog = new Dialog(mActivity,R.style.PauseDialog);
        camera_selection_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        camera_selection_dialog.setContentView(R.layout.dialog_camera_selection);
        camera_selection_dialog.setCancelable(true);

        CameraSelectionInit();
        SelectionObject back,front;
        if(LegalSwipe.getCameraFaceBack(mActivity)){
            back = new SelectionObject("Back Camera","",true);
            front = new SelectionObject("Front Camera","",false);
        }else {
            front = new SelectionObject("Front Camera","",true);
            back = new SelectionObject("Back Camera","",false);
        }
        cameras.add(back);
        cameras.add(front);

        oneTimeAdapter = new OneTimeAdapter(mActivity,cameras,true);
        dialog_camera_selection_list.setAdapter(oneTimeAdapter);

        // Tapping the checked row unchecks it but leaves the stored camera preference unchanged,
        // so the list can show nothing selected. Tapping the other row unchecks all rows, checks
        // the tapped one and stores the choice. For example, tapping "Front Camera" at position 1
        // stores false for back-facing.
        dialog_camera_selection_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                cameras = ((OneTimeAdapter)dialog_camera_selection_list.getAdapter()).getCloneList();

                if(cameras.get(position).isStatus()){
                    cameras.get(position).setStatus(false);
                    ((OneTimeAdapter)dialog_camera_selection_list.getAdapter()).setCloneList(cameras);
                }else{
                    for (int i=0;i<cameras.size();i++){
                        cameras.get(i).setStatus(false);
                    }
                    cameras.get(position).setStatus(true);
                    ((OneTimeAdapter)dialog_camera_selection_list.getAdapter()).setCloneList(cameras);

                    // The choice is matched on the row label, so the label here must stay
                    // identical to the one used when the rows were built above.
                    if (cameras.get(position).getName().equals("Back Camera")){
                        LegalSwipe.setCameraFaceBack(mActivity,true);
                    }else{
                        LegalSwipe.setCameraFaceBack(mActivity,false);
                    }
                }
            }
        });

        dialog_camera_selection_back_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(camera_selection_dialog.isShowing()){
                    camera_selection_dialog.dismiss();
                }
            }
        });
        camera_selection_dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if(camera_selection_dialog!=null){
                    camera_selection_dialog.dismiss();
                }
            }
        });
        camera_selection_dialog.show();
    }
    /**
     * Requires time_interval_dialog to have its content view.
     */
    private void TimeIntervalInit(){
        dialog_time_interval_back_button = time_interval_dialog.findViewById(R.id.dialog_time_interval_back_button);
        dialog_time_interval_time_interval = time_interval_dialog.findViewById(R.id.dialog_time_interval_time_interval);
    }
    /**
     * Shows the stored broadcast interval text and stores later edits.
     */
    protected void TimeInterval(){
        time_interval_dialog = new Dialog(mActivity,R.style.PauseDialog);
        time_interval_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        time_interval_dialog.setContentView(R.layout.dialog_time_interval);
        time_interval_dialog.setCancelable(true);

        TimeIntervalInit();

        String intervalTime = LegalSwipe.getBroadcastIntervalTime(mActivity);
        // When nothing is stored, "10" is only displayed. It is not written to preferences until
        // the user edits the field.
        if (intervalTime.equals("")){
            dialog_time_interval_time_interval.setText("10");
        }else{
            dialog_time_interval_time_interval.setText(intervalTime);
        }
        dialog_time_interval_time_interval.addTextChangedListener(new DelayedTextWatcher(LegalSwipe.global_delay_time) {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count){
                if ( s.length() > 0){
                    dialog_time_interval_time_interval.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                }else{
                    dialog_time_interval_time_interval.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                }
            }

            @Override
            public void afterTextChangedDelayed(Editable s) {
                // Stores any non-empty text except exactly "0". For example, "5" and "00" are
                // stored, while "0" or an empty field leave the old value.
                if((dialog_time_interval_time_interval.getText().toString()).length() != 0 && !dialog_time_interval_time_interval.getText().toString().equals("0")){
                    LegalSwipe.setBroadcastIntervalTime(mActivity,dialog_time_interval_time_interval.getText().toString());
                }
            }
        });
        dialog_time_interval_back_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(time_interval_dialog.isShowing()){
                    time_interval_dialog.dismiss();
                }
            }
        });
        time_interval_dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if(time_interval_dialog!=null){
                    time_interval_dialog.dismiss();
                }
            }
        });
        time_interval_dialog.show();
    }

    /**
     * Syncs categories for the shared userObject in the background behind a progress dialog. On a
     * "success" reply it saves the user, recomputes DetailsScreen.MainParentId for the user's
     * region and language, stores that id, closes whichever picker started the sync, and reloads
     * LegalSwipe.ParentCategoryObject. Any other reply is shown as a toast.
     */
    private class Loader extends AsyncTask<String,String,String>{
        private ProgressDialog dialog;
        /**
         * The progress dialog is created on the calling thread, which is the UI thread for every
         * caller in this class.
         */
        public Loader(Activity mActivity){
            super();
            dialog = new ProgressDialog(mActivity);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog.setMessage("Sync In-Progress...");
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // An exception from the service turns the reply into "fail", which onPostExecute then
            // shows as a toast.
            String reply = null;
            try{
                WebServices webservice = new WebServices();
                reply = webservice.Category_Service(userObject,mActivity,0);
            }catch (Exception e){
                e.printStackTrace();
                reply = "fail";
            }
            return reply;
        }

        @Override
        protected void onPostExecute(String reply) {
            super.onPostExecute(reply);
            try{
                // The region branch runs only while the region dialog is showing, so a language
                // change after an earlier region change on this instance takes the language branch.
                if (reply.equals("success")){
                    // userObject already carries the new region id set by the region click
                    // handler. This database write is the only place the new region is saved.
                    if(region_dialog != null && region_dialog.isShowing()){
                        DBHandler dbHandler = new DBHandler(mActivity);
                        dbHandler.updateUserDetail(userObject);
                        dbHandler.close();
                        
                        // Set to true after a successful region or language change. Nothing in
                        // this class resets it.
                        LegalSwipe.SettingModificationStatus = true;

                        DBHandler dbHandler1 = new DBHandler(mActivity);
                        DetailsScreen.MainParentId = dbHandler1.getMainCategoryId(userObject.getRegionId(),userObject.getLanguageId());
                        dbHandler1.close();
                        // The value goes first and the key second, the same order as the
                        // appLanguage calls below. The id is stored under the key Constant.LAW.
                        Methods.setStringPreference(mActivity, DetailsScreen.MainParentId, Constant.LAW);
                        region_dialog.dismiss();
                    } else if(language_dialog != null){
                        // The language id was already written to the database in the click
                        // handler. This branch writes the user again and derives the main category
                        // id in the same handler before closing it.
                        DBHandler dbHandler = new DBHandler(mActivity);
                        dbHandler.updateUserDetail(userObject);
                        DetailsScreen.MainParentId = dbHandler.getMainCategoryId(userObject.getRegionId(),userObject.getLanguageId());
                        dbHandler.close();
                        Methods.setStringPreference(mActivity, DetailsScreen.MainParentId, Constant.LAW);
                        
                        LegalSwipe.SettingModificationStatus = true;
                        language_dialog.dismiss();
                    }
                    // This part runs after either branch. It reloads user row 1 and the top-level
                    // categories, those with parent "0".
                    DBHandler dbHandler = new DBHandler(mActivity);
                    userObject = dbHandler.getUserDetail(1);
                    ArrayList<CategoryObject> categoryObjects = dbHandler.getCategoryDetails("0");
                    dbHandler.close();

                    ArrayList<SelectionObject> laws = new ArrayList<>();
                    for (CategoryObject categoryObject : categoryObjects){
                        SelectionObject selectionObject = new SelectionObject(categoryObject.getName(),categoryObject.getCategoryId(),false);
                        laws.add(selectionObject);
                    }

                    // The parent category is looked up by the main category id computed above, so
                    // it follows the new region and language.
                    DBHandler dbHandler1 = new DBHandler(mActivity);
                    CategoryObject parentCategoryObject = dbHandler1.getCategoryDetail(DetailsScreen.MainParentId);
                    dbHandler1.close();
                    LegalSwipe.ParentCategoryObject = parentCategoryObject;

                }else{
                    // A non-success reply, for example "fail", is shown verbatim. A null reply
                    // throws inside the try, and the exception is printed.
                    Toast.makeText(mActivity,reply,Toast.LENGTH_SHORT).show();
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            // This sits outside the try, so the progress dialog closes after success, after a
            // failure toast, and after a caught exception.
            if(dialog.isShowing()){
                dialog.dismiss();
            }
        }
    }
    /**
     * Refreshes the language list from the web service and then installs the click handler that
     * changes the app language.
     */
    private class Language_Loader extends AsyncTask<String,String,String>{

        @Override
        protected String doInBackground(String... params) {
            // userObject is replaced here on the background thread before the service call, and
            // replaced again in onPostExecute.
            DBHandler dbHandler = new DBHandler(mActivity);
            userObject = dbHandler.getUserDetail(1);
            dbHandler.close();

            WebServices webservice = new WebServices();
            return webservice.Language_Service(userObject,mActivity,0);
        }

        @Override
        protected void onPostExecute(String reply) {
            super.onPostExecute(reply);
            // Both branches rebuild the list from the database in the same way. After a failed
            // call, the languages already stored locally are still listed and can be picked.
            if(reply.equals("success")){
                // success
                DBHandler dbHandler = new DBHandler(mActivity);
                languageObjects = dbHandler.getAllLanguageDetail();
                userObject = dbHandler.getUserDetail(1);
                dbHandler.close();

                languages.clear();
                for (LanguageObject languageObject : languageObjects){
                    SelectionObject selectionObject;
                    if(languageObject.getLanguageId().equals(userObject.getLanguageId())){
                        selectionObject = new SelectionObject(languageObject.getLanguageName(),languageObject.getLanguageId(),true);
                    }else{
                        selectionObject = new SelectionObject(languageObject.getLanguageName(),languageObject.getLanguageId(),false);
                    }

                    if(!languages.contains(selectionObject)){
                        languages.add(selectionObject);
                    }
                }
                oneTimeAdapter = new OneTimeAdapter(mActivity,languages,true);
                dialog_language_screen_list.setAdapter(oneTimeAdapter);
            }else{
                DBHandler dbHandler = new DBHandler(mActivity);
                languageObjects = dbHandler.getAllLanguageDetail();
                userObject = dbHandler.getUserDetail(1);
                dbHandler.close();

                languages.clear();
                for (LanguageObject languageObject : languageObjects){
                    SelectionObject selectionObject;
                    if(languageObject.getLanguageId().equals(userObject.getLanguageId())){
                        selectionObject = new SelectionObject(languageObject.getLanguageName(),languageObject.getLanguageId(),true);
                    }else{
                        selectionObject = new SelectionObject(languageObject.getLanguageName(),languageObject.getLanguageId(),false);
                    }

                    if(!languages.contains(selectionObject)){
                        languages.add(selectionObject);
                    }
                }
                oneTimeAdapter = new OneTimeAdapter(mActivity,languages,true);
                dialog_language_screen_list.setAdapter(oneTimeAdapter);
            }
            // Tapping the already-checked language leaves the user unchanged and reruns Loader.
            // Tapping another language checks only that row, saves its id into the user row right
            // away, and then runs Loader. In both cases the tapped row's full name is stored, and
            // a recognised name also sets the locale code.
            dialog_language_screen_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    languages = ((OneTimeAdapter)dialog_language_screen_list.getAdapter()).getCloneList();

                    if(languages.get(position).isStatus()){
                        Loader loader = new Loader(mActivity);
                        loader.execute();
                    }else{
                        for (int i=0; i<languages.size(); i++){
                            languages.get(i).setStatus(false);
                        }
                        languages.get(position).setStatus(true);
                        ((OneTimeAdapter)dialog_language_screen_list.getAdapter()).setCloneList(languages);

                        // Unlike the region flow, the language id is written to the database
                        // before the sync, so it persists even if Loader gets a failure reply.
                        userObject.setLanguageId(languages.get(position).getId());
                        DBHandler dbHandler = new DBHandler(mActivity);
                        dbHandler.updateUserDetail(userObject);
                        dbHandler.close();
                        new Loader(mActivity).execute();
                    }
                    // The value goes first and the key second, so the display name, for example
                    // "Spanish", is stored under Constant.appLanguageFull.
                    Methods.setStringPreference(mActivity,languages.get(position).getName(), Constant.appLanguageFull);
                    // Names are matched ignoring case. "French" maps to "fr", "English" to "en"
                    // and "Spanish" to "es". Any other name updates only the full-name preference
                    // and leaves the locale as it was.
                    if (languages.get(position).getName().equalsIgnoreCase("French")){
                        Methods.setStringPreference(mActivity,"fr", Constant.appLanguage);
                        LocaleHelper.setLocale(mActivity,Methods.getStringPreference(mActivity, Constant.appLanguage));
                        ((OneTimeAdapter)dialog_language_screen_list.getAdapter()).setCloneList(languages);
                    }
                    else if (languages.get(position).getName().equalsIgnoreCase("English")){
                        Methods.setStringPreference(mActivity,"en", Constant.appLanguage);
                        LocaleHelper.setLocale(mActivity,Methods.getStringPreference(mActivity, Constant.appLanguage));
                    }
                    else if(languages.get(position).getName().equalsIgnoreCase("Spanish")){
                        Methods.setStringPreference(mActivity,"es", Constant.appLanguage);
                        LocaleHelper.setLocale(mActivity,Methods.getStringPreference(mActivity, Constant.appLanguage));
                        ((OneTimeAdapter)dialog_language_screen_list.getAdapter()).setCloneList(languages);
                    }
                }
            });
        }
    }
    /**
     * Refreshes the region list from the web service and then installs the click handler that
     * changes the user's region.
     */
    private class Region_Loader extends AsyncTask<String,String,String>{

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            WebServices webservice = new WebServices();
            return webservice.Region_Service(mActivity,0);
        }

        @Override
        protected void onPostExecute(String reply) {
            super.onPostExecute(reply);
            // Both branches rebuild the list from the database in the same way, so regions already
            // stored locally remain selectable after a failed call.
            if(reply.equals("success")){
                // success
                DBHandler dbHandler = new DBHandler(mActivity);
                regionObjects = dbHandler.getAllRegionDetail();
                userObject = dbHandler.getUserDetail(1);
                dbHandler.close();

                country.clear();
                for (RegionObject regionObject : regionObjects){
                    SelectionObject selectionObject;
                    if(regionObject.getRegionId().equals(userObject.getRegionId())){
                        selectionObject = new SelectionObject(regionObject.getRegionName(),regionObject.getRegionId(),true);
                    }else{
                        selectionObject = new SelectionObject(regionObject.getRegionName(),regionObject.getRegionId(),false);
                    }

                    if(!country.contains(selectionObject)){
                        country.add(selectionObject);
                    }
                }
                oneTimeAdapter = new OneTimeAdapter(mActivity,country,true);
                dialog_region_screen_list.setAdapter(oneTimeAdapter);
            }else{
                DBHandler dbHandler = new DBHandler(mActivity);
                regionObjects = dbHandler.getAllRegionDetail();
                userObject = dbHandler.getUserDetail(1);
                dbHandler.close();

                country.clear();
                for (RegionObject regionObject : regionObjects){
                    SelectionObject selectionObject;
                    if(regionObject.getRegionId().equals(userObject.getRegionId())){
                        selectionObject = new SelectionObject(regionObject.getRegionName(),regionObject.getRegionId(),true);
                    }else{
                        selectionObject = new SelectionObject(regionObject.getRegionName(),regionObject.getRegionId(),false);
                    }

                    if(!country.contains(selectionObject)){
                        country.add(selectionObject);
                    }
                }
                oneTimeAdapter = new OneTimeAdapter(mActivity,country,true);
                dialog_region_screen_list.setAdapter(oneTimeAdapter);
            }
            // Tapping the checked region only unchecks it, with no save or sync. Tapping another
            // region checks only that row, sets its id on the in-memory userObject, calls
            // Legal_Resource_Service on the main thread, and starts Loader. The new region reaches
            // the database only through Loader's success branch.
            dialog_region_screen_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    country = ((OneTimeAdapter)dialog_region_screen_list.getAdapter()).getCloneList();
                    if(country.get(position).isStatus()){
                        country.get(position).setStatus(false);
                        ((OneTimeAdapter)dialog_region_screen_list.getAdapter()).setCloneList(country);
                    }else{
                        for (int i=0;i<country.size();i++){
                            country.get(i).setStatus(false);
                        }
                        country.get(position).setStatus(true);
                        ((OneTimeAdapter)dialog_region_screen_list.getAdapter()).setCloneList(country);

                        // userObject here is the row loaded in onPostExecute above, so it already
                        // has the current language id that Loader sends along with the new region.
                        userObject.setRegionId(country.get(position).getId());
                        WebServices webservice = new WebServices(mActivity);
                        webservice.Legal_Resource_Service(userObject,mActivity,0);

                        new Loader(mActivity).execute();
                    }
                }
            });
        }
    }
}
