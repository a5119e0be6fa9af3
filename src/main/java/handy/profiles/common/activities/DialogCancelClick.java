package handy.profiles.common.activities;

import android.app.Dialog;
import android.view.View;

/** Cancel of an editor dialog: closes it without writing. */
abstract class DialogCancelClick implements View.OnClickListener {

	ActivityProfilesEdit activity;
	Dialog dialog;

	DialogCancelClick(ActivityProfilesEdit activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
