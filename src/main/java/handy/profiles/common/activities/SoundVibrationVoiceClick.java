package handy.profiles.common.activities;

import android.view.View;

import handy.profiles.common.classes.ProfileHelper;

/**
 * Steps the call vibration row: 0 unchanged, 1 to 3 the vibrate settings, then back to 0.
 * The next value is written to the SoundVibrationVoice column and the list is rebuilt.
 */
public class SoundVibrationVoiceClick implements View.OnClickListener {

	ActivityProfilesEdit activity;
	int current;

	public SoundVibrationVoiceClick(ActivityProfilesEdit activity, int current) {
		this.activity = activity;
		this.current = current;
	}

	@Override
	public void onClick(View v) {
		try {
			int value = current >= 3 ? 0 : current + 1;
			activity.profileDatabase.openRW();
			activity.profileDatabase.saveProfileCustomInteger(activity.profileId, "SoundVibrationVoice", value);
			activity.profileDatabase.close();
			activity.buildSettingsList();
		} catch (Exception e) {
			ProfileHelper.logError(activity.context, "SoundVibrationVoiceClick: " + e.toString());
		}
	}
}
