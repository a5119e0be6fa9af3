package handy.profiles.common.activities;

/**
 * Steps the Bluetooth row: 0 unchanged, 1 on, 2 off, then back to 0.
 * The next value is written to the WirelessBluetooth column and the list is rebuilt.
 */
public class WirelessBluetoothClick extends RowCycleClick {

	public WirelessBluetoothClick(ActivityProfilesEdit activity, int current) {
		super(activity, current, "WirelessBluetooth", 2);
	}
}
