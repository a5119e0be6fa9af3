package handy.profiles.common.activities;

import android.view.View;
import android.widget.RadioButton;

import handy.profiles.common.classes.ProfileHelper;

/**
 * Calls without a number ring (rb8). Stored at once in the preference
 * "ExtraCallFilterBlockUnknow" plus the profile id as false.
 */
public class CallFilterAllowUnknownClick implements View.OnClickListener {

	ActivityProfilesEdit activity;
	RadioButton rb8;
	RadioButton rb7;

	public CallFilterAllowUnknownClick(ActivityProfilesEdit activity, RadioButton rb8, RadioButton rb7) {
		this.activity = activity;
		this.rb8 = rb8;
		this.rb7 = rb7;
	}

	@Override
	public void onClick(View v) {
		try {
			rb8.setChecked(true);
			rb7.setChecked(false);
			activity.prefsEditor.putBoolean("ExtraCallFilterBlockUnknow" + activity.profileId, false);
			activity.prefsEditor.commit();
		} catch (Exception e) {
			ProfileHelper.logError(activity.context, "CallFilterAllowUnknownClick: " + e.toString());
		}
	}
}
