package handy.profiles.common.activities;

import android.view.View;
import android.widget.RadioButton;

/**
 * Call filter mode 4 (rb4): only calls from the list ring. The four mode radios are exclusive
 * here, not by a group. The mode is kept in the activity until OK writes it.
 */
public class CallFilterRadioFourClick implements View.OnClickListener {

	ActivityProfilesEdit activity;
	RadioButton rb1;
	RadioButton rb2;
	RadioButton rb3;
	RadioButton rb4;

	public CallFilterRadioFourClick(ActivityProfilesEdit activity, RadioButton rb1, RadioButton rb2,
			RadioButton rb3, RadioButton rb4) {
		this.activity = activity;
		this.rb1 = rb1;
		this.rb2 = rb2;
		this.rb3 = rb3;
		this.rb4 = rb4;
	}

	@Override
	public void onClick(View v) {
		activity.callFilterMode = 4;
		rb1.setChecked(false);
		rb2.setChecked(false);
		rb3.setChecked(false);
		rb4.setChecked(true);
	}
}
