/*
 * Restores settings and six database tables from .cfg text files in a folder under external
 * storage, and shows a wait dialog while a background thread does the work. onResume opens the
 * database read-write and starts the thread. The thread runs the seven Restore methods in a fixed
 * order, and each one calls ReadFromFile to load its file into the shared data field before
 * parsing it. These methods share data, pos, id and resultCheck, so they must run one after
 * another on the same thread. If the app is not expired, the thread then posts back to dismiss the
 * dialog, show a result toast based on resultCheck, and finish.
 */
package easy.profiles.v2;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;

public class HiddenDatabaseRestore extends Activity {
	Context context;
	ClassBasic bc = new ClassBasic();
	SharedPreferences defaultPrefsGet;
	SharedPreferences.Editor defaultPrefsPut;
	String iconColor;
	ClassDatabase db;
	
	String data = "";
	// sdcard path
	String path = "/Handy Profiles";
	String appVersion = "";
	int resultCheck = 0;
	int i = 0;
	int id = 0;
	int pos = 0;
	
	String columnName = "";
	String value = "";
	
	@Override
	protected void onResume() {
		super.onResume();
		context = this;
		defaultPrefsGet = PreferenceManager.getDefaultSharedPreferences(context);
		defaultPrefsPut = PreferenceManager.getDefaultSharedPreferences(context).edit();
		
		db = new ClassDatabase(context);
		db.openRW();
		// the restore thread closes the database it starts with once it is done, so leaving
		// the screen does not close it under the thread
		final ClassDatabase threadDb = db;
		
		// get app version
		try {
			PackageInfo pInfo;
			pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			// Keeps only the first four characters of the version name; a missing package leaves
			// appVersion empty.
			appVersion = pInfo.versionName.substring(0, 4);
		} catch (PackageManager.NameNotFoundException e2) {}
		
		// show dialog
		final Dialog dialog = ProgressDialog.show(context, "", getResources().getString(R.string.DialogWait), true);
		
		// using a thread
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				// When the app is expired, no restore runs and nothing is posted, but the database
				// is still closed below.
				if(!bc.appExpired()) {
	        		RestoreSettings();
					RestoreProfiles();
					RestoreChargers();
					RestoreBattery();
					RestoreTimers();
					RestoreLocations();
					RestoreCalendars();
					
					// Runs again after all tables are restored, on top of the call RestoreProfiles
					// makes right after its drop.
					db.alterTables();
					
					//	update gui
					handler.post(new Runnable() {
						@Override
						public void run() {
							// remove dialog
    		        		dialog.dismiss();
    		        		
    		        		// show result
    		        		Result();
    		        		
    		        		// finish activity
    		        		finish();
						}});
				}
				// Runs right after the GUI runnable is queued, not after it has run, so the toast
				// and finish can happen on either side of this close.
				threadDb.close();
			}
		});
		thread.start();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}  
	
	/**
	 * Created during field initialisation on the main thread, so the runnables posted from the
	 * restore thread run on the UI thread.
	 */
	final private Handler handler = new Handler();
	
	public void Result() {
		try {
	    	// 14 means every step succeeded: each of the seven file reads adds one in
	    	// ReadFromFile, and each of the seven restore methods adds one when it completes. For
	    	// example, a missing Timers.cfg makes its read throw, which leaves 13 and shows the
	    	// failure toast.
	    	if(resultCheck == 14)
	    		Toast.makeText(context, getResources().getString(R.string.ActivitySettingsRestore3), Toast.LENGTH_LONG).show();
	    	else
	    		Toast.makeText(context, getResources().getString(R.string.ActivitySettingsRestore4), Toast.LENGTH_LONG).show();
		} catch (Exception e) {}
	}
	
	public void RestoreSettings() {
		try {
			pos = 0;
			ReadFromFile("Settings.cfg");
			if(data.length() > 0) {
				// Settings.cfg holds five semicolon-separated values in a fixed order; a shorter
				// file throws here, which skips the commit and the count.
				String dataField[] = data.split(";");
				value = dataField[pos];
				pos++;
				defaultPrefsPut.putBoolean("UseNotifications", Boolean.parseBoolean(value));
				
				value = dataField[pos];
				pos++;
				defaultPrefsPut.putBoolean("SmsPopupEnabled", Boolean.parseBoolean(value));
				
				value = dataField[pos];
				pos++;
				defaultPrefsPut.putString("iconColor", value);
				
				value = dataField[pos];
				pos++;
				defaultPrefsPut.putBoolean("WidgetTitleEnabled", Boolean.parseBoolean(value));
				
				value = dataField[pos];
				pos++;
				defaultPrefsPut.putBoolean("AskBeforeProfileActivation", Boolean.parseBoolean(value));
			}
			
			// Runs even when the file was empty, so an absent settings file still counts as a
			// completed restore.
			defaultPrefsPut.commit();
			resultCheck++;
		} catch (Exception e) {}
	}
	
	public void RestoreProfiles() {
		try {
			i = 0;
			pos = 0;
			
			ReadFromFile("Profiles.cfg");
			if(data.length() > 0) {
				// The table is replaced only when the file has content; an empty or missing file
				// leaves the existing rows untouched.
				db.dropTableProfiles();
				db.alterTables();
				// Fields are separated by ";" and each has the form column#value; an "_id#12"
				// field starts row 12, and the fields after it update that row.
				String dataField[] = data.split(";");
				
				while(pos < dataField.length) {
					// A field such as "title#" splits into one element, so reading saveData[1]
					// throws and the fallback stores an empty string for that column.
					String saveData[] = dataField[pos].split("#");
					// Profiles do not write the _id field itself as a column. id is not reset
					// here, so fields that come before the first _id go to the id left by the
					// previous restore.
					if(saveData[0].equals("_id")) {
						id = Integer.parseInt(saveData[1]);
						db.createProfilesRestore(id);
					}
					else {
						try {
							db.saveProfileCustomString(id, saveData[0], saveData[1]);
						} catch (Exception e) {
							try {
								db.saveProfileCustomString(id, saveData[0], "");
							} catch (Exception e2) {}
						}
					}
					pos++;
				}
			}
			
			resultCheck++;
		} catch (Exception e) {}
	}
	
	public void RestoreChargers() {
		try {
			i = 0;
			pos = 0;
			
			ReadFromFile("Chargers.cfg");
			if(data.length() > 0) {
				db.dropTableChargers();
				String dataField[] = data.split(";");
				
				while(pos < dataField.length) {
					String saveData[] = dataField[pos].split("#");
					if(saveData[0].equals("_id")) {
						id = Integer.parseInt(saveData[1]);
						db.createChargersRestore(id);
					}
					
					// Runs for every field, including _id, so the id column also goes through the
					// custom-string save.
					try {
						db.saveChargerCustomString(id, saveData[0], saveData[1]);
					} catch (Exception e) {
						try {
							db.saveChargerCustomString(id, saveData[0], "");
						} catch (Exception e2) {}
					}
					pos++;
				}
			}
			
			resultCheck++;
		} catch (Exception e) {}
	}
	
	public void RestoreBattery() {
		try {
			i = 0;
			pos = 0;
			id = 0;
			
			ReadFromFile("Battery.cfg");
			if(data.length() > 0) {
				db.dropTableBattery();
				String dataField[] = data.split(";");
				
				while(pos < dataField.length) {
					String saveData[] = dataField[pos].split("#");
					if(saveData[0].equals("_id")) {
						// Stored ids are ignored: id starts at 0 and rises by one at each _id
						// field, so rows become 1, 2, 3 in file order, and each one is first
						// inserted with insertBattery(0).
						id++;
						db.insertBattery(0);
					}
					
					try {
						db.saveBatteryCustomString(id, saveData[0], saveData[1]);
					} catch (Exception e) {
						try {
							db.saveBatteryCustomString(id, saveData[0], "");
						} catch (Exception e2) {}
					}
					pos++;
				}
			}
			
			resultCheck++;
		} catch (Exception e) {}
	}
	
	public void RestoreTimers() {
		try {
			i = 0;
			pos = 0;
			
			ReadFromFile("Timers.cfg");
			if(data.length() > 0) {
				db.dropTableTimers();
				String dataField[] = data.split(";");
				
				while(pos < dataField.length) {
					String saveData[] = dataField[pos].split("#");
					if(saveData[0].equals("_id")) {
						id = Integer.parseInt(saveData[1]);
						db.createTimersRestore(id);
					}
					
					try {
						db.saveTimerCustomString(id, saveData[0], saveData[1]);
					} catch (Exception e) {
						try {
							db.saveTimerCustomString(id, saveData[0], "");
						} catch (Exception e2) {}
					}
					pos++;
				}
			}
			
			resultCheck++;
		} catch (Exception e) {}
	}
	
	public void RestoreLocations() {
		try {
			i = 0;
			pos = 0;
			
			ReadFromFile("Locations.cfg");
			if(data.length() > 0) {
				db.dropTableLocations();
				String dataField[] = data.split(";");
				
				while(pos < dataField.length) {
					String saveData[] = dataField[pos].split("#");
					if(saveData[0].equals("_id")) {
						id = Integer.parseInt(saveData[1]);
						db.createLocationsRestore(id);
					}
					
					try {
						db.saveLocationCustomString(id, saveData[0], saveData[1]);
					} catch (Exception e) {
						try {
							db.saveLocationCustomString(id, saveData[0], "");
						} catch (Exception e2) {}
					}
					pos++;
				}
			}
			
			resultCheck++;
		} catch (Exception e) {}
	}
	
	public void RestoreCalendars() {
		try {
			i = 0;
			pos = 0;
			
			ReadFromFile("Calendars.cfg");
			if(data.length() > 0) {
				db.dropTableCalendars();
				String dataField[] = data.split(";");
				
				while(pos < dataField.length) {
					String saveData[] = dataField[pos].split("#");
					if(saveData[0].equals("_id")) {
						id = Integer.parseInt(saveData[1]);
						db.createCalendarsRestore(id);
					}
					
					try {
						// Calendars use the update call rather than a save call, after
						// createCalendarsRestore has made the row.
						db.updateCalendarCustomString(id, saveData[0], saveData[1]);
					} catch (Exception e) {
						try {
							db.updateCalendarCustomString(id, saveData[0], "");
						} catch (Exception e2) {}
					}
					pos++;
				}
			}
			
			resultCheck++;
		} catch (Exception e) {}
	}
	
	public void ReadFromFile(String fileName) {
		try {
			// Cleared first so that a missing or unreadable file leaves an empty string, which
			// every caller treats as nothing to restore.
			data = "";
			
			File sdCard = Environment.getExternalStorageDirectory();
			// The folder is the path field appended to the external storage root.
			File dir =  new File (sdCard.getAbsolutePath() + path);
			File file = new File(dir, fileName);
			
			// open stream
			FileInputStream fIn =  new FileInputStream(file);
			InputStreamReader isr = new InputStreamReader(fIn);
			// size 100 not neccesary
			char[] inputBuffer = new char[100];
			// fill the buffer 
			String st = "";
			int charRead;
			
			// read returns -1 at end of stream; chunks of up to 100 characters are appended in
			// order until then.
			while ((charRead=isr.read(inputBuffer))>0) {			   
			    //read the chars to a string
			    String readString =  String.copyValueOf(inputBuffer,0,charRead);
			    st += readString;
			    inputBuffer = new char[100];
			}
			
			data = st;
			
			// Reached only when the whole file was read, and supplies half of the 14 that Result
			// expects.
			resultCheck++;
		} catch (Exception e) {}
	}    
}
