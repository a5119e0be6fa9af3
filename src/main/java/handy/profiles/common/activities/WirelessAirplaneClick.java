package handy.profiles.common.activities;

/**
 * Steps the airplane mode row: 0 unchanged, 1 on, 2 off, then back to 0.
 * The next value is written to the WirelessAirplane column and the list is rebuilt.
 */
public class WirelessAirplaneClick extends RowCycleClick {

	public WirelessAirplaneClick(ActivityProfilesEdit activity, int current) {
		super(activity, current, "WirelessAirplane", 2);
	}
}
