package handy.profiles.common.activities;

import android.view.View;

/**
 * Opens the media volume dialog. It reads the setting again from the database.
 */
public class VolumeMediaClick implements View.OnClickListener {

	ActivityProfilesEdit activity;

	public VolumeMediaClick(ActivityProfilesEdit activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showMediaVolumeDialog();
	}
}
