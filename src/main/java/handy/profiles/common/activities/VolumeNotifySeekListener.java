package handy.profiles.common.activities;

import android.media.AudioManager;
import android.widget.SeekBar;

import handy.profiles.common.classes.ProfileHelper;

/**
 * Seek bar of the notification volume dialog. The chosen step is kept in the activity for the OK
 * button and set on the stream at once, so the playing preview is heard at that step.
 */
public class VolumeNotifySeekListener implements SeekBar.OnSeekBarChangeListener {

	ActivityProfilesEdit activity;
	AudioManager audio;

	public VolumeNotifySeekListener(ActivityProfilesEdit activity, AudioManager audio) {
		this.activity = activity;
		this.audio = audio;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		try {
			activity.volume = progress;
			audio.setStreamVolume(AudioManager.STREAM_NOTIFICATION, progress, 0);
		} catch (Exception e) {
			ProfileHelper.logError(activity.context, "VolumeNotifySeekListener: " + e.toString());
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
