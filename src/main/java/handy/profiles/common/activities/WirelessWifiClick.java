package handy.profiles.common.activities;

/**
 * Steps the Wi-Fi row: 0 unchanged, 1 on, 2 off, then back to 0.
 * The next value is written to the WirelessWifi column and the list is rebuilt.
 */
public class WirelessWifiClick extends RowCycleClick {

	public WirelessWifiClick(ActivityProfilesEdit activity, int current) {
		super(activity, current, "WirelessWifi", 2);
	}
}
