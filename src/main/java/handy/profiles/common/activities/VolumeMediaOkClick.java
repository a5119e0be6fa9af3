package handy.profiles.common.activities;

import android.app.Dialog;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;

/**
 * OK button of the media volume dialog: stores the chosen step (VolumeMedia = 1,
 * VolumeMediaSeekBar = step), closes, rebuilds the list and stops the preview.
 */
public class VolumeMediaOkClick extends VolumeOkClick {

	public VolumeMediaOkClick(ActivityProfilesEdit activity, Uri notification,
			MediaPlayer player, AudioManager audio, Dialog dialog) {
		super(activity, notification, player, audio, dialog, "VolumeMedia");
	}
}
