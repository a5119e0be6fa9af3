package handy.profiles.common.activities;

import android.view.View;

/**
 * Opens the alarm volume dialog. It reads the setting again from the database.
 */
public class VolumeAlarmClick implements View.OnClickListener {

	ActivityProfilesEdit activity;

	public VolumeAlarmClick(ActivityProfilesEdit activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showAlarmVolumeDialog();
	}
}
