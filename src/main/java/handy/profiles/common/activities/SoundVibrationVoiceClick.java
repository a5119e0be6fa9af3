package handy.profiles.common.activities;

/**
 * Steps the call vibration row: 0 unchanged, 1 to 3 the vibrate settings, then back to 0.
 * The next value is written to the SoundVibrationVoice column and the list is rebuilt.
 */
public class SoundVibrationVoiceClick extends RowCycleClick {

	public SoundVibrationVoiceClick(ActivityProfilesEdit activity, int current) {
		super(activity, current, "SoundVibrationVoice", 3);
	}
}
