package handy.profiles.common.activities;

import android.app.Dialog;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;

import handy.profiles.common.classes.ProfileHelper;

/**
 * OK of the brightness dialog. Gives the device back its saved mode and level, drops the window
 * preview, stores brightness on with the chosen mode and level and rebuilds the list.
 */
public class ScreenBrightnessOkClick implements View.OnClickListener {

	ActivityProfilesEdit activity;
	Dialog dialog;

	public ScreenBrightnessOkClick(ActivityProfilesEdit activity, Dialog dialog) {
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
