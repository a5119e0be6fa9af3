package handy.profiles.common.activities;

import android.app.Dialog;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;

import handy.profiles.common.classes.ProfileHelper;

/** Cancel button of a volume dialog: puts back the saved volume of the stream, closes and stops the preview. */
abstract class VolumeCancelClick extends VolumeDialogClick {

	int stream;

	VolumeCancelClick(ActivityProfilesEdit activity, Uri notification, MediaPlayer player,
			AudioManager audio, Dialog dialog, int stream) {
		super(activity, notification, player, audio, dialog);
		this.stream = stream;
	}

	@Override
	public void onClick(View v) {
		try {
			audio.setStreamVolume(stream, activity.savedVolume, 0);
			dialog.dismiss();
			stopPreview();
		} catch (Exception e) {
			ProfileHelper.logError(activity.context, getClass().getSimpleName() + ": " + e.toString());
		}
	}
}
