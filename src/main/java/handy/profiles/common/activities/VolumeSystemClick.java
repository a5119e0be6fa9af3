package handy.profiles.common.activities;

import android.view.View;

/**
 * Opens the system volume dialog. It reads the setting again from the database.
 */
public class VolumeSystemClick implements View.OnClickListener {

	ActivityProfilesEdit activity;

	public VolumeSystemClick(ActivityProfilesEdit activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showSystemVolumeDialog();
	}
}
