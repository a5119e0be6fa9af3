/*
 * Commits a volume dialog by writing the step that the seek listener left in activity.volume under
 * the column name passed by the subclass. The stream keeps the step the listener set. Subclasses
 * differ only in that name, and the notify ones also in previewPlays.
 */
package handy.profiles.common.activities;

import android.app.Dialog;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;

import handy.profiles.common.classes.ProfileHelper;

/** OK button of a volume dialog: stores column = 1 and column + "SeekBar" = step, closes and stops the preview. */
abstract class VolumeOkClick extends VolumeDialogClick {

	String column;

	VolumeOkClick(ActivityProfilesEdit activity, Uri notification, MediaPlayer player,
			AudioManager audio, Dialog dialog, String column) {
		super(activity, notification, player, audio, dialog);
		this.column = column;
	}

	@Override
	public void onClick(View v) {
		try {
			activity.profileDatabase.openRW();
			// 1 marks the volume as set, while the reset button writes 0 to this same column.
			activity.profileDatabase.saveProfileCustomInteger(activity.profileId, column, 1);
			// The step goes to a column named from the flag's name, for example VolumeRing gives
			// VolumeRingSeekBar.
			activity.profileDatabase.saveProfileCustomInteger(activity.profileId, column + "SeekBar",
					activity.volume);
			activity.profileDatabase.close();
			dialog.dismiss();
			activity.buildSettingsList();
			// Runs last and inside the try, so if an earlier step throws, only the catch's log
			// runs.
			stopPreview();
		} catch (Exception e) {
			ProfileHelper.logError(activity.context, getClass().getSimpleName() + ": " + e.toString());
		}
	}
}
