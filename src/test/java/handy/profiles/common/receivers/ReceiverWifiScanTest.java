/*
 * Runs ReceiverWifiScan's WifiScanTask directly against scan results set on the shadow
 * WifiManager, with ProfileHelper shadowed by ReceiverBluetoothTest.Requests so activation
 * requests are recorded. Each pass returns the network names stored in the wifi list database. One
 * location rule, row 1 for HomeNet with profile 5 and what-next profile 7, is traced through three
 * steps. The steps are entering the network, leaving it under a temporary profile, and leaving it
 * again after a manual switch.
 */
package handy.profiles.common.receivers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.net.wifi.WifiManager;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowScanResult;

import easy.profiles.v2.ClassDatabase;
import easy.profiles.v2.ClassDatabaseWiFi;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "handy.profiles.common.classes.ProfileHelper", shadows = ReceiverBluetoothTest.Requests.class)
public class ReceiverWifiScanTest {

	Context context = RuntimeEnvironment.getApplication();

	/** One scan pass as ReceiverWifiScan.onReceive starts it behind the expiry check (its WifiScanTask, with the receiver's preferences). */
	private List<String> scan(String... ssids) {
		// Each SSID gets its own BSSID built from the count added so far, so two networks end in
		// :00 and :01.
		List<android.net.wifi.ScanResult> results = new ArrayList<>();
		for (String ssid : ssids) {
			results.add(ShadowScanResult.newInstance(ssid, "00:00:00:00:00:0" + results.size(), "", -40, 2412));
		}
		shadowOf((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setScanResults(results);
		ReceiverWifiScan receiver = new ReceiverWifiScan();
		// The preferences and editor are set by hand because onReceive is skipped.
		receiver.preferences = PreferenceManager.getDefaultSharedPreferences(context);
		receiver.editor = receiver.preferences.edit();
		// Calling run directly keeps the pass on the test thread, so it has finished before the
		// list is read.
		new WifiScanTask(receiver, context).run();

		List<String> list = new ArrayList<>();
		ClassDatabaseWiFi wifi = new ClassDatabaseWiFi(context);
		wifi.openRO();
		Cursor c = wifi.databaseWifisRead();
		while (c.moveToNext()) {
			// Column 1 holds the network name; the assertions expect the names in scan order.
			list.add(c.getString(1));
		}
		c.close();
		wifi.close();
		return list;
	}

	@Test
	public void scanFillsList_enteringRuleNetworkAsksForProfile_leavingQueuesWnProfile() {
		ReceiverBluetoothTest.Requests.made.clear();
		ClassDatabase db = new ClassDatabase(context);
		db.openRW();
		db.alterTables();
		db.AddProfileToDatabase(5, "Home");
		db.saveLocation(1, "HomeNet", 2, "");
		db.updateLocationForProfileAndStatus(1, 5, 1);
		db.updateLocationCustom(1, "whatNext", "1");
		db.updateLocationCustom(1, "wnProfile", "7");
		db.close();
		// The phone starts on profile 2, so the switch to 5 after the first pass shows up in
		// CurrentProfileId.
		PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("CurrentProfileId", 2).commit();

		assertEquals(Arrays.asList("HomeNet", "Cafe"), scan("HomeNet", "Cafe"));
		assertEquals(Arrays.asList(Arrays.asList(5, "Location", 1)), ReceiverBluetoothTest.Requests.made);
		assertEquals(5, ReceiverBluetoothTest.Requests.follow(ReceiverBluetoothTest.Requests.made.get(0)));

		// HomeNet is gone from the next scan while a temporary profile holds: its "what next" profile is queued.
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString("ProfileActivatedBy", "Temporary").commit();
		assertEquals(Arrays.asList("Cafe"), scan("Cafe"));
		assertEquals(7, PreferenceManager.getDefaultSharedPreferences(context).getInt("ThenApplyProfile", 0));
		assertEquals(1, ReceiverBluetoothTest.Requests.made.size());

		// Back on HomeNet under its profile (5) by hand: leaving it asks for its "what next" profile, not the queued one.
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString("ProfileActivatedBy", "Manual")
				.putInt("ThenApplyProfile", 3).commit();
		scan("HomeNet", "Cafe");
		// follow left CurrentProfileId at 5 and the re-entry adds no request, so index 1 is the
		// request made by the leaving pass.
		scan("Cafe");
		assertEquals(Arrays.asList(7, "Location", 1), ReceiverBluetoothTest.Requests.made.get(1));
	}
}
