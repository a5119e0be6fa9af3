package handy.profiles.common.activities;

import android.app.Dialog;

/**
 * Cancel of the timeout dialog: closes it without writing.
 */
public class ScreenTimeOutCancelClick extends DialogCancelClick {

	public ScreenTimeOutCancelClick(ActivityProfilesEdit activity, Dialog dialog) {
		super(activity, dialog);
	}
}
