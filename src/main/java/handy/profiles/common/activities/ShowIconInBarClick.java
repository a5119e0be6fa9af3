package handy.profiles.common.activities;

/**
 * Toggles the status bar icon row. Only 1 counts as on, so 1 becomes 0 and any other value 1.
 */
public class ShowIconInBarClick extends RowCycleClick {

	public ShowIconInBarClick(ActivityProfilesEdit activity, int current) {
		super(activity, current, "ShowNotification", 1);
	}

	@Override
	int next() {
		return current == 1 ? 0 : 1;
	}
}
