package handy.profiles.common.activities;

import android.media.AudioManager;

/**
 * Seek bar of the system volume dialog. The chosen step is kept in the activity for the OK
 * button and set on the stream at once, so the playing preview is heard at that step.
 */
public class VolumeSystemSeekListener extends VolumeSeekListener {

	public VolumeSystemSeekListener(ActivityProfilesEdit activity, AudioManager audio) {
		super(activity, audio, AudioManager.STREAM_SYSTEM);
	}
}
