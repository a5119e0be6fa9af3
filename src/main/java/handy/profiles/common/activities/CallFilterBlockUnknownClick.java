package handy.profiles.common.activities;

import android.widget.RadioButton;

/**
 * Calls without a number are silenced (rb7). Stored at once in the preference
 * "ExtraCallFilterBlockUnknow" plus the profile id, which the call handler reads.
 */
public class CallFilterBlockUnknownClick extends CallFilterUnknownClick {

	public CallFilterBlockUnknownClick(ActivityProfilesEdit activity, RadioButton rb7, RadioButton rb8) {
		super(activity, rb7, rb8, true);
	}
}
