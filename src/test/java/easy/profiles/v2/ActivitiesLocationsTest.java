/*
 * Robolectric tests of the main screen's location and calendar sections, driven as a user would:
 * touching top-bar icons, pressing MENU and its buttons, choosing context-menu items and filling
 * dialogs. Each check reads the result straight from the database or preferences through small
 * helpers, so the tests cover what is stored, not just what is shown. One test feeds the cell
 * receiver directly to check that a stored cell gets the current address.
 */
package easy.profiles.v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.wifi.WifiManager;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Locations and calendars of the main screen, driven through the top bar, the MENU key, the context menus and the dialogs. */
@RunWith(RobolectricTestRunner.class)
public class ActivitiesLocationsTest {

	/** The main screen behind the expiry check, switched to a section by touching its top-bar icon. */
	static Activities open(int topIcon) {
		ActivityController<Activities> controller = Robolectric.buildActivity(Activities.class).create();
		Activities activity = controller.get();
		// Set between create and start, so the screen is not handled as expired when it starts and
		// resumes.
		activity.bc.expiration = Long.MAX_VALUE;
		((WifiManager) activity.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(true);
		controller.start().resume();
		View icon = activity.viewGroupTop.findViewById(topIcon);
		// The icon is driven by a touch down and up pair rather than by a click.
		icon.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		icon.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		return activity;
	}

	static View menuButton(Activities activity, int row, int button) {
		// Pressing MENU fills viewGroupBottom; row picks one of its child rows and button a view
		// inside it.
		activity.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		return activity.viewGroupBottom.getChildAt(row).findViewById(button);
	}

	static Dialog contextItem(Activities activity, int id, int action) {
		// Menu item ids pack the row id and the action as id * 10 + action, so action 3 on row 4
		// is item 43.
		activity.onContextItemSelected(new RoboMenuItem(id * 10 + action));
		// Returns the newest dialog, which is an older one when the action opens none.
		return ShadowDialog.getLatestDialog();
	}

	/** Clicks the row of the assign dialog whose label is the given text. */
	static void choose(Dialog dialog, String label) {
		ViewGroup parent = dialog.findViewById(R.id.parent);
		for (int i = 0; i < parent.getChildCount(); i++) {
			TextView tv = parent.getChildAt(i).findViewById(R.id.tv);
			if (tv != null && tv.getText().toString().equals(label)) {
				parent.getChildAt(i).performClick();
				return;
			}
		}
		throw new AssertionError("no row " + label);
	}

	static void type(Dialog dialog, String text) {
		((EditText) dialog.findViewById(R.id.DialogEditText)).setText(text);
		dialog.findViewById(R.id.DialogButtonOk).performClick();
	}

	static String query(String table, String column, int id) {
		ClassDatabase db = new ClassDatabase(RuntimeEnvironment.getApplication()).openRO();
		// Any table name other than locations reads the calendars table; with no row the result is
		// null, which the tests use to prove a delete.
		Cursor c = "locations".equals(table) ? db.readLocationCustom(id, new String[] { column })
				: db.queryCalendarsCustom(new String[] { column }, "_id=" + id, null);
		String value = c.moveToFirst() ? c.getString(0) : null;
		c.close();
		db.close();
		return value;
	}

	static int profileId(String name) {
		ClassDatabase db = new ClassDatabase(RuntimeEnvironment.getApplication()).openRO();
		Cursor c = db.readProfilesCustom(new String[] { "_id,profileName" });
		// Stays 0 when no profile has the name; with duplicates the last one read wins.
		int id = 0;
		while (c.moveToNext()) if (c.getString(1).equals(name)) id = c.getInt(0);
		c.close();
		db.close();
		return id;
	}

	static String string(int res) {
		return RuntimeEnvironment.getApplication().getString(res);
	}

	@Test
	public void savesCellCoordinatesAndWifiThenTogglesAssignsTitlesAndDeletes() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
		// Seeds the current cell, coordinates and address and one saved Wi-Fi network before the
		// screen opens, giving the add dialog its three candidates.
		prefs.edit().putString("currentCell", "231-01-4021-77").putString("currentLatLon", "48.15,17.11")
				.putString("currentAddress", "Main Street 1").commit();
		ClassDatabaseWiFi wifi = new ClassDatabaseWiFi(RuntimeEnvironment.getApplication()).openRW();
		wifi.databaseWifisInsert("HomeNet", "-50");
		wifi.close();
		Activities activity = open(R.id.ivLocations);

		// Add rule: tick the cell, the coordinates and the Wi-Fi, then Ok
		menuButton(activity, 2, R.id.btMenuBottom1).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		ViewGroup boxes = dialog.findViewById(R.id.viewGroup);
		// One checkbox each for the cell, the coordinates and the Wi-Fi network.
		assertEquals(3, boxes.getChildCount());
		for (int i = 0; i < 3; i++) boxes.getChildAt(i).findViewById(R.id.checkBox).performClick();
		dialog.findViewById(R.id.DialogButtonOk).performClick();
		// The new rows get ids 2 to 4 in that order, with positionType 3 for cell, 1 for
		// coordinates and 2 for Wi-Fi; the address is checked on the Wi-Fi row.
		assertEquals("231-01-4021-77", query("locations", "position", 2));
		assertEquals("3", query("locations", "positionType", 2));
		assertEquals("48.15,17.11", query("locations", "position", 3));
		assertEquals("1", query("locations", "positionType", 3));
		assertEquals("HomeNet", query("locations", "position", 4));
		assertEquals("2", query("locations", "positionType", 4));
		assertEquals("Main Street 1", query("locations", "address", 4));

		// Tapping a rule with nothing assigned leaves it disabled
		activity.viewGroupMiddle.findViewById(4).performClick();
		assertEquals("0", query("locations", "enabled", 4));

		// Assign in and out, then the tap enables and a second tap disables
		String home = string(R.string.ActivityProfilesCreateDefaultP1);
		String work = string(R.string.ActivityProfilesCreateDefaultP2);
		choose(contextItem(activity, 4, 1), home);
		// Action 1 sets the entering profile; action 2 sets the leaving one, stored as whatNext 2
		// with the profile in wnProfile.
		assertEquals(String.valueOf(profileId(home)), query("locations", "profile", 4));
		choose(contextItem(activity, 4, 2), work);
		assertEquals("2", query("locations", "whatNext", 4));
		assertEquals(String.valueOf(profileId(work)), query("locations", "wnProfile", 4));
		activity.viewGroupMiddle.findViewById(4).performClick();
		assertEquals("1", query("locations", "enabled", 4));
		activity.viewGroupMiddle.findViewById(4).performClick();
		assertEquals("0", query("locations", "enabled", 4));

		// Title: typed text is saved with the first letter upper-cased; Ok on the unchanged text keeps it
		type(contextItem(activity, 4, 3), "hOME office");
		// Only the first letter ends up upper case: "hOME office" is saved as "Home office".
		assertEquals("Home office", query("locations", "title", 4));
		contextItem(activity, 4, 3).findViewById(R.id.DialogButtonOk).performClick();
		assertEquals("Home office", query("locations", "title", 4));

		// Delete
		contextItem(activity, 4, 4);
		// Action 4 deletes without a dialog; the row is gone from the table and the screen, and
		// row 2 is left untouched.
		assertNull(query("locations", "position", 4));
		assertNull(activity.viewGroupMiddle.findViewById(4));
		assertEquals("231-01-4021-77", query("locations", "position", 2));
	}

