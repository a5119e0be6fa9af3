package handy.profiles.common.activities;

import android.app.Dialog;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;

import handy.profiles.common.classes.ProfileHelper;

/**
 * Reset button of the media volume dialog: puts back the saved stream volume, stops the
 * preview, marks the volume as not set in the profile (VolumeMedia = 0) and rebuilds the list.
 */
public class VolumeMediaResetClick implements View.OnClickListener {

	ActivityProfilesEdit activity;
	Uri notification;
	MediaPlayer player;
	AudioManager audio;
	Dialog dialog;

	public VolumeMediaResetClick(ActivityProfilesEdit activity, Uri notification,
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
			audio.setStreamVolume(AudioManager.STREAM_MUSIC, activity.savedVolume, 0);
			dialog.dismiss();
			activity.profileDatabase.openRW();
			activity.profileDatabase.saveProfileCustomInteger(activity.profileId, "VolumeMedia", 0);
			activity.profileDatabase.close();
			activity.buildSettingsList();
			if (notification != null)
				player.stop();
			player.release();
		} catch (Exception e) {
			ProfileHelper.logError(activity.context, "VolumeMediaResetClick: " + e.toString());
		}
	}
}
