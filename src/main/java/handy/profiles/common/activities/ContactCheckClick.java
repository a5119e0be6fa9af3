package handy.profiles.common.activities;

import android.view.View;
import android.widget.CheckBox;

import handy.profiles.common.classes.ProfileHelper;

/**
 * Ticks or unticks one contact of the call filter list. The flag is stored at once under
 * "CallFilterContact+" plus the profile id, "+", and the contact id, and the summary in the call
 * filter dialog is refreshed.
 */
public class ContactCheckClick implements View.OnClickListener {

	ActivityProfilesEdit activity;
	CheckBox cb;
	String id;

	public ContactCheckClick(ActivityProfilesEdit activity, CheckBox cb, String id) {
		this.activity = activity;
		this.cb = cb;
		this.id = id;
	}

	@Override
	public void onClick(View v) {
		try {
			activity.prefsEditor.putBoolean("CallFilterContact+" + activity.profileId + "+"
					+ Integer.parseInt(id), cb.isChecked());
			activity.prefsEditor.commit();
			activity.updateContactsSummary();
		} catch (Exception e) {
			ProfileHelper.logError(activity.context, "ContactCheckClick: " + e.toString());
		}
	}
}
