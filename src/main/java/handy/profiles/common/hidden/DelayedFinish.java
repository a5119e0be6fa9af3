package handy.profiles.common.hidden;

/**
 * Finishes the activity after 200 ms, so a new window brightness takes effect first.
 */
public class DelayedFinish implements Runnable {

	HiddenApplyProfile activity;

	public DelayedFinish(HiddenApplyProfile activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			Thread.sleep(200);
		} catch (InterruptedException ie) {
		}
		activity.finish();
	}
}
