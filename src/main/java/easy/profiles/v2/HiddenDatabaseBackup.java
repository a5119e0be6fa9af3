/*
 * Each time the activity resumes, it saves the app's settings and six database tables as text
 * files in a "Handy Profiles" folder on external storage, then finishes. It opens a ClassDatabase
 * read-only, runs seven Backup methods in a fixed order, and closes the database. It then calls
 * Result to store the backup time in preferences and show a toast. With the screen on, the work
 * runs on a new thread behind a progress dialog, and the final steps are posted back to the main
 * thread through handler; with the screen off, everything runs on the main thread. The Backup
 * methods share the data, c and i fields, so they must run one after another.
 */
package easy.profiles.v2;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Environment;
import android.os.Handler;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

public class HiddenDatabaseBackup extends Activity {
	Context context;
	ClassBasic basicUtils = new ClassBasic();
	ClassDatabase db;
	SharedPreferences defaultPrefsGet;
	SharedPreferences.Editor defaultPrefsPut;
	
	Cursor c;

    /**
     * Joined to the external storage root by WriteToFile.
     */
    String path = "/Handy Profiles";
	
	String iconColor;
	String appVersion = "";
	String appVersionFull = "";
	/**
	 * Each Backup method rebuilds this from empty before its file is written.
	 */
	String data = "";
	
	int i = 0;
	/**
	 * Each Backup method adds 1 after its WriteToFile call returns, and WriteToFile adds 1 more
	 * after a successful write, so seven clean steps give 14.
	 */
	int resultCheck = 0;
	
	boolean isScreenOn;
	
	Dialog dialog;
	Handler handler = new Handler();


//#############################################################
// onResume.
//#############################################################

