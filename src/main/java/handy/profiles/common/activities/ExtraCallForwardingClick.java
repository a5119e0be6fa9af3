package handy.profiles.common.activities;

/**
 * Opens the forwarding dialog for number 1. It reads the setting again from the database.
 */
public class ExtraCallForwardingClick extends ForwardingDialogClick {

	public ExtraCallForwardingClick(ActivityProfilesEdit activity) {
		super(activity, 1);
	}
}
