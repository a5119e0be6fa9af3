package handy.profiles.common.activities;

/**
 * Steps the calendar notification row: 0 unchanged, 1 on, 2 off, then back to 0.
 * The next value is written to the ExtraNotifyGcalendar column and the list is rebuilt.
 */
public class ExtraNotifyCalendarClick extends RowCycleClick {

	public ExtraNotifyCalendarClick(ActivityProfilesEdit activity, int current) {
		super(activity, current, "ExtraNotifyGcalendar", 2);
	}
}
