/*
 * Long-lived service that can be bound, returning a PowerBinder built around itself, and also runs
 * as a sticky started service. A PowerReceiver, also given this instance, listens for
 * battery-level changes and charger connect and disconnect broadcasts. The package-private fields
 * hold battery, clock, weekday and profile state that code holding this instance can read and
 * update. refreshTime fills the clock, weekday and current-profile fields.
 */
package handy.profiles.common.services;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.IBinder;
import android.preference.PreferenceManager;

import handy.profiles.common.classes.ProfileHelper;
import easy.profiles.v2.ClassDatabase;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class ServicePower extends Service
{
  ProfileHelper helper = new ProfileHelper();
  SharedPreferences preferences; 
  SharedPreferences.Editor editor; 
  Context context;
  ClassDatabase database;
  Cursor cursor;
  
  /**
   * All start at -1 until set, and refreshTime leaves its fields unchanged if it throws.
   */
  int batteryLevel = -1;
  int batteryScale = -1;
  int hourOfDay = -1;
  int minuteOfHour = -1;
  int lastHour = -1;
  int lastMinute = -1;
  String dayName = "";
  String profileName = "";
  String lastProfileName = "";
  int chargeCount = 0;
  int chargeState = 0;
  long startTime = 0;
  long endTime = 0;

  /**
   * Every bind receives this same binder instance.
   */
  private final IBinder binder = new PowerBinder(this);
  
  @Override
  public IBinder onBind(Intent intent) 
  {
    return binder;
  }
  
  @Override
  public void onCreate()
  {
    super.onCreate();

    try
    {
      context = this;
      preferences = PreferenceManager.getDefaultSharedPreferences(context);
      editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
      database = new ClassDatabase(context);

      IntentFilter filter = new IntentFilter();
      
      // ACTION_BATTERY_CHANGED is a sticky broadcast, so registering for it also delivers the
      // latest battery state straight away.
      filter.addAction(Intent.ACTION_BATTERY_CHANGED);
      filter.addAction(Intent.ACTION_POWER_CONNECTED);
      filter.addAction(Intent.ACTION_POWER_DISCONNECTED);

      registerReceiver(powerReceiver, filter);
    }
    catch (Exception e) 
    { 
      ProfileHelper.logError(context, "ServicePernament(onCreate)" + e.toString());
    }
  }

  @Override
  public void onDestroy()
  {
    super.onDestroy();
    
    try
    {
      unregisterReceiver(powerReceiver);
    }
    catch (Exception e) 
    { 
      ProfileHelper.logError(context, "ServicePernament(onCreate)" + e.toString());
    }
  }
  
  @Override
  public int onStartCommand(Intent intent, int flags, int startId) 
  {
    super.onStartCommand(intent, flags, startId);
    
    // START_STICKY asks the system to recreate the service after it is killed, which registers the
    // receiver again through onCreate.
    return Service.START_STICKY;
  }

  public void refreshTime()
  {
    try
    {
      Date date = new Date();
      DateFormat dateFormat = new SimpleDateFormat("HH");
      // "HH" yields 0-23 and "mm" yields 0-59, so a call at 14:05 sets hourOfDay to 14 and
      // minuteOfHour to 5.
      hourOfDay = Integer.parseInt(dateFormat.format(date));
      dateFormat = new SimpleDateFormat("mm");
      minuteOfHour = Integer.parseInt(dateFormat.format(date));
      
      Calendar calendar = Calendar.getInstance();
      calendar.setMinimalDaysInFirstWeek(1);
      // day1 is Monday, day7 is Sunday
      int day = calendar.get(Calendar.DAY_OF_WEEK);
      // Maps Calendar's Sunday-first DAY_OF_WEEK onto Monday-first keys, e.g. Calendar.SUNDAY (1)
      // becomes day7.
      if (day == Calendar.MONDAY)
        dayName = "day1";
      else if (day == Calendar.TUESDAY)
        dayName = "day2";
      else if (day == Calendar.WEDNESDAY)
        dayName = "day3";
      else if (day == Calendar.THURSDAY)
        dayName = "day4";
      else if (day == Calendar.FRIDAY)
        dayName = "day5";
      else if (day == Calendar.SATURDAY)
        dayName = "day6";
      else if (day == Calendar.SUNDAY)
        dayName = "day7";
      
      profileName = ProfileHelper.getCurrentProfileName(context);
    }
    catch (Exception e) 
    { 
      ProfileHelper.logError(context, "ServicePernament(Time)" + e.toString());
    }
  }
  
  /**
   * Although declared last, this initializer runs when the object is constructed, before the
   * framework calls onCreate, so the receiver exists when onCreate registers it.
   */
  private BroadcastReceiver powerReceiver = new PowerReceiver(this);
}
