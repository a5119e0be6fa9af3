/*
 * Reacts to call state changes by silencing or allowing the ringer and switching the speakerphone,
 * based on the current profile's call filter preferences. onCallStateChanged rereads the
 * preferences on every change. On ringing it classifies the caller, uses GetContactID to resolve
 * the contact, and then CallFilterStartContacts or CallFilterStartGroups picks a ringer mode and
 * may send an SMS reply. Started limits ringing handling to once per call; idle clears it and
 * CallFilterStop restores the saved ringer mode. phoneNumber, ContactID, ContactName and Founded
 * carry results between these methods.
 */
package easy.profiles.v2;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.AudioManager;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.provider.ContactsContract.PhoneLookup;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

public class ReceiverCallHandler extends PhoneStateListener{
	Context context;
	AudioManager audioManager;
	SharedPreferences defaultPrefsGet;
	SharedPreferences.Editor defaultPrefsPut;
	ClassBasic bc = new ClassBasic();
	Cursor c;
	
	int CallFilterEnabled = 0;
	int CallFilterRingerMode = 0;
	int id = 0;
	int ContactID = -1;
	
	String ContactName = "";
	String phoneNumber = "";
	String SMStext = "";
	
	/**
	 * Set on the first ringing event and cleared on idle, so further ringing callbacks for the
	 * same call are ignored.
	 */
	boolean Started = false;
	boolean Founded = false;
	boolean ExtraCallFilterBlockUnknow;
	
	public ReceiverCallHandler (Context context) {
		this.context = context;
		defaultPrefsGet = PreferenceManager.getDefaultSharedPreferences(context);
	}
	  
	@Override
	public void onCallStateChanged(int state, String incomingNumber) {
		super.onCallStateChanged(state, incomingNumber);
		
		try {
			if(!bc.appExpired())  {
				if(defaultPrefsGet.getBoolean("AppIsEnabled", true)) {
					defaultPrefsPut = PreferenceManager.getDefaultSharedPreferences(context).edit();
					audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
					
					id = defaultPrefsGet.getInt("CurrentProfileId", 0);
					CallFilterEnabled = defaultPrefsGet.getInt("CallFilterEnabled", 0);
					CallFilterRingerMode = defaultPrefsGet.getInt("CallFilterRingerMode", 0);
					// Per-profile keys end with the profile id; for example, profile 3 reads
					// "ExtraCallFilterBlockUnknow3".
					ExtraCallFilterBlockUnknow = defaultPrefsGet.getBoolean("ExtraCallFilterBlockUnknow" + id, true);
					SMStext = defaultPrefsGet.getString("ExtraCallFilterSmsText" + id, "");
					
					switch (state) {
				        case TelephonyManager.CALL_STATE_RINGING:
				        	if(CallFilterEnabled != 0 && !Started) {
				        		Started = true;
				        		
				        		phoneNumber = incomingNumber;
					        		try {
					        			// A null number makes equals throw, and the catch then
					        			// turns it into an empty string.
					        			if(phoneNumber.equals(null))
					        				phoneNumber = "";
					        		} catch (Exception e) {
										phoneNumber = ""; 
									}				        		
				        		
				        		// Empty, "-1" and "-2" numbers are treated as unknown callers.
				        		// They are silenced unless the profile turns blocking of unknown
				        		// callers off; blocking defaults to on.
				        		if(phoneNumber.length() == 0 || phoneNumber.equals("-1") || phoneNumber.equals("-2")) {
				        			if(defaultPrefsGet.getBoolean("ExtraCallFilterBlockUnknow"+id, true))
				        				audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
				        			else
				        				audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
				        		}
				        		else {
				        			GetContactID();
				        		
				        			// ExtraCallFilter picks the list kind: 1 (the default) matches
				        			// single contacts, 2 matches contact groups, and any other
				        			// value leaves the ringer as it is.
				        			if(defaultPrefsGet.getInt("ExtraCallFilter"+id, 1) == 1)
				        				CallFilterStartContacts();
				        			else if(defaultPrefsGet.getInt("ExtraCallFilter"+id, 1) == 2)
				        				CallFilterStartGroups();
				        		}
				        	}
				            break;
				            
				        case TelephonyManager.CALL_STATE_OFFHOOK:
				        	// The speakerphone follows the ExtraSpeaker preference each time a
				        	// call goes off hook.
				        	if(defaultPrefsGet.getBoolean("ExtraSpeaker", false))
				        		audioManager.setSpeakerphoneOn(true);
							if(!defaultPrefsGet.getBoolean("ExtraSpeaker", false))
	    	            		audioManager.setSpeakerphoneOn(false);
							break;
				            
				        case TelephonyManager.CALL_STATE_IDLE:
				        	// Started is reset only while filtering is enabled; restoring
				        	// CallFilterRingerMode undoes any silence set during ringing.
				        	if(CallFilterEnabled != 0) {
				        		Started = false;
				        		CallFilterStop();
				        	}
				            
				            break;
					}
				}
			}
		} catch (Exception e) {}
	}
	
