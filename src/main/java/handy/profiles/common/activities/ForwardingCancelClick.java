package handy.profiles.common.activities;

import android.app.Dialog;
import android.view.View;

/**
 * Cancel of the forwarding dialog: closes it without writing.
 */
public class ForwardingCancelClick implements View.OnClickListener {

	ActivityProfilesEdit activity;
	Dialog dialog;

	public ForwardingCancelClick(ActivityProfilesEdit activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