    @Override
    protected void onResume() {
        super.onResume();

    	context = this;
  	  	defaultPrefsGet = PreferenceManager.getDefaultSharedPreferences(context);
	    defaultPrefsPut = PreferenceManager.getDefaultSharedPreferences(context).edit();

    	db = new ClassDatabase(context);
    	db.openRO();
    	// the backup closes the database it starts with once it is done, so leaving the screen
    	// does not close it under the thread
    	final ClassDatabase threadDb = db;

        try {
        	PackageInfo pi = getPackageManager().getPackageInfo(getPackageName (), 0);
        	// appVersionFull goes into both stored backup records in Result.
        	appVersion = pi.versionName.substring(0, 4);   	
        	appVersionFull = pi.versionName;   	
        } catch ( PackageManager.NameNotFoundException e ) {
			basicUtils.Debug(context, "HiddenDatabaseBackup(onResume)");
        	finish();
        }

    	PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
    	isScreenOn = pm.isScreenOn();
    	
    	// The screen state picks between the threaded backup and the inline backup.
    	if (isScreenOn == true) {
    		dialog = ProgressDialog.show(context, "", getResources().getString(R.string.DialogWait), true);
    		basicUtils.Debug(context, "isScreenOn");
    		// The work runs off the main thread, and the dialog stays up until the posted runnable
    		// dismisses it.
    		new Thread(new Runnable() {
    			@Override
    			public void run() {
    				BackupSettings();
    		    	BackupProfiles();
    		    	BackupChargers();
    		    	BackupBaterry();
    		    	BackupTimers();
    		    	BackupLocations();
    		    	BackupCalendars();
    		    	threadDb.close();
    				// Dismissing the dialog, showing the toast and finishing must happen on the
    				// main thread, so they are posted through handler, which was created with the
    				// activity.
    				handler.post(new Runnable() {
    					@Override
    					public void run() {
    						dialog.dismiss();
    						Result();
    						finish();
    					}
    				});
    			}
    		}).start();
    	} else {
    		BackupSettings();
	    	BackupProfiles();
	    	BackupChargers();
	    	BackupBaterry();
	    	BackupTimers();
	    	BackupLocations();
	    	BackupCalendars();
	    	db.close();
    		Result();
    		finish();
    	}
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

	public void Result() {
		try {
			// Only a full count of 14 counts as success. For example, if one write fails,
			// WriteToFile's increment is missing and the count stops at 13, giving the failure
			// toast and no stored time.
			if (resultCheck == 14) {
	            Date CurrentDate = new Date();
		        SimpleDateFormat formatter = new SimpleDateFormat("dd.MM.yyyy HH:mm");
				// Stored as day.month.year hour:minute, followed by the full version in brackets.
				defaultPrefsPut.putString("lastBackup", formatter.format(CurrentDate) + " (" + appVersionFull + ")");
		        SimpleDateFormat formatter1 = new SimpleDateFormat("MM.yyyy");
				// Month and year followed by the version; nothing shown here reads it back.
				defaultPrefsPut.putString("autoBackup", formatter1.format(CurrentDate) + " " + appVersionFull);
				defaultPrefsPut.commit();
				Toast.makeText(context, getResources().getString(R.string.ActivitySettingsBackup3), Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(context, getResources().getString(R.string.ActivitySettingsBackup4), Toast.LENGTH_LONG).show();
			}
		} catch (Exception ex) {	
		}
	}

    public void BackupSettings() {
		try {
			data = "";
	        // Five values, each followed by ";", in a fixed order with the listed defaults, giving
	        // "true;false;color_orange;true;true;" when none are set.
	        data = data + defaultPrefsGet.getBoolean("UseNotifications", true) + ";";
	        data = data + defaultPrefsGet.getBoolean("SmsPopupEnabled", false) + ";";
	        data = data + defaultPrefsGet.getString("iconColor", "color_orange") + ";";
	        data = data + defaultPrefsGet.getBoolean("WidgetTitleEnabled",  true) + ";";
	        data = data + defaultPrefsGet.getBoolean("AskBeforeProfileActivation",  true) + ";";
	        WriteToFile(data, "Settings.cfg");
	        resultCheck ++;
		} catch (Exception ex) {
		}
	}

    public void BackupProfiles() {
		try {
	        data = "";
	        c = db.readProfilesBackup();
	        // Every column of every row becomes name#value; so a row with _id 3 and a NULL name
	        // gives "_id#3;name#null;" before the cleanup below.
	        while (c.moveToNext()) {
				for (i=0; i<c.getColumnCount(); i++) {
		        	data = data + c.getColumnName(i) + "#" +c.getString(i) + ";";
		        }
	        }
	        c.close();
	        // String concatenation writes a NULL column as the text null; this turns "name#null;"
	        // into "name#;". It also removes those four letters wherever else they appear in the
	        // data.
	        data = data.replaceAll("null", "");
	        WriteToFile(data, "Profiles.cfg");
	        resultCheck ++;
		} catch (Exception ex) {
		}
	}
	
    /**
     * Same row-to-text scheme as BackupProfiles, using the chargers query and writing
     * Chargers.cfg.
     */
    public void BackupChargers() {
		try {
	        data = "";
	        c = db.readChargersBackup();
	        while (c.moveToNext()) {
				for (i=0; i<c.getColumnCount(); i++) {
		        	data = data + c.getColumnName(i) + "#" +c.getString(i) + ";";
		        }
	        }
	        c.close();
	        data = data.replaceAll("null", "");
	        WriteToFile(data, "Chargers.cfg");
	        resultCheck ++;
		} catch (Exception ex) {
		}
	}
	
    /**
     * Same scheme for the battery query, written to Battery.cfg.
     */
    public void BackupBaterry() {
		try {
	        data = "";
	        c = db.readBatteryBackup();
	        while (c.moveToNext()) {
				for (i=0; i<c.getColumnCount(); i++) {
		        	data = data + c.getColumnName(i) + "#" +c.getString(i) + ";";
		        }
	        }
	        c.close();
	        data = data.replaceAll("null", "");
	        WriteToFile(data, "Battery.cfg");
	        resultCheck ++;
		} catch (Exception ex) {
		}
	}
	
    /**
     * Same scheme for the timers query, written to Timers.cfg.
     */
    public void BackupTimers() {
		try {
	        data = "";
	        c = db.readTimersBackup();
	        while (c.moveToNext()) {
				for (i=0; i<c.getColumnCount(); i++) {
		        	data = data + c.getColumnName(i) + "#" +c.getString(i) + ";";
		        }
	        }
	        c.close();
	        data = data.replaceAll("null", "");
	        WriteToFile(data, "Timers.cfg");
	        resultCheck ++;
		} catch (Exception ex) {
		}
	}
	
    /**
     * Same scheme for the locations query, written to Locations.cfg.
     */
    public void BackupLocations() {
		try {
	        data = "";
	        c = db.readLocationsBackup();
	        while (c.moveToNext()) {
				for (i=0; i<c.getColumnCount(); i++) {
		        	data = data + c.getColumnName(i) + "#" +c.getString(i) + ";";
		        }
	        }
	        c.close();
	        data = data.replaceAll("null", "");
	        WriteToFile(data, "Locations.cfg");
	        resultCheck ++;
		} catch (Exception ex) {
		}
	}
	
    /**
     * Same scheme for the calendars query, written to Calendars.cfg.
     */
    public void BackupCalendars() {
		try {
	        data = "";
	        c = db.readCalendarsBackup();
	        while (c.moveToNext()) {
				for (i=0; i<c.getColumnCount(); i++) {
		        	data = data + c.getColumnName(i) + "#" +c.getString(i) + ";";
		        }
	        }
	        c.close();
	        data = data.replaceAll("null", "");
	        WriteToFile(data, "Calendars.cfg");
	        resultCheck ++;
		} catch (Exception ex) {
		}
	}

    /**
     * Writes data as the whole content of fileName inside path under external storage. Any failure
     * is caught and only skips this method's count increment.
     */
    public void WriteToFile(String data, String fileName) {
	    try {
		    File sdCard = Environment.getExternalStorageDirectory();
		    File dir = new File (sdCard.getAbsolutePath() + path);
		    // Creates the folder and any missing parents; an existing folder is left as it is.
		    dir.mkdirs();
		    File file = new File(dir, fileName);
		    // Opening without append replaces any earlier backup file of the same name.
		    FileOutputStream fOut = new FileOutputStream(file);
		    OutputStreamWriter osw = new OutputStreamWriter(fOut); 
		    osw.write(data);
		    osw.flush();
		    osw.close();
	        // Counted only when every step above succeeds.
	        resultCheck ++;
	    } catch (Exception e) {
	    }
    }
}
