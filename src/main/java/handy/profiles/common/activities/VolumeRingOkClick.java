package handy.profiles.common.activities;

import android.app.Dialog;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;

/**
 * OK button of the ring volume dialog: stores the chosen step (VolumeRing = 1,
 * VolumeRingSeekBar = step), closes, rebuilds the list and stops the preview.
 */
public class VolumeRingOkClick extends VolumeOkClick {

	public VolumeRingOkClick(ActivityProfilesEdit activity, Uri notification,
			MediaPlayer player, AudioManager audio, Dialog dialog) {
		super(activity, notification, player, audio, dialog, "VolumeRing");
	}
}
