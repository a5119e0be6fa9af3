package handy.profiles.common.activities;

import android.app.Dialog;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.View;

import handy.profiles.common.classes.ProfileHelper;

/**
 * Cancel button of the notification volume dialog: puts back the stream volume saved when the
 * dialog opened, stops the preview and closes. Nothing is written.
 */
public class VolumeNotifyCancelClick implements View.OnClickListener {

	ActivityProfilesEdit activity;
	MediaPlayer player;
	AudioManager audio;
	Dialog dialog;

	public VolumeNotifyCancelClick(ActivityProfilesEdit activity, MediaPlayer player,
			AudioManager audio, Dialog dialog) {
		this.activity = activity;
		this.player = player;
		this.audio = audio;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		try {
			audio.setStreamVolume(AudioManager.STREAM_NOTIFICATION, activity.savedVolume, 0);
			dialog.dismiss();
			if (player.isPlaying())
				player.stop();
			player.release();
		} catch (Exception e) {
			ProfileHelper.logError(activity.context, "VolumeNotifyCancelClick: " + e.toString());
		}
	}
}
