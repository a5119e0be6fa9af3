/*
 * Checks the timer handling and history cleanup of ServiceRules under Robolectric. passWithTimer
 * writes a timer rule for the current hour and minute on today's or tomorrow's weekday. It also
 * sets a temporary profile that never ends, runs one pass and returns ThenApplyProfile, or -2 when
 * that key is absent. A hit is expected to queue profile 3; a miss leaves -1. cleanHistory is
 * called directly on a created service that has no start command.
 */
package handy.profiles.common.services;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.preference.PreferenceManager;

import easy.profiles.v2.ClassDatabase;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ServiceRulesTest {
	Application app = RuntimeEnvironment.getApplication();
	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

	// One pass with a timer rule for this minute; dayOffset 0 is today, 1 tomorrow; imported, the rule comes from
	// a timer import for both weeks. Returns ThenApplyProfile.
	int passWithTimer(int dayOffset, boolean imported) throws Exception {
		// Past second 57 it waits for the next minute, so the minute written into the rule is
		// still current when the service runs.
		while (Calendar.getInstance().get(Calendar.SECOND) > 57)
			Thread.sleep(500);
		Calendar now = Calendar.getInstance();
		// Week 1 is then the week that holds the first of January, which sets the WEEK_OF_YEAR
		// value used below.
		now.setMinimalDaysInFirstWeek(1);
		int[] days = new int[8];
		// day1 is Monday ... day7 is Sunday
		days[(now.get(Calendar.DAY_OF_WEEK) + 5 + dayOffset) % 7 + 1] = 1;
		// even is 1 in odd weeks: for week 3, (3+1)%2 = 0. The two week flags passed below, 1-even
		// and even, therefore always have exactly one set.
		int even = (now.get(Calendar.WEEK_OF_YEAR) + 1) % 2 == 0 ? 1 : 0;
		ClassDatabase db = new ClassDatabase(app);
		db.openRW();
		db.alterTables();
		// importTimer takes the day flags as strings and has no week flags.
		if (imported)
			db.importTimer(now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), "" + days[1], "" + days[2], "" + days[3],
					"" + days[4], "" + days[5], "" + days[6], "" + days[7], "3");
		else
			db.addTimer(1, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), days[1], days[2], days[3], days[4], days[5],
					days[6], days[7], 1 - even, even, 3);
		db.close();
		// A temporary profile is active until far ahead.
		prefs.edit().putInt("CurrentProfileId", 1).putString("ProfileActivatedBy", "Temporary")
				.putLong("TemporaryEndms", Long.MAX_VALUE).commit();

		Robolectric.buildService(ServiceRules.class).create().startCommand(0, 1);
		// The -2 default tells an absent key apart from the -1 a miss leaves.
		return prefs.getInt("ThenApplyProfile", -2);
	}

	@Test
	public void timerHitDuringTemporaryProfileIsQueued() throws Exception {
		assertEquals(3, passWithTimer(0, false));
	}

	@Test
	public void importedTimerHitDuringTemporaryProfileIsQueued() throws Exception {
		assertEquals(3, passWithTimer(0, true));
	}

	@Test
	public void timerForAnotherDayIsNotQueued() throws Exception {
		assertEquals(-1, passWithTimer(1, false));
	}

	// The midnight clean keeps the 100 newest history rows.
	@Test
	public void cleanHistoryKeepsNewestHundred() {
		ClassDatabase db = new ClassDatabase(app);
		db.openRW();
		db.alterTables();
		// The fourth value is i as text, "1" to "105", so each row can be told apart by column 3.
		for (int i = 1; i <= 105; i++)
			db.HistoryInsert("01.01.2013 00:0" + i, "Home", "Timer", "" + i);
		db.close();

		// get() hands back the created service without a start command, so only cleanHistory acts
		// on the table.
		Robolectric.buildService(ServiceRules.class).create().get().cleanHistory();

		db.openRO();
		Cursor cursor = db.HistoryQuery();
		assertEquals(100, cursor.getCount());
		cursor.moveToFirst();
		// The query returns the newest rows first. Since the rows run from "105" down to "6", the
		// five oldest, "1" to "5", were removed.
		assertEquals("105", cursor.getString(3));
		cursor.moveToLast();
		assertEquals("6", cursor.getString(3));
		cursor.close();
		db.close();
	}
}
