/*
 * Checks that the Google backup agent, once created under Robolectric, registers a preferences
 * helper for the default shared-preferences file and a file helper whose first file resolves to
 * the database the app writes. The helpers sit in private framework fields, so the test reaches
 * them by reflection, going from the agent to its dispatcher and then to the dispatcher's helper
 * map.
 */
package handy.profiles.common.classes;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import android.app.backup.BackupAgentHelper;
import android.app.backup.BackupHelper;
import android.preference.PreferenceManager;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import easy.profiles.v2.ClassDatabase;

@RunWith(RobolectricTestRunner.class)
public class ClassCloudGoogleTest {

	/**
	 * Looks the field up on the given type, not on the owner's runtime class, so a field declared
	 * by a superclass such as BackupAgentHelper can still be read.
	 */
	private static Object field(Object owner, Class<?> type, String name) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}

	@Test
	@SuppressWarnings("unchecked")
	public void registersPreferenceAndDatabaseHelpers() throws Exception {
		ClassCloudGoogle agent = Robolectric.buildBackupAgent(ClassCloudGoogle.class).create().get();
		Object dispatcher = field(agent, BackupAgentHelper.class, "mDispatcher");
		Map<String, BackupHelper> helpers = (Map<String, BackupHelper>) field(dispatcher, dispatcher.getClass(), "mHelpers");

		BackupHelper preferences = helpers.get("DefaultSharedPreferences");
		assertArrayEquals(new String[] { PreferenceManager.getDefaultSharedPreferencesName(agent) },
				(String[]) field(preferences, preferences.getClass(), "mPrefGroups"));
		// The file helper names its file relative to the files folder: it must be the database the app writes.
		BackupHelper database = helpers.get("Database1");
		File file = new File((File) field(database, database.getClass(), "mFilesDir"),
				((String[]) field(database, database.getClass(), "mFiles"))[0]);
		new ClassDatabase(agent).openRW().close();
		assertTrue(file.exists());
	}
}
