/*
 * Android backup agent that, when created, registers the default shared preferences and two
 * database files with the platform backup service, each under a fixed key.
 */
package handy.profiles.common.classes;

import android.app.backup.BackupAgentHelper;
import android.app.backup.FileBackupHelper;
import android.app.backup.SharedPreferencesBackupHelper;

// Google Account Backup
public class ClassCloudGoogle extends BackupAgentHelper {
	@Override
	public void onCreate() {
		SharedPreferencesBackupHelper helper1 = new SharedPreferencesBackupHelper(this, getPackageName() + "_preferences");
		addHelper("DefaultSharedPreferences", helper1);
		// FileBackupHelper resolves names against the app's files directory, so the ../databases
		// prefix reaches the sibling databases directory.
		FileBackupHelper helper2 = new FileBackupHelper(this, "../databases/easyprofiles_v2");
		addHelper("Database1", helper2);
		FileBackupHelper helper3 = new FileBackupHelper(this, "../databases/Rules");
		addHelper("Database2", helper3);
	}
}