	public void CallFilterStartContacts() {
		try {
			// Mode 1 silences every caller, 2 silences only listed contacts, 3 lets all ring, and
			// 4 lets only listed contacts ring. Silenced callers get SMStext when it is not empty.
			if(CallFilterEnabled == 1) {
        		audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
        		if(SMStext.length() > 0)
        			bc.SendSms(context, phoneNumber, SMStext);
        	}
        	else if(CallFilterEnabled == 2) {
        		// The key joins profile and contact, for example "CallFilterContact+3+57". A
        		// caller who was not resolved uses -1 as the contact part.
        		if(defaultPrefsGet.getBoolean("CallFilterContact+"+id+"+"+ContactID, false)) {
        			audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
        			if(SMStext.length() > 0)
            			bc.SendSms(context, phoneNumber, SMStext);
        		}
            	else
            		audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        	}
        	else if(CallFilterEnabled == 3)
        		audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        	else if(CallFilterEnabled == 4) {
        		if(defaultPrefsGet.getBoolean("CallFilterContact+"+id+"+"+ContactID, false))
        			audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        		else {
        			audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
        			if(SMStext.length() > 0)
            			bc.SendSms(context, phoneNumber, SMStext);
        		}
        	}
		} catch (Exception e) {}
	}
	
	public void CallFilterStartGroups() {
		try {
			if(CallFilterEnabled == 1) {
        		audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
        		if(SMStext.length() > 0)
        			bc.SendSms(context, phoneNumber, SMStext);
        	}
        	else if(CallFilterEnabled == 2) {
        		// Same mode meanings as the contact version, but a caller counts as listed when
        		// FindContactInGroups finds them in an enabled group.
        		FindContactInGroups();
        		if(Founded) {
        			audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
        			if(SMStext.length() > 0)
            			bc.SendSms(context, phoneNumber, SMStext);
        		}
            	else
            		audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        	}
        	else if(CallFilterEnabled == 3)
        		audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        	else if(CallFilterEnabled == 4) {
        		FindContactInGroups();
        		if(Founded)
        			audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        		else {
        			audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
        			if(SMStext.length() > 0)
            			bc.SendSms(context, phoneNumber, SMStext);
        		}
        	}
		} catch (Exception e) {}
	}
	
	public void CallFilterStop() {
		// Puts back the ringer mode stored in CallFilterRingerMode, which was read on this same
		// state change.
		try {audioManager.setRingerMode(CallFilterRingerMode);} catch (Exception e) {}
	}
	
	public void GetContactID() {
		try {
			// forget the previous caller
			ContactID = -1;
			ContactName = "";
			
			// Getting the whole contact entry
			c = context.getContentResolver().query(Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNumber)), 
					new String[]{PhoneLookup.DISPLAY_NAME, PhoneLookup._ID}, null, null, null);
			// If several contacts share the number, the last row wins.
			while (c.moveToNext()) {
				ContactID = Integer.parseInt(c.getString(c.getColumnIndexOrThrow(ContactsContract.Contacts._ID)));
				ContactName = c.getString(c.getColumnIndexOrThrow(PhoneLookup.DISPLAY_NAME));
			}
			c.close();
			
			// try last 9 digits
			if(ContactID == -1 && phoneNumber.length() >= 12) {
				String shortNumber = phoneNumber.substring(phoneNumber.length() - 9, phoneNumber.length());
				
				c = context.getContentResolver().query(Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(shortNumber)), 
						new String[]{PhoneLookup.DISPLAY_NAME, PhoneLookup._ID}, null, null, null);
				while (c.moveToNext()) {
					ContactID = Integer.parseInt(c.getString(c.getColumnIndexOrThrow(ContactsContract.Contacts._ID)));
					ContactName = c.getString(c.getColumnIndexOrThrow(PhoneLookup.DISPLAY_NAME));
				}
				c.close();
			}
		} catch (Exception e) {}
	}
	
	public void FindContactInGroups() {
		try {
			Founded = false;
			
			Uri contactUri = ContactsContract.Groups.CONTENT_URI;
			String[] PROJECTION = new String[] { ContactsContract.Groups.TITLE, ContactsContract.Groups._ID };
			String sortOrder = ContactsContract.Groups.TITLE + " ASC";
			
			Cursor cursor = context.getContentResolver().query(contactUri, PROJECTION, null, null, sortOrder);
			// Groups are scanned in title order, and the scan stops once a match is found.
			while (cursor.moveToNext() && !Founded) {
				String name = cursor.getString(cursor.getColumnIndex(ContactsContract.Groups.TITLE));
				String gid = cursor.getString(cursor.getColumnIndex(ContactsContract.Groups._ID));
				
				// Only groups enabled for this profile are searched, keyed by title, for example
				// "CallFilterGroup+3+Family".
				if(defaultPrefsGet.getBoolean("CallFilterGroup+"+id+"+"+name, false)){
					String[] projection = new String[]{ContactsContract.CommonDataKinds.GroupMembership.CONTACT_ID, ContactsContract.CommonDataKinds.GroupMembership.DISPLAY_NAME};	
					Cursor contacts = context.getContentResolver().query(ContactsContract.Data.CONTENT_URI, projection, ContactsContract.CommonDataKinds.GroupMembership.GROUP_ROW_ID + "="+gid
							+ " AND " + ContactsContract.Data.MIMETYPE + "=?", new String[]{ContactsContract.CommonDataKinds.GroupMembership.CONTENT_ITEM_TYPE}, null);
					
					if(contacts.moveToFirst()) {
						do {
							try {
								String result = contacts.getString(contacts.getColumnIndex(ContactsContract.CommonDataKinds.GroupMembership.DISPLAY_NAME));
							
								// Membership is decided by display name, so any member whose name
								// equals the caller's contact name counts as a match.
								if(result.equals(ContactName))
									Founded = true;
							} catch (Exception e) {}
						}
						while(contacts.moveToNext() && !Founded);
					}
					contacts.close();
				}
			}
			cursor.close();
		} catch (Exception e) {}
	}
}
