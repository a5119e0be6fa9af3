package handy.profiles.common.activities;

import android.app.Dialog;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;

/**
 * OK button of the alarm volume dialog: stores the chosen step (VolumeAlarm = 1,
 * VolumeAlarmSeekBar = step), closes, rebuilds the list and stops the preview.
 */
public class VolumeAlarmOkClick extends VolumeOkClick {

	public VolumeAlarmOkClick(ActivityProfilesEdit activity, Uri notification,
			MediaPlayer player, AudioManager audio, Dialog dialog) {
		super(activity, notification, player, audio, dialog, "VolumeAlarm");
	}
}