	@Test
	public void autoCatchModesRunForAnHourAndStopOnSecondClick() {
		Activities activity = open(R.id.ivLocations);
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
		String[][] modes = { { "PositionAutoCatchCell" }, { "PositionAutoCatchWiFi" }, { "PositionAutoCatchCell", "PositionAutoCatchWiFi" } };
		int[] buttons = { R.id.btMenuBottom1, R.id.btMenuBottom2, R.id.btMenuBottom3 };
		for (int m = 0; m < 3; m++) {
			// Removing the end time keeps the previous mode's value from passing the check.
			prefs.edit().remove("PositionAutoCatchEndms").commit();
			long before = System.currentTimeMillis();
			menuButton(activity, 0, buttons[m]).performClick();
			long after = System.currentTimeMillis();
			for (String flag : modes[m]) assertTrue(flag, prefs.getBoolean(flag, false));
			long end = prefs.getLong("PositionAutoCatchEndms", 0);
			// The end must lie between the start minute plus one hour and the click's end plus one
			// hour; with before = 90,000 ms the lower bound is 60,000 + 3,600,000 = 3,660,000.
			assertTrue(end >= before / 60000 * 60000 + 3600000 && end <= after + 3600000);
			menuButton(activity, 0, buttons[m]).performClick();
			// The default true means a removed key fails too: the second click must write each
			// flag as false.
			for (String flag : modes[m]) assertFalse(flag, prefs.getBoolean(flag, true));
		}
	}

