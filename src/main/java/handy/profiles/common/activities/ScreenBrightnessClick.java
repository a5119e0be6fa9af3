package handy.profiles.common.activities;

import android.view.View;

/**
 * Opens the brightness dialog. It reads the setting again from the database.
 */
public class ScreenBrightnessClick implements View.OnClickListener {

	ActivityProfilesEdit activity;

	public ScreenBrightnessClick(ActivityProfilesEdit activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showBrightnessDialog();
	}
}
