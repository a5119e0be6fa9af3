package handy.profiles.common.activities;

/**
 * Steps the ringer mode row: 0 unchanged, 1 normal, 2 vibrate, 3 silent, then back to 0.
 * The next value is written to the SoundRingerMode column and the list is rebuilt.
 */
public class SoundRingerModeClick extends RowCycleClick {

	public SoundRingerModeClick(ActivityProfilesEdit activity, int current) {
		super(activity, current, "SoundRingerMode", 3);
	}
}
