package handy.profiles.common.activities;

import android.media.AudioManager;
import android.widget.SeekBar;

import handy.profiles.common.classes.ProfileHelper;

/**
 * Seek bar of the ring volume dialog. The chosen step is kept in the activity for the OK
 * button and set on the stream at once, so the playing preview is heard at that step.
 */
public class VolumeRingSeekListener implements SeekBar.OnSeekBarChangeListener {

	ActivityProfilesEdit activity;
	AudioManager audio;

	public VolumeRingSeekListener(ActivityProfilesEdit activity, AudioManager audio) {
		this.activity = activity;
		this.audio = audio;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		try {
			activity.volume = progress;
			audio.setStreamVolume(AudioManager.STREAM_RING, progress, 0);
		} catch (Exception e) {
			ProfileHelper.logError(activity.context, "VolumeRingSeekListener: " + e.toString());
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
