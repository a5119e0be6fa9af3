/*
 * Reads eight text files written by the backup activity from a folder passed in the intent and
 * rebuilds the preferences and database tables from them, then shows a success or failure toast
 * and closes. onResume sets up preferences, the optional English locale and two writable database
 * handles. It then runs the restore steps on a worker thread behind a progress dialog and posts
 * the result back through the handler. readFile fills the shared fileContent field that each step
 * parses next, and index, rowId and stepCount are shared between steps, so the steps must run one
 * at a time in this order.
 */
package handy.profiles.common.hidden;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.widget.Toast;

import easy.profiles.v2.R;

import handy.profiles.common.classes.ProfileHelper;
import easy.profiles.v2.ClassDatabase;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.Locale;

// Restore Old-Style with progress
public class HiddenRestore extends Activity {
	ClassDatabase profileDb;
	ClassDatabase ruleDb;
	SharedPreferences prefs;
	SharedPreferences.Editor editor;
	Context context;
	ProfileHelper helper = new ProfileHelper();
	
	// Strings
	String versionPrefix = "";
	/**
	 * Filled by readFile; it stays empty when the file is missing or unreadable, which makes a
	 * step leave its table alone.
	 */
	String fileContent = "";
	String lastKey = "";
	String value = "";
	String backupPath;
	
	// Counters
	int stepCount = 0;
	int tally = 0;
	/**
	 * Row currently being filled; set from the _id entry, or counted up from 1 for Bluetooth and
	 * Battery.
	 */
	int rowId = 0;
	/**
	 * Position in the split file content; each step resets it to 0.
	 */
	int index = 0;

	// Handler
	Handler handler = new Handler();

	
	// Show restore result
	public void showRestoreResult()
	{
		// 16 means every readFile succeeded and every step reached its final increment, two per
		// step; one missing file gives 15 and the failure text.
		try
		{
			// Success
			if (stepCount == 16)
			{
		    	Toast.makeText(context, getResources().getString(R.string.ActivitySettingsRestore3), Toast.LENGTH_LONG).show();
			}
			else
			{
		    	Toast.makeText(context, getResources().getString(R.string.ActivitySettingsRestore4), Toast.LENGTH_LONG).show();
			}
		}
		catch (Exception ex)
		{
		}
	}
	
	
	// Read file
	public void readFile(String fileName)
	{
		try
	    {
	    	fileContent = "";
	    	// backupPath is used as given, so the caller must pass the full folder path, not one
	    	// relative to external storage.
	    	File sdCard = new File(backupPath);
	    	File file = new File (sdCard, fileName);
	    	FileInputStream inputStream = new FileInputStream(file);

		    InputStreamReader isr = new InputStreamReader(inputStream);
	        char[] inputBuffer = new char[100];
	        String content = "";

	        // Read
	        int charRead;
	        // Reads in chunks of up to 100 chars and appends them until read reports end of file.
	        while ((charRead = isr.read(inputBuffer))>0)
	        { 
	           content += String.copyValueOf(inputBuffer, 0, charRead);
	           inputBuffer = new char[100]; 
	        }
			fileContent = content;
			// Counted only after the whole file is read; a missing file throws into the silent
			// catch, leaving fileContent empty and the count unchanged.
			stepCount++;
	        isr.close();
	    }
	    catch (Exception ex)
	    {
		}
	}
	
	
	
