package handy.profiles.common.activities;

import android.app.Dialog;
import android.view.View;

import handy.profiles.common.classes.ProfileHelper;

/**
 * First entry of the start app dialog: no app. Empties the package and title of slot 1 to 3 and
 * rebuilds the list.
 */
public class AssignProfileClick implements View.OnClickListener {

	ActivityProfilesEdit activity;
	int profile;
	Dialog dialog;

	public AssignProfileClick(ActivityProfilesEdit activity, int profile, Dialog dialog) {
		this.activity = activity;
		this.profile = profile;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		try {
			// Slot 1 uses StartPackage and StartPackageName, slots 2 and 3 add their number.
			String slot = profile == 1 ? "" : String.valueOf(profile);
			activity.profileDatabase.openRW();
			activity.profileDatabase.saveProfileCustomString(activity.profileId, "StartPackage" + slot, "");
			activity.profileDatabase.saveProfileCustomString(activity.profileId, "StartPackageName" + slot, "");
			activity.profileDatabase.close();
		} catch (Exception e) {
			ProfileHelper.logError(activity.context, "AssignProfileClick: " + e.toString());
		}
		dialog.dismiss();
		activity.buildSettingsList();
	}
}
