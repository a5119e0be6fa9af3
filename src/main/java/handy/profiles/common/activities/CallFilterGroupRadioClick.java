package handy.profiles.common.activities;

import android.view.View;
import android.widget.RadioButton;

/**
 * The list comes from groups (rb6). The summary shows the members of the chosen groups; OK
 * stores the choice.
 */
public class CallFilterGroupRadioClick implements View.OnClickListener {

	ActivityProfilesEdit activity;
	RadioButton rb5;
	RadioButton rb6;

	public CallFilterGroupRadioClick(ActivityProfilesEdit activity, RadioButton rb5, RadioButton rb6) {
		this.activity = activity;
		this.rb5 = rb5;
		this.rb6 = rb6;
	}

	@Override
	public void onClick(View v) {
		rb5.setChecked(false);
		rb6.setChecked(true);
		activity.updateGroupsSummary();
	}
}
