package handy.profiles.common.activities;

import android.view.View;
import android.widget.RadioButton;

/** One of the four exclusive call filter mode radios: keeps its mode in the activity and checks only its own radio. */
abstract class CallFilterRadioClick implements View.OnClickListener {

	ActivityProfilesEdit activity;
	RadioButton rb1;
	RadioButton rb2;
	RadioButton rb3;
	RadioButton rb4;
	int mode;

	CallFilterRadioClick(ActivityProfilesEdit activity, RadioButton rb1, RadioButton rb2,
			RadioButton rb3, RadioButton rb4, int mode) {
		this.activity = activity;
		this.rb1 = rb1;
		this.rb2 = rb2;
		this.rb3 = rb3;
		this.rb4 = rb4;
		this.mode = mode;
	}

	@Override
	public void onClick(View v) {
		activity.callFilterMode = mode;
		rb1.setChecked(mode == 1);
		rb2.setChecked(mode == 2);
		rb3.setChecked(mode == 3);
		rb4.setChecked(mode == 4);
	}
}
