package handy.profiles.common.activities;

import android.app.Dialog;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;

/**
 * OK button of the call volume dialog: stores the chosen step (VolumeVoice = 1,
 * VolumeVoiceSeekBar = step), closes, rebuilds the list and stops the preview.
 */
public class VolumeVoiceOkClick extends VolumeOkClick {

	public VolumeVoiceOkClick(ActivityProfilesEdit activity, Uri notification,
			MediaPlayer player, AudioManager audio, Dialog dialog) {
		super(activity, notification, player, audio, dialog, "VolumeVoice");
	}
}
