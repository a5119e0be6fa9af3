package handy.profiles.common.activities;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Search box of the contact picker: the typed text becomes the filter and the list is loaded
 * again.
 */
public class ContactSearchWatcher implements TextWatcher {

	ActivityProfilesEdit activity;

	public ContactSearchWatcher(ActivityProfilesEdit activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {
		activity.filterText = s.toString();
		activity.loadContacts();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
