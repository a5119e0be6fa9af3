package handy.profiles.common.activities;

/**
 * Steps the sync row: 0 unchanged, 1 on, 2 off, then back to 0.
 * The next value is written to the WirelessSync column and the list is rebuilt.
 */
public class WirelessSyncClick extends RowCycleClick {

	public WirelessSyncClick(ActivityProfilesEdit activity, int current) {
		super(activity, current, "WirelessSync", 2);
	}
}
