package handy.profiles.common.activities;

import android.view.View;

/**
 * Opens the call volume dialog. It reads the setting again from the database.
 */
public class VolumeVoiceClick implements View.OnClickListener {

	ActivityProfilesEdit activity;

	public VolumeVoiceClick(ActivityProfilesEdit activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showVoiceVolumeDialog();
	}
}
