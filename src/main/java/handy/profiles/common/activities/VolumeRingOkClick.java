package handy.profiles.common.activities;

import android.app.Dialog;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;

import handy.profiles.common.classes.ProfileHelper;

/**
 * OK button of the ring volume dialog: stores the chosen step (VolumeRing = 1,
 * VolumeRingSeekBar = step), closes, rebuilds the list and stops the preview.
 */
public class VolumeRingOkClick implements View.OnClickListener {

	ActivityProfilesEdit activity;
	Uri notification;
	MediaPlayer player;
	AudioManager audio;
	Dialog dialog;

	public VolumeRingOkClick(ActivityProfilesEdit activity, Uri notification,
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
			activity.profileDatabase.saveProfileCustomInteger(activity.profileId, "VolumeRing", 1);
			activity.profileDatabase.saveProfileCustomInteger(activity.profileId, "VolumeRingSeekBar",
					activity.volume);
			activity.profileDatabase.close();
			dialog.dismiss();
			activity.buildSettingsList();
			if (notification != null)
				player.stop();
			player.release();
		} catch (Exception e) {
			ProfileHelper.logError(activity.context, "VolumeRingOkClick: " + e.toString());
		}
	}
}
