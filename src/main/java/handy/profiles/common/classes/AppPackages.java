package handy.profiles.common.classes;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.provider.Telephony;
import android.telecom.TelecomManager;

import easy.profiles.v2.ClassBasic;

import java.util.HashSet;
import java.util.Set;

/**
 * The packages with notifications showing (in the default preferences), and the reminder the profile's Notify* switches ask for.
 */
public class AppPackages {
	static final String KEY = "AppPackages";
	// Each of the seven app switches and the package of the app it stands for.
	static final String[][] APP_SWITCHES = { { "NotifyAndroidMail", "com.android.email" },
			{ "NotifyGoogleCalendar", "com.google.android.calendar" }, { "NotifyGoogleMail", "com.google.android.gm" },
			{ "NotifyGoogleTalk", "com.google.android.talk" }, { "NotifyFaceBookMessenger", "com.facebook.orca" },
			{ "NotifyImoMessenger", "com.imo.android.imoim" }, { "NotifyWhatsApp", "com.whatsapp" } };

	static Set<String> getPackages(Context context) {
		// A copy, because the set returned by the preferences must not be changed.
		return new HashSet<String>(PreferenceManager.getDefaultSharedPreferences(context).getStringSet(KEY, new HashSet<String>()));
	}

	static void savePackages(Context context, Set<String> packages) {
		PreferenceManager.getDefaultSharedPreferences(context).edit().putStringSet(KEY, packages).commit();
	}

	public static void addPackage(Context context, String packageName) {
		Set<String> packages = getPackages(context);
		packages.add(packageName);
		savePackages(context, packages);
	}

	public static void removePackage(Context context, String packageName) {
		Set<String> packages = getPackages(context);
		packages.remove(packageName);
		savePackages(context, packages);
	}

	public static void clearPackages(Context context) {
		savePackages(context, new HashSet<String>());
	}

	public static boolean hasPackages(Context context) {
		return !getPackages(context).isEmpty();
	}

	public static boolean hasPending(Context context) {
		return pendingAlarm(context) != 0;
	}

	// Alarm 1, 2 and 3 of ClassBasic.Notification are its SMS, call, and SMS plus call alerts.
	public static void handlePending(Context context) {
		new ClassBasic().Notification(context, pendingAlarm(context));
	}

	/**
	 * 1 when a message notification waits and its switch is on, 2 for a missed call, 3 for both, 0
	 * for none. The SMS and dialer apps are the default ones; another app counts as a message app
	 * when the switch of that app is on. The app's own status notification does not count.
	 */
	static int pendingAlarm(Context context) {
		int alarm = 0;
		try {
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
			String smsPackage = Telephony.Sms.getDefaultSmsPackage(context);
			String dialerPackage = ((TelecomManager) context.getSystemService(Context.TELECOM_SERVICE)).getDefaultDialerPackage();
			for (String packageName : getPackages(context)) {
				if (packageName.equals(context.getPackageName()))
					continue;
				if (packageName.equals(dialerPackage)) {
					if (prefs.getBoolean("NotifyMissedCall", false))
						alarm |= 2;
				} else if (packageName.equals(smsPackage)) {
					if (prefs.getBoolean("NotifyUnreadSms", false))
						alarm |= 1;
				} else {
					for (String[] appSwitch : APP_SWITCHES)
						if (packageName.equals(appSwitch[1]) && prefs.getBoolean(appSwitch[0], false))
							alarm |= 1;
				}
			}
		} catch (Exception e) {
			ProfileHelper.logError(context, "AppPackages(pendingAlarm)" + e.toString());
		}
		return alarm;
	}
}
