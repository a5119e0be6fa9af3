package handy.profiles.common.activities;

import android.view.View;

/**
 * Opens the forwarding dialog for number 4. It reads the setting again from the database.
 */
public class ExtraCallForwarding4Click implements View.OnClickListener {

	ActivityProfilesEdit activity;

	public ExtraCallForwarding4Click(ActivityProfilesEdit activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showCallForwardingDialog(4);
	}
}
