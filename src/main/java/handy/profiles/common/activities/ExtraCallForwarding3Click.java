package handy.profiles.common.activities;

import android.view.View;

/**
 * Opens the forwarding dialog for number 3. It reads the setting again from the database.
 */
public class ExtraCallForwarding3Click implements View.OnClickListener {

	ActivityProfilesEdit activity;

	public ExtraCallForwarding3Click(ActivityProfilesEdit activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showCallForwardingDialog(3);
	}
}
