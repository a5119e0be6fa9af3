package handy.profiles.common.activities;

/**
 * Steps the SMS notification row: 0 unchanged, 1 on, 2 off, then back to 0.
 * The next value is written to the ExtraNotifySms column and the list is rebuilt.
 */
public class ExtraNotifySmsClick extends RowCycleClick {

	public ExtraNotifySmsClick(ActivityProfilesEdit activity, int current) {
		super(activity, current, "ExtraNotifySms", 2);
	}
}
