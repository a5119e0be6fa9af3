/*
 * Applies one stored profile to the device's settings, after an optional on-screen confirmation.
 * onResume reads the profile id, activation source, rule id and confirmation flag from the
 * launching intent. It then either shows Confirm's dialog or calls ApplyProfile directly; an OK
 * click or a 10-second timeout also leads to ApplyProfile. ApplyProfile reads the profile row one
 * column group at a time through the shared cursor field and applies each setting in its own try
 * block, so one failure is only logged. It then writes a history row, commits the preference edits
 * queued on defaultPrefsPut, and refreshes the widget and notification. The activity ends either
 * right away, through Delay, or from RunPackage's timer.
 */
package easy.profiles.v2;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;

public class HiddenApplyProfile extends Activity{

	/**
	 * Created in onResume. Confirm opens it read-only and closes it, ApplyProfile reopens it
	 * read-write and closes it at the end, and onPause closes it again.
	 */
	ClassDatabase db;
	/**
	 * Receives every caught exception text, prefixed with the method name, and is asked to refresh
	 * the notification after a profile is applied.
	 */
	ClassBasic basic = new ClassBasic();
	/**
	 * Shared by all blocks of ApplyProfile. Each block closes the previous result before reading
	 * its own column group into this field.
	 */
	Cursor cursor;
	Context context;
	boolean enforce;
	/**
	 * Set by either dialog button so that the timeout in Confirm does not apply the profile after
	 * Cancel, or a second time after OK.
	 */
	boolean blockTimer;
	/**
	 * Profile row id from the "id" extra; Bundle.getInt yields 0 when the extra is absent.
	 */
	int id = 0;
	/**
	 * When true and the screen is on, onResume asks for confirmation before applying.
	 */
	boolean wait;
	/**
	 * Source name from the "ProfileActivatedBy" extra; it selects the history label and the stored
	 * source in ApplyProfile.
	 */
	String activatedBy = "";
	/**
	 * Rule id from the "idRule" extra; it is logged as the history event id and stored as
	 * ProfileActivatedByRuleId.
	 */
	int idRule = 0;
	/**
	 * Set once brightness was applied, so the end of ApplyProfile finishes through Delay instead
	 * of calling finish directly.
	 */
	boolean delayIt = false;
	/**
	 * Set when packages are to be launched; ApplyProfile then leaves finishing to RunPackage's
	 * timer.
	 */
	boolean runPackage = false;
	
	/**
	 * Reader for the default preferences; only Confirm uses it, to choose the title color.
	 */
	SharedPreferences defaultPrefsGet;
	/**
	 * Editor whose edits pile up through ApplyProfile and are written in a single commit near its
	 * end. Edits are lost if ApplyProfile fails before that point.
	 */
	SharedPreferences.Editor defaultPrefsPut;
	