	// The older cell receiver under cell auto-catch: a stored cell without an address takes the current one
	@Test
	public void cellAutoCatchFillsTheAddressOfAStoredCell() {
		Context app = RuntimeEnvironment.getApplication();
		ClassDatabase db = new ClassDatabase(app).openRW();
		// Row 2 is a cell rule (type 3) with an empty address.
		db.saveLocation(2, "LAC: 1234, CID: 5678", 3, "");
		db.close();
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("PositionAutoCatchCell", true)
				.putString("currentAddress", "Main Street 1").commit();
		// The two numbers match the LAC and CID stored in row 2.
		handy.profiles.common.services.ServiceRulesRulesTest.inCell(app, 1234, 5678);

		ReceiverLocationCell receiver = new ReceiverLocationCell();
		// The receiver has its own expiry date, pushed out here as for the activity.
		receiver.bc.expiration = Long.MAX_VALUE;
		receiver.onReceive(app, new Intent());
		assertEquals("Main Street 1", query("locations", "address", 2));
	}

	@Test
	public void calendarKeywordIsAddedOnceToggledAssignedEditedAndDeleted() {
		Activities activity = open(R.id.ivCalendars);
		String home = string(R.string.ActivityProfilesCreateDefaultP1);
		String work = string(R.string.ActivityProfilesCreateDefaultP2);

		// Add rule: pick a profile, type the keyword; the same keyword a second time is refused
		for (int i = 0; i < 2; i++) {
			menuButton(activity, 0, R.id.btMenuBottom1).performClick();
			choose(ShadowDialog.getLatestDialog(), home);
			type(ShadowDialog.getLatestDialog(), "Meeting");
		}
		// Only one row holds Meeting after the two tries; the second was refused with a toast and
		// made no row 3.
		assertEquals("Meeting", query("calendars", "keyword", 2));
		assertEquals(String.valueOf(profileId(home)), query("calendars", "profile", 2));
		assertEquals("1", query("calendars", "enabled", 2));
		assertNull(query("calendars", "keyword", 3));
		assertEquals(string(R.string.ToastWordAlreadyInDatabase), ShadowToast.getTextOfLatestToast());

		// Toggle off and on
		activity.viewGroupMiddle.findViewById(2).performClick();
		// Each tap on the row flips enabled between 1 and 0.
		assertEquals("0", query("calendars", "enabled", 2));
		activity.viewGroupMiddle.findViewById(2).performClick();
		assertEquals("1", query("calendars", "enabled", 2));

		// Assign, edit, delete through the context menu
		choose(contextItem(activity, 2, 1), work);
		assertEquals(String.valueOf(profileId(work)), query("calendars", "profile", 2));
		type(contextItem(activity, 2, 2), "Lunch");
		assertEquals("Lunch", query("calendars", "keyword", 2));
		// Action 3 deletes a calendar row; on location rows delete is action 4 and action 3 edits
		// the title.
		contextItem(activity, 2, 3);
		assertNull(query("calendars", "keyword", 2));
		assertNull(activity.viewGroupMiddle.findViewById(2));
	}
}
