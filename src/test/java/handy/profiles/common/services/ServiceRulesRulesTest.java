/*
 * Runs single passes of ServiceRules under Robolectric against a ClassDatabase, the default shared
 * preferences and shadowed telephony, Wi-Fi and calendar sources, then checks which profile
 * switches it asks for. The Requests shadow records each request in Requests.made as a list:
 * profile id, trigger name and a number. setUp clears that list, opens the database, updates its
 * tables and marks profile 1 as the manually activated profile. Each test fills the database and
 * closes it before pass(). It then checks the preferences, the recorded requests and, for the cell
 * case, the locations table.
 */
package handy.profiles.common.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowScanResult;

import easy.profiles.v2.ClassDatabase;
import easy.profiles.v2.QueryOnlyProvider;
import handy.profiles.common.receivers.ReceiverBluetoothTest.Requests;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "handy.profiles.common.classes.ProfileHelper", shadows = Requests.class)
public class ServiceRulesRulesTest {

	/** The calendar's event instances now: one event, "Team meeting", run with the query's own selection. */
	public static class Calendar extends QueryOnlyProvider {
		/**
		 * Created by SQLiteDatabase.create(null), so it has no file behind it and lives only in
		 * memory.
		 */
		SQLiteDatabase events;

		@Override
		public boolean onCreate() {
			events = SQLiteDatabase.create(null);
			events.execSQL("CREATE TABLE instances (title TEXT, eventLocation TEXT, startDay INTEGER, startMinute INTEGER)");
			events.execSQL("INSERT INTO instances VALUES ('Team meeting', 'Room 4', 1, 600)");
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// The uri is ignored and the caller's selection and args are applied unchanged, so the
			// row comes back only if the service's own filter matches it.
			return events.query("instances", projection, selection, args, null, null, order);
		}
	}

	/**
	 * JUnit builds a new instance for each test, so these fields are set up again every time.
	 */
	Context context = RuntimeEnvironment.getApplication();
	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
	ClassDatabase db = new ClassDatabase(context);

	@Before
	public void setUp() {
		Requests.made.clear();
		db.openRW();
		db.alterTables();
		// commit() writes synchronously, so the values are in place before the service reads them.
		prefs.edit().putInt("CurrentProfileId", 1).putString("ProfileActivatedBy", "Manual").commit();
	}

	/** The phone, a GSM one, reports this cell. */
	public static void inCell(Context context, int lac, int cid) {
		TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(telephony).setPhoneType(TelephonyManager.PHONE_TYPE_GSM);
		GsmCellLocation cell = new GsmCellLocation();
		cell.setLacAndCid(lac, cid);
		shadowOf(telephony).setCellLocation(cell);
	}

	/**
	 * The controller is not kept, so every call builds a fresh service and delivers one start
	 * command (flags 0, start id 1).
	 */
	private void pass() {
		Robolectric.buildService(ServiceRules.class).create().startCommand(0, 1);
	}

	@Test
	public void eventTitleHoldingKeywordAsksForRuleProfile() {
		// Any query the service makes against the "com.android.calendar" authority reaches the
		// in-memory table above.
		Robolectric.setupContentProvider(Calendar.class, "com.android.calendar");
		// Of the keywords "gym" and "meeting", only "meeting" occurs in "Team meeting". The
		// expected request (5, "Calendar", 2) carries the two numbers given with that keyword.
		db.insertCalendar(1, 6, "gym");
		db.insertCalendar(2, 5, "meeting");
		db.AddProfileToDatabase(5, "Meeting");
		db.close();

		pass();
		assertEquals(Arrays.asList(Arrays.asList(5, "Calendar", 2)), Requests.made);
		// The profile in use is kept to come back to when the event ends.
		assertEquals(1, prefs.getInt("ThenApplyProfile", 0));
		assertEquals(5, Requests.follow(Requests.made.get(0)));
	}

	@Test
	public void newMatchingCellAsksForRuleProfile_autoCatchStoresNewCell() {
		// The saved cell text has the same form that inCell(1234, 5678) produces, and it is tied
		// to profile 8 with status 1.
		db.saveLocation(1, "LAC: 1234, CID: 5678", 3, "");
		db.updateLocationForProfileAndStatus(1, 8, 1);
		db.close();
		// The stored currentCell differs from the reported cell, so the cell counts as new. An
		// auto-catch end of Long.MAX_VALUE means the catch never runs out.
		prefs.edit().putString("currentCell", "LAC: 1, CID: 1")
				.putBoolean("PositionAutoCatchCell", true).putLong("PositionAutoCatchEndms", Long.MAX_VALUE).commit();
		inCell(context, 1234, 5678);

		pass();
		assertEquals(Arrays.asList(Arrays.asList(8, "Location", 1)), Requests.made);
		assertEquals("LAC: 1234, CID: 5678", prefs.getString("currentCell", ""));

		// A cell with no rule: the pass stores it as a new location (_id 2, positionType 3, as
		// given for the first saved cell) and makes no further request.
		inCell(context, 1234, 9999);
		pass();
		db.openRO();
		// The projection is one string, "_id,positionType", which SQLite reads as two columns once
		// it is placed in the SELECT.
		Cursor c = db.queryLocationsCustom(new String[] { "_id,positionType" }, "position='LAC: 1234, CID: 9999'", null);
		assertEquals(true, c.moveToFirst());
		assertEquals(2, c.getInt(0));
		assertEquals(3, c.getInt(1));
		c.close();
		db.close();
		assertEquals(1, Requests.made.size());
	}

	// While a charger profile holds, the new cell's rule profile is queued to follow it.
	@Test
	public void newMatchingCellUnderChargerProfileQueuesRuleProfile() {
		db.saveLocation(1, "LAC: 1234, CID: 5678", 3, "");
		db.updateLocationForProfileAndStatus(1, 8, 1);
		db.close();
		// With a charger profile active, the pass replaces the queued ThenApplyProfile 2 with 8
		// instead of requesting profile 8.
		prefs.edit().putString("ProfileActivatedBy", "Charger").putInt("ThenApplyProfile", 2).commit();
		inCell(context, 1234, 5678);

		pass();
		assertEquals(8, prefs.getInt("ThenApplyProfile", 0));
		assertTrue(Requests.made.isEmpty());
	}

	@Test
	public void wifiScanAndLocationServiceStart_untilTheirSwitchIsStoredOff() {
		// This case needs no database rows, only the closed handle.
		db.close();
		WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		wifi.setWifiEnabled(true);
		// Wi-Fi is on and one scan result is available.
		shadowOf(wifi).setScanResults(Arrays.asList(ShadowScanResult.newInstance("HomeNet", "00:00:00:00:00:01", "", -40, 2412)));

		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());

		pass();
		assertTrue(prefs.getBoolean("ReceiverWifiOn", false));
		// The scan started: its results are announced
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(app.getBroadcastIntents().stream().anyMatch(i -> WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(i.getAction())));
		// getNextStartedService takes the oldest started-service intent off the queue. The start
		// found here therefore no longer counts for the check below.
		assertEquals(ServiceLocation.class.getName(), app.getNextStartedService().getComponent().getClassName());

		// With PowerManagementLocation stored as false, the next pass is expected to start no
		// service at all.
		prefs.edit().putBoolean("PowerManagementLocation", false).commit();
		pass();
		assertNull(app.getNextStartedService());
	}
}
