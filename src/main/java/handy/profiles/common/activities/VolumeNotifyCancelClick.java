package handy.profiles.common.activities;

import android.app.Dialog;
import android.media.AudioManager;
import android.media.MediaPlayer;

/**
 * Cancel button of the notification volume dialog: puts back the stream volume saved when the
 * dialog opened, stops the preview and closes. Nothing is written.
 */
public class VolumeNotifyCancelClick extends VolumeCancelClick {

	public VolumeNotifyCancelClick(ActivityProfilesEdit activity, MediaPlayer player,
			AudioManager audio, Dialog dialog) {
		super(activity, null, player, audio, dialog, AudioManager.STREAM_NOTIFICATION);
	}

	// The notify dialog hands on no sound URI: the preview is stopped while it plays.
	@Override
	boolean previewPlays() {
		return player.isPlaying();
	}
}
