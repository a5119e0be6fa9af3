package handy.profiles.common.activities;

import android.app.Dialog;
import android.view.View;
import android.widget.RadioButton;

import handy.profiles.common.classes.ProfileHelper;

/**
 * Writes the chosen mode to the column ExtraCallFilter (the profile row and the apply step read
 * it) and the list source to the preference "ExtraCallFilter" plus the profile id (1 contacts,
 * 2 groups, as the call and SMS receivers read it), closes the dialog and rebuilds the list.
 */
public class CallFilterOkClick implements View.OnClickListener {

	ActivityProfilesEdit activity;
	RadioButton rb5;
	RadioButton rb6;
	Dialog dialog;

	public CallFilterOkClick(ActivityProfilesEdit activity, RadioButton rb5, RadioButton rb6,
			Dialog dialog) {
		this.activity = activity;
		this.rb5 = rb5;
		this.rb6 = rb6;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		try {
			activity.profileDatabase.openRW();
			activity.profileDatabase.saveProfileCustomInteger(activity.profileId, "ExtraCallFilter",
					activity.callFilterMode);
			activity.profileDatabase.close();
			if (rb5.isChecked())
				activity.prefsEditor.putInt("ExtraCallFilter" + activity.profileId, 1);
			else if (rb6.isChecked())
				activity.prefsEditor.putInt("ExtraCallFilter" + activity.profileId, 2);
			activity.prefsEditor.commit();
			dialog.dismiss();
			activity.buildSettingsList();
		} catch (Exception e) {
			ProfileHelper.logError(activity.context, "CallFilterOkClick: " + e.toString());
		}
	}
}
