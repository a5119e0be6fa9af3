package handy.profiles.common.activities;

import android.app.Dialog;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;

/**
 * Cancel button of the media volume dialog: puts back the stream volume saved when the
 * dialog opened, stops the preview and closes. Nothing is written.
 */
public class VolumeMediaCancelClick extends VolumeCancelClick {

	public VolumeMediaCancelClick(ActivityProfilesEdit activity, Uri notification,
			MediaPlayer player, AudioManager audio, Dialog dialog) {
		super(activity, notification, player, audio, dialog, AudioManager.STREAM_MUSIC);
	}
}
