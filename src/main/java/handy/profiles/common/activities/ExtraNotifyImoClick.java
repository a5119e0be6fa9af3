package handy.profiles.common.activities;

/**
 * Steps the notification row of this app: 0 unchanged, 1 on, 2 off, then back to 0.
 * The next value is written to the ExtraNotifyImo column and the list is rebuilt.
 */
public class ExtraNotifyImoClick extends RowCycleClick {

	public ExtraNotifyImoClick(ActivityProfilesEdit activity, int current) {
		super(activity, current, "ExtraNotifyImo", 2);
	}
}
