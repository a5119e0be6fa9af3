package handy.profiles.common.activities;

/**
 * Steps the e-mail notification row: 0 unchanged, 1 on, 2 off, then back to 0.
 * The next value is written to the ExtraNotifyEmail column and the list is rebuilt.
 */
public class ExtraNotifyEmailClick extends RowCycleClick {

	public ExtraNotifyEmailClick(ActivityProfilesEdit activity, int current) {
		super(activity, current, "ExtraNotifyEmail", 2);
	}
}
