package handy.profiles.common.activities;

/**
 * Steps the rotation row: 0 unchanged, 1 auto-rotate on, 2 off, then back to 0.
 * The next value is written to the ScreenRotation column and the list is rebuilt.
 */
public class ScreenRotationClick extends RowCycleClick {

	public ScreenRotationClick(ActivityProfilesEdit activity, int current) {
		super(activity, current, "ScreenRotation", 2);
	}
}
