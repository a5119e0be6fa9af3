/*
 * Shared helpers for the profile app, each creating its own database, preferences and
 * system-service handles from the Context passed in. appExpired compares the clock with a fixed
 * cutoff and gates both profile activation and service scheduling. Notification builds or removes
 * the ongoing status-bar entry for the current profile from preferences and the profile's
 * ShowNotification value, then requests widget refreshes. ServiceStart and ServiceStop schedule
 * and cancel alarms with request codes 200 to 202, so a cancel matches the alarm that was set.
 * Most methods catch their own exceptions, and some log them through Debug, which prepends entries
 * to a text file on external storage.
 */
package easy.profiles.v2;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.telephony.SmsManager;
import android.widget.RemoteViews;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

import handy.profiles.common.hidden.HiddenApplyProfile;

public class ClassBasic {
	/**
	 * Compared with the current time divided by 1000, so it must stay in seconds, not
	 * milliseconds.
	 */
	public long expiration = 1359694800; // expiration time in Unix seconds
	/**
	 * Appended to the external storage root to form the folder that DataRead and DataWrite use.
	 */
	String path = "/Handy Profiles";


    //=== Is app expired ===
    public boolean appExpired(){
		// Starts as true, so any failure during the check counts as expired.
		boolean expired = true;
		try{
		    long now = System.currentTimeMillis()/1000;
		    // Inclusive: a time equal to the cutoff still counts as not expired.
		    if (now <= expiration){
		    	expired = false;
		    }
		}catch(Exception e){
		}	
    	return expired;
    }

    
    //=== Start or stop Status bar notification ===
    public void Notification (Context context, int alarm){
    	// alarm 0 refreshes silently; 1, 2 and 3 pick a vibration pattern, and any nonzero value
    	// adds default sound and lights.
    	try{
			ClassDatabase database = new ClassDatabase(context);
			ClassIcons icons = new ClassIcons();
			SharedPreferences defaultPrefsGet = PreferenceManager.getDefaultSharedPreferences(context);
	    	NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
           
	        //=== Find out if we should show notification
	    	database.openRO();
			// Reads ShowNotification for the current profile; a missing CurrentProfileId falls
			// back to id 0.
			Cursor cursor = database.readProfileCustom(defaultPrefsGet.getInt("CurrentProfileId",0), new String[] { "ShowNotification" });
			// All three must hold: a row exists, ShowNotification is 1, and the app is enabled
			// (default true). Otherwise the entry with id 10, the same id used by notify, is
			// cancelled.
			if (cursor.moveToNext() && cursor.getInt(0) == 1 && defaultPrefsGet.getBoolean("AppIsEnabled",true) ){

		    	CharSequence contentText = context.getResources().getString(R.string.notificationContentText2);
				
				//=== Set activation module in title
				CharSequence contentTitle = defaultPrefsGet.getString("CurrentProfileName", "");
				// Title is the profile name, a space and a source-specific suffix, for example
				// name "Work" plus the timer string. ChargerOff and CalendarOff reuse the Charger
				// and Calendar suffixes, and an unknown source leaves the name alone.
				if (defaultPrefsGet.getString("ProfileActivatedBy", "").equals("Manual")){
			        contentTitle = contentTitle + " " + context.getResources().getString(R.string.ServiceApplyProfileManual); 
				}else if (defaultPrefsGet.getString("ProfileActivatedBy", "").equals("Temporary")){
			        contentTitle = contentTitle + " " + context.getResources().getString(R.string.ServiceApplyProfileTemporary); 
				}else if (defaultPrefsGet.getString("ProfileActivatedBy", "").equals("Battery")){
			        contentTitle = contentTitle + " " + context.getResources().getString(R.string.ServiceApplyProfileBattery); 
				}else if (defaultPrefsGet.getString("ProfileActivatedBy", "").equals("Charger")){
			        contentTitle = contentTitle + " " + context.getResources().getString(R.string.ServiceApplyProfileCharger);
				}else if (defaultPrefsGet.getString("ProfileActivatedBy", "").equals("ChargerOff")){
			        contentTitle = contentTitle + " " + context.getResources().getString(R.string.ServiceApplyProfileCharger);
				}else if (defaultPrefsGet.getString("ProfileActivatedBy", "").equals("Timer")){
			        contentTitle = contentTitle + " " + context.getResources().getString(R.string.ServiceApplyProfileTimer); 
				}else if (defaultPrefsGet.getString("ProfileActivatedBy", "").equals("Calendar")){
			        contentTitle = contentTitle + " " + context.getResources().getString(R.string.ServiceApplyProfileCalendar); 
				}else if (defaultPrefsGet.getString("ProfileActivatedBy", "").equals("CalendarOff")){
			        contentTitle = contentTitle + " " + context.getResources().getString(R.string.ServiceApplyProfileCalendar); 
				}else if (defaultPrefsGet.getString("ProfileActivatedBy", "").equals("Location")){
			        contentTitle = contentTitle + " " + context.getResources().getString(R.string.ServiceApplyProfilePosition);
		        }
	
		    	Notification notification = null;
			    //=== Set icon by color
			    String iconColor = defaultPrefsGet.getString("iconColor","color_orange");
				if (iconColor.equals("color_red")){
			    	// CurrentProfileIcon holds the grid position saved by the icon picker, so the
			    	// same index selects the matching drawable here.
			    	notification = new Notification(icons.red[defaultPrefsGet.getInt("CurrentProfileIcon",0)], contentTitle, System.currentTimeMillis());
				}else if (iconColor.equals("color_blue")){
					notification = new Notification(icons.blue[defaultPrefsGet.getInt("CurrentProfileIcon",0)], contentTitle, System.currentTimeMillis());
				}else if (iconColor.equals("color_purple")){
					notification = new Notification(icons.purple[defaultPrefsGet.getInt("CurrentProfileIcon",0)], contentTitle, System.currentTimeMillis());
				}else if (iconColor.equals("color_green")){
					notification = new Notification(icons.green[defaultPrefsGet.getInt("CurrentProfileIcon",0)], contentTitle, System.currentTimeMillis());
				}else if (iconColor.equals("color_orange")){
					notification = new Notification(icons.orange[defaultPrefsGet.getInt("CurrentProfileIcon",0)], contentTitle, System.currentTimeMillis());
				}else if (iconColor.equals("color_black")){
					notification = new Notification(icons.grey[defaultPrefsGet.getInt("CurrentProfileIcon",0)], contentTitle, System.currentTimeMillis());
				}
		
		    	//=== Create layout
		       	RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.custom_notification);	  
		        //=== Set icon
		        if (iconColor.equals("color_red")){
		        	contentView.setImageViewResource(R.id.image, icons.red[defaultPrefsGet.getInt("CurrentProfileIcon", 0)]);
				}else if (iconColor.equals("color_blue")){ 
					contentView.setImageViewResource(R.id.image, icons.blue[defaultPrefsGet.getInt("CurrentProfileIcon", 0)]);
				}else if (iconColor.equals("color_purple")){ 
					contentView.setImageViewResource(R.id.image, icons.purple[defaultPrefsGet.getInt("CurrentProfileIcon", 0)]);
				}else if (iconColor.equals("color_green")){
					contentView.setImageViewResource(R.id.image, icons.green[defaultPrefsGet.getInt("CurrentProfileIcon", 0)]);
				}else if (iconColor.equals("color_orange")){
					contentView.setImageViewResource(R.id.image, icons.orange[defaultPrefsGet.getInt("CurrentProfileIcon", 0)]);
				}else if (iconColor.equals("color_black")){
					contentView.setImageViewResource(R.id.image, icons.grey[defaultPrefsGet.getInt("CurrentProfileIcon", 0)]);
				}

				//=== After click on notification		
				Bundle bundle = new Bundle();
				bundle.putString("ContextMenu", "FastSwitch");

				Intent intent = new Intent(context, Activities.class);
				intent.putExtras(bundle);		
	            // FLAG_CANCEL_CURRENT replaces any earlier PendingIntent with request code 1, so
	            // the FastSwitch extra on the Activities intent is always the current one.
	            PendingIntent pendingIntent = PendingIntent.getActivity(context, 1, intent, PendingIntent.FLAG_CANCEL_CURRENT); 
		    	if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB){
			        notification.setLatestEventInfo(context, contentTitle, contentText, pendingIntent);
		    	}else{ 
			        contentView.setTextViewText(R.id.title, contentTitle);
			        contentView.setTextViewText(R.id.text, contentText);
		    		notification.contentView = contentView; 
					notification.contentIntent = pendingIntent;
		    	}		    	
		    	
				//===  Flag = FLAG_NO_CLEAR
				notification.flags |= Notification.FLAG_NO_CLEAR;
				//=== Flag = FLAG_ONGOING_EVENT
				notification.flags |= Notification.FLAG_ONGOING_EVENT;
	
				//=== Vibration on SMS
				long[] vibrateSMS = {0, 250, 250, 250, 250, 250, 250};
				
				//=== Vibration on call
				long[] vibrateCall = {0, 500, 500, 500, 500, 500, 500, 500, 500};
								
				//=== Vibration on SMS and call
				long[] vibrateSMSCall = {0, 999, 999, 999, 999, 999, 999, 999, 999, 999, 999};			
												
				// Patterns start with a 0 ms delay, then alternate on and off times in ms: the SMS
				// pattern gives three 250 ms pulses with 250 ms gaps. A nonzero alarm other than 1
				// to 3 gets sound and lights but no vibration.
				if (alarm == 1){
					notification.vibrate = vibrateSMS;
				}
				if (alarm == 2){
					notification.vibrate = vibrateCall;
				}
				if (alarm == 3){
					notification.vibrate = vibrateSMSCall;
				}	
				if (alarm != 0){
					notification.defaults |= Notification.DEFAULT_SOUND;
					notification.defaults |= Notification.DEFAULT_LIGHTS;							
				}
				
				//=== Show Notification with single notify id
				mNotificationManager.notify( 10, notification);
					
			}else{
	   			//=== Remove notification			
				mNotificationManager.cancel(10);
			}
		    // Runs after both branches, so the cursor and database are closed whether the
		    // notification was shown or cancelled.
		    cursor.close();
	       	database.close();
        
