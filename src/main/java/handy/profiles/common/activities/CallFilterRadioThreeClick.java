package handy.profiles.common.activities;

import android.view.View;
import android.widget.RadioButton;

/**
 * Call filter mode 3 (rb3): every call rings. The four mode radios are exclusive
 * here, not by a group. The mode is kept in the activity until OK writes it.
 */
public class CallFilterRadioThreeClick implements View.OnClickListener {

	ActivityProfilesEdit activity;
	RadioButton rb1;
	RadioButton rb2;
	RadioButton rb3;
	RadioButton rb4;

	public CallFilterRadioThreeClick(ActivityProfilesEdit activity, RadioButton rb1, RadioButton rb2,
			RadioButton rb3, RadioButton rb4) {
		this.activity = activity;
		this.rb1 = rb1;
		this.rb2 = rb2;
		this.rb3 = rb3;
		this.rb4 = rb4;
	}

	@Override
	public void onClick(View v) {
		activity.callFilterMode = 3;
		rb1.setChecked(false);
		rb2.setChecked(false);
		rb3.setChecked(true);
		rb4.setChecked(false);
	}
}
