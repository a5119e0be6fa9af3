package handy.profiles.common.activities;

import android.view.View;

/**
 * Opens the forwarding dialog for number 2. It reads the setting again from the database.
 */
public class ExtraCallForwarding2Click implements View.OnClickListener {

	ActivityProfilesEdit activity;

	public ExtraCallForwarding2Click(ActivityProfilesEdit activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showCallForwardingDialog(2);
	}
}
