/*
 * Robolectric tests of charger, battery and timer rules, made and changed on the power and timers
 * tabs with the helpers of ActivitiesProfilesTest. Each action goes through dialogs and context
 * menus, then `read` flattens the matching table into "|"-joined rows that are compared in full,
 * so every column's position matters. Rule rows on screen carry view ids that the tests click and
 * long-press directly.
 */
package easy.profiles.v2;

import static easy.profiles.v2.ActivitiesProfilesTest.contextItem;
import static easy.profiles.v2.ActivitiesProfilesTest.menu;
import static easy.profiles.v2.ActivitiesProfilesTest.pick;
import static easy.profiles.v2.ActivitiesProfilesTest.rows;
import static easy.profiles.v2.ActivitiesProfilesTest.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.database.Cursor;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.TimePicker;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Charger, battery and timer rules, made and changed through the main screen. */
@RunWith(RobolectricTestRunner.class)
public class ActivitiesRulesTest {

	/**
	 * "charger" and "battery" pick their queries; any other name reads the timers.
	 */
	static List<String> read(Activities a, String table) {
		ClassDatabase db = new ClassDatabase(a).openRO();
		Cursor c = table.equals("charger") ? db.queryChargers() : table.equals("battery") ? db.queryBatteries() : db.readTimers();
		List<String> rows = rows(c);
		db.close();
		return rows;
	}

	static void time(Dialog dialog, int picker, int hour, int minute) {
		TimePicker tp = dialog.findViewById(picker);
		tp.setHour(hour);
		tp.setMinute(minute);
	}

	static void check(Dialog dialog, int box, boolean checked) {
		((CheckBox) dialog.findViewById(box)).setChecked(checked);
	}

