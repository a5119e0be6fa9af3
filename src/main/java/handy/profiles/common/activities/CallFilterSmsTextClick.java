package handy.profiles.common.activities;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import easy.profiles.v2.R;

import handy.profiles.common.classes.ProfileHelper;

/**
 * Edits the text sent by SMS to a silenced caller. OK stores it at once in the preference
 * "ExtraCallFilterSmsText" plus the profile id, which the call handler reads; an empty text sends
 * no SMS. A text that is not empty is shown in the call filter dialog.
 */
public class CallFilterSmsTextClick implements View.OnClickListener {

	ActivityProfilesEdit activity;
	TextView sms;

	public CallFilterSmsTextClick(ActivityProfilesEdit activity, TextView sms) {
		this.activity = activity;
		this.sms = sms;
	}

	@Override
	public void onClick(View v) {
		try {
			final Dialog dialog = new Dialog(activity.context);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setCancelable(true);
			dialog.setContentView(R.layout.dialog_edit_text);
			dialog.show();

			// Header
			TextView title = (TextView) dialog.findViewById(R.id.DialogTitle);
			title.setText(activity.getResources().getString(R.string.ExtraCallFilter1));

			// EditText
			final EditText editText = (EditText) dialog.findViewById(R.id.DialogEditText);
			editText.setText(activity.prefs.getString("ExtraCallFilterSmsText" + activity.profileId, ""));

			// Cancel button
			Button cancelButton = (Button) dialog.findViewById(R.id.DialogButtonCancel);
			cancelButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});

			// OK button
			Button okButton = (Button) dialog.findViewById(R.id.DialogButtonOk);
			okButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String text = editText.getText().toString();
					activity.prefsEditor.putString("ExtraCallFilterSmsText" + activity.profileId, text);
					activity.prefsEditor.commit();
					if (text.length() != 0)
						sms.setText(text);
					dialog.dismiss();
				}
			});
		} catch (Exception e) {
			ProfileHelper.logError(activity.context, "CallFilterSmsTextClick: " + e.toString());
		}
	}
}
