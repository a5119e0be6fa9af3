package handy.profiles.common.activities;

import android.view.View;

/**
 * Opens the notification sound picker. It reads the setting again from the database.
 */
public class SoundRingToneNotifyClick implements View.OnClickListener {

	ActivityProfilesEdit activity;

	public SoundRingToneNotifyClick(ActivityProfilesEdit activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.pickNotifyRingtone();
	}
}
