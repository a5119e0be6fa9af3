/*
 * Reconciles the latest Wi-Fi scan with the stored network list and switches profiles from Wi-Fi
 * location rules. onReceive filters broadcasts through several enable switches and a
 * connection-change check, then starts a WifiScanTask thread. checkWifiLocations marks every
 * stored network as status 3, marks or inserts each scanned SSID as status 2, and deletes whatever
 * is still 3. Along the way it activates a profile for a newly seen network or for one that has
 * gone out of range. It relies on preferences, editor and both database fields being set
 * beforehand.
 */
package handy.profiles.common.receivers;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.preference.PreferenceManager;

import easy.profiles.v2.R;

import handy.profiles.common.classes.ActiveStateChecker;
import handy.profiles.common.classes.ProfileHelper;
import handy.profiles.common.classes.ServiceStateChecker;
import easy.profiles.v2.ClassDatabaseWiFi;
import easy.profiles.v2.ClassDatabase;

import java.util.Iterator;

@SuppressLint("SimpleDateFormat")
public class ReceiverWifiScan extends BroadcastReceiver {
    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    ClassDatabaseWiFi locationDatabase;
    ClassDatabase profileDatabase;
    /**
     * Never used in the shown code.
     */
    int matchCount = 0;
    int activatedProfileId = 0;
    int activatedRuleId = 0;
    boolean wifiConnectedBefore;
    boolean wifiConnectedNow;
    /**
     * Once a profile is activated, this stops the pass over networks that disappeared.
     */
    boolean profileChanged = false;
    /**
     * Set when the last activation is over two minutes old. Nothing in the shown code resets it.
     */
    boolean activationExpired = false;

