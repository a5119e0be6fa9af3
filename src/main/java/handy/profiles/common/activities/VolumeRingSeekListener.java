package handy.profiles.common.activities;

import android.media.AudioManager;

/**
 * Seek bar of the ring volume dialog. The chosen step is kept in the activity for the OK
 * button and set on the stream at once, so the playing preview is heard at that step.
 */
public class VolumeRingSeekListener extends VolumeSeekListener {

	public VolumeRingSeekListener(ActivityProfilesEdit activity, AudioManager audio) {
		super(activity, audio, AudioManager.STREAM_RING);
	}
}
