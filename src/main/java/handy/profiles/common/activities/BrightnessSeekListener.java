package handy.profiles.common.activities;

import android.view.WindowManager;
import android.widget.SeekBar;

/**
 * Level bar of the brightness dialog (0 to 255). Keeps the level in the activity and previews it
 * on the activity window, as HiddenApplyProfile applies it: 0 shows full brightness.
 */
public class BrightnessSeekListener implements SeekBar.OnSeekBarChangeListener {

	ActivityProfilesEdit activity;

	public BrightnessSeekListener(ActivityProfilesEdit activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		activity.brightnessValue = progress;
		WindowManager.LayoutParams params = activity.getWindow().getAttributes();
		if (progress > 0)
			params.screenBrightness = progress / 255f;
		else
			params.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL;
		activity.getWindow().setAttributes(params);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
