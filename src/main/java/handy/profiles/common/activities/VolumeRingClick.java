package handy.profiles.common.activities;

import android.view.View;

/**
 * Opens the ring volume dialog. It reads the setting again from the database.
 */
public class VolumeRingClick implements View.OnClickListener {

	ActivityProfilesEdit activity;

	public VolumeRingClick(ActivityProfilesEdit activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showRingVolumeDialog();
	}
}
