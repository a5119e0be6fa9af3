package handy.profiles.common.activities;

/**
 * Opens the forwarding dialog for number 4. It reads the setting again from the database.
 */
public class ExtraCallForwarding4Click extends ForwardingDialogClick {

	public ExtraCallForwarding4Click(ActivityProfilesEdit activity) {
		super(activity, 4);
	}
}
