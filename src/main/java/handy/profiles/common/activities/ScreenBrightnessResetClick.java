package handy.profiles.common.activities;

import android.app.Dialog;
import android.view.View;

import handy.profiles.common.classes.ProfileHelper;

/**
 * Reset of the brightness dialog. Gives the device back its saved mode and level, drops the
 * window preview, switches the profile's brightness off and rebuilds the list.
 */
public class ScreenBrightnessResetClick extends ScreenBrightnessDialogClick {

	public ScreenBrightnessResetClick(ActivityProfilesEdit activity, Dialog dialog) {
		super(activity, dialog);
	}

	@Override
	public void onClick(View v) {
		try {
			restoreBrightness();

			activity.profileDatabase.openRW();
			activity.profileDatabase.saveProfileCustomInteger(activity.profileId, "ScreenBrightness", 0);
			activity.profileDatabase.close();
		} catch (Exception e) {
			ProfileHelper.logError(activity.context, "ScreenBrightnessResetClick: " + e.toString());
		}
		dialog.dismiss();
		activity.buildSettingsList();
	}
}
