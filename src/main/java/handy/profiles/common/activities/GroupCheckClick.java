package handy.profiles.common.activities;

import android.view.View;
import android.widget.CheckBox;

import handy.profiles.common.classes.ProfileHelper;

/**
 * Ticks or unticks one contact group of the call filter list. The flag is stored at once under
 * "CallFilterGroup+" plus the profile id, "+", and the group title, and the summary in the call
 * filter dialog is refreshed.
 */
public class GroupCheckClick implements View.OnClickListener {

	ActivityProfilesEdit activity;
	CheckBox cb;
	String groupTitle;

	public GroupCheckClick(ActivityProfilesEdit activity, CheckBox cb, String groupTitle) {
		this.activity = activity;
		this.cb = cb;
		this.groupTitle = groupTitle;
	}

	@Override
	public void onClick(View v) {
		try {
			activity.prefsEditor.putBoolean("CallFilterGroup+" + activity.profileId + "+" + groupTitle,
					cb.isChecked());
			activity.prefsEditor.commit();
			activity.updateGroupsSummary();
		} catch (Exception e) {
			ProfileHelper.logError(activity.context, "GroupCheckClick: " + e.toString());
		}
	}
}
