/*
 * Turns mobile data on or off through hidden platform methods found by reflection, choosing the
 * method by the SDK level; nothing reports back whether it worked.
 */
package handy.profiles.common.wireless;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import handy.profiles.common.classes.ProfileHelper;

import java.lang.reflect.Method;

/**
 * Switches mobile data by reflection: the telephony stub below SDK 9, ConnectivityManager from 9 on.
 */
public class MobileDataToggle {
	public static void setEnabled(Context context, boolean on) {
		int sdkVersion;
		try {
			// The SDK level is read as a string; if it does not parse, the error is logged and
			// nothing is switched.
			sdkVersion = Integer.parseInt(Build.VERSION.SDK);
		} catch (Exception e) {
			ProfileHelper.logError(context, "MobileDataToggle(setEnabled)" + e.toString());
			return;
		}

		// GINGERBREAD is SDK 9, so levels up to 8 take the telephony path.
		if (sdkVersion < Build.VERSION_CODES.GINGERBREAD) {
			try {
				TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
				Class<?> telephonyManagerClass = Class.forName(telephonyManager.getClass().getName());
				Method getITelephonyMethod = telephonyManagerClass.getDeclaredMethod("getITelephony");
				// getITelephony is not public, so it is made accessible before the call returns
				// the telephony stub, whose own class then supplies the enable or disable method.
				getITelephonyMethod.setAccessible(true);
				Object ITelephonyStub = getITelephonyMethod.invoke(telephonyManager);
				Class<?> ITelephonyClass = Class.forName(ITelephonyStub.getClass().getName());
				Method dataConnSwitchmethod;
				if (on) {
					dataConnSwitchmethod = ITelephonyClass.getDeclaredMethod("enableDataConnectivity");
				} else {
					dataConnSwitchmethod = ITelephonyClass.getDeclaredMethod("disableDataConnectivity");
				}
				dataConnSwitchmethod.setAccessible(true);
				dataConnSwitchmethod.invoke(ITelephonyStub);
			} catch (Exception e) {
			}
		} else {
			try {
				ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
				// Boolean.TYPE matches a primitive boolean parameter, and invoke boxes on.
				// Exceptions on either path are dropped without logging.
				Method method = connectivityManager.getClass().getMethod("setMobileDataEnabled", Boolean.TYPE);
				method.invoke(connectivityManager, on);
			} catch (Exception e) {
			}
		}
	}
}
