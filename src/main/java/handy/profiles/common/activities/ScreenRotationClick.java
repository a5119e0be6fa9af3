package handy.profiles.common.activities;

import android.view.View;

import handy.profiles.common.classes.ProfileHelper;

/**
 * Steps the rotation row: 0 unchanged, 1 auto-rotate on, 2 off, then back to 0.
 * The next value is written to the ScreenRotation column and the list is rebuilt.
 */
public class ScreenRotationClick implements View.OnClickListener {

	ActivityProfilesEdit activity;
	int current;

	public ScreenRotationClick(ActivityProfilesEdit activity, int current) {
		this.activity = activity;
		this.current = current;
	}

	@Override
	public void onClick(View v) {
		try {
			int value = current >= 2 ? 0 : current + 1;
			activity.profileDatabase.openRW();
			activity.profileDatabase.saveProfileCustomInteger(activity.profileId, "ScreenRotation", value);
			activity.profileDatabase.close();
			activity.buildSettingsList();
		} catch (Exception e) {
			ProfileHelper.logError(activity.context, "ScreenRotationClick: " + e.toString());
		}
	}
}
