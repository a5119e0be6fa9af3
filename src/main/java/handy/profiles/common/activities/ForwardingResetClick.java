package handy.profiles.common.activities;

import android.app.Dialog;
import android.view.View;

import handy.profiles.common.classes.ProfileHelper;

/**
 * Reset of the forwarding dialog: stores an empty number (not set) in the column of item 1 to 4
 * and rebuilds the list.
 */
public class ForwardingResetClick implements View.OnClickListener {

	ActivityProfilesEdit activity;
	int item;
	Dialog dialog;

	public ForwardingResetClick(ActivityProfilesEdit activity, int item, Dialog dialog) {
		this.activity = activity;
		this.item = item;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		try {
			// Item 1 is ExtraCallForwarding, items 2 to 4 carry their number in the column name.
			String column = item == 1 ? "ExtraCallForwarding" : "ExtraCallForwarding" + item;
			activity.profileDatabase.openRW();
			activity.profileDatabase.saveProfileCustomString(activity.profileId, column, "");
			activity.profileDatabase.close();
		} catch (Exception e) {
			ProfileHelper.logError(activity.context, "ForwardingResetClick: " + e.toString());
		}
		dialog.dismiss();
		activity.buildSettingsList();
	}
}
