package handy.profiles.common.activities;

import android.app.Dialog;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;

/**
 * OK button of the system volume dialog: stores the chosen step (VolumeSystem = 1,
 * VolumeSystemSeekBar = step), closes, rebuilds the list and stops the preview.
 */
public class VolumeSystemOkClick extends VolumeOkClick {

	public VolumeSystemOkClick(ActivityProfilesEdit activity, Uri notification,
			MediaPlayer player, AudioManager audio, Dialog dialog) {
		super(activity, notification, player, audio, dialog, "VolumeSystem");
	}
}
