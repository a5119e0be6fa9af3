package handy.profiles.common.activities;

/**
 * Opens the forwarding dialog for number 2. It reads the setting again from the database.
 */
public class ExtraCallForwarding2Click extends ForwardingDialogClick {

	public ExtraCallForwarding2Click(ActivityProfilesEdit activity) {
		super(activity, 2);
	}
}
