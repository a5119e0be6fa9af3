package handy.profiles.common.activities;

import android.view.View;

import handy.profiles.common.classes.ProfileHelper;

/** A profile row that writes the next value of its column (0 to max, then back to 0) and rebuilds the list. */
abstract class RowCycleClick implements View.OnClickListener {

	ActivityProfilesEdit activity;
	int current;
	String column;
	int max;

	RowCycleClick(ActivityProfilesEdit activity, int current, String column, int max) {
		this.activity = activity;
		this.current = current;
		this.column = column;
		this.max = max;
	}

	int next() {
		return current >= max ? 0 : current + 1;
	}

	@Override
	public void onClick(View v) {
		try {
			int value = next();
			activity.profileDatabase.openRW();
			activity.profileDatabase.saveProfileCustomInteger(activity.profileId, column, value);
			activity.profileDatabase.close();
			activity.buildSettingsList();
		} catch (Exception e) {
			ProfileHelper.logError(activity.context, getClass().getSimpleName() + ": " + e.toString());
		}
	}
}
