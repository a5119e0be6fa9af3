package handy.profiles.common.activities;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

/**
 * Box of the forwarding dialog that switches forwarding off. Ticked disables the number field.
 */
public class ForwardingCheckClick implements View.OnClickListener {

	ActivityProfilesEdit activity;
	CheckBox cb;
	EditText editText;

	public ForwardingCheckClick(ActivityProfilesEdit activity, CheckBox cb, EditText editText) {
		this.activity = activity;
		this.cb = cb;
		this.editText = editText;
	}

	@Override
	public void onClick(View v) {
		editText.setEnabled(!cb.isChecked());
	}
}
