package handy.profiles.common.activities;

import android.app.Dialog;
import android.media.AudioManager;
import android.media.MediaPlayer;

/**
 * OK button of the notification volume dialog: stores the chosen step (VolumeNotify = 1,
 * VolumeNotifySeekBar = step), closes, rebuilds the list and stops the preview.
 */
public class VolumeNotifyOkClick extends VolumeOkClick {

	public VolumeNotifyOkClick(ActivityProfilesEdit activity, MediaPlayer player,
			AudioManager audio, Dialog dialog) {
		super(activity, null, player, audio, dialog, "VolumeNotify");
	}

	// The notify dialog hands on no sound URI: the preview is stopped while it plays.
	@Override
	boolean previewPlays() {
		return player.isPlaying();
	}
}
