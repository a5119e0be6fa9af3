/*
 * Writes a version-1 easyprofiles_v2 file with a five-column profiles table and one row, then
 * sends ReceiverStart a boot-completed intent. It reopens the file read-only to check that seven
 * notify columns and a bluetooth table now exist, and that the old row reads 0 in the new WhatsApp
 * column.
 */
package handy.profiles.common.receivers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ReceiverStartTest {

	// A database from before the notify columns and the bluetooth table is upgraded on boot.
	@Test
	public void bootUpgradesOldDatabase() {
		Application app = RuntimeEnvironment.getApplication();
		// A fresh Robolectric app may have no databases folder, and SQLite cannot create a file in
		// a missing folder.
		app.getDatabasePath("easyprofiles_v2").getParentFile().mkdirs();
		SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("easyprofiles_v2"), null);
		old.execSQL("CREATE TABLE profiles (_id INTEGER, profileName TEXT, ExtraCallFilter INTEGER, ExtraNotifyCalls INTEGER, ExtraNotifySms INTEGER)");
		old.execSQL("INSERT INTO profiles (_id, profileName) VALUES (1, 'Home')");
		// The version goes into SQLite's user_version, so the file reads as an old schema.
		old.setVersion(1);
		old.close();

		new ReceiverStart().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));

		SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("easyprofiles_v2").getPath(), null, SQLiteDatabase.OPEN_READONLY);
		Set<String> columns = new HashSet<String>();
		Cursor cursor = db.rawQuery("PRAGMA table_info(profiles)", null);
		while (cursor.moveToNext())
			columns.add(cursor.getString(1));
		cursor.close();
		for (String column : new String[] { "ExtraNotifyEmail", "ExtraNotifyGcalendar", "ExtraNotifyGmail", "ExtraNotifyGtalk",
				"ExtraNotifyFBM", "ExtraNotifyImo", "ExtraNotifyWhatsApp" })
			assertTrue(column, columns.contains(column));
		cursor = db.rawQuery("SELECT ExtraNotifyWhatsApp FROM profiles WHERE _id=1", null);
		assertTrue(cursor.moveToFirst());
		assertEquals(0, cursor.getInt(0));
		cursor.close();
		cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name='bluetooth'", null);
		assertTrue(cursor.moveToFirst());
		cursor.close();
		db.close();
	}
}