	@Override
	protected void onResume(){
		super.onResume();
		try{
			
			// Must be set first, because Confirm, ApplyProfile and every catch block use context.
			context = this;
			//get and set default Preferences
			defaultPrefsGet = PreferenceManager.getDefaultSharedPreferences(context);
			defaultPrefsPut = PreferenceManager.getDefaultSharedPreferences(context).edit();
			
			//Open Database
			db = new ClassDatabase(context);
			
			// getExtras returns null when the intent carries no extras; the getInt call below then
			// throws, and the catch logs the error and finishes.
			Bundle bundle = this.getIntent().getExtras();
	        id = bundle.getInt("id"); //Get received record id
	        activatedBy = bundle.getString("ProfileActivatedBy", ""); //Get received activation source
	        idRule = bundle.getInt("idRule"); //Get received rule id
	        wait = bundle.getBoolean("wait"); //Get received confirmation request
	        
	        //Check if screen is on
	        PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);		
            boolean isScreenOn = pm.isScreenOn();
            
            // A dialog appears only when both conditions hold. With the screen off, the profile is
            // applied at once even if confirmation was requested.
            if(wait && isScreenOn){
    			//Ask confirmation if requested and the screen is on
    			Confirm();
    		}else{
    			ApplyProfile();
    		}
		
		}catch(Exception e){
        	// Any failure before the dialog or the apply step logs the error and ends the activity
        	// without changing settings.
        	basic.Debug(context, "HiddenApplyProfile(onResume)" + e.toString());
			finish();
        }
	}
	
	@Override
    public void onPause() {
        super.onPause();
        try{
        	db.close(); //In case it's closed due error
        }catch(Exception e){}
    }
	
	/**
	 * Shows a non-cancelable dialog titled with the profile name. Cancel finishes without
	 * applying, OK applies, and if neither is pressed within 10 seconds the timer applies the
	 * profile as if OK were pressed.
	 */
	public void Confirm(){
		try{

			
			// Reset for each dialog so that a click from an earlier dialog cannot block this
			// timer.
			blockTimer = false;
        	
        	//read icon Name from preferences
			String iconColor = defaultPrefsGet.getString("iconColor", "color_orange");
			
			final Dialog dialog = new Dialog(context);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.dialog_confirm);
			// Back cannot close the dialog, so only the two buttons or the timer end it.
			dialog.setCancelable(false);
			
			dialog.show(); 		
			
            TextView tv = (TextView) dialog.findViewById(R.id.DialogTitle);
            if(iconColor.equals("color_red"))
            	tv.setBackgroundResource(R.drawable.tab_menu_red);
            else if(iconColor.equals("color_blue"))
            	tv.setBackgroundResource(R.drawable.tab_menu_blue);
            else if(iconColor.equals("color_purple"))
            	tv.setBackgroundResource(R.drawable.tab_menu_purple);
            else if(iconColor.equals("color_green"))
            	tv.setBackgroundResource(R.drawable.tab_menu_green);
            else if(iconColor.equals("color_orange"))
            	tv.setBackgroundResource(R.drawable.tab_menu_orange);  	    
            
            //Get profile name for title bar
            db.openRO();	
            Cursor nameCursor = db.readProfileCustom(id, new String[] {"profileName"});
    		if(nameCursor.moveToFirst()){
                 tv.setText(context.getResources().getString(R.string.ApplyProfileConfirmTitle) + " " + nameCursor.getString(0));
            	}
    		nameCursor.close();
    		db.close();
        

            	TextView tv1 = (TextView) dialog.findViewById(R.id.tv);
            	tv1.setText(context.getResources().getString(R.string.ApplyProfileConfirmText));
            	
                
                Button DialogButtonCancel = (Button) dialog.findViewById(R.id.DialogButtonCancel);
                DialogButtonCancel.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                    	// Set before dismissing, so the still-running timer skips ApplyProfile
                    	// when it finishes.
                    	blockTimer = true;	
                    	dialog.dismiss();
                    	// Ends the activity with no settings changed and no history entry.
                    	finish();
					}
				});
                
                Button DialogButtonOk = (Button) dialog.findViewById(R.id.DialogButtonOk);
                DialogButtonOk.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                    	// Blocks the timer so the profile is applied only once, here.
                    	blockTimer = true;	
                    	dialog.dismiss();
                    	ApplyProfile();
					}
				});
            
            // The timer runs whatever the user does; only onFinish acts, and the 5000 ms tick
            // interval has no effect because onTick is empty.
            new CountDownTimer(10000, 5000) { //Dont wait indefinitely for anser of user        	
            	public void onTick(long millisUntilFinished) {
                }
            	public void onFinish() {
            		try{
            			// Wrapped because the dialog may already be dismissed or its window gone
            			// by the time the timer fires.
            			dialog.dismiss(); 
            		}catch(Exception e){}
            		//If finished by timeout, put as positive
                	if(!blockTimer){
                		ApplyProfile();
    		        }                	
 	           }
            }.start(); 							  
		}catch(Exception e){
        	basic.Debug(context, "HiddenApplyProfile(Confirm)" + e.toString());
			finish();
        }       
	}
	
	/**
	 * Applies every setting of profile id in a fixed order. A column value of 0, or an empty
	 * string, generally means "leave unchanged". Each block closes the previous cursor, reads its
	 * columns and catches its own errors, so a missing permission or an absent column only skips
	 * that one setting. After the settings come bookkeeping steps: history, current-profile
	 * preferences, widget and notification. The method then chooses how the activity ends.
	 */
	public void ApplyProfile(){
		try{
			AudioManager audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
			WifiManager wifiManager = (WifiManager) this.getSystemService(Context.WIFI_SERVICE);
	
	    	try{
	    		// finish only schedules the end of the activity and does not leave this method, so
	    		// the blocks below still run even when opening fails.
	    		db.openRW();
	        }catch(Exception e){
	        	basic.Debug(context, "HiddenApplyProfile(ApplyProfile)" + e.toString());
		        finish();	        	
	        }
			
			/*	WIFI control	*/
			try{
		    	// WirelessWifi: 1 enables Wi-Fi, any other non-zero value disables it, and 0
		    	// leaves it unchanged.
		    	cursor = db.readProfileCustom(id, new String[] {"WirelessWifi"});
	            if(cursor.moveToNext()){
	            	if(cursor.getInt(0)!=0){
	            		if(cursor.getInt(0)==1){
				           	 wifiManager.setWifiEnabled(true);
				           	 wifiManager.setWifiEnabled(true);
	            		}
				           else{
				           	 wifiManager.setWifiEnabled(false);
				           	 wifiManager.setWifiEnabled(false);
				           }
	            	}
	            }
	    	}catch(Exception e){
				basic.Debug(context, "HiddenApplyProfile(ApplyProfile)" + e.toString());
			}

	    	/*	Brightness control	*/
	    	try{
	        	cursor.close();
	        	// Column 0 is the on flag, column 1 the mode (1 means automatic) and column 2 the
	        	// level. In manual mode the level is written to the system setting; in both modes
	        	// it also sets this activity's window brightness.
	        	cursor = db.readProfileCustom(id, new String[] {"ScreenBrightness,ScreenBrightnessMode,ScreenBrightnessSeekBar"});
	            if(cursor.moveToNext()){
	            	if(cursor.getInt(0) == 1){ 
	            		//auto brightness or fixed value		            		
                		if(cursor.getInt(1) == 1){
                			Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC); //Setting System Setting
	                	}else{
	                		Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL); //Setting System Setting
	                		Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, cursor.getInt(2)); //Setting System Setting
	                	}                           
                		
                		//Setting Window Setting
	                	WindowManager.LayoutParams layoutpars = getWindow().getAttributes();
	                	// The window attribute takes a fraction. For example, a stored level of
	                	// 128 gives 128/255 ≈ 0.502, while 0 or a negative level gives full
	                	// brightness, 1.0.
	                	if(cursor.getInt(2)>0)
	                		layoutpars.screenBrightness = cursor.getInt(2)/255.0f;
	                	else
	                		layoutpars.screenBrightness = 1.0f;
	                	getWindow().setAttributes(layoutpars);
                	
	                	delayIt = true; //Finish with a short delay                		
	            	}
	            }
	    	}catch(Exception e){
				basic.Debug(context, "HiddenApplyProfile(ApplyProfile)" + e.toString());
			}

	    	/*	Screen timeout control	*/
	    	try{
	        	cursor.close();
	        	// A non-zero ScreenTimeOut is written unchanged to SCREEN_OFF_TIMEOUT, which
	        	// Android reads as milliseconds.
	        	cursor = db.readProfileCustom(id, new String[] {"ScreenTimeOut"});
	        	if(cursor.moveToNext()){
	        		if(cursor.getInt(0)!=0){
	        			Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, cursor.getInt(0));
	        		}
	        	}
	    	}catch(Exception e){
				basic.Debug(context, "HiddenApplyProfile(ApplyProfile)" + e.toString());
			}

	    	/*	Screen rotation control	*/
	    	try{
	        	cursor.close();
	        	// Only 1 (auto-rotate on) and 2 (off) act here; other non-zero values are ignored,
	        	// unlike the Wi-Fi block, where any non-1 value means off.
	        	cursor = db.readProfileCustom(id, new String[] {"ScreenRotation"});
	        	if(cursor.moveToNext()){
	        		if(cursor.getInt(0)!=0){
	        			if(cursor.getInt(0)==1){
	        				Settings.System.putInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1);
	        			}
	        			else if (cursor.getInt(0) == 2){
		    				Settings.System.putInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
	        			}
	        		}
	        	}
	    	}catch(Exception e){
				basic.Debug(context, "HiddenApplyProfile(ApplyProfile)" + e.toString());
			}

			/*	Notification tone control	*/
	    	try{
	        	cursor.close();
	        	cursor = db.readProfileCustom(id, new String[] {"SoundRingToneNotify"});
	            if(cursor.moveToNext()){
	            	// A null column makes length() throw; the catch then logs it and the
	            	// notification tone stays unchanged.
	            	if(cursor.getString(0).length()>0){
	            		Uri uri = Uri.parse(cursor.getString(0));
	            		if(uri != null)
	            			RingtoneManager.setActualDefaultRingtoneUri(context,RingtoneManager.TYPE_NOTIFICATION,uri);
					}
	            }
			}catch(Exception e){
				basic.Debug(context, "HiddenApplyProfile(ApplyProfile)" + e.toString());
			}	
			
			/*	Ring tone control	*/
			try{		
	        	cursor.close();
	        	// Same scheme as the notification tone, applied to the default ringtone.
	        	cursor = db.readProfileCustom(id, new String[] {"SoundRingToneVoice"});
	            if(cursor.moveToNext() ){
	            	if(cursor.getString(0).length()>0){
	            		Uri uri = Uri.parse(cursor.getString(0));
	            		if(uri != null)
	            			RingtoneManager.setActualDefaultRingtoneUri(context,RingtoneManager.TYPE_RINGTONE,uri);
					}
	            }
	       	}catch(Exception e){
				basic.Debug(context, "HiddenApplyProfile(ApplyProfile)" + e.toString());
			}	
			
			/* Ringer mode control	*/
			try{
				cursor.close();
				// 1 selects normal, 2 vibrate and 3 silent ringer mode; any other non-zero value
				// changes nothing.
				cursor = db.readProfileCustom(id, new String[] {"SoundRingerMode"});
	        	if(cursor.moveToNext()){
	        		if(cursor.getInt(0)!=0){
	        			if (cursor.getInt(0) == 1) 
	        				audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
	        	    	else if (cursor.getInt(0) == 2) 
	        	    		audioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
	        	    	else if (cursor.getInt(0) == 3) 
	        	    		audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
	        		}
	        	}
			}catch(Exception e){
				basic.Debug(context, "HiddenApplyProfile(ApplyProfile)" + e.toString());
			}

	        /*	vibration control for notify	*/
	    	try{
	    		cursor.close();
	    		// For notifications, 1 turns vibration on, 2 turns it off and 3 makes it vibrate
	    		// only when silent.
	    		cursor = db.readProfileCustom(id, new String[] {"SoundVibrationNotify"});
	        	if(cursor.moveToNext()){
	        		if(cursor.getInt(0)!=0){
	        			if(cursor.getInt(0)==1){
	        				audioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_NOTIFICATION, AudioManager.VIBRATE_SETTING_ON);
	        			}
	    		    	else if (cursor.getInt(0) == 2){
	    		    		audioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_NOTIFICATION, AudioManager.VIBRATE_SETTING_OFF);
	    		    	}
	        			else if (cursor.getInt(0) == 3){
	        				audioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_NOTIFICATION, AudioManager.VIBRATE_SETTING_ONLY_SILENT);
	        			}
	        		}
	        	}
			}catch(Exception e){
				basic.Debug(context, "HiddenApplyProfile(ApplyProfile)" + e.toString());
			}

	        /*	vibration control for voice	*/
	    	try{
	    		cursor.close();
	    		// Same 1/2/3 scheme as above, applied to the ringer vibrate type.
	    		cursor = db.readProfileCustom(id, new String[] {"SoundVibrationVoice"});
	        	if(cursor.moveToNext()){
	        		if(cursor.getInt(0)!=0){
	        			if(cursor.getInt(0)==1){
	        				audioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER, AudioManager.VIBRATE_SETTING_ON);
	        			}
	    		    	else if (cursor.getInt(0) == 2){
	    		    		audioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER, AudioManager.VIBRATE_SETTING_OFF);
	    		    	}
	        			else if (cursor.getInt(0) == 3){
	        				audioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER, AudioManager.VIBRATE_SETTING_ONLY_SILENT);
	        			}
	        		}
	        	}
			}catch(Exception e){
				basic.Debug(context, "HiddenApplyProfile(ApplyProfile)" + e.toString());
			}

	        /*	volume control for alarm	*/
	    	try{
	    		cursor.close();
	    		// Each volume block acts only when its flag column is 1. It then passes the level
	    		// column unchanged as the stream index, for example 5, with flags 0, so no volume
	    		// panel or sound accompanies the change.
	    		cursor = db.readProfileCustom(id, new String[] {"VolumeAlarm,VolumeAlarmSeekBar"});
	            if(cursor.moveToNext()){
	            	if(cursor.getInt(0) == 1)
	            		audioManager.setStreamVolume(AudioManager.STREAM_ALARM, cursor.getInt(1), 0);
	        	}
			}catch(Exception e){
				basic.Debug(context, "HiddenApplyProfile(ApplyProfile)" + e.toString());
			}

	        /*	volume control for media	*/
	    	try{
	    		cursor.close();
	    		// Same flag-and-level scheme, for the music stream.
	    		cursor = db.readProfileCustom(id, new String[] {"VolumeMedia,VolumeMediaSeekBar"});
	            if(cursor.moveToNext()){
	            	if(cursor.getInt(0) == 1)
	            		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, cursor.getInt(1), 0);
	        	}
			}catch(Exception e){
				basic.Debug(context, "HiddenApplyProfile(ApplyProfile)" + e.toString());
			}

	        /*	volume control for notify	*/
	    	try{
	    		cursor.close();
	    		// Same scheme, for the notification stream.
	    		cursor = db.readProfileCustom(id, new String[] {"VolumeNotify,VolumeNotifySeekBar"});
	        	if(cursor.moveToNext()){
	        		if(cursor.getInt(0) == 1)
	        			audioManager.setStreamVolume(AudioManager.STREAM_NOTIFICATION, cursor.getInt(1), 0);
	        	}
			}catch(Exception e){
				basic.Debug(context, "HiddenApplyProfile(ApplyProfile)" + e.toString());
			}
	       
	        /*	volume control for ring	*/
	    	try{
	    		cursor.close();
	    		// Same scheme, for the ring stream.
	    		cursor = db.readProfileCustom(id, new String[] {"VolumeRing,VolumeRingSeekBar"});
	        	if(cursor.moveToNext()){
	        		if(cursor.getInt(0) == 1)
	        			audioManager.setStreamVolume(AudioManager.STREAM_RING, cursor.getInt(1), 0);
	        	}
			}catch(Exception e){
				basic.Debug(context, "HiddenApplyProfile(ApplyProfile)" + e.toString());
			}

	        /*	volume control for system	*/
	    	try{
	    		cursor.close();
	    		// Same scheme, for the system stream.
	    		cursor = db.readProfileCustom(id, new String[] {"VolumeSystem,VolumeSystemSeekBar"});
	        	if(cursor.moveToNext()){
	        		if(cursor.getInt(0) == 1)
	        			audioManager.setStreamVolume(AudioManager.STREAM_SYSTEM, cursor.getInt(1), 0);
	        	}
			}catch(Exception e){
				basic.Debug(context, "HiddenApplyProfile(ApplyProfile)" + e.toString());
			}

	        /*	volume control for voice	*/
	    	try{
	    		cursor.close();
	    		// Same scheme, for the voice-call stream.
	    		cursor = db.readProfileCustom(id, new String[] {"VolumeVoice,VolumeVoiceSeekBar"});
	        	if(cursor.moveToNext()){
	        		if(cursor.getInt(0) == 1)
	        			audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, cursor.getInt(1), 0);
	        	}
			}catch(Exception e){
				basic.Debug(context, "HiddenApplyProfile(ApplyProfile)" + e.toString());
			}

			/*	Sync control	*/
	    	try{
	    		cursor.close();
	    		// 1 turns master auto-sync on and 2 turns it off; other values leave it unchanged.
	    		cursor = db.readProfileCustom(id, new String[] {"WirelessSync"});
	            if(cursor.moveToNext()){
	            	if(cursor.getInt(0)!=0){
		            	if(cursor.getInt(0) == 1)
		            		ContentResolver.setMasterSyncAutomatically(true); //Turn on Auto Sync	
		           	else if (cursor.getInt(0) == 2)
		           		ContentResolver.setMasterSyncAutomatically(false); //Turn off Auto Sync	
	            	}
	       	}
	    	}catch(Exception e){
				basic.Debug(context, "HiddenApplyProfile(ApplyProfile)" + e.toString());
			}

			/*	Airplane mode control	*/
	    	try{
	    		cursor.close();
	    		// 1 writes airplane mode on, and any other non-zero value writes it off. The
	    		// broadcast is sent after the write and carries the new state in the "state"
	    		// extra.
	    		cursor = db.readProfileCustom(id, new String[] {"WirelessAirplane"});
	            if(cursor.moveToNext() ){
	            	if(cursor.getInt(0)!=0){
	            		Intent intent = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
			           	if(cursor.getInt(0) == 1){
			           		Settings.System.putInt(getApplicationContext().getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 1);
			           		intent.putExtra("state", true);
			           		sendBroadcast(intent);		           		
			           	}else{
			           		Settings.System.putInt(getApplicationContext().getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0);
			           		intent.putExtra("state", false);
			           		sendBroadcast(intent);
			           	}
	            	}
				}
			}catch(Exception e){
				basic.Debug(context, "HiddenApplyProfile(ApplyProfile)" + e.toString());
			}

	        /*	BlueTooth control	*/
	    	try{
	    		cursor.close();
	    		cursor = db.readProfileCustom(id, new String[] {"WirelessBluetooth"});
	            if(cursor.moveToNext()){
	            	if(cursor.getInt(0) != 0){
				        // getDefaultAdapter returns null on a device without Bluetooth; the call
				        // below then throws and the catch logs it.
				        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
				        if (cursor.getInt(0)==1)
				        	bluetoothAdapter.enable();
				        else
				        	bluetoothAdapter.disable();
	            	}
	        	}
			}catch(Exception e){
				basic.Debug(context, "HiddenApplyProfile(ApplyProfile)" + e.toString());
			}

	        /*	Mobile data control	*/
	    	try{
	    		cursor.close();
	    		// 1 switches mobile data on and any other non-zero value switches it off, both
	    		// through MobileData, which swallows its own failures.
	    		cursor = db.readProfileCustom(id, new String[] {"WirelessMobileData"});
	            if(cursor.moveToNext()){
	            	if(cursor.getInt(0)!=0){
				    	 if (cursor.getInt(0)==1)
				    		 MobileData(true);
				    	 else
				    		 MobileData(false);
	            	}
				}
			}catch(Exception e){
				basic.Debug(context, "HiddenApplyProfile(ApplyProfile)" + e.toString());
			}

	        /*	Call filter control	*/
	    	try{
	    		cursor.close();
	    		// This runs after the ringer-mode block, so the saved ringer mode is the one this
	    		// profile just set. A zero or a missing row writes CallFilterEnabled as 0;
	    		// otherwise the raw column value is stored.
	    		cursor = db.readProfileCustom(id, new String[] {"ExtraCallFilter"});
	            if(cursor.moveToNext() && cursor.getInt(0) != 0){
	            	//Remember the current Ringer Mode
	            	defaultPrefsPut.putInt("CallFilterRingerMode", audioManager.getRingerMode());
	            	defaultPrefsPut.putInt("CallFilterEnabled", cursor.getInt(0));  						
	            }else{
	            	defaultPrefsPut.putInt("CallFilterEnabled", 0);  
	       	}
	    	}catch(Exception e){
				basic.Debug(context, "HiddenApplyProfile(ApplyProfile)" + e.toString());
			}

			/*	Speaker control	*/
	    	try{
	    		cursor.close();
	    		// 1 stores true and any other non-zero value false; 0 leaves the existing
	    		// preference untouched.
	    		cursor = db.readProfileCustom(id, new String[] {"ExtraSpeaker"});
	            if(cursor.moveToNext()){
	            	if(cursor.getInt(0)!=0){
	            	     if (cursor.getInt(0)==1)
	            	    	 defaultPrefsPut.putBoolean("ExtraSpeaker", true);
	            	     else
	            	    	 defaultPrefsPut.putBoolean("ExtraSpeaker", false);
	            	}
				}
			}catch(Exception e){
				basic.Debug(context, "HiddenApplyProfile(ApplyProfile)" + e.toString());
			}
	
	        /*	Call forwarding control	*/
	    	try{
	    		cursor.close();
	    		// An empty value does nothing. "0" dials "##21#"; any other value v dials "**21*"
	    		// + v + "#", for example "123" gives "**21*123#". The string becomes the
	    		// scheme-specific part of a tel Uri, which fromParts encodes. Each of the four
	    		// forwarding blocks can start its own call.
	    		cursor = db.readProfileCustom(id, new String[] {"ExtraCallForwarding"});
	            if(cursor.moveToNext()){
	            	if(cursor.getString(0).length()>0){
	    				if (!cursor.getString(0).equals("0")){
	    					String uri = "**21*" + cursor.getString(0) + "#";				    	
	    					Intent callIntent = new Intent(Intent.ACTION_CALL);
	    					callIntent.setData(Uri.fromParts("tel", uri, "#"));
	    					callIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    					startActivity(callIntent);
	    				}else{
	    					String uri = "##21#";				    	
	    					Intent callIntent = new Intent(Intent.ACTION_CALL);
	    					callIntent.setData(Uri.fromParts("tel", uri, "#"));
	    					callIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    					startActivity(callIntent);
	    				}
	    			}		
	           }
	    	}catch(Exception e){
				basic.Debug(context, "HiddenApplyProfile(ApplyProfile)" + e.toString());
			}
	
	        /*	Call forwarding control	*/
	    	try{
	    		cursor.close();
	    		// Same pattern: "0" dials "##62#", and "123" dials "**62*123*10#".
	    		cursor = db.readProfileCustom(id, new String[] {"ExtraCallForwarding2"});
	            if(cursor.moveToNext()){
	            	if(cursor.getString(0).length()>0){
	    				if (!cursor.getString(0).equals("0")){
	    					String uri = "**62*" + cursor.getString(0) + "*10#";				    	
	    					Intent callIntent = new Intent(Intent.ACTION_CALL);
	    					callIntent.setData(Uri.fromParts("tel", uri, "#"));
	    					callIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    					startActivity(callIntent);
	    				}else{
	    					String uri = "##62#";				    	
	    					Intent callIntent = new Intent(Intent.ACTION_CALL);
	    					callIntent.setData(Uri.fromParts("tel", uri, "#"));
	    					callIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    					startActivity(callIntent);
	    				}
	    			}		
	           }
	    	}catch(Exception e){
				basic.Debug(context, "HiddenApplyProfile(ApplyProfile)" + e.toString());
			}
	
	        /*	Call forwarding control	*/
	    	try{
	    		cursor.close();
	    		// Same pattern: "0" dials "##61#", and "123" dials "**61*123*10**10#".
	    		cursor = db.readProfileCustom(id, new String[] {"ExtraCallForwarding3"});
	            if(cursor.moveToNext()){
	            	if(cursor.getString(0).length()>0){
	    				if (!cursor.getString(0).equals("0")){
	    					String uri = "**61*" + cursor.getString(0) + "*10**10#";				    	
	    					Intent callIntent = new Intent(Intent.ACTION_CALL);
	    					callIntent.setData(Uri.fromParts("tel", uri, "#"));
	    					callIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    					startActivity(callIntent);
	    				}else{
	    					String uri = "##61#";	
	    					Intent callIntent = new Intent(Intent.ACTION_CALL);
	    					callIntent.setData(Uri.fromParts("tel", uri, "#"));
	    					callIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    					startActivity(callIntent);
	    				}
	    			}		
	           }
	    	}catch(Exception e){
				basic.Debug(context, "HiddenApplyProfile(ApplyProfile)" + e.toString());
			}
	
	        /*	Call forwarding control	*/
	    	try{
	    		cursor.close();
	    		// Same pattern: "0" dials "##67#", and "123" dials "**67*123*10#".
	    		cursor = db.readProfileCustom(id, new String[] {"ExtraCallForwarding4"});
	            if(cursor.moveToNext()){
	            	if(cursor.getString(0).length()>0){
	    				if (!cursor.getString(0).equals("0")){
	    					String uri = "**67*" + cursor.getString(0) + "*10#";				    	
	    					Intent callIntent = new Intent(Intent.ACTION_CALL);
	    					callIntent.setData(Uri.fromParts("tel", uri, "#"));
	    					callIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    					startActivity(callIntent);
	    				}else{
	    					String uri = "##67#";				    	
	    					Intent callIntent = new Intent(Intent.ACTION_CALL);
	    					callIntent.setData(Uri.fromParts("tel", uri, "#"));
	    					callIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    					startActivity(callIntent);
	    				}
	    			}		
	           }
	    	}catch(Exception e){
				basic.Debug(context, "HiddenApplyProfile(ApplyProfile)" + e.toString());
			}
	
	        /*	Notify missed calls control	*/
	    	try{
	    		cursor.close();
	    		// 1 stores true and any other non-zero value false under NotifyMissedCall; 0
	    		// leaves it unchanged.
	    		cursor = db.readProfileCustom(id, new String[] {"ExtraNotifyCalls"});
	            if(cursor.moveToNext()){
	            	if(cursor.getInt(0)!=0){
	            	     if (cursor.getInt(0)==1)
	            	    	 defaultPrefsPut.putBoolean("NotifyMissedCall", true);
	            	     else
	            	    	 defaultPrefsPut.putBoolean("NotifyMissedCall", false);
	            	}
				}
			}catch(Exception e){
				basic.Debug(context, "HiddenApplyProfile(ApplyProfile)" + e.toString());
			}
	
	        /*	Notify unread sms control	*/
	    	try{
	    		cursor.close();
	    		// Same scheme, for NotifyUnreadSms.
	    		cursor = db.readProfileCustom(id, new String[] {"ExtraNotifySms"});
	            if(cursor.moveToNext()){
	            	if(cursor.getInt(0)!=0){
	            	     if (cursor.getInt(0)==1)
	            	    	 defaultPrefsPut.putBoolean("NotifyUnreadSms", true);
	            	     else
	            	    	 defaultPrefsPut.putBoolean("NotifyUnreadSms", false);
	            	}
				}
			}catch(Exception e){
				basic.Debug(context, "HiddenApplyProfile(ApplyProfile)" + e.toString());
			}
	        
	        
	        //Start some package application
	        try{
	        	cursor.close();
	        	cursor = db.readProfileCustom(id, new String[] {"StartPackage,StartPackage2,StartPackage3"});
	            // Nothing is launched when the first package column is empty, even if the second
	            // or third is set. A null first column throws here, and the catch logs it.
	            if(cursor.moveToNext() && !cursor.getString(0).equals("")){
            	    // Set before RunPackage is called, so the end of this method does not finish
            	    // the activity before the delayed launches.
            	    runPackage = true;
            		RunPackage(cursor.getString(0), cursor.getString(1), cursor.getString(2));            	    
	            }
	        }catch(Exception e){
				basic.Debug(context, "HiddenApplyProfile(ApplyProfile)" + e.toString());
			}


			// Formatted below as two-digit day/month/year followed by 24-hour time, which is the
			// history row's timestamp.
			Date CurrentDate = new Date();
			//Date format for the history entry
			SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yy HH:mm:ss");
			
			String ActivatedBy = "";
			String EventId = "N/A";
			
			// activatedBy comes straight from the extra; a missing extra reads as "", an unknown
			// source. Timer records a rule id only when it is above 0, and the other sources
			// record it even when it is 0. CalendarOff and ChargerOff store their own source but
			// share the label of the matching "on" source. An unknown source stores nothing under
			// ProfileActivatedBy and logs an empty label with "N/A".
			if (activatedBy.equals("Manual")){
				defaultPrefsPut.putString("ProfileActivatedBy", "Manual");
				ActivatedBy = getResources().getString(R.string.ServiceApplyProfileManual);
			}else if (activatedBy.equals("Temporary")){
				defaultPrefsPut.putString("ProfileActivatedBy", "Temporary");
				ActivatedBy = getResources().getString(R.string.ServiceApplyProfileTemporary);
			}else if (activatedBy.equals("Timer")){
				defaultPrefsPut.putString("ProfileActivatedBy", "Timer");
				ActivatedBy = getResources().getString(R.string.ServiceApplyProfileTimer);
				if (idRule > 0){
					EventId = Integer.toString(idRule);
				}
			}else if (activatedBy.equals("Calendar")){
				defaultPrefsPut.putString("ProfileActivatedBy", "Calendar");
				ActivatedBy = getResources().getString(R.string.ServiceApplyProfileCalendar);
				EventId = Integer.toString(idRule);
			}else if (activatedBy.equals("CalendarOff")){
				defaultPrefsPut.putString("ProfileActivatedBy", "CalendarOff");
				ActivatedBy = getResources().getString(R.string.ServiceApplyProfileCalendar);
				EventId = Integer.toString(idRule);
			}else if (activatedBy.equals("Location")){
				defaultPrefsPut.putString("ProfileActivatedBy", "Location");
				ActivatedBy = getResources().getString(R.string.ServiceApplyProfilePosition);
				EventId = Integer.toString(idRule);
			}else if (activatedBy.equals("Charger")){
				defaultPrefsPut.putString("ProfileActivatedBy", "Charger");
				ActivatedBy = getResources().getString(R.string.ServiceApplyProfileCharger);
				EventId = Integer.toString(idRule);
			}else if (activatedBy.equals("ChargerOff")){
				defaultPrefsPut.putString("ProfileActivatedBy", "ChargerOff");
				ActivatedBy = getResources().getString(R.string.ServiceApplyProfileCharger);
				EventId = Integer.toString(idRule);
			}else if (activatedBy.equals("Battery")){
				defaultPrefsPut.putString("ProfileActivatedBy", "Battery");
				ActivatedBy = getResources().getString(R.string.ServiceApplyProfileBattery);
				EventId = Integer.toString(idRule);
			}
							
			//profile name
			cursor.close();
			// Column 0 holds the profile name and column 1 the icon id; both are used for the
			// history row and the current-profile preferences.
			cursor = db.readProfileCustom(id, new String[] {"profileName,icon"});
			// A missing profile row makes the reads below throw. The outer catch logs it and
			// finishes, so no history entry and no preference commit happen.
			cursor.moveToFirst();
			
			// The history row stores the time, profile name, localized source label and event id;
			// the event id stays "N/A" when no branch above set it.
			db.HistoryInsert(formatter.format(CurrentDate), cursor.getString(0), ActivatedBy, EventId);

			//store current Profile details
			defaultPrefsPut.putString("CurrentProfileName", cursor.getString(0));		        		        
			defaultPrefsPut.putInt("CurrentProfileId", id);
	        defaultPrefsPut.putInt("CurrentProfileIcon", cursor.getInt(1));
	        // Stored for every source, including sources whose history entry shows "N/A".
	        defaultPrefsPut.putInt("ProfileActivatedByRuleId", idRule);
	        // One synchronous commit writes every edit queued since onResume, including the call
	        // filter, speaker and notify flags set above.
	        defaultPrefsPut.commit();

	        cursor.close();
	        // onPause closes db again later; that second close is wrapped there.
	        db.close();
			
	        //Update widget
			PendingIntent piWidget = PendingIntent.getBroadcast(context, 202, new Intent(context, Widget.class), 0);
	        AlarmManager amWidget = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
	        amWidget.set(AlarmManager.RTC, System.currentTimeMillis(), piWidget);				    
				
	        //Update notification bar
	        basic.Notification(context, 0);
	        
	        // There are three ways out: RunPackage's timer finishes when packages are pending,
	        // Delay finishes 200 ms later after a brightness change, and otherwise the activity
	        // finishes now.
	        if(!runPackage){
	        	if(delayIt)
					Delay();
				else
					finish();
	        }
			
		}catch(Exception e){
        	basic.Debug(context, "HiddenApplyProfile(ApplyProfile)" + e.toString());
        	finish();
        }
	}
	
	/**
	 * Sleeps 200 ms on a new thread and then finishes the activity; an interrupt only cuts the
	 * wait short. Errors while starting the thread are logged, and the activity is then left open.
	 */
	public void Delay(){
		try{
			Thread t = new Thread(new Runnable(){
	            public void run() {
	                    try{Thread.sleep(200);
	                    }catch (java.lang.InterruptedException ie) {}
	            		finish();
	                }
	            });
	            t.start();		 
		}catch(Exception e){
        	basic.Debug(context, "HiddenApplyProfile(Delay)" + e.toString());
        }
	}
	
	//Automatically start the application that user choose
	public void RunPackage(final String packageName1, final String packageName2, final String packageName3){
		try{
			// The " 5s." text matches the 5000 ms timer below; change both together.
			Toast.makeText(context, context.getResources().getString(R.string.ToastLocationRunApp) + " 5s.", Toast.LENGTH_LONG).show();
			
			// Only onFinish acts. The 2500 ms tick has no effect because onTick is empty.
			new CountDownTimer(5000, 2500) { //Wait 5 seconds before starting the packages        	
            	public void onTick(long millisUntilFinished) {}
            	public void onFinish() {
	                	
	                // Packages launch in the order 1, 2, 3. A name with no launch intent, such as
	                // an uninstalled package, returns null and is skipped.
	                if(packageName1.length()>0){
	        			Intent mIntent1 = getPackageManager().getLaunchIntentForPackage(packageName1);
	        			if (mIntent1 != null) {
	        			    startActivity(mIntent1);
	        			}
		        	}
	                if(packageName2.length()>0){
	        			Intent mIntent2 = getPackageManager().getLaunchIntentForPackage(packageName2);
	        			if (mIntent2 != null) {
	        			    startActivity(mIntent2);
	        			}
		        	}
	                if(packageName3.length()>0){
	        			Intent mIntent3 = getPackageManager().getLaunchIntentForPackage(packageName3);
	        			if (mIntent3 != null) {
	        			    startActivity(mIntent3);
	        			}
		        	}		        		
	                
	    			// Ends the activity once the launches are started; this is the only finish
	    			// call on the package path.
	    			finish();
	            }
	        }.start();
			
		}catch(Exception e){
        	basic.Debug(context, "HiddenApplyProfile(RunPackage)" + e.toString());
        }
	}
	
	//Switch mobile data on or off by reflection, depending on the SDK version
	public void MobileData(boolean activate) { 
		// Build.VERSION.SDK is a string. If parsing it fails, the error is logged and nothing is
		// switched.
		int sdkVersion;
		
		//First check which SDK is on the device
		try{
			sdkVersion = Integer.parseInt(Build.VERSION.SDK);		
		}catch(Exception e) {
			basic.Debug(context, "HiddenApplyProfile(MobileData)" + e.toString());
			return;
		}

		// Below API 9 the switch goes through the telephony stub; from API 9 on it goes through
		// ConnectivityManager. Both branches drop their exceptions without logging, so a failed
		// switch leaves no trace.
		if (sdkVersion < Build.VERSION_CODES.GINGERBREAD) {
			try { 	
				TelephonyManager telephonyManager =(TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE); 
		
				// Looks up the runtime class, so getDeclaredMethod finds the non-public
				// getITelephony on the actual implementation.
				Class<?> telephonyManagerClass = Class.forName(telephonyManager.getClass().getName()); 
		
				Method getITelephonyMethod = telephonyManagerClass.getDeclaredMethod("getITelephony"); 
		
				getITelephonyMethod.setAccessible(true); // Make it public 
		
				Object ITelephonyStub = getITelephonyMethod.invoke(telephonyManager); // This is a stub 
		
				// The stub's runtime class declares the enable and disable methods looked up
				// below.
				Class<?> ITelephonyClass = Class.forName(ITelephonyStub.getClass().getName()); 
		
				Method dataConnSwitchmethod;
		
				if (activate) { 		
					dataConnSwitchmethod = ITelephonyClass.getDeclaredMethod("enableDataConnectivity"); 
				} else { 
					dataConnSwitchmethod = ITelephonyClass.getDeclaredMethod("disableDataConnectivity"); 
				} 
				dataConnSwitchmethod.setAccessible(true); // Make it public 
				dataConnSwitchmethod.invoke(ITelephonyStub); 
			} catch (Exception e) { 
			} 
		}else{
			//set mobile data for SDK 9 and above
			try{
				ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(context.CONNECTIVITY_SERVICE);
				// Boolean.TYPE matches a primitive boolean parameter; activate is boxed by invoke.
				Method method = connectivityManager.getClass().getMethod("setMobileDataEnabled", Boolean.TYPE);
				method.invoke(connectivityManager, activate);
			}catch(Exception e){
			}
		}
	} 
	

}
