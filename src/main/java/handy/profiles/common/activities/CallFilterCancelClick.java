package handy.profiles.common.activities;

import android.app.Dialog;

/**
 * Closes the call filter dialog without writing the mode or the list source.
 */
public class CallFilterCancelClick extends DialogCancelClick {

	public CallFilterCancelClick(ActivityProfilesEdit activity, Dialog dialog) {
		super(activity, dialog);
	}
}
