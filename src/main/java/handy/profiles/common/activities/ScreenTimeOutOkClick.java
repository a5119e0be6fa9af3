/*
 * Writes the timeout that the dialog's bar left in activity.timeoutValue into the profile's
 * ScreenTimeOut column, then closes the dialog and redraws the settings list from the database.
 */
package handy.profiles.common.activities;

import android.app.Dialog;
import android.view.View;

import handy.profiles.common.classes.ProfileHelper;

/**
 * OK of the timeout dialog: stores the chosen timeout in milliseconds and rebuilds the list.
 */
public class ScreenTimeOutOkClick implements View.OnClickListener {

	ActivityProfilesEdit activity;
	Dialog dialog;

	public ScreenTimeOutOkClick(ActivityProfilesEdit activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		try {
			activity.profileDatabase.openRW();
			activity.profileDatabase.saveProfileCustomInteger(activity.profileId, "ScreenTimeOut",
					activity.timeoutValue);
			activity.profileDatabase.close();
		} catch (Exception e) {
			ProfileHelper.logError(activity.context, "ScreenTimeOutOkClick: " + e.toString());
		}
		// Dismiss and rebuild sit outside the try, so they run even when the write threw, and the
		// list then shows what the database still holds.
		dialog.dismiss();
		activity.buildSettingsList();
	}
}
