package handy.profiles.common.activities;

/**
 * Opens the start app dialog for slot 2. It reads the setting again from the database.
 */
public class ExtraNotifyPackage2Click extends PackageDialogClick {

	public ExtraNotifyPackage2Click(ActivityProfilesEdit activity) {
		super(activity, 2);
	}
}
