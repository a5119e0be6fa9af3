package handy.profiles.common.activities;

import android.app.Dialog;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;

import handy.profiles.common.classes.ProfileHelper;

/**
 * Reset of the brightness dialog. Gives the device back its saved mode and level, drops the
 * window preview, switches the profile's brightness off and rebuilds the list.
 */
public class ScreenBrightnessResetClick implements View.OnClickListener {

	ActivityProfilesEdit activity;
	Dialog dialog;

	public ScreenBrightnessResetClick(ActivityProfilesEdit activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		try {
			Settings.System.putInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
					activity.savedBrightnessMode);
			Settings.System.putInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS,
					activity.savedBrightness);
			WindowManager.LayoutParams params = activity.getWindow().getAttributes();
			params.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
			activity.getWindow().setAttributes(params);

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
