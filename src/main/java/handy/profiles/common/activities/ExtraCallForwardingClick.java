package handy.profiles.common.activities;

import android.view.View;

/**
 * Opens the forwarding dialog for number 1. It reads the setting again from the database.
 */
public class ExtraCallForwardingClick implements View.OnClickListener {

	ActivityProfilesEdit activity;

	public ExtraCallForwardingClick(ActivityProfilesEdit activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showCallForwardingDialog(1);
	}
}
