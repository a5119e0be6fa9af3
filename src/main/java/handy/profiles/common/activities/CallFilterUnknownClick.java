/*
 * Subclasses fix which radio gets checked and whether unknown callers are blocked; because the
 * flag is committed on the click rather than by the dialog's OK, cancelling the call filter dialog
 * does not undo it.
 */
package handy.profiles.common.activities;

import android.view.View;
import android.widget.RadioButton;

import handy.profiles.common.classes.ProfileHelper;

/** One of the two radios for calls without a number: checks itself and stores "ExtraCallFilterBlockUnknow" at once. */
abstract class CallFilterUnknownClick implements View.OnClickListener {

	ActivityProfilesEdit activity;
	RadioButton checked;
	RadioButton unchecked;
	boolean block;

	CallFilterUnknownClick(ActivityProfilesEdit activity, RadioButton checked, RadioButton unchecked,
			boolean block) {
		this.activity = activity;
		this.checked = checked;
		this.unchecked = unchecked;
		this.block = block;
	}

	@Override
	public void onClick(View v) {
		try {
			// The two radios are kept exclusive by hand here.
			checked.setChecked(true);
			unchecked.setChecked(false);
			// For profile 3 the key is "ExtraCallFilterBlockUnknow3"; commit writes it
			// synchronously.
			activity.prefsEditor.putBoolean("ExtraCallFilterBlockUnknow" + activity.profileId, block);
			activity.prefsEditor.commit();
		} catch (Exception e) {
			ProfileHelper.logError(activity.context, getClass().getSimpleName() + ": " + e.toString());
		}
	}
}
