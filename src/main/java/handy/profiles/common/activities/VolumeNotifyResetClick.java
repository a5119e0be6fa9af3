package handy.profiles.common.activities;

import android.app.Dialog;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.View;

import handy.profiles.common.classes.ProfileHelper;

/**
 * Reset button of the notification volume dialog: puts back the saved stream volume, stops the
 * preview, marks the volume as not set in the profile (VolumeNotify = 0) and rebuilds the list.
 */
public class VolumeNotifyResetClick implements View.OnClickListener {

	ActivityProfilesEdit activity;
	MediaPlayer player;
	AudioManager audio;
	Dialog dialog;

	public VolumeNotifyResetClick(ActivityProfilesEdit activity, MediaPlayer player,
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
			activity.profileDatabase.openRW();
			activity.profileDatabase.saveProfileCustomInteger(activity.profileId, "VolumeNotify", 0);
			activity.profileDatabase.close();
			activity.buildSettingsList();
			if (player.isPlaying())
				player.stop();
			player.release();
		} catch (Exception e) {
			ProfileHelper.logError(activity.context, "VolumeNotifyResetClick: " + e.toString());
		}
	}
}
