/*
 * Writes the app's settings and seven database tables to text files in a folder on external
 * storage, then reports success or failure in a toast and closes. onResume sets up preferences,
 * the optional English locale, two read-only database handles and the target folder. It then runs
 * the eight backup steps in a fixed order: on a worker thread behind a progress dialog when the
 * screen is on, and directly otherwise. Every step shares the data, cursor and columnIndex fields
 * and adds to stepCount, which showBackupResult checks to decide the outcome.
 */
package handy.profiles.common.hidden;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.os.Environment;
import android.os.Handler;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import easy.profiles.v2.R;

import handy.profiles.common.classes.ProfileHelper;
import easy.profiles.v2.ClassDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

// Backup Old-Style with progress
@SuppressLint("SimpleDateFormat") 
public class HiddenBackup extends Activity {
	/**
	 * Two separate handles on the same ClassDatabase; profile rows are read through profileDb and
	 * every rule table through ruleDb.
	 */
	ClassDatabase profileDb;
	ClassDatabase ruleDb;
	SharedPreferences prefs;
	SharedPreferences.Editor editor;
	Cursor cursor;
	Context context;
	ProfileHelper helper = new ProfileHelper();
	Dialog dialog;
	
	// Flags
	boolean screenOn;

	// Strings
	String versionPrefix = "";
	String version = "";
	/**
	 * Scratch buffer reused by every backup step; each step clears it first, so the steps must not
	 * run concurrently.
	 */
	String data = "";
	/**
	 * Folder below the external storage root that writeToFile writes into, chosen in onResume from
	 * the intent's type extra.
	 */
	String backupPath;
	
	// Counters
	int columnIndex = 0;
	int backupType = 0;
	/**
	 * Two per step: writeToFile adds one when the file is written, and the step adds one when it
	 * finishes without an exception, so eight clean steps give 16.
	 */
	int stepCount = 0;
	

	// Handler
	Handler handler = new Handler();

	
	// Backup Bluetooth
	final void backupBluetooth()
	{
		// Serialises every row as column#value; pairs with the rows simply concatenated, e.g. two
		// rows of _id and name give _id#1;name#A;_id#2;name#B; and the restore side starts a new
		// row at each _id key.
		try
		{
			data = "";
			cursor = ruleDb.readBluetoothBackup();
			while (cursor.moveToNext())
			{
				for (columnIndex = 0; columnIndex < cursor.getColumnCount(); columnIndex++)
				{
					data += cursor.getColumnName(columnIndex) + "#" + cursor.getString(columnIndex) + ";";
				}
			}
			cursor.close();
			// Cursor nulls concatenate as the text null; removing it leaves an empty value after
			// the #, which restore turns back into an empty string.
			data = data.replaceAll("null", "");
			writeToFile(data, "Bluetooth.cfg");
			// Second increment for this step; writeToFile has already added one if the file was
			// written.
			stepCount++;
		}
		catch (Exception ex)
		{
			Log.e( "Backup Bluetooth", ex.toString() );
		}
	}
	
	
	// Do backup test and show result
	public void showBackupResult()
	{
		// 16 means all eight steps wrote their file and finished; a single failed write leaves
		// that step at one, giving 15 and the failure toast.
		try
		{
			// Success
			if (stepCount == 16)
			{
		    	// Save last backup
		        SimpleDateFormat format1 = new SimpleDateFormat("dd.MM.yyyy HH:mm");
		        Date now = new Date();
		        // Stored as day, month, year and time followed by the app version in parentheses.
		        editor.putString("lastBackup", format1.format(now) + " (" + version + ")");
		        
		        // Save automatic backup (month)
		        SimpleDateFormat format2 = new SimpleDateFormat("MM.yyyy");
		        // Keeps only month, year and version, so repeated backups in the same month with
		        // the same version store an identical value.
		        editor.putString("autoBackup", format2.format(now) + " " + version);
				editor.commit();

				// Show toast
		    	Toast.makeText(context, getResources().getString(R.string.ActivitySettingsBackup3), Toast.LENGTH_LONG).show();
			}
			else
			{
				// Show toast
		    	Toast.makeText(context, getResources().getString(R.string.ActivitySettingsBackup4), Toast.LENGTH_LONG).show();
			}
		}
		catch (Exception ex)
		{
			Log.e( "Backup Result", ex.toString() );
		}
	}
	

