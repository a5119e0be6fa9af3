package handy.profiles.common.activities;

/**
 * Steps the mobile data row: 0 unchanged, 1 on, 2 off, then back to 0.
 * The next value is written to the WirelessMobileData column and the list is rebuilt.
 */
public class WirelessMobileDataClick extends RowCycleClick {

	public WirelessMobileDataClick(ActivityProfilesEdit activity, int current) {
		super(activity, current, "WirelessMobileData", 2);
	}
}
