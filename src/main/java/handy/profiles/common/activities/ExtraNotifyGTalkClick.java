package handy.profiles.common.activities;

import android.view.View;

import handy.profiles.common.classes.ProfileHelper;

/**
 * Steps the notification row of this app: 0 unchanged, 1 on, 2 off, then back to 0.
 * The next value is written to the ExtraNotifyGtalk column and the list is rebuilt.
 */
public class ExtraNotifyGTalkClick implements View.OnClickListener {

	ActivityProfilesEdit activity;
	int current;

	public ExtraNotifyGTalkClick(ActivityProfilesEdit activity, int current) {
		this.activity = activity;
		this.current = current;
	}

	@Override
	public void onClick(View v) {
		try {
			int value = current >= 2 ? 0 : current + 1;
			activity.profileDatabase.openRW();
			activity.profileDatabase.saveProfileCustomInteger(activity.profileId, "ExtraNotifyGtalk", value);
			activity.profileDatabase.close();
			activity.buildSettingsList();
		} catch (Exception e) {
			ProfileHelper.logError(activity.context, "ExtraNotifyGTalkClick: " + e.toString());
		}
	}
}