	// Write file
	public void writeToFile(String content, String fileName)
	{
		// backupPath is appended to the external storage root and the folder is created if
		// missing; an existing file of the same name is overwritten.
		try
	    {
			// SDカード
	    	File sdCard = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + backupPath);
	    	sdCard.mkdirs();
	    	File outputFile = new File (sdCard, fileName);

	    	// ファイル
	        FileOutputStream fOut = new FileOutputStream(outputFile);
	        // Written with the platform default charset, which readFile in the restore activity
	        // also uses.
	        OutputStreamWriter myOutWriter = new OutputStreamWriter(fOut);
	        myOutWriter.write(content);
	        myOutWriter.flush();
	        myOutWriter.close();
			// Only reached when the write and close succeed; any exception skips this count and is
			// just logged.
			stepCount++;

	    }
	    catch (Exception ex)
	    {
	    	Log.e( "Backup WriteToFile ", ex.toString() );
		}
	}
	
	// Backup Settings
	public void backupSettings()
	{
		try
		{
			// Fourteen preference values joined by ; in a fixed order without keys;
			// restoreSettings reads them back by position, so both lists must keep the same order
			// and a new value must be appended to both.
			data = "";
			data += prefs.getBoolean("UseNotifications", true) + ";";
			data += prefs.getBoolean("SmsPopupEnabled", false) + ";";
			data += prefs.getString("iconColor", "color_orange") + ";";
			data += prefs.getBoolean("WidgetTitleEnabled", true) + ";";
			data += prefs.getBoolean("AskBeforeProfileActivation", true) + ";";
			data += prefs.getInt("NotificationSensitivity", 1) + ";";
			data += prefs.getInt("PowerManagementSensitivity", 5) + ";";
			data += prefs.getBoolean("PowerManagementLocation", true) + ";";
			data += prefs.getBoolean("PowerManagementCell", true) + ";";
			data += prefs.getBoolean("PowerManagementWiFi", true) + ";";
			data += prefs.getBoolean("PowerManagementBattery", false) + ";";
			data += prefs.getBoolean("PowerManagementCalendar", true) + ";";
			data += prefs.getString("PrefsNotificationRingtone", "content://settings/system/ringtone") + ";";
			data += prefs.getInt("PrefsNotificationVibration", 1) + ";";
	        writeToFile(data, "Settings.cfg");
			stepCount++;
		}
		catch (Exception ex)
		{
			Log.e( "Backup Settings", ex.toString() );
		}
	}
	
	// Backup Profiles
	public void backupProfiles()
	{
		try
		{
			data = "";
			// Same column#value; format as the Bluetooth backup, read through the profile handle.
			cursor = profileDb.readProfilesBackup();
			while (cursor.moveToNext())
			{
				for (columnIndex = 0; columnIndex < cursor.getColumnCount(); columnIndex++)
				{
					data += cursor.getColumnName(columnIndex) + "#" + cursor.getString(columnIndex) + ";";
				}
			}
			cursor.close();
			data = data.replaceAll("null", "");
			writeToFile(data, "Profiles.cfg");
			stepCount++;
		}
		catch (Exception ex)
		{
			Log.e( "Backup Profiles", ex.toString() );
		}
	}
	

	// Backup Chargers
	public void backupChargers()
	{
		try
		{
			data = "";
			cursor = ruleDb.readChargersBackup();
			while (cursor.moveToNext())
			{
				for (columnIndex = 0; columnIndex < cursor.getColumnCount(); columnIndex++)
				{
					data += cursor.getColumnName(columnIndex) + "#" + cursor.getString(columnIndex) + ";";
				}
			}
			cursor.close();
			data = data.replaceAll("null", "");
			writeToFile(data, "Chargers.cfg");
			stepCount++;
		}
		catch (Exception ex)
		{
			Log.e( "Backup Chargers", ex.toString() );
		}
	}
	
	
	// Backup Battery
	public void backupBattery()
	{
		try
		{
			data = "";
			cursor = ruleDb.readBatteryBackup();
			while (cursor.moveToNext())
			{
				for (columnIndex = 0; columnIndex < cursor.getColumnCount(); columnIndex++)
				{
					data += cursor.getColumnName(columnIndex) + "#" + cursor.getString(columnIndex) + ";";
				}
			}
			cursor.close();
			data = data.replaceAll("null", "");
			writeToFile(data, "Battery.cfg");
			stepCount++;
		}
		catch (Exception ex)
		{
			Log.e( "Backup Baterry", ex.toString() );
		}
	}
	
	
	// Backup Timers
	public void backupTimers()
	{
		try
		{
			data = "";
			cursor = ruleDb.readTimersBackup();
			while (cursor.moveToNext())
			{
				for (columnIndex = 0; columnIndex < cursor.getColumnCount(); columnIndex++)
				{
					data += cursor.getColumnName(columnIndex) + "#" + cursor.getString(columnIndex) + ";";
				}
			}
			cursor.close();
			data = data.replaceAll("null", "");
			writeToFile(data, "Timers.cfg");
			stepCount++;
		}
		catch (Exception ex)
		{
			Log.e( "Backup Timers", ex.toString() );
		}
	}
	
	
	// Backup Locations
	public void backupLocations()
	{
		try
		{
			data = "";
			cursor = ruleDb.readLocationsBackup();
			while (cursor.moveToNext())
			{
				for (columnIndex = 0; columnIndex < cursor.getColumnCount(); columnIndex++)
				{
					data += cursor.getColumnName(columnIndex) + "#" + cursor.getString(columnIndex) + ";";
				}
			}
			cursor.close();
			data = data.replaceAll("null", "");
			writeToFile(data, "Locations.cfg");
			stepCount++;
		}
		catch (Exception ex)
		{
			Log.e( "Backup Locations", ex.toString() );
		}
	}
	
	
	// Backup Calendars
	public void backupCalendars()
	{
		try
		{
			data = "";
			// Last table step; its file is written before onResume closes the databases.
			cursor = ruleDb.readCalendarsBackup();
			while (cursor.moveToNext())
			{
				for (columnIndex = 0; columnIndex < cursor.getColumnCount(); columnIndex++)
				{
					data += cursor.getColumnName(columnIndex) + "#" + cursor.getString(columnIndex) + ";";
				}
			}
			cursor.close();
			data = data.replaceAll("null", "");
			writeToFile(data, "Calendars.cfg");
			stepCount++;
		}
		catch (Exception ex)
		{
			Log.e( "Backup Calendars", ex.toString() );
		}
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
		
		// With EnforceEnglish set, the default locale and this activity's resource configuration
		// switch to English before any string, including the progress text and toasts, is loaded.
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
		// Opened read-only; both are closed only after every backup step has run.
		profileDb.openRO();
		ruleDb.openRO();
		
		try
		{
			// Package
			PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
			versionPrefix = info.versionName.substring(0,4);
			// The full version name is what the stored lastBackup and autoBackup values carry.
			version = info.versionName;
		}
		catch (PackageManager.NameNotFoundException nnfe)
		{
			ProfileHelper.reportError(context, "HiddenDatabaseBackup(onResume)");
			finish();
		}
 
		// Path
		try
		{
			// A missing extras bundle throws here and selects the Automatic folder; type 1 gives a
			// folder named by the current date and time in yyyy.MM.dd HH.mm form.
			backupType = getIntent().getExtras().getInt("type");
		    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd HH.mm");
			Date now = new Date();
	        if ( backupType == 1 ) backupPath = "/Handy Profiles/" + dateFormat.format(now); 
		}
		catch (Exception ex)
		{
			// Automatic
	        backupPath = "/Handy Profiles/Automatic";
		}
		
		// Screen ON?
		screenOn = ((PowerManager) getSystemService(POWER_SERVICE)).isScreenOn();
		// With the screen on, the steps run on a worker thread behind a progress dialog. The
		// handler, created with the activity on the main thread, brings closing, the toast and
		// finish back there.
		if ( screenOn )
		{
			// Progress
			dialog = ProgressDialog.show(context, "", getResources().getString(R.string.DialogWait), true);
			
			// Start backup
			new Thread( new Runnable()
			{
				public void run()
				{
					backupSettings();
					backupProfiles();
					backupBluetooth();
					backupChargers();
					backupBattery();
					backupTimers();
					backupLocations();
					backupCalendars();
					
					// Handler
					handler.post( new Runnable()
					{
						public void run()
						{
							// Close databases
							profileDb.close();
							ruleDb.close();

							// Show result
							showBackupResult();
							
							dialog.dismiss();
							
							// Back to caller
							finish();
				        }
					});
				}
			}).start();
		}
		else
		{
			// Raw Backup
			backupSettings();
			backupProfiles();
			backupBluetooth();
			backupChargers();
			backupBattery();
			backupTimers();
			backupLocations();
			backupCalendars();

			// Close databases
			profileDb.close();
			ruleDb.close();

			// Show result
			showBackupResult();

			// Back to caller
			finish();
		}
	}	
}
