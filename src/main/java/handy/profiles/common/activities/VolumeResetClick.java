/*
 * Undoes a volume dialog. The stream goes back to activity.savedVolume, which takes away the live
 * changes made by the seek listener, and the profile's flag column is set to 0. The stored SeekBar
 * step is not written, so it keeps its old value.
 */
package handy.profiles.common.activities;

import android.app.Dialog;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;

import handy.profiles.common.classes.ProfileHelper;

/** Reset button of a volume dialog: puts back the saved volume of the stream, stores column = 0 and stops the preview. */
abstract class VolumeResetClick extends VolumeDialogClick {

	int stream;
	String column;

	VolumeResetClick(ActivityProfilesEdit activity, Uri notification, MediaPlayer player,
			AudioManager audio, Dialog dialog, int stream, String column) {
		super(activity, notification, player, audio, dialog);
		this.stream = stream;
		this.column = column;
	}

	@Override
	public void onClick(View v) {
		try {
			// Runs first, so the device volume is put back before the database is touched, even if
			// that write then fails.
			audio.setStreamVolume(stream, activity.savedVolume, 0);
			dialog.dismiss();
			activity.profileDatabase.openRW();
			activity.profileDatabase.saveProfileCustomInteger(activity.profileId, column, 0);
			activity.profileDatabase.close();
			activity.buildSettingsList();
			// Stopping and releasing the player comes last, so if any earlier step throws, the
			// catch only logs and this is skipped.
			stopPreview();
		} catch (Exception e) {
			ProfileHelper.logError(activity.context, getClass().getSimpleName() + ": " + e.toString());
		}
	}
}
