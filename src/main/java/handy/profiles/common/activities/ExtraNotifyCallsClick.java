package handy.profiles.common.activities;

import android.view.View;

import handy.profiles.common.classes.ProfileHelper;

/**
 * Steps the call notification row: 0 unchanged, 1 on, 2 off, then back to 0.
 * The next value is written to the ExtraNotifyCalls column and the list is rebuilt.
 */
public class ExtraNotifyCallsClick implements View.OnClickListener {

	ActivityProfilesEdit activity;
	int current;

	public ExtraNotifyCallsClick(ActivityProfilesEdit activity, int current) {
		this.activity = activity;
		this.current = current;
	}

	@Override
	public void onClick(View v) {
		try {
			int value = current >= 2 ? 0 : current + 1;
			activity.profileDatabase.openRW();
			activity.profileDatabase.saveProfileCustomInteger(activity.profileId, "ExtraNotifyCalls", value);
			activity.profileDatabase.close();
			activity.buildSettingsList();
		} catch (Exception e) {
			ProfileHelper.logError(activity.context, "ExtraNotifyCallsClick: " + e.toString());
		}
	}
}
