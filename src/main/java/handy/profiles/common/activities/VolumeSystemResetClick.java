package handy.profiles.common.activities;

import android.app.Dialog;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;

/**
 * Reset button of the system volume dialog: puts back the saved stream volume, stops the
 * preview, marks the volume as not set in the profile (VolumeSystem = 0) and rebuilds the list.
 */
public class VolumeSystemResetClick extends VolumeResetClick {

	public VolumeSystemResetClick(ActivityProfilesEdit activity, Uri notification,
			MediaPlayer player, AudioManager audio, Dialog dialog) {
		super(activity, notification, player, audio, dialog, AudioManager.STREAM_SYSTEM, "VolumeSystem");
	}
}
