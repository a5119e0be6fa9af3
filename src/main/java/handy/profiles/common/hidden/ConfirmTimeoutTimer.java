package handy.profiles.common.hidden;

import android.app.Dialog;
import android.os.CountDownTimer;

/**
 * Ends an unanswered confirm dialog: closes it and applies the profile unless a button was pressed.
 */
public class ConfirmTimeoutTimer extends CountDownTimer {

	HiddenApplyProfile activity;
	Dialog dialog;

	public ConfirmTimeoutTimer(HiddenApplyProfile activity, long millisInFuture, long countDownInterval, Dialog dialog) {
		super(millisInFuture, countDownInterval);
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onTick(long millisUntilFinished) {
	}

	@Override
	public void onFinish() {
		try {
			dialog.dismiss();
		} catch (Exception e) {
		}
		if (!activity.blockTimer) {
			activity.applyProfileSettings();
		}
	}
}
