package handy.profiles.common.activities;

/**
 * Steps the speaker row: 0 unchanged, 1 on, 2 off, then back to 0.
 * The next value is written to the ExtraSpeaker column and the list is rebuilt.
 */
public class ExtraNotifySpeakerClick extends RowCycleClick {

	public ExtraNotifySpeakerClick(ActivityProfilesEdit activity, int current) {
		super(activity, current, "ExtraSpeaker", 2);
	}
}
