package handy.profiles.common.activities;

import android.app.Dialog;
import android.view.View;

import handy.profiles.common.classes.ProfileHelper;

/**
 * App entry of the start app dialog. Stores the package and its title in slot 1 to 3 and rebuilds
 * the list.
 */
public class AssignPackageClick implements View.OnClickListener {

	ActivityProfilesEdit activity;
	int profile;
	String packageName;
	String packageTitle;
	Dialog dialog;

	public AssignPackageClick(ActivityProfilesEdit activity, int profile, String packageName, String packageTitle,
			Dialog dialog) {
		this.activity = activity;
		this.profile = profile;
		this.packageName = packageName;
		this.packageTitle = packageTitle;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		try {
			// Slot 1 uses StartPackage and StartPackageName, slots 2 and 3 add their number.
			String slot = profile == 1 ? "" : String.valueOf(profile);
			activity.profileDatabase.openRW();
			activity.profileDatabase.saveProfileCustomString(activity.profileId, "StartPackage" + slot, packageName);
			activity.profileDatabase.saveProfileCustomString(activity.profileId, "StartPackageName" + slot,
					packageTitle);
			activity.profileDatabase.close();
		} catch (Exception e) {
			ProfileHelper.logError(activity.context, getClass().getSimpleName() + ": " + e.toString());
		}
		dialog.dismiss();
		activity.buildSettingsList();
	}
}
