/*
 * Handles a broadcast by checking the current GSM cell and switching profiles when the phone
 * enters or leaves a cell saved as a location. onReceive opens the database read-only, runs Check,
 * closes the database, and commits the preference editor that Check and AutoCatch write into.
 * Check records the cell as "LAC: x, CID: y" and may let AutoCatch register it as a location. Only
 * when the cell differs from the last recorded one does it look for an entering rule for the new
 * cell, and then for a leaving rule for the old one.
 */
package easy.profiles.v2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;

public class ReceiverLocationCell extends BroadcastReceiver {
	SharedPreferences defaultPrefsGet;
	SharedPreferences.Editor defaultPrefsPut;
	ClassDatabase db;
	ClassBasic bc = new ClassBasic();
	
	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			defaultPrefsGet = PreferenceManager.getDefaultSharedPreferences(context);
			
			if(!bc.appExpired())  {
				if(defaultPrefsGet.getBoolean("AppIsEnabled", true)) {
					defaultPrefsPut = PreferenceManager.getDefaultSharedPreferences(context).edit();
					
					db = new ClassDatabase(context);
					db.openRO();
					
					// checking the cell location
					Check(context);
					db.close();
					
					// update prefs
					defaultPrefsPut.commit();
				}
			}
		} catch (Exception e) {}
	}
	
	public void Check(Context context) {
		try {
			boolean profileActivated = false;
			boolean PositionAutoCatch = defaultPrefsGet.getBoolean("PositionAutoCatchCell", false);
			String ProfileActivatedBy = defaultPrefsGet.getString("ProfileActivatedBy", "");
			int CurrentProfileId = defaultPrefsGet.getInt("CurrentProfileId", 0);
			
			// get telephony Manager
	        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			
	        // GSM phones only
	        int phoneType = telephony.getPhoneType();
	        // Other phone types do nothing, and the stored cell stays as it was.
	        if (phoneType == TelephonyManager.PHONE_TYPE_GSM) {
	            GsmCellLocation gsmCell = (GsmCellLocation) telephony.getCellLocation();
	            
	            if (gsmCell != null) {
	            	String previous = defaultPrefsGet.getString("currentCell", "");
	            	// For example, LAC 1200 and CID 345 give "LAC: 1200, CID: 345"; this exact
	            	// string is what gets matched against saved positions.
	            	String current = "LAC: " + gsmCell.getLac() + ", CID: " + gsmCell.getCid();
	            	// Only queued in the editor here; it is written by onReceive's commit, or
	            	// earlier by AutoCatch's commit on the same editor.
	            	defaultPrefsPut.putString("currentCell", current);
	            	
	            	// auto catch position
					if(PositionAutoCatch)
						AutoCatch(context, current);
	            	
	            	// update current location
	            	if(!current.equals(previous)) {
		            	// In
		    			Cursor c = db.readLocationsType3In(current);
		    			if(c.moveToFirst()) {
		    				// Column 0 is the profile to apply, where 0 means none; column 1 is
		    				// passed through to ApplyProfile.
		    				if(c.getInt(0) != 0) {
		    					profileActivated = true;
		    					
		    					// While a calendar, temporary or charger profile is active, the
		    					// location profile is queued in ThenApplyProfile instead;
		    					// otherwise it is applied unless it is already current.
		    					if(ProfileActivatedBy.equals("Calendar") || ProfileActivatedBy.equals("Temporary") ||
		    							ProfileActivatedBy.equals("Charger"))
		    						defaultPrefsPut.putInt("ThenApplyProfile", c.getInt(0));
		    					else if(c.getInt(0) != CurrentProfileId) 
		    						bc.ApplyProfile(context, c.getInt(0), "Location", c.getInt(1), true, false);
		    				}
		    			}
		    			
		    			// Out
		    			if(!profileActivated) {
		    				// Leaving is checked only when entering picked no profile. Column 0
		    				// must be 1 or 2, column 1 is the profile and column 2 is the extra
		    				// argument, and both types are handled the same way.
		    				c = db.readLocationsType3Ot(previous);
		    				if(c.moveToFirst()) {
		    					if(c.getInt(0) == 1) {
		    						if(ProfileActivatedBy.equals("Calendar") || ProfileActivatedBy.equals("Temporary") ||
			    							ProfileActivatedBy.equals("Charger"))
			    						defaultPrefsPut.putInt("ThenApplyProfile", c.getInt(1));
		    						else if(c.getInt(1) != CurrentProfileId) 
			    						bc.ApplyProfile(context, c.getInt(1), "Location", c.getInt(2), true, false);
		    					}
		    					else if(c.getInt(0) == 2) {
		    						if(ProfileActivatedBy.equals("Calendar") || ProfileActivatedBy.equals("Temporary") ||
			    							ProfileActivatedBy.equals("Charger"))
			    						defaultPrefsPut.putInt("ThenApplyProfile", c.getInt(1));
		    						else if(c.getInt(1) != CurrentProfileId) 
			    						bc.ApplyProfile(context, c.getInt(1), "Location", c.getInt(2), true, false);
		    					}
		    				}
		    			}
	            	}
	            }
	        }
		} catch (Exception e) {}
	}
	
	public void AutoCatch(Context context, String location) {
		try {
			// select position
			Cursor c = db.queryLocationsCustom(new String[] {"_id", "address"}, "position='"+location+"' and positionType='3'", null);
			if(!c.moveToNext()) {
				int iddb = 0;
				Cursor cid = db.findLastLocationId();
				if(cid.moveToLast())
					iddb = cid.getInt(0);

				// get id from pref
				int idpf = defaultPrefsGet.getInt("LastLocationId", 1);

				// get new id
				int id;
				// The new id is one past the larger of the last database id and the saved counter.
				// For example, iddb 5 and a pref of 7 give 8, and an empty table with no pref
				// gives 2.
				if(iddb > idpf)
					id = iddb + 1;
				else
					id = idpf + 1;	

				// save new id
				defaultPrefsPut.putInt("LastLocationId", id);
				// Committed right away so the counter is saved before the location row is written.
				defaultPrefsPut.commit();

				db.saveLocation(id, location, 3,
						defaultPrefsGet.getString("currentAddress", ""));
			}
			else {
				// set new address
				if(c.getString(1).length() == 0 && defaultPrefsGet.getString("currentAddress", "").length() > 0)
					db.updateLocationCustom(c.getInt(0), "address", 
							defaultPrefsGet.getString("currentAddress", ""));
			}
		} catch (Exception e) {}
	}
}
