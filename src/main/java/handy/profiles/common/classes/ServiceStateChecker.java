package handy.profiles.common.classes;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Whether the rule services are switched on (pref AppIsEnabled, set by the Preferences Disable row).
 */
public class ServiceStateChecker {
	public static boolean isEnabled(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("AppIsEnabled", true);
	}
}
