/*
 * Clears the profile's screen timeout by writing 0 to ScreenTimeOut in place of the bar's value,
 * then closes the dialog and redraws the settings list.
 */
package handy.profiles.common.activities;

import android.app.Dialog;
import android.view.View;

import handy.profiles.common.classes.ProfileHelper;

/**
 * Reset of the timeout dialog: stores 0 (timeout not set) and rebuilds the list.
 */
public class ScreenTimeOutResetClick implements View.OnClickListener {

	ActivityProfilesEdit activity;
	Dialog dialog;

	public ScreenTimeOutResetClick(ActivityProfilesEdit activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		try {
			activity.profileDatabase.openRW();
			activity.profileDatabase.saveProfileCustomInteger(activity.profileId, "ScreenTimeOut", 0);
			activity.profileDatabase.close();
		} catch (Exception e) {
			ProfileHelper.logError(activity.context, "ScreenTimeOutResetClick: " + e.toString());
		}
		// Outside the try, so the dialog closes and the list is rebuilt even when the database
		// write threw.
		dialog.dismiss();
		activity.buildSettingsList();
	}
}
