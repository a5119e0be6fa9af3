package handy.profiles.common.activities;

import android.view.View;

/** Opens the start app dialog for slot 1 to 3. */
abstract class PackageDialogClick implements View.OnClickListener {

	ActivityProfilesEdit activity;
	int slot;

	PackageDialogClick(ActivityProfilesEdit activity, int slot) {
		this.activity = activity;
		this.slot = slot;
	}

	@Override
	public void onClick(View v) {
		activity.showAssignProfileDialog(slot);
	}
}
