package handy.profiles.common.activities;

import android.app.Dialog;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;

import handy.profiles.common.classes.ProfileHelper;

/**
 * Cancel button of the alarm volume dialog: puts back the stream volume saved when the
 * dialog opened, stops the preview and closes. Nothing is written.
 */
public class VolumeAlarmCancelClick implements View.OnClickListener {

	ActivityProfilesEdit activity;
	Uri notification;
	MediaPlayer player;
	AudioManager audio;
	Dialog dialog;

	public VolumeAlarmCancelClick(ActivityProfilesEdit activity, Uri notification,
			MediaPlayer player, AudioManager audio, Dialog dialog) {
		this.activity = activity;
		this.notification = notification;
		this.player = player;
		this.audio = audio;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		try {
			audio.setStreamVolume(AudioManager.STREAM_ALARM, activity.savedVolume, 0);
			dialog.dismiss();
			if (notification != null)
				player.stop();
			player.release();
		} catch (Exception e) {
			ProfileHelper.logError(activity.context, "VolumeAlarmCancelClick: " + e.toString());
		}
	}
}
