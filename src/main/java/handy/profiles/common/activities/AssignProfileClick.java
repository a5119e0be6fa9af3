package handy.profiles.common.activities;

import android.app.Dialog;

/**
 * First entry of the start app dialog: no app. Empties the package and title of slot 1 to 3 and
 * rebuilds the list.
 */
public class AssignProfileClick extends AssignPackageClick {

	public AssignProfileClick(ActivityProfilesEdit activity, int slot, Dialog dialog) {
		super(activity, slot, "", "", dialog);
	}
}