	// Restore Settings
	public void restoreSettings()
	{
		try
		{
			index = 0;
			readFile("Settings.cfg");
			
			// An empty or missing file changes no preference but still commits and counts the
			// step.
			if (fileContent.length() > 0)
			{
				// Values are taken by position in the order backupSettings wrote them, e.g.
				// parts[0] is UseNotifications and parts[13] PrefsNotificationVibration. A file
				// with fewer than 14 parts throws before the commit, so this step's count is lost.
				String parts[] = fileContent.split(";");
				value = parts[index++];
				editor.putBoolean("UseNotifications", Boolean.parseBoolean(value));
				value = parts[index++];
				editor.putBoolean("SmsPopupEnabled", Boolean.parseBoolean(value));
				value = parts[index++];
				editor.putString("iconColor", value);
				value = parts[index++];
				editor.putBoolean("WidgetTitleEnabled", Boolean.parseBoolean(value));
				value = parts[index++];
				editor.putBoolean("AskBeforeProfileActivation", Boolean.parseBoolean(value));
				value = parts[index++];
				editor.putInt("NotificationSensitivity", Integer.parseInt(value));
				value = parts[index++];
				editor.putInt("PowerManagementSensitivity", Integer.parseInt(value));
				value = parts[index++];
				editor.putBoolean("PowerManagementLocation", Boolean.parseBoolean(value));
				value = parts[index++];
				editor.putBoolean("PowerManagementCell", Boolean.parseBoolean(value));
				value = parts[index++];
				editor.putBoolean("PowerManagementWiFi", Boolean.parseBoolean(value));
				value = parts[index++];
				editor.putBoolean("PowerManagementBattery", Boolean.parseBoolean(value));
				value = parts[index++];
				editor.putBoolean("PowerManagementCalendar", Boolean.parseBoolean(value));
				value = parts[index++];
				editor.putString("PrefsNotificationRingtone", value);
				value = parts[index++];
				editor.putInt("PrefsNotificationVibration", Integer.parseInt(value));
				// Set on every restore that has content, whatever the file holds.
				editor.putBoolean("AppIsEnabled", true);
			}
			editor.commit();
			stepCount++;
		}
		catch (Exception ex)
		{
		}
	}
	
	// Restore Profiles
	public void restoreProfiles()
	{
		try
		{
			tally = 0;
			index = 0;
			readFile("Profiles.cfg");
			
			if ( fileContent.length() > 0 )
			{
				// The table is replaced only when the file has content, so a missing file leaves
				// existing profiles untouched; alterTables runs right after the drop and before
				// the first row is created.
				profileDb.dropTableProfiles();
				profileDb.alterTables();
				
				String parts[] = fileContent.split(";");
				
				while ( index < parts.length ) 
				{
					// Split key and value
					String keyParts[] = parts[index].split("#");
					
					// An _id entry creates the row with its stored id, and every later pair
					// updates that row until the next _id; the _id pair itself is not saved as a
					// column here.
					if (keyParts[0].equals( "_id" ))
					{
						rowId = Integer.parseInt(keyParts[1]);
						profileDb.createProfilesRestore(rowId);
					}
					else
					{
						try
						{
							// A pair written as name# splits to a single element, so keyParts[1]
							// throws and the fallback stores an empty string.
							profileDb.saveProfileCustomString(rowId, keyParts[0], keyParts[1] );
						}
						catch (Exception ex2)
						{
							try
							{
								profileDb.saveProfileCustomString(rowId, keyParts[0], "" );
							}
							catch (Exception ex3)
							{}
						}
					}
					index++;
				}
			}
			stepCount++;
		}
		catch (Exception ex)
		{
		}
	}
	
	
	// Restore Bluetooth
	public void restoreBluetooth()
	{
		
		try
		{
			tally = 0;
			index = 0;
			rowId = 0;
			readFile("Bluetooth.cfg");
			
			if (fileContent.length() > 0)
			{
				ruleDb.dropTableBluetooth();
				String parts[] = fileContent.split(";");
				while ( index < parts.length ) 
				{
					String keyParts[] = parts[index].split("#");
					// Bluetooth rows are numbered 1, 2, 3 in file order and the stored _id is
					// ignored. The _id pair also goes through saveBluetoothCustomString.
					if ( keyParts[0].equals("_id")) 
					{ 
						// Insert empty row
						rowId++;
						ruleDb.createBluetoothRestore();
					}
					try
					{
						// There is no empty-string retry here, so a column written as name# keeps
						// whatever createBluetoothRestore gave it.
						ruleDb.saveBluetoothCustomString(rowId, keyParts[0], keyParts[1] );
					}
					catch (Exception ex2)
					{}
					index++;
				}
			}
			stepCount++;
		}
		catch (Exception ex)
		{
		}
	}
	
