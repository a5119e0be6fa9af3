package handy.profiles.common.activities;

import android.app.Dialog;
import android.view.View;

import handy.profiles.common.classes.ProfileHelper;

/**
 * Cancel of the brightness dialog. Gives the device back the mode and level saved when the dialog
 * opened, drops the window preview and closes without writing.
 */
public class ScreenBrightnessCancelClick extends ScreenBrightnessDialogClick {

	public ScreenBrightnessCancelClick(ActivityProfilesEdit activity, Dialog dialog) {
		super(activity, dialog);
	}

	@Override
	public void onClick(View v) {
		try {
			restoreBrightness();
		} catch (Exception e) {
			ProfileHelper.logError(activity.context, "ScreenBrightnessCancelClick: " + e.toString());
		}
		dialog.dismiss();
	}
}
