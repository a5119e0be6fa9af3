package handy.profiles.common.activities;

import android.view.View;
import android.widget.RadioButton;

import handy.profiles.common.classes.ProfileHelper;

/**
 * Calls without a number are silenced (rb7). Stored at once in the preference
 * "ExtraCallFilterBlockUnknow" plus the profile id, which the call handler reads.
 */
public class CallFilterBlockUnknownClick implements View.OnClickListener {

	ActivityProfilesEdit activity;
	RadioButton rb7;
	RadioButton rb8;

	public CallFilterBlockUnknownClick(ActivityProfilesEdit activity, RadioButton rb7, RadioButton rb8) {
		this.activity = activity;
		this.rb7 = rb7;
		this.rb8 = rb8;
	}

	@Override
	public void onClick(View v) {
		try {
			rb7.setChecked(true);
			rb8.setChecked(false);
			activity.prefsEditor.putBoolean("ExtraCallFilterBlockUnknow" + activity.profileId, true);
			activity.prefsEditor.commit();
		} catch (Exception e) {
			ProfileHelper.logError(activity.context, "CallFilterBlockUnknownClick: " + e.toString());
		}
	}
}
