package handy.profiles.common.activities;

import android.widget.RadioButton;

/**
 * Calls without a number ring (rb8). Stored at once in the preference
 * "ExtraCallFilterBlockUnknow" plus the profile id as false.
 */
public class CallFilterAllowUnknownClick extends CallFilterUnknownClick {

	public CallFilterAllowUnknownClick(ActivityProfilesEdit activity, RadioButton rb8, RadioButton rb7) {
		super(activity, rb8, rb7, false);
	}
}
