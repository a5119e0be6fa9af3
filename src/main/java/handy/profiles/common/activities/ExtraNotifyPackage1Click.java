package handy.profiles.common.activities;

/**
 * Opens the start app dialog for slot 1. It reads the setting again from the database.
 */
public class ExtraNotifyPackage1Click extends PackageDialogClick {

	public ExtraNotifyPackage1Click(ActivityProfilesEdit activity) {
		super(activity, 1);
	}
}
