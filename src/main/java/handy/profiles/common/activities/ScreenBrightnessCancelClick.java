package handy.profiles.common.activities;

import android.app.Dialog;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;

import handy.profiles.common.classes.ProfileHelper;

/**
 * Cancel of the brightness dialog. Gives the device back the mode and level saved when the dialog
 * opened, drops the window preview and closes without writing.
 */
public class ScreenBrightnessCancelClick implements View.OnClickListener {

	ActivityProfilesEdit activity;
	Dialog dialog;

	public ScreenBrightnessCancelClick(ActivityProfilesEdit activity, Dialog dialog) {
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
		} catch (Exception e) {
			ProfileHelper.logError(activity.context, "ScreenBrightnessCancelClick: " + e.toString());
		}
		dialog.dismiss();
	}
}
