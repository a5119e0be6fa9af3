package handy.profiles.common.activities;

import android.view.View;

/**
 * Opens the screen timeout dialog. It reads the setting again from the database.
 */
public class ScreenTimeOutClick implements View.OnClickListener {

	ActivityProfilesEdit activity;

	public ScreenTimeOutClick(ActivityProfilesEdit activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showTimeoutDialog();
	}
}
