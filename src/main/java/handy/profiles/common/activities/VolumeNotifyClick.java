package handy.profiles.common.activities;

import android.view.View;

/**
 * Opens the notification volume dialog. It reads the setting again from the database.
 */
public class VolumeNotifyClick implements View.OnClickListener {

	ActivityProfilesEdit activity;

	public VolumeNotifyClick(ActivityProfilesEdit activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showNotifyVolumeDialog();
	}
}