    public void checkWifiLocations(Context context) {
		try {

			String name = "";
			String signalString = "";
			// "Calendar", "Temporary" and "Charger" activations are never overridden. A matching
			// profile is only queued under "ThenApplyProfile".
			String activatedBy = preferences.getString("ProfileActivatedBy", "");
			int activeProfileId = preferences.getInt("CurrentProfileId", 0);
			Cursor cursor;
			boolean wifiFound = false;
			boolean wifiFoundOutsideArea = false;
			boolean positionAutoCatch = preferences.getBoolean("PositionAutoCatchWiFi", false);

			// Reset the status of all stored networks
			try {
				cursor = locationDatabase.databaseWifisRead();
				while (cursor.moveToNext()) {
					// Status 3 marks a network as not seen. Scanned networks are changed to 2
					// below, and those left at 3 are deleted afterwards.
					locationDatabase.databaseWifisUpdateCustomString(cursor.getInt(0), "status", "3");
				}
				cursor.close();
			} catch (Exception e) {
				ProfileHelper.logError(context,"ReceiverLocationWifiScan (Check 1) " + e.toString());
			}

			// Get Results from WiFi scan...

			try {
				Iterator<ScanResult> scanResults = ((WifiManager) context.getSystemService(Context.WIFI_SERVICE))
						.getScanResults().iterator();
				while (scanResults.hasNext()) {
					ScanResult scanResult = scanResults.next();
					// Quotes are removed so the SSID can be embedded in quoted SQL text.
					String ssid = scanResult.SSID.replace("'", "");
					int rssi = scanResult.level;
					// consecutive results with the same SSID are handled once
					if (!name.equals(ssid)) {
						Integer negativeRssi = rssi * -1;
						// Level is in dBm, so the sign is flipped. For example, -80 gives 80,
						// which is Low; -50 is Medium; -20 is High. A level of 0 or above matches
						// no bucket and keeps the previous label.
						if (negativeRssi > 70)
							signalString = context.getResources().getString(R.string.ActivityLocationWifiSignalLow);
						else if (negativeRssi > 35)
							signalString = context.getResources().getString(R.string.ActivityLocationWifiSignalMedium);
						else if (negativeRssi > 0)
							signalString = context.getResources().getString(R.string.ActivityLocationWifiSignalHigh);

						if (positionAutoCatch) {
							autoCatchLocation(context, ssid);
						}

						// Status 2 (Wifi found, update locations)

						cursor = locationDatabase.databaseWifisReadSelectedWifi(ssid);
						if (cursor.moveToNext()) {
							locationDatabase.databaseWifisUpdateCustomString(cursor.getInt(0), "status", "2");
							locationDatabase.databaseWifisUpdateCustomString(cursor.getInt(0), "strength", signalString);
							cursor.close();
							// A known network is only checked for an "in" rule. A match sets
							// wifiFoundOutsideArea and the rule id but never activates a profile
							// here.
							if (!wifiFound) {
								profileDatabase.openRO();
								cursor = profileDatabase.readLocationsType2In(ssid);
								if (cursor.moveToFirst()) {
									wifiFoundOutsideArea = true;
									editor.putInt("ProfileActivatedByRuleId", cursor.getInt(1));
								}
								cursor.close();
								profileDatabase.close();
							}
						} else {
							cursor.close();
							locationDatabase.databaseWifisInsert(ssid, signalString);

							// Status 2 (Wifi found, initiate profile)
							if (!wifiFound) {
								profileDatabase.openRO();
								cursor = profileDatabase.readLocationsType2In(ssid);
								if (cursor.moveToFirst()) {
									wifiFound = true;
									if (activatedBy.equals("Calendar") || activatedBy.equals("Temporary")
											|| activatedBy.equals("Charger")) {
										editor.putInt("ThenApplyProfile", cursor.getInt(0));
									} else {
										// Re-activating the profile that is already current is
										// skipped.
										if (cursor.getInt(0) != activeProfileId) {
											activatedProfileId = cursor.getInt(0);
											activatedRuleId = cursor.getInt(1);
											profileDatabase.close();
											ProfileHelper.activateProfile(context, activatedProfileId, "Location",
													activatedRuleId, true, false, true);
											profileChanged = true;
										}
									}
								}
								cursor.close();
								profileDatabase.close();
							}
						}
						name = ssid;
					}
				}
			} catch (Exception e) {
				ProfileHelper.logError(context, "ReceiverLocationWifiScan (Check 3) " + e.toString());
			}

			// Networks still marked with status 3 were not found in this scan

			cursor = locationDatabase.databaseWifisReadSelectedStatus("3");
			while (cursor.moveToNext()) {
				// If a profile was activated during the scan, the remaining vanished networks are
				// not processed or deleted.
				if (profileChanged)
					break;
				locationDatabase.databaseWifisDeleteCustomId(cursor.getInt(0));
				if (!wifiFound && !wifiFoundOutsideArea) {
					profileDatabase.openRO();
					// Looks up an "out" rule for the vanished network's name. Column 0 is a type,
					// 1 or 2, and both are handled identically; column 1 is the profile and column
					// 2 is the rule.
					Cursor profileCursor = profileDatabase.readLocationsType2Ot(cursor.getString(1));
					if (profileCursor.moveToFirst()) {
						if (profileCursor.getInt(0) == 1) {
							wifiFound = true;
							if (activatedBy.equals("Calendar") || activatedBy.equals("Temporary")
									|| activatedBy.equals("Charger")) {
								editor.putInt("ThenApplyProfile", profileCursor.getInt(1));
							} else {
								if (profileCursor.getInt(1) != activeProfileId) {
									activatedProfileId = profileCursor.getInt(1);
									activatedRuleId = profileCursor.getInt(2);
									profileDatabase.close();
									ProfileHelper.activateProfile(context, activatedProfileId, "Location",
											activatedRuleId, true, false, true);
									profileChanged = true;
								}
							}
						} else if (profileCursor.getInt(0) == 2) {
							wifiFound = true;
							if (activatedBy.equals("Calendar") || activatedBy.equals("Temporary")
									|| activatedBy.equals("Charger")) {
								editor.putInt("ThenApplyProfile", profileCursor.getInt(1));
							} else {
								if (profileCursor.getInt(1) != activeProfileId) {
									activatedProfileId = profileCursor.getInt(1);
									activatedRuleId = profileCursor.getInt(2);
									profileDatabase.close();
									ProfileHelper.activateProfile(context, activatedProfileId, "Location",
											activatedRuleId, true, false, true);
									profileChanged = true;
								}
							}
						}
					}
					profileCursor.close();
					profileDatabase.close();
				}
			}
			cursor.close();

			try {
				super.finalize();
			} catch (Throwable e) {
			}

		} catch (Exception e) {
			ProfileHelper.logError(context, "ReceiverLocationWifiScan (Check) " + e.toString());
		}
	}

