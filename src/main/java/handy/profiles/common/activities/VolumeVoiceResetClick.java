package handy.profiles.common.activities;

import android.app.Dialog;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;

/**
 * Reset button of the call volume dialog: puts back the saved stream volume, stops the
 * preview, marks the volume as not set in the profile (VolumeVoice = 0) and rebuilds the list.
 */
public class VolumeVoiceResetClick extends VolumeResetClick {

	public VolumeVoiceResetClick(ActivityProfilesEdit activity, Uri notification,
			MediaPlayer player, AudioManager audio, Dialog dialog) {
		super(activity, notification, player, audio, dialog, AudioManager.STREAM_VOICE_CALL, "VolumeVoice");
	}
}
