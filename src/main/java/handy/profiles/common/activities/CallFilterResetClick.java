/*
 * Clears both the mode held in the activity and the profile row; the list source, unknown-caller
 * flag and SMS text preferences are left as they are.
 */
package handy.profiles.common.activities;

import android.app.Dialog;
import android.view.View;

import handy.profiles.common.classes.ProfileHelper;

/**
 * Switches the call filter off for this profile (column ExtraCallFilter = 0), closes the dialog
 * and rebuilds the list.
 */
public class CallFilterResetClick implements View.OnClickListener {

	ActivityProfilesEdit activity;
	Dialog dialog;

	public CallFilterResetClick(ActivityProfilesEdit activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		try {
			// Cleared first so the activity's held mode matches the stored 0.
			activity.callFilterMode = 0;
			activity.profileDatabase.openRW();
			activity.profileDatabase.saveProfileCustomInteger(activity.profileId, "ExtraCallFilter", 0);
			activity.profileDatabase.close();
			// Dismiss and rebuild sit inside the try, so a failed write leaves the dialog open and
			// the list as it was.
			dialog.dismiss();
			activity.buildSettingsList();
		} catch (Exception e) {
			ProfileHelper.logError(activity.context, "CallFilterResetClick: " + e.toString());
		}
	}
}
