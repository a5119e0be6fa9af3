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
	int slot;
	String packageName;
	String packageTitle;
	Dialog dialog;

	public AssignPackageClick(ActivityProfilesEdit activity, int slot, String packageName, String packageTitle,
			Dialog dialog) {
		this.activity = activity;
		this.slot = slot;
		this.packageName = packageName;
		this.packageTitle = packageTitle;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		try {
			// Slot 1 uses StartPackage and StartPackageName, slots 2 and 3 add their number.
			String suffix = slot == 1 ? "" : String.valueOf(slot);
			activity.profileDatabase.openRW();
			activity.profileDatabase.saveProfileCustomString(activity.profileId, "StartPackage" + suffix, packageName);
			activity.profileDatabase.saveProfileCustomString(activity.profileId, "StartPackageName" + suffix,
					packageTitle);
			activity.profileDatabase.close();
		} catch (Exception e) {
			ProfileHelper.logError(activity.context, getClass().getSimpleName() + ": " + e.toString());
		}
		dialog.dismiss();
		activity.buildSettingsList();
	}
}
