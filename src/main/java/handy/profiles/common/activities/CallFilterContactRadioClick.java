package handy.profiles.common.activities;

import android.view.View;
import android.widget.RadioButton;

/**
 * The list comes from contacts (rb5). The summary shows the chosen contacts; OK stores the choice.
 */
public class CallFilterContactRadioClick implements View.OnClickListener {

	ActivityProfilesEdit activity;
	RadioButton rb5;
	RadioButton rb6;

	public CallFilterContactRadioClick(ActivityProfilesEdit activity, RadioButton rb5, RadioButton rb6) {
		this.activity = activity;
		this.rb5 = rb5;
		this.rb6 = rb6;
	}

	@Override
	public void onClick(View v) {
		rb5.setChecked(true);
		rb6.setChecked(false);
		activity.updateContactsSummary();
	}
}
