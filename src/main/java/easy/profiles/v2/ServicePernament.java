/*
 * Runs as a background service that switches profiles from two triggers: network location fixes
 * and battery broadcasts. onCreate opens the default preferences and ClassDatabase, starts
 * location updates and registers the battery receiver. onStart and most listener callbacks then
 * run Locations on a fresh thread. Locations turns the last network fix into a rounded "Lat: …,
 * Lon: …" key and, when the key changes, looks up entry and leave rules. The battery receiver
 * checks falling-level thresholds first, then charger plug changes against a day and time window.
 * Both paths share state through preference keys such as CurrentProfileId, ProfileActivatedBy,
 * ThenApplyProfile and currentLatLon.
 */
package easy.profiles.v2;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ServicePernament extends Service
{
    Context context;
	ClassBasic bc = new ClassBasic();
	Cursor c;
	ClassDatabase db;
	SharedPreferences defaultPrefsGet;
	SharedPreferences.Editor defaultPrefsPut;
	Location location;
	LocationManager locationManager;
	LocationListener myLocationListener;
	
	/**
	 * A value of -1 marks these as unset; the battery receiver reloads them from preferences on
	 * each broadcast and saves them back at the end.
	 */
	int ChargerCurrent = -1;
	int ChargerPrevious = -1;
	int HS = -1;
	int MS = -1;
	int EXTRA_LEVEL_Cur = -1;
	int EXTRA_LEVEL_Pre = -1;
	/**
	 * Time() sets these, as "day1" (Monday) to "day7" (Sunday) and as "even" or "odd", and they
	 * are passed to checkCharger as query arguments.
	 */
	String today = "";
	String week = "";
	/**
	 * Only the battery receiver writes this field; Locations declares a local variable with the
	 * same name and reads that instead.
	 */
	String ProfileActivatedBy = "";

	@Override
	public IBinder onBind(Intent intent){
		// Returning null means the service cannot be bound, so it only runs when started.
		return null;
	}
	
	@Override
	public void onCreate(){
		super.onCreate();
		try
		{
		    context = this;
			defaultPrefsGet = PreferenceManager.getDefaultSharedPreferences(context);
			// One editor is kept for the service's whole life, and writes from both trigger paths
			// go through it until a commit persists them.
			defaultPrefsPut = PreferenceManager.getDefaultSharedPreferences(context).edit();
			db = new ClassDatabase(context);
			// RegisterLocationListener catches its own exceptions, so the battery receiver is
			// still registered if location setup fails.
			RegisterLocationListener();

			// ACTION_BATTERY_CHANGED is a sticky broadcast, so registering delivers the current
			// battery state to onReceive straight away.
			registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		}catch (Exception e)
		{
	    	bc.Debug(context, "ServicePernament(onCreate)"+e.toString());
	    }
	}
	
	@Override
	public void onDestroy(){
		super.onDestroy();
		try
		{
			locationManager.removeUpdates(myLocationListener);
			unregisterReceiver(batteryReceiver);
		}catch (Exception e)
		{
			bc.Debug(context, "ServicePernament(onCreate)"+e.toString());
        }
	}
	
	@Override
	public void onStart(Intent intent, int startId){
	    super.onStart(intent, startId);
	    try
	    {
	        // Each start command forces an immediate location check instead of waiting for the
	        // next listener callback.
	        Locations();
	    }catch (Exception e)
	    {
        	bc.Debug(context, "ServicePernament(onStart)"+e.toString());
		}
	}
	
	/**
	 * Reads the clock into HS, MS, today and week; the battery receiver calls it just before
	 * checkCharger, which takes those fields as arguments.
	 */
	public void Time()
	{
		try
		{
			Date CurrentDate = new Date();
			SimpleDateFormat formatter = new SimpleDateFormat("HH"); 
		    HS = Integer.parseInt(formatter.format(CurrentDate));
			SimpleDateFormat formatter1 = new SimpleDateFormat("mm"); 
			MS = Integer.parseInt(formatter1.format(CurrentDate));
			
			Calendar calendar = Calendar.getInstance();
			// With a minimum of one day, week 1 is the week that contains January 1.
			calendar.setMinimalDaysInFirstWeek(1);
			int DAY_OF_WEEK = calendar.get(Calendar.DAY_OF_WEEK);
			// Because of the +1, parity is shifted by one: calendar week 5 becomes 6 and gives
			// "even".
			int WEEK_OF_YEAR = calendar.get(Calendar.WEEK_OF_YEAR) + 1;

			// Mapping from the Calendar constants keeps Monday as "day1" whatever first day of the
			// week the locale uses.
			if ( DAY_OF_WEEK == Calendar.MONDAY ) { today = "day1"; }
			else if ( DAY_OF_WEEK == Calendar.TUESDAY ) { today = "day2"; }
			else if ( DAY_OF_WEEK == Calendar.WEDNESDAY ) { today = "day3"; }
			else if ( DAY_OF_WEEK == Calendar.THURSDAY ) { today = "day4"; }
			else if ( DAY_OF_WEEK == Calendar.FRIDAY ) { today = "day5"; }
			else if ( DAY_OF_WEEK == Calendar.SATURDAY ) { today = "day6"; }
			else if ( DAY_OF_WEEK == Calendar.SUNDAY ) { today = "day7"; }
			
			if ( WEEK_OF_YEAR % 2 == 0 ) { week = "even"; }
			else { week = "odd"; }
		}catch (Exception e)
		{
			bc.Debug(context, "ServicePernament(Time)"+e.toString());
        }
	}
	
	public void RegisterLocationListener()
	{
		try
		{
			locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
			
			// 3600000 / 12 gives 300000 ms, so updates come at most every five minutes.
			long UpdateIntervalMS = 3600000/12;
			
		    // The callbacks ignore the Location they are given, because Locations reads
		    // getLastKnownLocation itself.
		    myLocationListener = new LocationListener()
			{
				public void onLocationChanged(Location location)
				{
					Locations();
				}
				
				public void onProviderDisabled(String provider)
				{
				}
				
				public void onProviderEnabled(String provider)
				{
					Locations();
				}
				
				public void onStatusChanged(String provider, int status, Bundle extras)
				{
					Locations();
				}
			};
		    
		    // Only the network provider is used, with a minimum of 300000 ms and 500 m between
		    // updates.
		    locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, UpdateIntervalMS, 500, myLocationListener);
		}catch (Exception e)
		{
			bc.Debug(context, "ServicePernament(RegisterLocationListener)"+e.toString());
		}
	}
	
	/**
	 * Each call starts a new thread because geocoding may do network I/O, so calls can overlap and
	 * share the editor and the location field.
	 */
	public void Locations()
	{
		new Thread(new Runnable() {
			
			public void run() {
				try
				{
				    boolean profileActivated = false;
					int CurrentProfileId = defaultPrefsGet.getInt("CurrentProfileId", -1);
					String ProfileActivatedBy = defaultPrefsGet.getString("ProfileActivatedBy", "");
					// The previous key is taken before anything is written, so the comparison
					// below sees the value from the last successful run.
					String previousLatLon = defaultPrefsGet.getString("currentLatLon", "");
				    location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
					if ( location == null )
					{
						// With no fix, only the address is cleared; currentLatLon keeps the last
						// key for the next comparison.
						defaultPrefsPut.putString("currentAddress","");
						defaultPrefsPut.commit();
					}
					else if ( location != null )
					{
						double latitude = location.getLatitude();
						double longitude = location.getLongitude();
						
						String address = "";
				    	try
				    	{
				    		// One result is requested. Any exception is swallowed, which leaves
				    		// the address empty, and an empty address is handled below like having
				    		// no address.
				    		List<Address> addresses = new Geocoder(getBaseContext(), Locale.getDefault()).getFromLocation(latitude, longitude, 1);
							if (addresses != null)
							{
								Address returnedAddress = addresses.get(0);
								StringBuilder strReturnedAddress = new StringBuilder("");
								// getMaxAddressLineIndex is inclusive, and the lines are joined
								// with a space after each one, including the last.
								for (int i = 0; i <= returnedAddress.getMaxAddressLineIndex(); i++)
								{
									strReturnedAddress.append(returnedAddress.getAddressLine(i)).append(" ");
								}
								address = strReturnedAddress.toString();
							}
							else{
								address = "";
							}
				        }
				        catch (Exception e)
				        {
						}
						// Without an address, currentLatLon is not updated and no location rule is
						// checked, so rules depend on geocoding succeeding.
						if ( address.length() == 0 )
						{
							defaultPrefsPut.putString("currentAddress","");
							defaultPrefsPut.commit();
						}
						else
						{
						    // The cast truncates toward zero to two decimals: 50.0789 gives
						    // 5007.89, then 5007, then 50.07, and -12.345 gives -12.34.
						    latitude = (int) (100 * latitude) / 100.0;
						    longitude = (int) (100 * longitude) / 100.0;
							String Latitude = Double.toString(latitude);
							String Longitude = Double.toString(longitude);
							// Each check adds at most one zero, so short values are padded: "50.1"
							// becomes "50.10" and "5.0" becomes "5.000".
							if ( Latitude.length() < 5 ) { Latitude = Latitude+"0"; }
							if ( Latitude.length() < 5 ) { Latitude = Latitude+"0"; }
							if ( Longitude.length() < 5 ) { Longitude = Longitude+"0"; }
							if ( Longitude.length() < 5 ) { Longitude = Longitude+"0"; }
						    // This string is both the saved key and the lookup value for
						    // readLocationsType1In and readLocationsType1Ot, so its format must
						    // match the stored rows.
						    String currentLatLon = "Lat: "+Latitude+", Lon: "+Longitude;
							defaultPrefsPut.putString("currentLatLon",currentLatLon);
							defaultPrefsPut.putString("currentAddress",address);
							
		                    // Rules run only when the rounded position changes, and not on the
		                    // first fix, when previousLatLon is empty and the key is only
		                    // recorded.
		                    if ( !currentLatLon.equals(previousLatLon) && previousLatLon.length() > 0 )
				            {
				                db.openRO();
				                Cursor cit = db.readLocationsType1In(currentLatLon);
				                // Column 0 holds the profile id, and 0 means no entry rule; column
				                // 1 is passed through as the fourth argument of ApplyProfile.
				                if ( cit.moveToFirst() && cit.getInt(0) != 0 )
				                {
				                	profileActivated = true;
		                            // While a Calendar, Temporary or Charger profile is active,
		                            // location does not switch profiles directly. It only stores
		                            // the profile in ThenApplyProfile for later use.
		                            if ( ProfileActivatedBy.equals("Calendar") || ProfileActivatedBy.equals("Temporary") || ProfileActivatedBy.equals("Charger") )
		                            {
		                        		defaultPrefsPut.putInt("ThenApplyProfile", cit.getInt(0));
		                                bc.Debug(context, "pos1a "+previousLatLon+" "+currentLatLon);
		                            }
		                            else
		                            {
				    					// Skips ApplyProfile when the matched profile is already
				    					// the current one.
				    					if ( cit.getInt(0) != CurrentProfileId )
		                        		{
				    						bc.ApplyProfile(context, cit.getInt(0), "Location", cit.getInt(1), true, false);
				    						bc.Debug(context, "pos1b "+previousLatLon+" "+currentLatLon);
		                        		}
		                            }
				                }
				                // No entry profile matched, so check whether the previous position
				                // had a leave rule. In column 0, mode 1 restores ThenApplyProfile
				                // and mode 2 applies the profile in column 1.
				                if ( profileActivated == false )
				                {
				                	cit = db.readLocationsType1Ot(previousLatLon);
				                	if ( cit.moveToFirst() )
				                    {
				                		if ( cit.getInt(0) == 1 )
				                		{
		                                    if ( ProfileActivatedBy.equals("Calendar") || ProfileActivatedBy.equals("Temporary") || ProfileActivatedBy.equals("Charger") )
		                                    {
		                                		defaultPrefsPut.putInt("ThenApplyProfile", cit.getInt(1));
		                                        bc.Debug(context, "pos2a "+previousLatLon+" "+currentLatLon);
		                                    }
		                                    else
		                                    {
				            					if ( cit.getInt(1) != CurrentProfileId )
				    							{
				            						// This applies the stored ThenApplyProfile; column 1
				            						// is only compared with the current id, and column 2
				            						// is passed along.
				            						bc.ApplyProfile(context, defaultPrefsGet.getInt("ThenApplyProfile", 0), "Location", cit.getInt(2), true, false);
				            						bc.Debug(context, "pos2b "+previousLatLon+" "+currentLatLon);
				    							}
		                                    }
				                		}
				                		else if ( cit.getInt(0) == 2 )
				                		{
		                                    if ( ProfileActivatedBy.equals("Calendar") || ProfileActivatedBy.equals("Temporary") || ProfileActivatedBy.equals("Charger") )
		                                    {
		                                		defaultPrefsPut.putInt("ThenApplyProfile", cit.getInt(1));
		                                        bc.Debug(context, "pos3a "+previousLatLon+" "+currentLatLon);
		                                    }
		                                    else
		                                    {
				            					if ( cit.getInt(1) != CurrentProfileId )
				    							{
				            						bc.ApplyProfile(context, cit.getInt(1), "Location", cit.getInt(2), true, false);
				            						bc.Debug(context, "pos3b "+previousLatLon+" "+currentLatLon);
				    							}
		                                    }
				                		}
				                    }
				                }
			                    cit.close();
			                    db.close();
				            }
							// A single commit saves currentLatLon, currentAddress and any
							// ThenApplyProfile written above.
							defaultPrefsPut.commit();
						}
					}
				}catch (Exception e)
				{
		            bc.Debug(context, "ServicePernament(Locations)"+e.toString());
		    	}
			}
		}).start();
	}
	
	private BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			try
			{
			    boolean stop = false;
			    EXTRA_LEVEL_Cur = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
			    // On the first broadcast no level is stored, so the previous level is set to the
			    // current one and no drop is seen.
			    EXTRA_LEVEL_Pre = defaultPrefsGet.getInt("EXTRA_LEVEL_Pre", -1);
			    if ( EXTRA_LEVEL_Pre == -1 ) { EXTRA_LEVEL_Pre = EXTRA_LEVEL_Cur; }
			    // EXTRA_PLUGGED is 0 when the device runs on battery, and nonzero for a plug type.
			    ChargerCurrent = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
			    ChargerPrevious = defaultPrefsGet.getInt("ChargerPrevious", -1);
				if ( ChargerPrevious == -1 ) { ChargerPrevious = ChargerCurrent; }
				// Battery rules are checked only when the level has fallen since the last
				// broadcast.
				if ( EXTRA_LEVEL_Cur < EXTRA_LEVEL_Pre )
				{
                    db.openRO();
                    c = db.queryBatteries();
			        // Rows are scanned until one applies. Column 1 is the threshold, column 2 must
			        // be 1, and column 3 is the profile id. With a threshold of 20, a level of 18
			        // matches but 15 does not.
			        while ( c.moveToNext() && stop == false )
			        {
			            // battery level has reached the stored threshold or up to 4 below it
			            if ( c.getInt(1) == EXTRA_LEVEL_Cur || c.getInt(1)-1 == EXTRA_LEVEL_Cur || c.getInt(1)-2 == EXTRA_LEVEL_Cur || c.getInt(1)-3 == EXTRA_LEVEL_Cur || c.getInt(1)-4 == EXTRA_LEVEL_Cur )
			            {
			                if ( defaultPrefsGet.getInt("CurrentProfileId", -1) != c.getInt(3) && c.getInt(2) == 1 )
			                {
				    			bc.ApplyProfile(context, c.getInt(3), "Battery", c.getInt(0), false, false);
				    			stop = true;
			                }
			            }
			        }
			        c.close();
			        db.close();
				}
				EXTRA_LEVEL_Pre = EXTRA_LEVEL_Cur;
				// When a battery rule applied, charger handling is skipped and ChargerPrevious
				// stays unchanged, so the plug change is still seen on a later broadcast.
				if ( ChargerCurrent != ChargerPrevious && stop == false)
		        {
					Time();
					db.openRO();
					c = db.checkCharger(HS,MS,today,week);
					if ( c.moveToFirst() && c.getInt(0) != 0 )
					{
					Toast.makeText(context, Integer.toString(EXTRA_LEVEL_Cur), Toast.LENGTH_SHORT).show();
						// Times become minutes since midnight: 14:30 is 870, which lies in an
						// 08:00–18:00 window of 480 to 1080, with both ends included.
						int Time0 = (HS*60)+MS;
						int HH1 = c.getInt(3);
						int MM1 = c.getInt(4);
						int Time1 = (HH1*60)+MM1;
						int HH2 = c.getInt(5);
						int MM2 = c.getInt(6);
						int Time2 = (HH2*60)+MM2;
						if ( Time1 <= Time0 && Time0 <= Time2 )
						{
							ProfileActivatedBy = defaultPrefsGet.getString("ProfileActivatedBy", "");
							// Temporary and Calendar activations take precedence over charger
							// rules.
							if ( !ProfileActivatedBy.equals("Temporary") && !ProfileActivatedBy.equals("Calendar") )
							{
								// Column 2 must equal the current plug type, or hold the stored
								// value 3, for the rule to match.
								if ( ChargerCurrent > 0 && ( c.getInt(2) == ChargerCurrent || c.getInt(2) == 3 ) )
								{
									// The current profile is saved first so that unplugging can
									// restore it.
									defaultPrefsPut.putInt("ThenApplyProfile", defaultPrefsGet.getInt("CurrentProfileId", -1));
									defaultPrefsPut.commit();
			    					bc.ApplyProfile(context, c.getInt(0), "Charger", c.getInt(1), false, false);
								}
								else if ( ChargerCurrent == 0 && ProfileActivatedBy.equals("Charger") )
								{
					    			// On unplug, ThenApplyProfile is restored only when the active
					    			// profile came from a charger rule.
					    			bc.ApplyProfile(context, defaultPrefsGet.getInt("ThenApplyProfile", -1), "ChargerOff", c.getInt(1), false, false);
								}
							}
						}
					}
					c.close();
		            db.close();
					ChargerPrevious = ChargerCurrent;
		        }
				// The level and plug state are saved on every broadcast, so the next one compares
				// against them.
				defaultPrefsPut.putInt("EXTRA_LEVEL_Pre", EXTRA_LEVEL_Pre);
				defaultPrefsPut.putInt("ChargerPrevious", ChargerPrevious);
				defaultPrefsPut.commit();
			}
			catch (Exception e)
			{
                bc.Debug(context, "ServicePernament(batteryReceiver)"+e.toString());
		    }
		}};
}