			//=== Update widget ===
        	AlarmManager amWidget = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);

        	// Immediate one-shot broadcasts to both widget receivers, request codes 202 and 203,
        	// so the widgets show the new profile.
        	PendingIntent piWidget = PendingIntent.getBroadcast(context, 202, new Intent(context, Widget.class),0);
        	amWidget.set(AlarmManager.RTC, System.currentTimeMillis() , piWidget);   
        	
        	AlarmManager amWidgetActivate = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        	PendingIntent piWidgetActivate = PendingIntent.getBroadcast(context, 203, new Intent(context, WidgetActivateProfile.class),0);
        	amWidgetActivate.set(AlarmManager.RTC, System.currentTimeMillis() , piWidgetActivate);   	
			
	    }catch(Exception e){
     		Debug(context, "Notification " + e.toString());
		}	
    }
    
	
    //=== Activate profile if are conditions true ===
    public void ApplyProfile(Context context, int id, String activatedBy, int idRule, boolean wait, boolean enforce){
     	// Does nothing if the app is expired or id is 0. Without enforce, the activity starts only
     	// when id differs from the current profile; with enforce, it starts even for the current
     	// one.
     	try{
			SharedPreferences defaultPrefsGet = PreferenceManager.getDefaultSharedPreferences(context);
			if (appExpired() == false){
				if (id != 0){
					if (enforce == false){
						//=== Start only if different profile 
						if (defaultPrefsGet.getInt("CurrentProfileId", 0) != id){
							// Show activity window
							Bundle bundle = new Bundle();
							bundle.putInt("id", id);
							bundle.putString("ProfileActivatedBy", activatedBy);
							bundle.putInt("idRule", idRule);
							// "wait" is true only when the caller asks for it and the
							// AskBeforeProfileActivation preference (default true) allows it.
							if (wait == true && defaultPrefsGet.getBoolean("AskBeforeProfileActivation", true) == true){
								bundle.putBoolean("wait", true);
							}else{
								bundle.putBoolean("wait", false);
							}
				            Intent startActivity = new Intent();
				            startActivity.setClass(context,HiddenApplyProfile.class); 
				            startActivity.setAction(HiddenApplyProfile.class.getName());      
				            // The two flags are separate bits, so adding them gives the same value
				            // as OR-ing them; NEW_TASK is required when context is not an
				            // Activity.
				            startActivity.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP + Intent.FLAG_ACTIVITY_NEW_TASK);
				 			startActivity.putExtras(bundle);  
				 			context.startActivity(startActivity); 
						}
					}else if (enforce == true){
						// Show activity window
						Bundle bundle = new Bundle();
						bundle.putInt("id", id);
						bundle.putString("ProfileActivatedBy", activatedBy);
						bundle.putInt("idRule", idRule);
						if (wait == true && defaultPrefsGet.getBoolean("AskBeforeProfileActivation", true) == true){
							bundle.putBoolean("wait", true);
						}else{
							bundle.putBoolean("wait", false);
						}
						
			            Intent startActivity = new Intent();
			            startActivity.setClass(context,HiddenApplyProfile.class); 
			            startActivity.setAction(HiddenApplyProfile.class.getName());      
			            startActivity.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP + Intent.FLAG_ACTIVITY_NEW_TASK);
			 			startActivity.putExtras(bundle);  
			 			context.startActivity(startActivity); 
					}
				}
			}
    	}catch(Exception e){
    		Debug(context, "ApplyProfile " + e.toString());
    	}
    }


    //=== Start Backup ===
    public void RunBackup(Context context){
     	try{
			//=== Start backup activity
			Intent startActivity = new Intent(context, HiddenDatabaseBackup.class);
			// NEW_TASK lets callers pass a service or receiver context.
			startActivity.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP + Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(startActivity);                    	 
      	}catch(Exception e){
           	Debug(context, "RunBackup " + e.toString()); 
     	} 	
    }
	
    
    //=== Start service ===
	public void ServiceStart(Context context){
       try{
			// alterTables runs on every start, before the expiry check, so the schema is updated
			// even for an expired app.
			ClassDatabase database = new ClassDatabase(context);	
			database.openRW();
			database.alterTables();
	       	database.close();
		
	        SharedPreferences defaultPrefsGet = PreferenceManager.getDefaultSharedPreferences(context);
	        if (appExpired() == false){  	
		        // Schedules only if no service named package + ".ServiceCheck" is running and
		        // AppIsEnabled (default true) holds.
		        if ( !isMyServiceRunningService(context, "ServiceCheck") && defaultPrefsGet.getBoolean("AppIsEnabled",true)){
		        	//=== Start service
					PendingIntent piServiceCheck = PendingIntent.getService(context, 200, new Intent(context, handy.profiles.common.services.ServiceRules.class),0);
					AlarmManager amServiceCheck = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
					// Rounding down to the minute and adding 60000 aligns to
					// the next whole minute. For example, 125000 ms gives 180000, then it repeats
					// every 60000.
					amServiceCheck.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis()/60000*60000+60000, 60000, piServiceCheck);
		
					//=== Start service pernament
					PendingIntent piServiceLocation = PendingIntent.getService(context, 201, new Intent(context, ServicePernament.class),0);
					AlarmManager amServiceLocation = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
					// Starts 90 s after the current minute began, which is 30 s past the next
					// minute: 125000 gives 120000 + 90000 = 210000. It then repeats every 300000
					// ms, or five minutes.
					amServiceLocation.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis()/60000*60000+90000, 300000, piServiceLocation);			
					
					//=== Update widget
					PendingIntent piWidget = PendingIntent.getBroadcast(context, 202, new Intent(context, Widget.class),0);
					AlarmManager amWidget = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
					amWidget.set(AlarmManager.RTC, System.currentTimeMillis() , piWidget);   			        	
		        }
	        }       	    	        		
       		// Always runs, even when expired or already scheduled, so the notification matches the
       		// current preferences.
       		Notification(context,0);
      	}catch(Exception e){
     		Debug(context, "ServiceStart " + e.toString());
     	} 		    	
     }     	
	
	
	//================== Check if my services is running 
	 private boolean isMyServiceRunningService(Context context, String serviceName) {
	    boolean running = false;
	    ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
	    // Integer.MAX_VALUE asks for every running service; the comparison uses the full class
	    // name, package plus "." plus serviceName.
	    for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
	        String checkName = context.getPackageName() + "." + serviceName;
	      
	        if (checkName.equals(service.service.getClassName())) {
	            running = true;
	            break;
	        }
	    }
	    return running;
	 }	
	
	 
	 //=== Stop service ===	 
	 public void ServiceStop(Context context){
	     try{
			//=== Stop service
	 		PendingIntent piServiceCheck = PendingIntent.getService(context, 200, new Intent(context, handy.profiles.common.services.ServiceRules.class),0);
	       	AlarmManager amServiceCheck = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
	       	amServiceCheck.cancel(piServiceCheck);
	       	
			//=== Stop service pernament
	       	PendingIntent piServiceLocation = PendingIntent.getService(context, 201, new Intent(context, ServicePernament.class),0);
	       	AlarmManager amServiceLocation = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
	       	amServiceLocation.cancel(piServiceLocation);
	       	
	       	//=== Stop widget
	       	PendingIntent piWidget = PendingIntent.getBroadcast(context, 202, new Intent(context, Widget.class),0);
	       	AlarmManager amWidget = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
	       	amWidget.cancel(piWidget);
	 	}catch(Exception e){
	   		Debug(context, "ServiceStop " + e.toString());   		
	 	} 		    	
	 }     	   

	//=== Debug ===
	public void Debug(Context context, String error){
		// Logs only when the installed package name is one of the two listed; other packages get
		// no file. Each version name gets its own file.
		try{
	    	PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
	    	if (packageInfo.packageName.equals("com.msd.handy.profiles.dev") || packageInfo.packageName.equals("easy.profiles.v2")){
			  	//=== Generate debug information
			    Date CurrentDate = new Date();
		 		SimpleDateFormat formatter = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
			    String date = formatter.format(CurrentDate);
				// Reads the whole file and writes it back with the new "timestamp error" entry and
				// a blank line in front, so the newest entry is at the top and the file only
				// grows.
				DataWrite("Debug " + packageInfo.versionName + ".txt", date + " " + error + "\n\n" + DataRead("Debug " + packageInfo.versionName + ".txt"));
	    	}
		}catch(Exception e){
		}			
	}		
	
	//===   Data read ===	
	public String DataRead(String fileName){
		// Returned as "" when the file is missing or cannot be read.
		String s = "";
		try{
			//===  Read settings file from SD card
			File sdCard = Environment.getExternalStorageDirectory();
			File directory = new File (sdCard.getAbsolutePath() + path);
			File file = new File(directory, fileName);
	
			FileInputStream fIn = new FileInputStream(file);
			InputStreamReader isr = new InputStreamReader(fIn);
			char[] inputBuffer = new char[100];
			int charRead;

			// Reads up to 100 chars per pass and keeps only charRead of them: a 250-char file
			// comes in as 100, 100 and 50.
			while ((charRead = isr.read(inputBuffer))>0){
				String readString = String.copyValueOf(inputBuffer, 0, charRead);  
				s += readString;
				inputBuffer = new char[100];
			}
			isr.close();
		}catch(Exception e){
	   	}
		
		return s;
	}
		   
	//===  Data write ===	
	public void DataWrite(String fileName, String data){
	   try{
			//===  Save settings file to SD card
			File sdCard = Environment.getExternalStorageDirectory();
			File directory = new File (sdCard.getAbsolutePath() + path);
			// Creates the folder if needed; FileOutputStream then overwrites the file, so
			// DataWrite replaces the old content and does not append.
			directory.mkdirs();
			File file = new File(directory,fileName);
			FileOutputStream fOut;
			fOut = new FileOutputStream(file);
	
			OutputStreamWriter osw = new OutputStreamWriter(fOut); 
			osw.write(data);
			osw.flush();
			osw.close();
	   }catch(Exception e){
	   }
	}	
	
	
	//=== Send SMS ===
	public void SendSms(Context context, String number, String SMStext){
	   try{
			SmsManager sms = SmsManager.getDefault();
			// Null sent and delivery intents mean no result comes back; failures are swallowed by
			// the catch.
			sms.sendTextMessage(number, null, SMStext, null, null);   
	   }catch(Exception e){
		   
	   }
	}		

}
