package handy.profiles.common.activities;

import android.app.Dialog;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;

/** Shared part of the brightness dialog buttons: gives the device back its saved mode and level and drops the preview. */
abstract class ScreenBrightnessDialogClick implements View.OnClickListener {

	ActivityProfilesEdit activity;
	Dialog dialog;

	ScreenBrightnessDialogClick(ActivityProfilesEdit activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	void restoreBrightness() {
		Settings.System.putInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
				activity.savedBrightnessMode);
		Settings.System.putInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS,
				activity.savedBrightness);
		WindowManager.LayoutParams params = activity.getWindow().getAttributes();
		params.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
		activity.getWindow().setAttributes(params);
	}
}
