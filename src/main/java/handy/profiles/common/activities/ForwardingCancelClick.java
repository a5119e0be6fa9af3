package handy.profiles.common.activities;

import android.app.Dialog;

/**
 * Cancel of the forwarding dialog: closes it without writing.
 */
public class ForwardingCancelClick extends DialogCancelClick {

	public ForwardingCancelClick(ActivityProfilesEdit activity, Dialog dialog) {
		super(activity, dialog);
	}
}
