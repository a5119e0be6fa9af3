package handy.profiles.common.activities;

import android.view.View;
import android.widget.CheckBox;
import android.widget.SeekBar;

/**
 * The automatic brightness box of the brightness dialog. Ticked means mode 1 and the level bar
 * is disabled; unticked means manual mode with the bar enabled.
 */
public class ScreenBrightnessBoxClick implements View.OnClickListener {

	ActivityProfilesEdit activity;
	CheckBox cb;
	SeekBar seekBar;

	public ScreenBrightnessBoxClick(ActivityProfilesEdit activity, CheckBox cb, SeekBar seekBar) {
		this.activity = activity;
		this.cb = cb;
		this.seekBar = seekBar;
	}

	@Override
	public void onClick(View v) {
		if (cb.isChecked()) {
			activity.brightnessMode = 1;
			seekBar.setEnabled(false);
		} else {
			activity.brightnessMode = 0;
			seekBar.setEnabled(true);
		}
	}
}
