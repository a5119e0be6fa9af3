package handy.profiles.common.activities;

import android.widget.RadioButton;

/**
 * Call filter mode 4 (rb4): only calls from the list ring. The four mode radios are exclusive
 * here, not by a group. The mode is kept in the activity until OK writes it.
 */
public class CallFilterRadioFourClick extends CallFilterRadioClick {

	public CallFilterRadioFourClick(ActivityProfilesEdit activity, RadioButton rb1, RadioButton rb2,
			RadioButton rb3, RadioButton rb4) {
		super(activity, rb1, rb2, rb3, rb4, 4);
	}
}
