/*
 * Drives ProfileHelper's daily maintenance and the hidden backup and restore activities in
 * Robolectric. One helper checks, with the screen on and with it off, that a past month in
 * autoBackup makes maintenance start HiddenBackup, and that the finished backup blocks a second
 * start. Another test backs up a profile, changes it, restores from the automatic folder and
 * expects the backed-up values.
 */
package handy.profiles.common.classes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.os.Looper;
import android.os.PowerManager;
import android.preference.PreferenceManager;

import easy.profiles.v2.ClassDatabase;
import handy.profiles.common.hidden.HiddenBackup;
import handy.profiles.common.hidden.HiddenRestore;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ProfileHelperTest {

	// The automatic backup starts once a month: not again once autoBackup holds this month.
	void dailyMaintenanceStartsMonthlyBackup(boolean screenOn) throws Exception {
		// Not a test by itself: the two @Test methods call it with each screen state, so both
		// states must start HiddenBackup without extras and update autoBackup the same way.
		Application app = RuntimeEnvironment.getApplication();
		shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE)).setIsInteractive(screenOn);
		// Only the MM.yyyy month part is expected to change; the trailing " 2.00" must survive the
		// backup unchanged, as the later comparison shows.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("autoBackup", "01.2013 2.00").commit();

		ProfileHelper.runDailyMaintenance(app);
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(HiddenBackup.class.getName(), started.getComponent().getClassName());
		assertNull(started.getExtras());

		// The backup itself writes this month into autoBackup.
		HiddenBackup backup = Robolectric.buildActivity(HiddenBackup.class, started).setup().get();
		// Polls up to 100 times with 50 ms sleeps, idling the main looper each round so posted
		// work runs; the backup gets about five seconds to finish, and the loop stops as soon as
		// isFinishing is true.
		for (int i = 0; i < 100 && !backup.isFinishing(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(new SimpleDateFormat("MM.yyyy").format(new Date()) + " 2.00",
				PreferenceManager.getDefaultSharedPreferences(app).getString("autoBackup", ""));
		ProfileHelper.runDailyMaintenance(app);
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void dailyMaintenanceStartsMonthlyBackupWithScreenOn() throws Exception {
		dailyMaintenanceStartsMonthlyBackup(true);
	}

	// What the automatic backup wrote, the restore started on its folder puts back.
	@Test
	public void automaticBackupIsRestoredFromItsFolder() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		ClassDatabase db = new ClassDatabase(app);
		db.openRW();
		db.alterTables();
		db.AddProfileToDatabase(4, "Gym");
		db.saveProfileCustomInteger(4, "ExtraNotifyEmail", 1);
		db.close();
		Activity backup = Robolectric.buildActivity(HiddenBackup.class).setup().get();
		for (int i = 0; i < 100 && !backup.isFinishing(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		db.openRW();
		// The name is changed after the backup, so the assertion can only pass if the restore
		// brings back "Gym".
		db.saveProfileCustomString(4, "profileName", "Changed");
		db.close();

		String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Handy Profiles/Automatic";
		Activity restore = Robolectric.buildActivity(HiddenRestore.class, new Intent().putExtra("path", path)).setup().get();
		for (int i = 0; i < 100 && !restore.isFinishing(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		db.openRO();
		// One string holds both column names, comma-separated; the assertions read the cursor as
		// two columns, the name at index 0 and the flag at index 1.
		Cursor c = db.readProfileCustom(4, new String[] { "profileName,ExtraNotifyEmail" });
		assertTrue(c.moveToFirst());
		assertEquals("Gym", c.getString(0));
		assertEquals(1, c.getInt(1));
		c.close();
		db.close();
	}

	// At midnight the screen is usually off: the backup runs without its progress dialog.
	@Test
	public void dailyMaintenanceStartsMonthlyBackupWithScreenOff() throws Exception {
		dailyMaintenanceStartsMonthlyBackup(false);
	}
}
