package handy.profiles.common.wireless;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

/**
 * Switches airplane mode: writes the setting, then broadcasts the change with its "state" extra.
 */
public class AirplaneModeToggle {
	public static void setEnabled(Context context, boolean on) {
		Settings.System.putInt(context.getApplicationContext().getContentResolver(), Settings.System.AIRPLANE_MODE_ON, on ? 1 : 0);
		Intent intent = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
		intent.putExtra("state", on);
		context.sendBroadcast(intent);
	}
}