	/**
	 * Records a scanned SSID as a type-2 location if none exists yet, or fills in a missing
	 * address on the existing one.
	 */
	public void autoCatchLocation(Context context, String name) {
		try {
			Cursor cursor;
			profileDatabase.openRW();
			cursor = profileDatabase.queryLocationsCustom(new String[] { "_id,address" }, "position='" + name
					+ "' and positionType='2'", null);
			if (!cursor.moveToNext()) {
				
				int locationId = 0;
				cursor.close();
				cursor = profileDatabase.findLastLocationId();
				if (cursor.moveToLast()) {
					locationId = cursor.getInt(0);
				}
				int locationIdFromPreferences = preferences.getInt("LastLocationId", 1);
				// The new id is one above the larger of the last stored id and "LastLocationId"
				// (default 1). For example, 7 and 4 give 8; 3 and 5 give 6.
				if (locationId > locationIdFromPreferences)
					locationId = locationId + 1;
				else
					locationId = locationIdFromPreferences + 1;
				
				editor.putInt("LastLocationId", locationId);
				editor.commit();
				profileDatabase.saveLocation(locationId, name, 2, preferences.getString("currentAddress", ""));
			} else {
				// Only an empty stored address is replaced, and only when a current address is
				// known.
				if (cursor.getString(1).length() == 0 && preferences.getString("currentAddress", "").length() > 0) {
					profileDatabase.updateLocationCustom(cursor.getInt(0), "address", preferences.getString("currentAddress", ""));
				}
			}
			cursor.close();
			profileDatabase.close();
		} catch (Exception e) {
			ProfileHelper.logError(context, "ReceiverLocationWifiScan(AutoCatch)" + e.toString());
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		try {

			// Work is done only when the active-state check is false and the service is enabled.
			if (!ActiveStateChecker.isActive(context))
				if (ServiceStateChecker.isEnabled(context)) {

					preferences = PreferenceManager.getDefaultSharedPreferences(context);
					editor = PreferenceManager.getDefaultSharedPreferences(context).edit();

					if (preferences.getBoolean("AppIsEnabled", true))
						if (preferences.getBoolean("PowerManagementWiFi", true)) {

							wifiConnectedBefore = preferences.getBoolean("wifiConnectedBefore", false);
							NetworkInfo networkInfo = ((ConnectivityManager) context.getSystemService(
									Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
							if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI)
								wifiConnectedNow = true;
							else
								wifiConnectedNow = false;
							// The current state is saved so the next broadcast can detect a
							// change.
							editor.putBoolean("wifiConnectedBefore", wifiConnectedNow).commit();

							// With no stored time, the default is now, so the activation never
							// counts as expired.
							long timeOfActivation = preferences.getLong("TimeOfProfileActivation",
									System.currentTimeMillis());

							if (timeOfActivation + 120000L < System.currentTimeMillis())
								activationExpired = true;

							// Because && binds tighter than ||, the thread starts whenever
							// "ReceiverWifiOn" is set. It also starts when the Wi-Fi connection
							// state flipped and the last activation is over two minutes old.
							if (preferences.getBoolean("ReceiverWifiOn", false) || wifiConnectedBefore != wifiConnectedNow && activationExpired) {
								Thread backgroundProc = new Thread(new WifiScanTask(this, context));
								backgroundProc.start();
							}
						}
				}
		} catch (Exception e) {
            ProfileHelper.logError(context, "ReceiverLocationWifiScan (onReceive) " + e.toString());
        }
		
		try {
            // The close is attempted on every path, and any failure is ignored.
            locationDatabase.close();
        } catch (Exception e) {}
	}

}
