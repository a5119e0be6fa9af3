package handy.profiles.common.hidden;

import android.content.Intent;
import android.os.CountDownTimer;

/**
 * Starts the profile's up to three apps when the delay ends (empty names and apps without a launch intent are skipped), then finishes.
 */
public class RunPackageTimer extends CountDownTimer {

	HiddenApplyProfile activity;
	String[] packageNames;

	public RunPackageTimer(HiddenApplyProfile activity, long millisInFuture, long countDownInterval, String start,
			String start2, String start3) {
		super(millisInFuture, countDownInterval);
		this.activity = activity;
		this.packageNames = new String[] { start, start2, start3 };
	}

	@Override
	public void onTick(long millisUntilFinished) {
	}

	@Override
	public void onFinish() {
		for (String packageName : packageNames) {
			if (packageName.length() > 0) {
				Intent intent = activity.getPackageManager().getLaunchIntentForPackage(packageName);
				if (intent != null) {
					activity.startActivity(intent);
				}
			}
		}
		activity.finish();
	}
}
