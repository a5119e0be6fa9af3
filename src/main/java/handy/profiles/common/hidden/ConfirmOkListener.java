package handy.profiles.common.hidden;

import android.app.Dialog;
import android.view.View;

/**
 * OK of the confirm dialog: marks it answered, so the timeout does nothing, and applies the profile.
 */
public class ConfirmOkListener implements View.OnClickListener {

	HiddenApplyProfile activity;
	Dialog dialog;

	public ConfirmOkListener(HiddenApplyProfile activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		activity.blockTimer = true;
		dialog.dismiss();
		activity.applyProfileSettings();
	}
}
