package handy.profiles.common.activities;

import android.app.Dialog;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.View;

import handy.profiles.common.classes.ProfileHelper;

/**
 * OK button of the notification volume dialog: stores the chosen step (VolumeNotify = 1,
 * VolumeNotifySeekBar = step), closes, rebuilds the list and stops the preview.
 */
public class VolumeNotifyOkClick implements View.OnClickListener {

	ActivityProfilesEdit activity;
	MediaPlayer player;
	AudioManager audio;
	Dialog dialog;

	public VolumeNotifyOkClick(ActivityProfilesEdit activity, MediaPlayer player,
			AudioManager audio, Dialog dialog) {
		this.activity = activity;
		this.player = player;
		this.audio = audio;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		try {
			activity.profileDatabase.openRW();
			activity.profileDatabase.saveProfileCustomInteger(activity.profileId, "VolumeNotify", 1);
			activity.profileDatabase.saveProfileCustomInteger(activity.profileId, "VolumeNotifySeekBar",
					activity.volume);
			activity.profileDatabase.close();
			dialog.dismiss();
			activity.buildSettingsList();
			if (player.isPlaying())
				player.stop();
			player.release();
		} catch (Exception e) {
			ProfileHelper.logError(activity.context, "VolumeNotifyOkClick: " + e.toString());
		}
	}
}
