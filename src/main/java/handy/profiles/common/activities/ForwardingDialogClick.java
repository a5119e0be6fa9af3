/*
 * Subclasses only choose the item; the activity's showCallForwardingDialog builds the dialog for
 * that number.
 */
package handy.profiles.common.activities;

import android.view.View;

/** Opens the forwarding dialog for number 1 to 4. */
abstract class ForwardingDialogClick implements View.OnClickListener {

	ActivityProfilesEdit activity;
	/**
	 * 1 to 4, as fixed by each subclass.
	 */
	int item;

	ForwardingDialogClick(ActivityProfilesEdit activity, int item) {
		this.activity = activity;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		activity.showCallForwardingDialog(item);
	}
}
