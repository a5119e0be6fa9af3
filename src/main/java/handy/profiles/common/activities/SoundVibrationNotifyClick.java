package handy.profiles.common.activities;

/**
 * Steps the notification vibration row: 0 unchanged, 1 to 3 the vibrate settings, then back to 0.
 * The next value is written to the SoundVibrationNotify column and the list is rebuilt.
 */
public class SoundVibrationNotifyClick extends RowCycleClick {

	public SoundVibrationNotifyClick(ActivityProfilesEdit activity, int current) {
		super(activity, current, "SoundVibrationNotify", 3);
	}
}
