/*
 * Mirrors the number field into the activity's filterText after every edit, where
 * ForwardingOkClick reads it unless the off box is ticked; the contact search watcher writes the
 * same field.
 */
package handy.profiles.common.activities;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Number field of the forwarding dialog. Keeps the typed number in the activity's filterText.
 */
public class ForwardingTextWatcher implements TextWatcher {

	ActivityProfilesEdit activity;
	EditText editText;

	public ForwardingTextWatcher(ActivityProfilesEdit activity, EditText editText) {
		this.activity = activity;
		this.editText = editText;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Reads the whole field, not just the changed span.
		activity.filterText = editText.getText().toString();
	}
}
