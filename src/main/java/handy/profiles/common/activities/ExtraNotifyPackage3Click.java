package handy.profiles.common.activities;

/**
 * Opens the start app dialog for slot 3. It reads the setting again from the database.
 */
public class ExtraNotifyPackage3Click extends PackageDialogClick {

	public ExtraNotifyPackage3Click(ActivityProfilesEdit activity) {
		super(activity, 3);
	}
}
