package handy.profiles.common.activities;

import android.view.View;

import handy.profiles.common.classes.ProfileHelper;

/**
 * Steps the ringer mode row: 0 unchanged, 1 normal, 2 vibrate, 3 silent, then back to 0.
 * The next value is written to the SoundRingerMode column and the list is rebuilt.
 */
public class SoundRingerModeClick implements View.OnClickListener {

	ActivityProfilesEdit activity;
	int current;

	public SoundRingerModeClick(ActivityProfilesEdit activity, int current) {
		this.activity = activity;
		this.current = current;
	}

	@Override
	public void onClick(View v) {
		try {
			int value = current >= 3 ? 0 : current + 1;
			activity.profileDatabase.openRW();
			activity.profileDatabase.saveProfileCustomInteger(activity.profileId, "SoundRingerMode", value);
			activity.profileDatabase.close();
			activity.buildSettingsList();
		} catch (Exception e) {
			ProfileHelper.logError(activity.context, "SoundRingerModeClick: " + e.toString());
		}
	}
}
