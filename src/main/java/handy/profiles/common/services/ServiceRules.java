/*
 * Short-lived started service that makes one pass over the profile rules and then stops itself.
 * onStartCommand loads the current profile id, the pending profile (ThenApplyProfile) and the
 * activation source, and refreshes the clock fields. It then runs the timer, temporary, auto-catch
 * expiry, calendar and GSM cell steps in that order, and can also start a Wi-Fi scan and
 * ServiceLocation. Steps that may not override a profile set by Temporary, Calendar or Charger
 * store their choice in pendingProfileId instead, which is written back to ThenApplyProfile at the
 * end of the pass. Each step method catches and logs its own exceptions.
 */
package handy.profiles.common.services;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;

import handy.profiles.common.classes.ProfileHelper;
import easy.profiles.v2.ClassDatabase;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class ServiceRules extends Service 
{
  /**
   * cleanHistory uses only historyDatabase, and every other step opens and closes database.
   */
  ClassDatabase database;
  ClassDatabase historyDatabase;
  SharedPreferences preferences; 
  SharedPreferences.Editor editor; 
  Context context;
  TelephonyManager telephonyManager;
  WifiManager wifiManager;
  GsmCellLocation cellLocation;
  
  String currentDay = "";
  String currentWeek = "";
  String profileName = "";
  /**
   * Copy of ProfileActivatedBy, read once at the start of each pass. Profiles applied by steps
   * during the pass do not update this field.
   */
  String activatedBy = "";
  String cellInfo = "";
  String lastCellInfo = "";
  
  int currentHour = -1;
  int currentMinute = -1;
  /**
   * Set to -1 when the preference is absent. The calendar step resets it to 0 after restoring it.
   */
  int pendingProfileId = 0;
  int currentProfileId = 0;
  int lastRuleId = 0;

  @Override
  public void onCreate()
  {
    super.onCreate();
    
    context = this;
    preferences = PreferenceManager.getDefaultSharedPreferences(context);
    editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
    wifiManager = (WifiManager) context.getSystemService(Service.WIFI_SERVICE);
   
    historyDatabase = new ClassDatabase(context);
    database = new ClassDatabase(context);
    telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
  }

  @Override
  public void onDestroy()
  {
    super.onDestroy(); 

  }

  @Override
  public int onStartCommand(Intent intent, int flags, int StartId)
  {
    super.onStartCommand(intent, flags, StartId); 

    try
    {
      currentProfileId = preferences.getInt("CurrentProfileId", -1);
      pendingProfileId = preferences.getInt("ThenApplyProfile", -1); 
      activatedBy = preferences.getString("ProfileActivatedBy", "");

      // Kept so the end of the pass can tell whether any step changed the pending profile.
      int oldPendingProfileId = pendingProfileId;
      
      // Must run first, because the timer query reads the hour, minute, day and week parity set
      // here.
      refreshTime();
      applyTimerRules();
      // Runs after the timer step, so a timer match during a Temporary activation is already in
      // pendingProfileId. That is the profile applied when the temporary period ends.
      applyTemporaryRule();
      // Its preference edits are not committed inside the method. A later commit on the shared
      // editor in this pass writes them.
      clearPositionAutoCatch();
      
      if (preferences.getBoolean("PowerManagementCalendar", true))
      {
        applyCalendarRules();
      }
      
      if (preferences.getBoolean("PowerManagementCell", true))
      {
        checkGsmCellChange();
      }
      
      // ReceiverWifiOn is committed before the scan starts.
      if (preferences.getBoolean("PowerManagementWiFi", true) && wifiManager.isWifiEnabled()) 
      {
        editor.putBoolean("ReceiverWifiOn", true);
        editor.commit();
        wifiManager.startScan();
      }

      if (preferences.getBoolean("PowerManagementLocation", true)) 
      {
        // ServiceLocation does its work on its own thread, and this pass does not wait for it.
        context.startService(new Intent(context, ServiceLocation.class));
      }
      
      // History trimming and daily maintenance run only on a pass at exactly 00:00. A pass at any
      // other minute skips this block.
      if (currentHour == 0 && currentMinute == 0)
      {
        cleanHistory();

        ProfileHelper.runDailyMaintenance(context);
      }
      
      if (oldPendingProfileId != pendingProfileId)
      {
        ProfileHelper.onPendingProfileChanged(context);
      }
      
      // pendingProfileId may have been changed by the timer, calendar, temporary or cell steps. It is
      // written back on every pass.
      editor.putInt("ThenApplyProfile", pendingProfileId);
      editor.commit();
      // The service stops after a single pass, and START_NOT_STICKY keeps the system from
      // restarting it.
      stopSelf();
    }
    catch (Exception e) 
    { 
      ProfileHelper.logError(context, "ServiceEveryMinute(onStart)" + e.toString());
    }

    return Service.START_NOT_STICKY;
  }
  
  @Override 
  public IBinder onBind(Intent arg0)
  {
    return null;
  }
  
  public void refreshTime()
  {
    try
    {
      Date date = new Date();
      DateFormat dateFormat = new SimpleDateFormat("HH");
      // Same parsing as the hour and minute fields elsewhere: at 09:30 currentHour is 9 and
      // currentMinute is 30.
      currentHour = Integer.parseInt(dateFormat.format(date));
      dateFormat = new SimpleDateFormat("mm");
      currentMinute = Integer.parseInt(dateFormat.format(date));
      
      Calendar calendar = Calendar.getInstance();
      calendar.setMinimalDaysInFirstWeek(1);
      // day1 is Monday, day7 is Sunday
      int day = calendar.get(Calendar.DAY_OF_WEEK);
      if (day == Calendar.MONDAY)
        currentDay = "day1";
      else if (day == Calendar.TUESDAY)
        currentDay = "day2";
      else if (day == Calendar.WEDNESDAY)
        currentDay = "day3";
      else if (day == Calendar.THURSDAY)
        currentDay = "day4";
      else if (day == Calendar.FRIDAY)
        currentDay = "day5";
      else if (day == Calendar.SATURDAY)
        currentDay = "day6";
      else if (day == Calendar.SUNDAY)
        currentDay = "day7";
      // Week parity used by timer rules. setMinimalDaysInFirstWeek(1) makes week 1 the one
      // containing 1 January, and the +1 labels odd week numbers "even": week 3 gives (3+1)%2 = 0,
      // so "even", while week 4 gives "odd".
      currentWeek = (calendar.get(Calendar.WEEK_OF_YEAR) + 1) % 2 == 0 ? "even" : "odd";
      
      profileName = ProfileHelper.getCurrentProfileName(context);
    }
    catch (Exception e) 
    { 
      ProfileHelper.logError(context, "ServiceEveryMinute(Time)" + e.toString());
    }
  }
  
  public void applyTimerRules()
  {
    try
    {
      database.openRO();
      // Column 0 is the profile id to switch to, and 0 means no timer matches this minute. Only
      // the first row is read.
      Cursor cursor = database.checkTimer(currentHour, currentMinute, currentDay, currentWeek);
      if (cursor.moveToFirst())
      {
        if (cursor.getInt(0) != 0)
        {
          // While a Temporary, Calendar or Charger activation is in force, the timer does not
          // switch profiles. Its profile becomes the pending one instead.
          if (activatedBy.equals("Temporary") || activatedBy.equals("Calendar") || activatedBy.equals("Charger"))
          {
            pendingProfileId = cursor.getInt(0);
          }
          else
          {
            ProfileHelper.applyProfile(context, cursor.getInt(0), "Timer", cursor.getInt(1), true, false, true);
          }
        }
      }
      cursor.close();
      database.close();
    }
    catch (Exception e) 
    { 
      ProfileHelper.logError(context, "ServiceRules.Timers: " + e.toString());
    }
  }
  
  public void applyTemporaryRule()
  {
    try
    {
      if (activatedBy.equals("Temporary"))
      {
        // Fires once the stored end time has passed. A positive ThenApplyProfileFix takes
        // precedence over pendingProfileId, and the profile is applied with source Timer.
        if (preferences.getLong("TemporaryEndms", System.currentTimeMillis()) < System.currentTimeMillis())
        {
          if (preferences.getInt("ThenApplyProfileFix", -1) > 0)
            ProfileHelper.applyProfile(context, preferences.getInt("ThenApplyProfileFix", -1), "Timer", 0, true, false, true);
          else
            ProfileHelper.applyProfile(context, pendingProfileId, "Timer", 0, true, false, true);
        }
      }
    }
    catch (Exception e) 
    { 
      ProfileHelper.logError(context, "ServiceEveryMinute(Temporary)" + e.toString());
    }
  }

  public void clearPositionAutoCatch()
  {
    try
    {
      // Auto-catch is switched off once PositionAutoCatchEndms has passed. With no end time stored
      // the default is 0, so both flags are cleared on the first pass that sees them set.
      if (preferences.getBoolean("PositionAutoCatchCell", false) || preferences.getBoolean("PositionAutoCatchWiFi", false))
      {
        if (preferences.getLong("PositionAutoCatchEndms", 0) < System.currentTimeMillis())
        {
          editor.putBoolean("PositionAutoCatchCell", false);
          editor.putBoolean("PositionAutoCatchWiFi", false);
        }
      }
    }
    catch (Exception e) 
    { 
      ProfileHelper.logError(context, "ServiceEveryMinute(PositionAutoCatch)" + e.toString());
    }
  }
  
  public void cleanHistory()
  {
    try
    {
      historyDatabase.openRW(); 
      // keeps the first 100 history rows and deletes the rest
      int count = 100 + 1;
      // Trace: count starts at 101 and drops by one per row. Rows 1 to 100 take it from 100 down
      // to 1 and are kept, and rows 101 onward take it to 0 or below and are deleted, in whatever
      // order HistoryQueryClean returns them.
      Cursor cursor = historyDatabase.HistoryQueryClean();
      
      while (cursor.moveToNext()) 
      {
        count--;

        if (count < 1)
        {
          historyDatabase.HistoryDelete(cursor.getInt(0)); 
        }
      }
      cursor.close();
      
      historyDatabase.close();
    }
    catch (Exception e) 
    { 
      ProfileHelper.logError(context, "ServiceEveryMinute(CleanHistoryDatabase)" + e.toString());
    }
  }
  
  @SuppressLint("InlinedApi")
  public void applyCalendarRules()
  {
    try
    {
      // Skipped entirely while a Temporary activation holds, so calendar events neither apply nor
      // end profiles then.
      if (!activatedBy.equals("Temporary"))
      {
        boolean applyProfile = false;
        // The calendar provider's instances/when path takes a begin and end time in milliseconds.
        // Passing now for both selects event instances in progress at this moment.
        Uri.Builder builder = Uri.parse("content://com.android.calendar/instances/when").buildUpon();
        Date now = new Date();
        long nowTime = now.getTime();
        ContentUris.appendId(builder, nowTime);
        ContentUris.appendId(builder, nowTime);
        
        database.openRO();
        Cursor ruleCursor = database.queryCalendarsCustom(new String[] {"_id,keyword,profile"}, "enabled='1'", null);
        while(ruleCursor.moveToNext())
        {
          // After one rule matches, the remaining rows are still iterated but not queried, so the
          // first matching enabled rule wins.
          if(!applyProfile)
          {
            String keyword = ruleCursor.getString(1);
            // The % on both sides matches the keyword anywhere in the title or location, e.g.
            // keyword gym matches "Evening gym class".
            String keywordPattern = "%" + keyword + "%";
            String calendarTitleQuery = "title LIKE ?";
            String locationQuery = "eventLocation LIKE ?";
            
            Cursor eventCursor = getContentResolver().query(
                builder.build(),
                new String[] {"title"}, 
                calendarTitleQuery+" or "+locationQuery, 
                new String[] {keywordPattern, keywordPattern}, 
                "startDay ASC, startMinute ASC");

            // moveToLast is used here only to test that at least one event instance matched.
            if(eventCursor.moveToLast())
            {
              applyProfile = true;
              int ruleProfileId = ruleCursor.getInt(2);
              // The profile in force before the switch is saved as pending so it can be restored
              // when the event ends. If the rule's profile is already current, nothing changes.
              if(preferences.getInt("CurrentProfileId", 0) != ruleProfileId)
              {
                pendingProfileId = preferences.getInt("CurrentProfileId", 0);
                ProfileHelper.applyProfile(context, ruleCursor.getInt(2), "Calendar", ruleCursor.getInt(0), true, false, true);
              }
            }
            eventCursor.close();
          } 
        }
        // With no matching event, a profile set by the calendar is switched back to the saved one
        // with source CalendarOff. pendingProfileId is then reset to 0 so the restore happens only
        // once.
        if(!applyProfile)
        {
          // Event not found
          if(activatedBy.equals("Calendar"))
          {
            if(pendingProfileId != 0)
            {
              ProfileHelper.applyProfile(context, pendingProfileId, "CalendarOff", preferences.getInt("ProfileActivatedByRuleId", 0), true, false, true);
              pendingProfileId = 0;
            } 
          }
        }
        ruleCursor.close();
        database.close();
      }
    }
    catch (Exception e) 
    { 
      ProfileHelper.logError(context, "ServiceEveryMinute(Calendars)" + e.toString());
    }
  }
  
  private void checkGsmCellChange()
  {
    try
    {
      // Only GSM phones are checked, which is what allows the cast to GsmCellLocation below.
      if(telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_GSM)
      {
        cellLocation = (GsmCellLocation) telephonyManager.getCellLocation();
        
        if (cellLocation != null)
        {
          lastCellInfo = preferences.getString("currentCell", "");
          
          // LAC 1234 and CID 5678 give "LAC: 1234, CID: 5678". This key is compared with the
          // stored currentCell and used to look up location rules.
          cellInfo = "LAC: " + cellLocation.getLac() + ", CID: " + cellLocation.getCid();

          // Rules run only when the cell changes. On the first run currentCell is empty, so any
          // cell counts as a change.
          if (!cellInfo.equals(lastCellInfo))
          {
            applyCellProfile();
          }
        }
      }
    }
    catch (Exception e) 
    { 
      ProfileHelper.logError(context, "ServicePernament(CheckGSMCellChange) " + e.toString());
    }
  }
  
  private void applyCellProfile()
  {  
    try
    {
      boolean profileActivated = false;
      // Read from preferences here, unlike the steps that use the activatedBy field loaded at the
      // start of the pass.
      String oldActivatedBy = preferences.getString("ProfileActivatedBy", "");
      int oldProfileId = preferences.getInt("CurrentProfileId", 0);
      
      if (preferences.getBoolean("PositionAutoCatchCell", false)) 
      {       
        // Runs before the read-only open below, because autoCatchCell opens and closes the same
        // database object itself.
        autoCatchCell(context, cellInfo);  
      }
      
      database.openRO();
      Cursor cursor = database.readLocationsType3In(cellInfo);
      if (cursor.moveToFirst())
      {
        // Column 0 is the profile for a rule on the new cell (0 for none), and column 1 is passed
        // with it to applyProfile.
        if (cursor.getInt(0) != 0)
        {
          profileActivated = true;
          if (oldActivatedBy.equals("Calendar") || oldActivatedBy.equals("Temporary") || oldActivatedBy.equals("Charger"))
          {
            pendingProfileId = cursor.getInt(0);
          }
          else
          {
            // A profile that is already current is not reapplied. Only the source and rule id are
            // relabelled to Location, and these are committed together with currentCell below.
            if (cursor.getInt(0) != oldProfileId)
              ProfileHelper.applyProfile(context, cursor.getInt(0), "Location", cursor.getInt(1), true, false, true);
            else
            {
              editor.putString("ProfileActivatedBy", "Location");
              editor.putInt("ProfileActivatedByRuleId", cursor.getInt(1));
            }
          }
        }
      }
      
      if (!profileActivated)
      {
        // no rule for the new cell, check the rules of the previous cell
        if (lastCellInfo.length() > 0)
        {
          // The first cursor is closed before the variable is reused for the previous-cell query.
          cursor.close();
          cursor = database.readLocationsType3Ot(lastCellInfo);
          
          if (cursor.moveToFirst())
          {
            // Column 0 selects the case, and codes 1 and 2 are handled the same way, with column 1
            // as the profile and column 2 as the value passed with it. Any other code leaves the
            // profile unchanged.
            if (cursor.getInt(0) == 1)
            {
              if (oldActivatedBy.equals("Calendar") || oldActivatedBy.equals("Temporary") || oldActivatedBy.equals("Charger"))
              {
                pendingProfileId = cursor.getInt(1);
              }
              else
              {
                if (cursor.getInt(1) != oldProfileId)
                  ProfileHelper.applyProfile(context, cursor.getInt(1), "Location", cursor.getInt(2), true, false, true);
                else
                {              
                  editor.putString("ProfileActivatedBy", "Location");
                  editor.putInt("ProfileActivatedByRuleId", cursor.getInt(2));
                }
              }
            }
            else if (cursor.getInt(0) == 2)
            {
              if (oldActivatedBy.equals("Calendar") || oldActivatedBy.equals("Temporary") || oldActivatedBy.equals("Charger"))
              {
                pendingProfileId = cursor.getInt(1);
              }
              else
              {
                if (cursor.getInt(1) != oldProfileId)
                  ProfileHelper.applyProfile(context, cursor.getInt(1), "Location", cursor.getInt(2), true, false, true);
                else 
                {
                  editor.putString("ProfileActivatedBy", "Location");
                  editor.putInt("ProfileActivatedByRuleId", cursor.getInt(2));
                }
              }   
            }
          }
        }
      } 
      cursor.close();
      database.close();
      
      // Stored even when no rule matched, so the next pass reacts only to a further cell change.
      editor.putString("currentCell", cellInfo);
      editor.commit();
    }
    catch (Exception e) 
    { 
      ProfileHelper.logError(context, "ServicePernament(CheckGSM) " + e.toString());
    }
  }
  
  public void autoCatchCell(Context context, String Cellinfo)
  {   
    try
    {
      int maxId = 0;
      int lastLocationId = 0;
      database.openRW(); 

      // An existing type 3 location for this cell only has its address refreshed from
      // currentAddress, and only when one is stored.
      Cursor cursor = database.queryLocationsCustom(new String[] {"_id"}, "position='" + Cellinfo + "' and positionType='3'", null);
      if (cursor.moveToNext())
      {
        if (preferences.getString("currentAddress", "").length() > 0)
        {
          database.updateLocationCustom(cursor.getInt(0), "address", preferences.getString("currentAddress", ""));
        }
      }
      else
      { 
        cursor.close();
        cursor = database.findLastLocationId();
        if (cursor.moveToLast())
        {
          maxId = cursor.getInt(0);
        }
        
        // The new id is above both the stored LastLocationId and the largest id in the table. Max
        // id 7 with stored 4 gives 8, max id 4 with stored 4 gives 5, and an empty table with
        // nothing stored gives 2.
        lastLocationId = preferences.getInt("LastLocationId", 1);
        if (maxId > lastLocationId)
          lastLocationId = maxId + 1;
        else
          lastLocationId++;
        editor.putInt("LastLocationId", lastLocationId);
        editor.commit();

        database.saveLocation(lastLocationId, Cellinfo, 3, preferences.getString("currentAddress", ""));
      }
      
      cursor.close();
      database.close(); 
    } 
    catch (Exception e) 
    { 
      ProfileHelper.logError(context, "ServicePernament(AutoCatch) " + e.toString());
    }
  }
}
