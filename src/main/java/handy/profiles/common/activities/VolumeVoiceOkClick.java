package handy.profiles.common.activities;

import android.app.Dialog;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;

import handy.profiles.common.classes.ProfileHelper;

/**
 * OK button of the call volume dialog: stores the chosen step (VolumeVoice = 1,
 * VolumeVoiceSeekBar = step), closes, rebuilds the list and stops the preview.
 */
public class VolumeVoiceOkClick implements View.OnClickListener {

	ActivityProfilesEdit activity;
	Uri notification;
	MediaPlayer player;
	AudioManager audio;
	Dialog dialog;

	public VolumeVoiceOkClick(ActivityProfilesEdit activity, Uri notification,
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
			activity.profileDatabase.openRW();
			activity.profileDatabase.saveProfileCustomInteger(activity.profileId, "VolumeVoice", 1);
			activity.profileDatabase.saveProfileCustomInteger(activity.profileId, "VolumeVoiceSeekBar",
					activity.volume);
			activity.profileDatabase.close();
			dialog.dismiss();
			activity.buildSettingsList();
			if (notification != null)
				player.stop();
			player.release();
		} catch (Exception e) {
			ProfileHelper.logError(activity.context, "VolumeVoiceOkClick: " + e.toString());
		}
	}
}
