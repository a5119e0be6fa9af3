package handy.profiles.common.activities;

import android.view.View;

/**
 * Opens the start app dialog for slot 3. It reads the setting again from the database.
 */
public class ExtraNotifyPackage3Click implements View.OnClickListener {

	ActivityProfilesEdit activity;

	public ExtraNotifyPackage3Click(ActivityProfilesEdit activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showAssignProfileDialog(3);
	}
}
