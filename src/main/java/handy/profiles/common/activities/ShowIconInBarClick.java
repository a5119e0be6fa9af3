package handy.profiles.common.activities;

import android.view.View;

import handy.profiles.common.classes.ProfileHelper;

/**
 * Toggles the status bar icon row. Only 1 counts as on, so 1 becomes 0 and any other value 1.
 */
public class ShowIconInBarClick implements View.OnClickListener {

	ActivityProfilesEdit activity;
	int current;

	public ShowIconInBarClick(ActivityProfilesEdit activity, int current) {
		this.activity = activity;
		this.current = current;
	}

	@Override
	public void onClick(View v) {
		try {
			int value = current == 1 ? 0 : 1;
			activity.profileDatabase.openRW();
			activity.profileDatabase.saveProfileCustomInteger(activity.profileId, "ShowNotification", value);
			activity.profileDatabase.close();
			activity.buildSettingsList();
		} catch (Exception e) {
			ProfileHelper.logError(activity.context, "ShowIconInBarClick: " + e.toString());
		}
	}
}
