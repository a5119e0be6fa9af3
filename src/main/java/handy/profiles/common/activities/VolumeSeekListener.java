package handy.profiles.common.activities;

import android.media.AudioManager;
import android.widget.SeekBar;

import handy.profiles.common.classes.ProfileHelper;

/** Seek bar of a volume dialog: keeps the step in the activity and sets it on the stream at once. */
abstract class VolumeSeekListener implements SeekBar.OnSeekBarChangeListener {

	ActivityProfilesEdit activity;
	AudioManager audio;
	int stream;

	VolumeSeekListener(ActivityProfilesEdit activity, AudioManager audio, int stream) {
		this.activity = activity;
		this.audio = audio;
		this.stream = stream;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		try {
			activity.volume = progress;
			audio.setStreamVolume(stream, progress, 0);
		} catch (Exception e) {
			ProfileHelper.logError(activity.context, getClass().getSimpleName() + ": " + e.toString());
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
