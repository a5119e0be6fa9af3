package handy.profiles.common.activities;

import android.app.Dialog;
import android.view.View;

/**
 * Cancel of the timeout dialog: closes it without writing.
 */
public class ScreenTimeOutCancelClick implements View.OnClickListener {

	ActivityProfilesEdit activity;
	Dialog dialog;

	public ScreenTimeOutCancelClick(ActivityProfilesEdit activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