	// Restore Chargers
	public void restoreChargers()
	{
		
		try
		{
			tally = 0;
			index = 0;
			readFile("Chargers.cfg");
			
			if (fileContent.length() > 0)
			{
				ruleDb.dropTableChargers();
				String parts[] = fileContent.split(";");
				while ( index < parts.length ) 
				{
					String keyParts[] = parts[index].split("#");
					if ( keyParts[0].equals("_id")) 
					{ 
						// Insert empty row
						rowId = Integer.parseInt(keyParts[1]);
						// Charger rows keep their backed-up ids; the _id pair then also goes to
						// saveChargerCustomString like every other pair.
						ruleDb.createChargersRestore(rowId);
					}
					try
					{
						ruleDb.saveChargerCustomString(rowId, keyParts[0], keyParts[1] );
					}
					catch (Exception ex2)
					{
						try
						{
							ruleDb.saveChargerCustomString(rowId, keyParts[0], "" );
						}
						catch (Exception ex3)
						{}
					}
					index++;
				}
			}
			stepCount++;
		}
		catch (Exception ex)
		{
		}
	}
	
	
	// Restore Battery
	public void restoreBattery()
	{
		
		try
		{
			tally = 0;
			index = 0;
			rowId = 0;
			readFile("Battery.cfg");
			
			if ( fileContent.length() > 0 )
			{
				ruleDb.dropTableBattery();
				
				String parts[] = fileContent.split(";");
				while ( index < parts.length ) 
				{
					String keyParts[] = parts[index].split("#");
					if ( keyParts[0].equals("_id")) 
					{ 
						// Insert empty row
						rowId++;
						// Battery rows are numbered 1, 2, 3 in file order like Bluetooth, and each
						// is started with insertBattery(0) before its pairs are saved.
						ruleDb.insertBattery(0);
					}
					try
					{
						ruleDb.saveBatteryCustomString(rowId, keyParts[0], keyParts[1] );
					}
					catch (Exception ex2)
					{
						try
						{
							ruleDb.saveBatteryCustomString(rowId, keyParts[0], "" );
						}
						catch (Exception ex3)
						{}
					}
					index++;
				}
			}
			stepCount++;
		}
		catch (Exception ex)
		{
		}
	}
	
	
	// Restore Timers
	public void restoreTimers()
	{
		
		try
		{
			tally = 0;
			index = 0;
			readFile("Timers.cfg");
			
			if ( fileContent.length() > 0 )
			{
				ruleDb.dropTableTimers();
				
				String parts[] = fileContent.split(";");
				while ( index < parts.length ) 
				{
					String keyParts[] = parts[index].split("#");
					if ( keyParts[0].equals("_id")) 
					{
						rowId = Integer.parseInt(keyParts[1]);
						// Timer rows keep their stored id, as chargers do.
						ruleDb.createTimersRestore(rowId);
					}

					try
					{
						ruleDb.saveTimerCustomString(rowId, keyParts[0], keyParts[1] );
					}
					catch (Exception ex2)
					{
						try
						{
							ruleDb.saveTimerCustomString(rowId, keyParts[0], "" );
						}
						catch (Exception ex3)
						{}
					}
					index++;
				}
			}
			stepCount++;
		}
		catch (Exception ex)
		{
		}
	}
	
