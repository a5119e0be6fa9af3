package handy.profiles.common.activities;

import android.app.Dialog;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;

/** Shared part of the volume dialog buttons: what they are handed and how they end the preview. */
abstract class VolumeDialogClick implements View.OnClickListener {

	ActivityProfilesEdit activity;
	Uri notification;
	MediaPlayer player;
	AudioManager audio;
	Dialog dialog;

	VolumeDialogClick(ActivityProfilesEdit activity, Uri notification, MediaPlayer player,
			AudioManager audio, Dialog dialog) {
		this.activity = activity;
		this.notification = notification;
		this.player = player;
		this.audio = audio;
		this.dialog = dialog;
	}

	// The preview plays only when there is a sound URI and it could be prepared.
	boolean previewPlays() {
		return notification != null && player.isPlaying();
	}

	void stopPreview() {
		if (previewPlays())
			player.stop();
		player.release();
	}
}
