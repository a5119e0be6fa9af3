package handy.profiles.common.activities;

/**
 * Steps the notification row of this app: 0 unchanged, 1 on, 2 off, then back to 0.
 * The next value is written to the ExtraNotifyGtalk column and the list is rebuilt.
 */
public class ExtraNotifyGTalkClick extends RowCycleClick {

	public ExtraNotifyGTalkClick(ActivityProfilesEdit activity, int current) {
		super(activity, current, "ExtraNotifyGtalk", 2);
	}
}
