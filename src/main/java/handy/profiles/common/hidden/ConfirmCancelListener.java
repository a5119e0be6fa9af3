package handy.profiles.common.hidden;

import android.app.Dialog;
import android.view.View;

/**
 * Cancel of the confirm dialog: marks it answered, so the timeout does nothing, and finishes without applying.
 */
public class ConfirmCancelListener implements View.OnClickListener {

	HiddenApplyProfile activity;
	Dialog dialog;

	public ConfirmCancelListener(HiddenApplyProfile activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		activity.blockTimer = true;
		dialog.dismiss();
		activity.finish();
	}
}
