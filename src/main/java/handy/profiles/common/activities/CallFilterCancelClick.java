package handy.profiles.common.activities;

import android.app.Dialog;
import android.view.View;

/**
 * Closes the call filter dialog without writing the mode or the list source.
 */
public class CallFilterCancelClick implements View.OnClickListener {

	ActivityProfilesEdit activity;
	Dialog dialog;

	public CallFilterCancelClick(ActivityProfilesEdit activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
