package handy.profiles.common.activities;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;

import handy.profiles.common.classes.ProfileHelper;

/**
 * OK of the forwarding dialog. A ticked box stores "0" (forwarding off), otherwise the number in
 * filterText is stored, in the column of item 1 to 4. Then the list is rebuilt.
 */
public class ForwardingOkClick implements View.OnClickListener {

	ActivityProfilesEdit activity;
	CheckBox cb;
	int item;
	Dialog dialog;

	public ForwardingOkClick(ActivityProfilesEdit activity, CheckBox cb, int item, Dialog dialog) {
		this.activity = activity;
		this.cb = cb;
		this.item = item;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		try {
			String column = item == 1 ? "ExtraCallForwarding" : "ExtraCallForwarding" + item;
			String value = cb.isChecked() ? "0" : activity.filterText;
			activity.profileDatabase.openRW();
			activity.profileDatabase.saveProfileCustomString(activity.profileId, column, value);
			activity.profileDatabase.close();
		} catch (Exception e) {
			ProfileHelper.logError(activity.context, "ForwardingOkClick: " + e.toString());
		}
		dialog.dismiss();
		activity.buildSettingsList();
	}
}
