package handy.profiles.common.activities;

import android.app.Dialog;
import android.media.AudioManager;
import android.media.MediaPlayer;

/**
 * Reset button of the notification volume dialog: puts back the saved stream volume, stops the
 * preview, marks the volume as not set in the profile (VolumeNotify = 0) and rebuilds the list.
 */
public class VolumeNotifyResetClick extends VolumeResetClick {

	public VolumeNotifyResetClick(ActivityProfilesEdit activity, MediaPlayer player,
			AudioManager audio, Dialog dialog) {
		super(activity, null, player, audio, dialog, AudioManager.STREAM_NOTIFICATION, "VolumeNotify");
	}

	// The notify dialog hands on no sound URI: the preview is stopped while it plays.
	@Override
	boolean previewPlays() {
		return player.isPlaying();
	}
}
