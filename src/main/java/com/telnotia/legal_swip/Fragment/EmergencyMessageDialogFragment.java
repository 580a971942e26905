/*
 * Shows editable sender and recipient contact details next to a live preview of the emergency
 * message built from them. onCreateView inflates the layout, loads two asset typefaces, binds and
 * styles the views through initEmergencyMessage, fills the fields from values read through
 * LegalSwipe, and only then attaches a DelayedTextWatcher to each of the five input fields. Each
 * watcher writes its field back through the matching LegalSwipe setter and calls updateMessage.
 * updateMessage rebuilds the preview only while both stored e-mail addresses are non-null and
 * non-empty. A valid new receiver address also calls checkIfReceiverEmailChanged, which opens an
 * e-mail chooser addressed to that contact.
 */
package com.telnotia.legal_swip.Fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnotia.legal_swip.LegalSwipe;
import com.telnotia.legal_swip.R;
import com.telnotia.legal_swip.methods.Methods;
import com.telnotia.legal_swip.methods.widget.DelayedTextWatcher;

/**
 * The view fields below stay null until initEmergencyMessage assigns them inside onCreateView, so
 * updateMessage and every watcher depend on that call having run first.
 */
public class EmergencyMessageDialogFragment extends Fragment {

	RelativeLayout frame_toolbar;
	Button dialog_broadcast_screen_back_button;

	private EditText dialog_emerg_msg_sender_name;
	private EditText dialog_emerg_msg_et_sender_phone;
	private EditText dialog_emerg_msg_et_sender_email;
	private EditText dialog_emerg_msg_et_receiver_name;
	private EditText dialog_emerg_msg_et_receiver_email;
	private TextView dialog_emerg_msg_tv_dear_sender;
	private TextView dialog_emerg_msg_et_sender_name_title;
	private TextView dialog_emerg_msg_et_sender_email_title;
	private TextView dialog_emerg_msg_et_sender_phone_title;
	private TextView dialog_emerg_msg_et_receiver_name_title;

	private TextView dialog_emerg_msg_et_receiver_email_title;
	private TextView dialog_emerg_msg_tv_title_sender_info;
	private TextView dialog_emerg_msg_tv_title_recepient_info;
	private TextView dialog_emerg_msg_tv_title_emergency_msg;
	private TextView dialog_emerg_msg_tv_msg_body;

	private TextView dialog_emerg_msg_tv_msg_location;
	private TextView dialog_emerg_msg_tv_msg_sent_by;
	
	LinearLayout dialog_emerg_ll_emergency_msg;

	/**
	 * Both faces are created in onCreateView before initEmergencyMessage applies them to the text
	 * views.
	 */
	Typeface typefaceHelveticaNeue,typefaceKeepCalm;	
	/**
	 * Holds the host activity captured in onCreateView; it is used for string resources, the
	 * LegalSwipe getters and setters, and starting the e-mail chooser.
	 */
	Context mContext;
	
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment framework adds the returned view to the
		// container itself.
		View view = inflater.inflate(R.layout.dialog_emergency_msg,
				container, false);
		mContext =getActivity();

		// The typefaces must be loaded before initEmergencyMessage runs, because it applies them.
		// mContext must already be set so the assets can be read.
		typefaceHelveticaNeue = Typeface.createFromAsset(mContext.getAssets(),"fonts/HelveticaNeue.ttf");
		typefaceKeepCalm = Typeface.createFromAsset(mContext.getAssets(),"fonts/KeepCalm-Medium.ttf");
		
		initEmergencyMessage(view);
		
		// The stored values are written into the fields here, before any watcher is attached
		// below, so filling them does not save the same values back or trigger the new-contact
		// e-mail.
		final String username = LegalSwipe.getSenderInfoUserName(mContext);
		String userphone = LegalSwipe.getSenderInfoUserPhone( mContext);
		String useremail = LegalSwipe.getUserEmail(mContext);
		String receiverEmail = LegalSwipe.getOtherEmail(mContext);
		String receiverName=LegalSwipe.getReceiverUserName(mContext);