	// Restore Locations
	public void restoreLocations()
	{
		
		try
		{
			tally = 0;
			index = 0;
			readFile("Locations.cfg");
			
			if (fileContent.length() > 0)
			{
				ruleDb.dropTableLocations();
				String parts[] = fileContent.split(";");
				while ( index < parts.length ) 
				{
					String keyParts[] = parts[index].split("#");
					if ( keyParts[0].equals("_id")) 
					{ 
						// Insert empty row
						rowId = Integer.parseInt(keyParts[1]);
						ruleDb.createLocationsRestore(rowId);
					}
					try
					{
						// Locations are written through updateLocationCustom, with the same
						// empty-string retry when a value is missing.
						ruleDb.updateLocationCustom(rowId, keyParts[0], keyParts[1] );
					}
					catch (Exception ex2)
					{
						try
						{
							ruleDb.updateLocationCustom(rowId, keyParts[0], "" );
						}
						catch (Exception ex3)
						{}
					}
					index++;
				}
			}
			stepCount++;
		}
		catch (Exception ex)
		{
		}
	}
	
	// Restore Calendars
	public void restoreCalendars()
	{
		
		try
		{
			tally = 0;
			index = 0;
			readFile("Calendars.cfg");
			
			if (fileContent.length() > 0)
			{
				ruleDb.dropTableCalendars();
				String parts[] = fileContent.split(";");
				while ( index < parts.length ) 
				{
					String keyParts[] = parts[index].split("#");
					if ( keyParts[0].equals("_id")) 
					{ 
						// Insert empty row
						rowId = Integer.parseInt(keyParts[1]);
						ruleDb.createCalendarsRestore(rowId);
					}
					try
					{
						// Calendars are written through updateCalendarCustomString, again with an
						// empty-string retry.
						ruleDb.updateCalendarCustomString(rowId, keyParts[0], keyParts[1] );
					}
					catch (Exception ex2)
					{
						try
						{
							ruleDb.updateCalendarCustomString(rowId, keyParts[0], "" );
						}
						catch (Exception ex3)
						{}
					}
					index++;
				}
			}
			stepCount++;
		}
		catch (Exception ex)
		{
		}
	}
	
	
	@Override
	protected void onPause() 
	{
		super.onPause();
		
	}
	
	
	// On Resume
	@Override
	protected void onResume() 
	{
		super.onResume();
		
		// Locale
		context = this;		
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
		editor = PreferenceManager.getDefaultSharedPreferences(context).edit();		
		
		if (prefs.getBoolean("EnforceEnglish", false))
		{
			Locale locale = new Locale("en");
			Locale.setDefault(locale);
			Configuration config = new Configuration();
			config.locale = locale;
			context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());          
		}
		
		// Databases
		profileDb = new ClassDatabase(context);
		ruleDb = new ClassDatabase(context);
		// Opened writable because the steps drop and rebuild tables; the worker thread closes both
		// after the last step.
		profileDb.openRW();
		ruleDb.openRW();
		
		try
		{
			// Version
			PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
			versionPrefix = info.versionName.substring(0,4);
		}
		catch (PackageManager.NameNotFoundException nnfe)
		{
		}
		
		// Path
		try
		{
			// Absolute folder of the backup to read; when the extras are missing, finish is
			// called.
			backupPath = getIntent().getExtras().getString( "path" );
		}
		catch (Exception ex)
		{
			finish();
		}
		
		// Progress
		final ProgressDialog progress = ProgressDialog.show( context, "", getResources().getString( R.string.DialogWait ), true );
		
		// Start restore
		new Thread( new Runnable()
		{
			@Override
			public void run()
			{
				// Restore
				restoreSettings();
				restoreProfiles();
				restoreBluetooth();
				restoreChargers();
				restoreBattery();
				restoreTimers();
				restoreLocations();
				restoreCalendars();
				// Closed on the worker thread once every step has returned, before the result is
				// posted.
				profileDb.close();
				ruleDb.close();
				
				// Handler
				handler.post( new Runnable()
				{
					// Runs on the main thread through the handler, because the dialog, toast and
					// finish belong there.
					@Override
					public void run()
					{
						// Progress close
						progress.dismiss();

						// Show result
						showRestoreResult();
						
						// Back to caller
						finish();
			        }
				});
			}
		}).start();
	}	
}
