package handy.profiles.common.activities;

import android.view.View;

/**
 * Opens the call filter dialog. It reads the setting again from the database.
 */
public class ExtraCallFilterClick implements View.OnClickListener {

	ActivityProfilesEdit activity;

	public ExtraCallFilterClick(ActivityProfilesEdit activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showCallFilterDialog();
	}
}