	/**
	 * Sets the seek bar of the latest dialog and confirms with OK.
	 */
	static void level(int level) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		((SeekBar) dialog.findViewById(R.id.SeekBar)).setProgress(level);
		dialog.findViewById(R.id.DialogButtonOk).performClick();
	}

	@Test
	public void chargersAndBattery() {
		Activities a = ActivitiesProfilesTest.start().get();
		top(a, R.id.ivPower);
		// Charger rule: USB, Silent, 08:15-17:30, not on day 7 nor odd weeks
		menu(a, R.id.btMenuBottom1);
		// Adding a charger rule runs through dialogs in turn: type, then profile, then times and
		// days.
		pick("USB");
		pick("Silent");
		Dialog dialog = ShadowDialog.getLatestDialog();
		time(dialog, R.id.timePicker1, 8, 15);
		time(dialog, R.id.timePicker2, 17, 30);
		check(dialog, R.id.cbDay07, false);
		check(dialog, R.id.odd, false);
		dialog.findViewById(R.id.btOk).performClick();
		// id, HH1, MM1, HH2, MM2, day1..7, odd, even, profile, enabled, type
		assertEquals(Arrays.asList("4|8|15|17|30|1|1|1|1|1|1|0|0|1|2|1|2"), read(a, "charger"));
		// The row's view id is the rule id, and the times show zero-padded.
		assertEquals("08:15-17:30", ((TextView) a.findViewById(4).findViewById(R.id.tvTime2)).getText().toString());
		// Battery rule: level 23 snaps to 20, then Night
		menu(a, R.id.btMenuBottom1);
		pick(a.getString(R.string.BatteryLevel1));
		level(23);
		pick("Night");
		// Traced: id 1, level 20, enabled 1, profile 4 (Night).
		assertEquals(Arrays.asList("1|20|1|4"), read(a, "battery"));

		// Toggle each row
		a.findViewById(4).performClick();
		// The battery row's view id is 1000001, while its table id is 1.
		a.findViewById(1000001).performClick();
		// Index 15 is the enabled column in the charger layout above.
		assertEquals("0", read(a, "charger").get(0).split("\\|")[15]);
		assertEquals(Arrays.asList("1|20|0|4"), read(a, "battery"));
		// Charger: type, assign, edit
		contextItem(a.findViewById(4), a.getString(R.string.ActivityChargerTypeChange));
		pick("AC");
		contextItem(a.findViewById(4), a.getString(R.string.RuleAssign));
		pick("Meeting");
		contextItem(a.findViewById(4), a.getString(R.string.RuleEdit));
		dialog = ShadowDialog.getLatestDialog();
		assertFalse(((CheckBox) dialog.findViewById(R.id.cbDay07)).isChecked());
		time(dialog, R.id.timePicker2, 18, 0);
		check(dialog, R.id.odd, true);
		dialog.findViewById(R.id.btOk).performClick();
		// Traced: end time 18:00, odd now 1, profile 3 (Meeting), enabled still 0 from the toggle,
		// type 1 after picking AC.
		assertEquals(Arrays.asList("4|8|15|18|0|1|1|1|1|1|1|0|1|1|3|0|1"), read(a, "charger"));
		// Battery: assign, edit
		contextItem(a.findViewById(1000001), a.getString(R.string.RuleAssign));
		pick("Normal");
		contextItem(a.findViewById(1000001), a.getString(R.string.RuleEdit));
		level(45);
		// Traced: level 45, enabled still 0, profile 1 (Normal).
		assertEquals(Arrays.asList("1|45|0|1"), read(a, "battery"));
		// Delete each
		contextItem(a.findViewById(4), a.getString(R.string.RuleDelete));
		contextItem(a.findViewById(1000001), a.getString(R.string.RuleDelete));
		assertEquals(Collections.emptyList(), read(a, "charger"));
		assertEquals(Collections.emptyList(), read(a, "battery"));
		// The deleted battery row's view is gone from the screen too.
		assertTrue(a.findViewById(1000001) == null);
	}

	@Test
	public void timers() {
		Activities a = ActivitiesProfilesTest.start().get();
		top(a, R.id.ivTimers);
		assertEquals(3, read(a, "timers").size()); // the default ones
		// Add: 06:45, Meeting, not on days 1 and 2 nor even weeks
		menu(a, R.id.btMenuBottom1);
		pick("Meeting");
		Dialog dialog = ShadowDialog.getLatestDialog();
		time(dialog, R.id.timePicker, 6, 45);
		check(dialog, R.id.cbDay01, false);
		check(dialog, R.id.cbDay02, false);
		check(dialog, R.id.even, false);
		dialog.findViewById(R.id.btOk).performClick();
		// id, HH, MM, day1..7, odd, even, profile, enabled
		assertEquals("4|6|45|0|0|1|1|1|1|1|1|0|3|1", read(a, "timers").get(0));
		assertEquals("06:45", ((TextView) a.findViewById(4).findViewById(R.id.tvTime)).getText().toString());
		// Toggle off and on again
		a.findViewById(4).performClick();
		assertEquals("4|6|45|0|0|1|1|1|1|1|1|0|3|0", read(a, "timers").get(0));
		a.findViewById(4).performClick();
		assertEquals("4|6|45|0|0|1|1|1|1|1|1|0|3|1", read(a, "timers").get(0));
		// Assign, then edit
		contextItem(a.findViewById(4), a.getString(R.string.ContextMenuAssignTimer));
		pick("Night");
		contextItem(a.findViewById(4), a.getString(R.string.ContextMenuEditTimer));
		dialog = ShadowDialog.getLatestDialog();
		// The edit dialog shows the profile just assigned and the saved day boxes.
		assertEquals("Night", ((TextView) dialog.findViewById(R.id.profileName)).getText().toString());
		assertFalse(((CheckBox) dialog.findViewById(R.id.cbDay01)).isChecked());
		time(dialog, R.id.timePicker, 7, 5);
		check(dialog, R.id.even, true);
		dialog.findViewById(R.id.btOk).performClick();
		// Traced: 7:05, even now 1, profile 4 (Night), enabled 1.
		assertEquals("4|7|5|0|0|1|1|1|1|1|1|1|4|1", read(a, "timers").get(0));
		// Delete
		contextItem(a.findViewById(4), a.getString(R.string.ContextMenuDeleteTimer));
		// Back to the three default timers, and the row's view is gone.
		assertEquals(3, read(a, "timers").size());
		assertTrue(a.findViewById(4) == null);
	}
}