		dialog_emerg_msg_et_receiver_email.setText(receiverEmail);
		dialog_emerg_msg_et_receiver_name.setText(receiverName);
		
		dialog_emerg_msg_sender_name.setText(username);
        dialog_emerg_msg_et_sender_phone.setText(userphone);
        dialog_emerg_msg_et_sender_email.setText(useremail);
		
		// One initial refresh, so the preview matches the loaded values, or stays hidden when
		// either stored e-mail is missing.
		updateMessage();
		
		// Saves every sender name, including an empty one, and then refreshes the preview;
		// updateMessage shows an empty name as "Someone" in the message body.
		dialog_emerg_msg_sender_name.addTextChangedListener(new DelayedTextWatcher(LegalSwipe.global_delay_time) {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s.length() > 0) {
					dialog_emerg_msg_sender_name
							.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
				} else {
					dialog_emerg_msg_sender_name
							.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
				}
			}
			

			@Override
			public void afterTextChangedDelayed(Editable s) {

				if (dialog_emerg_msg_sender_name.getText().toString().length() == 0) {

					LegalSwipe.setSenderInfoUserName(
							mContext,
							dialog_emerg_msg_sender_name.getText()
									.toString());

						updateMessage();
					
				} else {
					
					LegalSwipe.setSenderInfoUserName(
							mContext,
							dialog_emerg_msg_sender_name.getText()
									.toString());
					updateMessage();
				}

			}
		});
		
		// Saves every phone value, including an empty one; an empty phone makes updateMessage use
		// the closing line without a number.
		dialog_emerg_msg_et_sender_phone.addTextChangedListener(new DelayedTextWatcher(LegalSwipe.global_delay_time) {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s.length() > 0) {
					dialog_emerg_msg_et_sender_phone
							.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
				} else {
					dialog_emerg_msg_et_sender_phone
							.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
				}
			}
			

			@Override
			public void afterTextChangedDelayed(Editable s) {

				if (dialog_emerg_msg_et_sender_phone.getText().toString().length() == 0) {

					LegalSwipe.setSenderInfoUserPhone(
							mContext,
							dialog_emerg_msg_et_sender_phone.getText()
									.toString());

						updateMessage();
					
				} else {
					
					LegalSwipe.setSenderInfoUserPhone(
							mContext,
							dialog_emerg_msg_et_sender_phone.getText()
									.toString());
					updateMessage();
				}

			}
		});
		
		// An empty sender e-mail is saved as is, which makes checkReceiverValidation fail and
		// hides the preview; a non-empty one is saved only if Methods.validEmail accepts it.
		dialog_emerg_msg_et_sender_email.addTextChangedListener(new DelayedTextWatcher(LegalSwipe.global_delay_time) {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s.length() > 0) {
					dialog_emerg_msg_et_sender_email
							.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
				} else {
					dialog_emerg_msg_et_sender_email
							.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
				}
			}
			

			@Override
			public void afterTextChangedDelayed(Editable s) {

				if (dialog_emerg_msg_et_sender_email.getText().toString().length() == 0) {

					LegalSwipe.setUserEmail(
							mContext,
							dialog_emerg_msg_et_sender_email.getText()
									.toString());

						updateMessage();
					
				} else {
					
					
					if (!Methods.validEmail(dialog_emerg_msg_et_sender_email
							.getText().toString())) {
						// Invalid text is neither saved nor passed to updateMessage, so the stored
						// address and the preview keep their previous content until a valid or
						// empty address is typed.
						dialog_emerg_msg_et_sender_email
								.setError("Invalid Email");
					} else {
						
						// Clears any error marker left on the field by an earlier invalid entry.
						dialog_emerg_msg_et_sender_email
						.setError(null);

						LegalSwipe.setUserEmail(
								mContext,
								dialog_emerg_msg_et_sender_email.getText()
										.toString());
						updateMessage();

					}
				}

			}
		});
		
		// Same flow as the sender e-mail watcher, except that accepting a valid address can also
		// open the new-contact e-mail through checkIfReceiverEmailChanged.
		dialog_emerg_msg_et_receiver_email.addTextChangedListener(new DelayedTextWatcher(LegalSwipe.global_delay_time) {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s.length() > 0) {
					dialog_emerg_msg_et_receiver_email
							.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
				} else {
					dialog_emerg_msg_et_receiver_email
							.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
				}
			}
			

			@Override
			public void afterTextChangedDelayed(Editable s) {

				if (dialog_emerg_msg_et_receiver_email.getText().toString().length() == 0) {

					LegalSwipe.setOtherEmail(
							mContext,
							dialog_emerg_msg_et_receiver_email.getText()
									.toString());

						updateMessage();
					
				} else {
					
					
					if (!Methods.validEmail(dialog_emerg_msg_et_receiver_email
							.getText().toString())) {
						dialog_emerg_msg_et_receiver_email
								.setError("Invalid Email");
					} else {
						
						dialog_emerg_msg_et_receiver_email
						.setError(null);
						
					// The old address has to be read before setOtherEmail overwrites it, because
					// checkIfReceiverEmailChanged compares it with the newly stored value.
					String	olderEmail=LegalSwipe
								.getOtherEmail(mContext);
						LegalSwipe.setOtherEmail(
								mContext,
								dialog_emerg_msg_et_receiver_email.getText()
										.toString());
						updateMessage();
						// Runs after updateMessage, so the preview is already refreshed when the
						// chooser activity starts.
						checkIfReceiverEmailChanged(olderEmail);
						
					}
				}

			}
		});
		
		// The receiver name has no format check; every value, including an empty one, is saved and
		// shown in the greeting line of the preview.
		dialog_emerg_msg_et_receiver_name.addTextChangedListener(new DelayedTextWatcher(LegalSwipe.global_delay_time) {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s.length() > 0) {
					dialog_emerg_msg_et_receiver_name
							.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
				} else {
					dialog_emerg_msg_et_receiver_name
							.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
				}
			}
			

			@Override
			public void afterTextChangedDelayed(Editable s) {

				if (dialog_emerg_msg_et_receiver_name.getText().toString().length() == 0) {

					LegalSwipe.setReceiverUserName(
							mContext,
							dialog_emerg_msg_et_receiver_name.getText()
									.toString());

						updateMessage();
					
				} else {
						
						dialog_emerg_msg_et_receiver_name
						.setError(null);

						LegalSwipe.setReceiverUserName(
								mContext,
								dialog_emerg_msg_et_receiver_name.getText()
										.toString());
						updateMessage();

				}

			}
		});
		
		// Hides the soft keyboard before popping this fragment off the back stack.
		dialog_broadcast_screen_back_button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				hideKeyboard(getActivity());
				getFragmentManager().popBackStack();
			}
		});
		
		return view;
	}
	
	
	
	
	/**
	 * Assigns every view field from the inflated layout, then applies the faces: message texts and
	 * section titles get KeepCalm, while input fields and their labels get HelveticaNeue.
	 */
	public void initEmergencyMessage(View view){
		
		dialog_broadcast_screen_back_button = view.findViewById(R.id.dialog_broadcast_screen_back_button);

		dialog_emerg_msg_sender_name = view.findViewById(R.id.dialog_emerg_msg_et_sender_name);

		dialog_emerg_msg_et_sender_phone = view.findViewById(R.id.dialog_emerg_msg_et_sender_phone);

		dialog_emerg_msg_et_sender_email = view.findViewById(R.id.dialog_emerg_msg_et_sender_email);

		dialog_emerg_msg_et_receiver_name = view.findViewById(R.id.dialog_emerg_msg_et_receiver_name);

		dialog_emerg_msg_et_receiver_email = view.findViewById(R.id.dialog_emerg_msg_et_receiver_email);

		dialog_emerg_msg_tv_dear_sender = view.findViewById(R.id.dialog_emerg_msg_tv_dear_sender);

		dialog_emerg_msg_et_sender_name_title = view.findViewById(R.id.dialog_emerg_msg_et_sender_name_title);

		dialog_emerg_msg_et_sender_email_title = view.findViewById(R.id.dialog_emerg_msg_et_sender_email_title);

		dialog_emerg_msg_et_sender_phone_title = view.findViewById(R.id.dialog_emerg_msg_et_sender_phone_title);

		dialog_emerg_msg_et_receiver_name_title = view.findViewById(R.id.dialog_emerg_msg_et_receiver_name_title);

		dialog_emerg_msg_et_receiver_email_title = view.findViewById(R.id.dialog_emerg_msg_et_receiver_email_title);

		dialog_emerg_msg_tv_title_sender_info = view.findViewById(R.id.dialog_emerg_msg_tv_title_sender_info);

		dialog_emerg_msg_tv_title_recepient_info = view.findViewById(R.id.dialog_emerg_msg_tv_title_recepient_info);

		dialog_emerg_msg_tv_title_emergency_msg = view.findViewById(R.id.dialog_emerg_msg_tv_title_emergency_msg);

		dialog_emerg_msg_tv_msg_body = view.findViewById(R.id.dialog_emerg_msg_tv_msg_body);

		dialog_emerg_msg_tv_msg_location = view.findViewById(R.id.dialog_emerg_msg_tv_msg_location);

		dialog_emerg_msg_tv_msg_sent_by = view.findViewById(R.id.dialog_emerg_msg_tv_msg_sent_by);
	
		dialog_emerg_ll_emergency_msg = view.findViewById(R.id.dialog_emerg_ll_emergency_msg);

		frame_toolbar = view.findViewById(R.id.frame_toolbar);
		
		dialog_emerg_msg_tv_dear_sender.setTypeface(typefaceKeepCalm);
		dialog_emerg_msg_tv_msg_body.setTypeface(typefaceKeepCalm);
		dialog_emerg_msg_tv_msg_location.setTypeface(typefaceKeepCalm);
		dialog_emerg_msg_tv_msg_sent_by.setTypeface(typefaceKeepCalm);
		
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
	 * The gate reads the stored e-mails, but the visible text comes from the current field
	 * contents plus the address from Methods.getAddress. For example, with receiver "Ann", an
	 * empty sender name, no address and an empty phone, the greeting names Ann, the body has only
	 * its first sentence with "Someone", and the closing uses the variant without a number.
	 */
	private void updateMessage() {


		 if (checkReceiverValidation()) {

			 String receiverName=dialog_emerg_msg_et_receiver_name.getText().toString();
				dialog_emerg_msg_tv_dear_sender.setText(mContext
						.getString(R.string.dear_recipientname,
								receiverName));
				
				
				
				String sendername=dialog_emerg_msg_sender_name.getText().toString();
				// An empty sender name is replaced by "Someone" so the first sentence of the body
				// always names a sender.
				if(sendername.equalsIgnoreCase("")){
					sendername="Someone";
				}
				StringBuffer body=new StringBuffer();
			String	line1=mContext.getString(R.string.dialog_emerg_msg_tv_msg_body1,
								sendername);
			
			body.append(line1);	
			 // The location sentence is appended, after a single space, only when the address
			 // string is non-empty.
			 String senderAddress = new Methods().getAddress(mContext);
			 if(!senderAddress.equalsIgnoreCase("")){
			String	line2=mContext.getString(R.string.his_last_known_location_is_senderlocation,
					senderAddress);
			
			body.append(" "+line2);	
			 }
			 
			dialog_emerg_msg_tv_msg_body.setText(body);
			
			
			
	
			  String phone=dialog_emerg_msg_et_sender_phone.getText().toString();
			  String email=dialog_emerg_msg_et_sender_email.getText().toString();
			  
			  // Picks the closing line variant: the e-mail alone when the phone field is empty,
			  // otherwise both the e-mail and the phone.
			  if(phone.equalsIgnoreCase("")){
				  dialog_emerg_msg_tv_msg_location.setText(mContext
									.getString(
											R.string.dialog_emerg_msg_tv_msg_body2_without_number,
											email));
							dialog_emerg_msg_tv_msg_location.setVisibility(View.VISIBLE);
						
			  }else{
						dialog_emerg_msg_tv_msg_location.setText(mContext
									.getString(
											R.string.dialog_emerg_msg_tv_msg_body2_with_number,
											email, phone));
							dialog_emerg_msg_tv_msg_location.setVisibility(View.VISIBLE);	
			  }		
			
			
			// Both closing variants leave the location line visible before the whole message block
			// is shown.
			dialog_emerg_ll_emergency_msg.setVisibility(View.VISIBLE);
		
		} else {
			// GONE also removes the message block from the layout, so it takes no space while
			// either stored e-mail is missing.
			dialog_emerg_ll_emergency_msg.setVisibility(View.GONE);
		}
	}
	/**
	 * Checks the stored values, not the field text, and returns true only when both the other
	 * e-mail and the user e-mail are non-null and non-empty. For example, a stored user e-mail of
	 * "" returns false and updateMessage hides the preview.
	 */
	private boolean checkReceiverValidation() {
		return (LegalSwipe
				.getOtherEmail(mContext) != null
				&& LegalSwipe.getUserEmail(mContext) != null
				&& !LegalSwipe.getOtherEmail(
						mContext).equals("") && !LegalSwipe
							.getUserEmail(mContext).equals(""));

	}
	// Offers to notify the receiver by e-mail when the receiver address is newly set or has changed.
	private void checkIfReceiverEmailChanged(String olderEmail) {
		
		if(olderEmail.equalsIgnoreCase("") || !olderEmail.equalsIgnoreCase(LegalSwipe
					.getOtherEmail(mContext))){

			// Any exception from building the intent or starting the chooser is caught and
			// printed, so it does not escape the watcher callback.
			try {

			String link_val = "http://www.appsite.example/";
				String openingDear = mContext
						.getString(R.string.dear_recipientname,
								dialog_emerg_msg_et_receiver_name.getText().toString());
				 String openingSender = "Your Contact, "
						+ dialog_emerg_msg_sender_name.getText().toString();

				 String main_message = LegalSwipe
						.getSenderInfoUserName(mContext)
						+ " has added your email address as their emergency contact for Legalswipe, the legal rights app.\n\n"
						+ " For more information please visit "
						+ link_val
						+ "."
						;

 				// ACTION_SENDTO with a mailto URI limits the handlers to e-mail apps and addresses
 				// the message to the newly stored receiver.
 				Intent emailIntent = new Intent(Intent.ACTION_SENDTO,
						Uri.fromParts("mailto", LegalSwipe
								.getOtherEmail(mContext), null));

				// The subject takes the sender name from storage, while the body takes the names
				// from the current field text.
				String subject = "LegalSwipe App: "
						+ LegalSwipe
								.getSenderInfoUserName(mContext)
						+ " has added your email address as their emergency contact for Legalswipe";

				String body = openingDear
						+ "\n\n"
						+ openingSender
						+" has you added you as his Emergency Contact in the Legalswipe App.\n\nYou will receive an emergency broadcast mail with their current location if they face an emergency.\n\nStay connected.";

				body += "\n\nThis message is sent by the Legalswipe mobile application (for more information visit www.appsite.example)";

				emailIntent.putExtra(Intent.EXTRA_SUBJECT,
						subject);
				emailIntent.putExtra(Intent.EXTRA_TEXT, body);
				// The chooser lets the user pick the mail app each time, with "Send email..." as
				// its title.
				mContext.startActivity(Intent.createChooser(
						emailIntent, "Send email..."));

			} catch (Exception e) {

				e.printStackTrace();
			}
			
		}

	}
	
	
	/**
	 * The parameter hides the field of the same name and must be an Activity because of the cast.
	 * When nothing in the window has focus, getCurrentFocus returns null; the resulting exception
	 * is caught and printed, and the keyboard is left as it was.
	 */
	public void hideKeyboard(Context mContext) {

		InputMethodManager imm = (InputMethodManager) mContext
				.getSystemService(Activity.INPUT_METHOD_SERVICE);
		
		try {
			imm.hideSoftInputFromWindow(((Activity) mContext).getWindow().getCurrentFocus().getWindowToken(), 0);
			
		} catch (Exception e) {

			e.printStackTrace();

		}

	}
	
}
