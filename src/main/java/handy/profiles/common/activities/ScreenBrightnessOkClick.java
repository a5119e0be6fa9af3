package handy.profiles.common.activities;

import android.app.Dialog;
import android.view.View;

import handy.profiles.common.classes.ProfileHelper;

/**
 * OK of the brightness dialog. Gives the device back its saved mode and level, drops the window
 * preview, stores brightness on with the chosen mode and level and rebuilds the list.
 */
public class ScreenBrightnessOkClick extends ScreenBrightnessDialogClick {

	public ScreenBrightnessOkClick(ActivityProfilesEdit activity, Dialog dialog) {
		super(activity, dialog);
	}

	@Override
	public void onClick(View v) {
		try {
			restoreBrightness();

			activity.profileDatabase.openRW();
			activity.profileDatabase.saveProfileCustomInteger(activity.profileId, "ScreenBrightness", 1);
			activity.profileDatabase.saveProfileCustomInteger(activity.profileId, "ScreenBrightnessMode",
					activity.brightnessMode);
			activity.profileDatabase.saveProfileCustomInteger(activity.profileId, "ScreenBrightnessSeekBar",
					activity.brightnessValue);
			activity.profileDatabase.close();
		} catch (Exception e) {
			ProfileHelper.logError(activity.context, "ScreenBrightnessOkClick: " + e.toString());
		}
		dialog.dismiss();
		activity.buildSettingsList();
	}
}
