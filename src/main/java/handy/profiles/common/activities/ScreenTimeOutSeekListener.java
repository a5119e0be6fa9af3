package handy.profiles.common.activities;

import android.widget.SeekBar;

/**
 * Bar of the timeout dialog (0 to 600000 ms). Keeps the value in the activity and shows it in the
 * dialog's value text, which valueText still holds while the dialog is open, formatted as the
 * dialog formats it.
 */
public class ScreenTimeOutSeekListener implements SeekBar.OnSeekBarChangeListener {

	ActivityProfilesEdit activity;

	public ScreenTimeOutSeekListener(ActivityProfilesEdit activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		activity.timeoutValue = progress;
		if (progress < 60000)
			activity.valueText.setText(String.valueOf(progress / 1000) + " s");
		else
			activity.valueText.setText(String.valueOf(progress / 60000) + " min");
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
