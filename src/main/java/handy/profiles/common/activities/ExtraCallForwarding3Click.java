package handy.profiles.common.activities;

/**
 * Opens the forwarding dialog for number 3. It reads the setting again from the database.
 */
public class ExtraCallForwarding3Click extends ForwardingDialogClick {

	public ExtraCallForwarding3Click(ActivityProfilesEdit activity) {
		super(activity, 3);
	}
}
