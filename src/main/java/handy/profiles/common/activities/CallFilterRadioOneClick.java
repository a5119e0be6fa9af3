package handy.profiles.common.activities;

import android.widget.RadioButton;

/**
 * Call filter mode 1 (rb1): every call is silenced. The four mode radios are exclusive
 * here, not by a group. The mode is kept in the activity until OK writes it.
 */
public class CallFilterRadioOneClick extends CallFilterRadioClick {

	public CallFilterRadioOneClick(ActivityProfilesEdit activity, RadioButton rb1, RadioButton rb2,
			RadioButton rb3, RadioButton rb4) {
		super(activity, rb1, rb2, rb3, rb4, 1);
	}
}
