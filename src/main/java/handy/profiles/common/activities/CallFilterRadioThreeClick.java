package handy.profiles.common.activities;

import android.widget.RadioButton;

/**
 * Call filter mode 3 (rb3): every call rings. The four mode radios are exclusive
 * here, not by a group. The mode is kept in the activity until OK writes it.
 */
public class CallFilterRadioThreeClick extends CallFilterRadioClick {

	public CallFilterRadioThreeClick(ActivityProfilesEdit activity, RadioButton rb1, RadioButton rb2,
			RadioButton rb3, RadioButton rb4) {
		super(activity, rb1, rb2, rb3, rb4, 3);
	}
}
