package handy.profiles.common.activities;

import android.view.View;
import android.widget.RadioButton;

/**
 * Tapping the list summary edits the list of the chosen source: contacts when rb5 is checked,
 * groups when rb6 is. The mode radios rb1 to rb4 are passed along but play no part here.
 */
public class CallFilterListClick implements View.OnClickListener {

	ActivityProfilesEdit activity;
	RadioButton rb1;
	RadioButton rb2;
	RadioButton rb3;
	RadioButton rb4;
	RadioButton rb5;
	RadioButton rb6;

	public CallFilterListClick(ActivityProfilesEdit activity, RadioButton rb1, RadioButton rb2,
			RadioButton rb3, RadioButton rb4, RadioButton rb5, RadioButton rb6) {
		this.activity = activity;
		this.rb1 = rb1;
		this.rb2 = rb2;
		this.rb3 = rb3;
		this.rb4 = rb4;
		this.rb5 = rb5;
		this.rb6 = rb6;
	}

	@Override
	public void onClick(View v) {
		if (rb5.isChecked())
			activity.showContactsDialog();
		else if (rb6.isChecked())
			activity.showGroupsDialog();
	}
}
