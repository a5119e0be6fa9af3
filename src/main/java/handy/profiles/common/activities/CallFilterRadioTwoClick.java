package handy.profiles.common.activities;

import android.view.View;
import android.widget.RadioButton;

/**
 * Call filter mode 2 (rb2): calls from the list are silenced. The four mode radios are exclusive
 * here, not by a group. The mode is kept in the activity until OK writes it.
 */
public class CallFilterRadioTwoClick implements View.OnClickListener {

	ActivityProfilesEdit activity;
	RadioButton rb1;
	RadioButton rb2;
	RadioButton rb3;
	RadioButton rb4;

	public CallFilterRadioTwoClick(ActivityProfilesEdit activity, RadioButton rb1, RadioButton rb2,
			RadioButton rb3, RadioButton rb4) {
		this.activity = activity;
		this.rb1 = rb1;
		this.rb2 = rb2;
		this.rb3 = rb3;
		this.rb4 = rb4;
	}

	@Override
	public void onClick(View v) {
		activity.callFilterMode = 2;
		rb1.setChecked(false);
		rb2.setChecked(true);
		rb3.setChecked(false);
		rb4.setChecked(false);
	}
}
