package handy.profiles.common.activities;

/**
 * Steps the call notification row: 0 unchanged, 1 on, 2 off, then back to 0.
 * The next value is written to the ExtraNotifyCalls column and the list is rebuilt.
 */
public class ExtraNotifyCallsClick extends RowCycleClick {

	public ExtraNotifyCallsClick(ActivityProfilesEdit activity, int current) {
		super(activity, current, "ExtraNotifyCalls", 2);
	}
}
