package handy.profiles.common.classes;

import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import easy.profiles.v2.ClassBasic;

import handy.profiles.common.hidden.HiddenBackup;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Static helpers of the handy classes, handing on to ClassBasic (so its expiry check stays in force).
 */
public class ProfileHelper {

	public ProfileHelper() {
	}

	public static void logError(Context context, String error) {
		new ClassBasic().Debug(context, error);
	}

	public static void reportError(Context context, String error) {
		new ClassBasic().Debug(context, error);
	}

	// The last argument (the "ringtone" extra) has no counterpart in ClassBasic.ApplyProfile.
	public static void activateProfile(Context context, int id, String activatedBy, int idRule, boolean wait,
			boolean enforce, boolean ringtone) {
		new ClassBasic().ApplyProfile(context, id, activatedBy, idRule, wait, enforce);
	}

	public static void applyProfile(Context context, int id, String activatedBy, int idRule, boolean wait,
			boolean enforce, boolean ringtone) {
		new ClassBasic().ApplyProfile(context, id, activatedBy, idRule, wait, enforce);
	}

	public static void refreshService(Context context) {
		new ClassBasic().ServiceStart(context);
	}

	public static void refreshStatus(Context context) {
		new ClassBasic().Notification(context, 0);
	}

	public static String getCurrentProfileName(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getString("CurrentProfileName", "");
	}

	// The backups write autoBackup as "MM.yyyy version", so a month without one starts the automatic backup.
	public static void runDailyMaintenance(Context context) {
		try {
			String month = new SimpleDateFormat("MM.yyyy").format(new Date());
			if (!PreferenceManager.getDefaultSharedPreferences(context).getString("autoBackup", "").startsWith(month)) {
				// No extras: HiddenBackup then writes to the Automatic folder.
				Intent intent = new Intent(context, HiddenBackup.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP + Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
		} catch (Exception e) {
			logError(context, "ProfileHelper(runDailyMaintenance)" + e.toString());
		}
	}

	// Nothing stores the pending profile's name for display, so only the status bar and widgets are redrawn.
	public static void onPendingProfileChanged(Context context) {
		refreshStatus(context);
	}
}
