package handy.profiles.common.activities;

import android.view.View;

/**
 * Opens the ringtone picker. It reads the setting again from the database.
 */
public class SoundRingToneVoiceClick implements View.OnClickListener {

	ActivityProfilesEdit activity;

	public SoundRingToneVoiceClick(ActivityProfilesEdit activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.pickVoiceRingtone();
	}
}
