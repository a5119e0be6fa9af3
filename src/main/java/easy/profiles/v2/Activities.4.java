package easy.profiles.v2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

public class Activities extends Activity
{
		
	/*
	 * variables declaration 
	 */
    // context
    Context context;
    
    // preferences	
	SharedPreferences defaultPrefsGet;
	SharedPreferences.Editor defaultPrefsPut;
	
	// layout
	View view;
	TextView tv;
	String iconColor;
	ViewGroup viewGroupMiddle;
	View viewMiddle;
	
	// database
	ClassDatabase db;
	ClassDatabaseWiFi dbWF;
	Cursor c;
	
	// WI-FI
	WifiManager wifiManager;
	
	// others
	String text = "";
	boolean APMisEnabled = false;
	String currentLatLon = "";
	String currentAddress = "";
	String currentCell = "";
	
	
	
    /*
     * -------------------------------------------------------------------
     * BEGIN LocationsSave() method
     * save locations
     * -------------------------------------------------------------------
     */
	public void LocationsSave()
	{	
		// Any exception is swallowed, so a failure partway through leaves the dialog showing only
		// the rows added so far.
		try
		{
			// Snapshot of the last known position; the Ok handler saves these values, not whatever
			// the preferences hold when it is clicked.
			currentLatLon = defaultPrefsGet.getString("currentLatLon", "");
			currentAddress = defaultPrefsGet.getString("currentAddress", "");
			currentCell = defaultPrefsGet.getString("currentCell", "");
			
			final Dialog dialog = new Dialog(context);
	        
	        // layout    
	        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	        dialog.setCancelable(true);
	        dialog.setContentView(R.layout.dialog_edit_location);
	        dialog.show();
	        
	        // if there are no address, cell or wifi data, then cancel the dialog
			if (currentAddress.length() == 0 && currentCell.length() == 0 && !wifiManager.isWifiEnabled())
			{
				dialog.cancel();
				Toast.makeText(context, this.getResources().getString(R.string.ActivityLocationMissing), Toast.LENGTH_LONG).show();
			}
	        
			// header
			tv = (TextView) dialog.findViewById(R.id.DialogTitle);
			tv.setText(this.getResources().getString(R.string.DialogChooseLocationType));
			
			// An unknown color value leaves the layout's default header background.
			if (iconColor.equals("color_red")) { tv.setBackgroundResource(R.drawable.tab_menu_red); }
			else if (iconColor.equals("color_blue")) { tv.setBackgroundResource(R.drawable.tab_menu_blue); }
			else if (iconColor.equals("color_purple")) { tv.setBackgroundResource(R.drawable.tab_menu_purple); }
			else if (iconColor.equals("color_green")) { tv.setBackgroundResource(R.drawable.tab_menu_green); }
			else if (iconColor.equals("color_orange")) { tv.setBackgroundResource(R.drawable.tab_menu_orange); }
			else if (iconColor.equals("color_black")) { tv.setBackgroundResource(R.drawable.tab_menu_black); }
			
			// save current cell
			if (defaultPrefsGet.getString("currentCell", "").length() > 0)
			{
				// Reset the flag as the checkbox is built, so a flag left true by an earlier
				// dialog cannot save a cell the user did not tick here.
				defaultPrefsPut.putBoolean("currentCellSave", false);
				defaultPrefsPut.commit();
				
				ViewGroup viewGroup = (ViewGroup) dialog.findViewById(R.id.viewGroup);
				View view = LayoutInflater.from(getBaseContext()).inflate(R.layout.layout_inflater_checkbox, null);
				viewGroup.addView(view);
				final CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkBox);
				checkBox.setText(this.getResources().getString(R.string.ActivityLocationPositionCell) + " " + defaultPrefsGet.getString("currentCell", ""));
				checkBox.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
				checkBox.setOnClickListener(new OnClickListener()
				{
					public void onClick(View v)
					{
						if (checkBox.isChecked())
						{		
					    	defaultPrefsPut.putBoolean("currentCellSave", true);
					    	defaultPrefsPut.commit();
						}
						else
						{
					    	defaultPrefsPut.putBoolean("currentCellSave", false);
					    	defaultPrefsPut.commit();
						}
					}
				});
			}
				
			// save current coordinates
			if (defaultPrefsGet.getString("currentAddress", "").length() > 0)
			{
				// Reset for the same reason as the cell flag above.
				defaultPrefsPut.putBoolean("currentLatLonSave", false);
				defaultPrefsPut.commit();
				
				ViewGroup viewGroup = (ViewGroup) dialog.findViewById(R.id.viewGroup);
				View view = LayoutInflater.from(getBaseContext()).inflate(R.layout.layout_inflater_checkbox, null);
				viewGroup.addView(view);
				final CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkBox);
				checkBox.setText(this.getResources().getString(R.string.ActivityLocationPositionGoogle) + " " + defaultPrefsGet.getString("currentLatLon", ""));
				checkBox.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
				checkBox.setOnClickListener(new OnClickListener()
				{
					public void onClick(View v)
					{
						if (checkBox.isChecked())
						{		
					    	defaultPrefsPut.putBoolean("currentLatLonSave", true);
					    	defaultPrefsPut.commit();
						}
						else
						{
					    	defaultPrefsPut.putBoolean("currentLatLonSave", false);
					    	defaultPrefsPut.commit();
						}
					}
				});
			}
					
			// if Wi-Fi is enabled list each stored wifi
		    if (wifiManager.isWifiEnabled())
		    {
		    	dbWF.openRO();
		    	c = dbWF.databaseWifisRead();
				while (c.moveToNext())
			    {
					// Each row's flag key ends with its Wi-Fi id, e.g. id 7 gives
					// "currentWiFiSave7"; the final copy keeps that id for this row's listener.
					final int i = c.getInt(0);
					ViewGroup viewGroup = (ViewGroup) dialog.findViewById(R.id.viewGroup);
					View view = LayoutInflater.from(getBaseContext()).inflate(R.layout.layout_inflater_checkbox, null);
					viewGroup.addView(view);
					final CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkBox);
					checkBox.setText("Wi-Fi: " + c.getString(1));
					checkBox.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
					checkBox.setOnClickListener(new OnClickListener()
					{
						public void onClick(View v)
						{
							if (checkBox.isChecked())
							{		
						    	defaultPrefsPut.putBoolean("currentWiFiSave" + i, true);
						    	defaultPrefsPut.commit();
							}
							else
							{
						    	defaultPrefsPut.putBoolean("currentWiFiSave" + i, false);
						    	defaultPrefsPut.commit();
							}
						}
					});
					// Each listed Wi-Fi starts unticked, clearing any flag left from an earlier
					// dialog.
					defaultPrefsPut.putBoolean("currentWiFiSave" + i, false);
					defaultPrefsPut.commit();
			    }
				c.close();
				dbWF.close();
		    }
			
			// cancel button
			Button DialogButtonCancel = (Button) dialog.findViewById(R.id.DialogButtonCancel);
			DialogButtonCancel.setOnClickListener(new OnClickListener()
			{
				public void onClick(View v)
				{
					dialog.dismiss();
				}
			});
	
			// reset button
			Button DialogButtonReset = (Button) dialog.findViewById(R.id.DialogButtonReset);
			DialogButtonReset.setVisibility(View.GONE);
	
			// apply button
			Button DialogButtonOk = (Button) dialog.findViewById(R.id.DialogButtonOk);
			DialogButtonOk.setOnClickListener(new OnClickListener()
			{
				public void onClick(View v)
				{
					// Dismiss first, then write the ticked entries to the database.
					dialog.dismiss();
					
					// save current cell location in database
					if (defaultPrefsGet.getBoolean("currentCellSave", false))
					{				
						// save current position in database if it is not already there
						db.openRW();
						// The escaped value is quoted for the raw where clause; positionType 3
						// marks cell entries, 1 coordinates and 2 Wi-Fi.
						c = db.queryLocationsCustom(new String[] { "_id" }, "position=" + DatabaseUtils.sqlEscapeString(currentCell) + " and positionType='3'", null);
						if (!c.moveToNext())
						{
							int iddb = 0;	
							c = db.findLastLocationId();
							if (c.moveToLast()) { iddb = c.getInt(0); }
								
							// With no stored value the default is 1, so an empty table with no
							// preference gives id 2.
							int idpf = defaultPrefsGet.getInt("LastLocationId", 1);
							
							int id;
							// The new id is one above the larger of the table's last id and the
							// stored counter, e.g. last id 12 and counter 15 give 16. Storing it
							// keeps ids rising even after rows are deleted.
							if (iddb > idpf) { id = iddb + 1; } else { id = idpf + 1; }
								
							defaultPrefsPut.putInt("LastLocationId", id);
						    defaultPrefsPut.commit();	
								
							db.saveLocation(id, currentCell, 3, currentAddress);
						}
						else
						{
							Toast.makeText(context, getResources().getString(R.string.ToastLocationAlreadyInDatabase1) + " " + currentCell + getResources().getString(R.string.ToastLocationAlreadyInDatabase2), Toast.LENGTH_LONG).show();
						}
						c.close();
						db.close();
					}
					
					// save current position in database
					if (defaultPrefsGet.getBoolean("currentLatLonSave", false))
					{				
						// save current position in database if it is not already there
						db.openRW();
						c = db.queryLocationsCustom(new String[] { "_id" }, "position=" + DatabaseUtils.sqlEscapeString(currentLatLon) + " and positionType='1'", null);
						if (!c.moveToNext())
						{
							int iddb = 0;	
							c = db.findLastLocationId();
							if (c.moveToLast()) { iddb = c.getInt(0); }
								
							int idpf = defaultPrefsGet.getInt("LastLocationId", 1);
							
							int id;
							if (iddb > idpf) { id = iddb + 1; } else { id = idpf + 1; }
								
							defaultPrefsPut.putInt("LastLocationId", id);
						    defaultPrefsPut.commit();					                		
								
							db.saveLocation(id, currentLatLon, 1, currentAddress);
						}
						else
						{
							Toast.makeText(context, getResources().getString(R.string.ToastLocationAlreadyInDatabase1) + " " + currentLatLon + getResources().getString(R.string.ToastLocationAlreadyInDatabase2), Toast.LENGTH_LONG).show();
						}
						c.close();
						db.close();
					}
					
					
					// save all Wi-Fis selected to be in database
					dbWF.openRO();
					// A separate cursor is needed because the field c is reused for the lookups
					// inside this loop.
					Cursor ci = dbWF.databaseWifisRead();
					while (ci.moveToNext())
					{	
						// Only rows whose id was ticked in this dialog are saved; the flags were
						// reset when the rows were listed.
						if (defaultPrefsGet.getBoolean("currentWiFiSave" + ci.getInt(0), false))
						{
							// save current position in database if it is not already there
							db.openRW();
							c = db.queryLocationsCustom(new String[] { "_id" }, "position=" + DatabaseUtils.sqlEscapeString(ci.getString(1)) + " and positionType='2'", null);
							if (!c.moveToNext())
							{
								int iddb = 0;	
								c = db.findLastLocationId();
								if (c.moveToLast()) { iddb = c.getInt(0); }
									
								int idpf = defaultPrefsGet.getInt("LastLocationId", 1);
								
								int id;
								if (iddb > idpf) { id = iddb + 1; } else { id = idpf + 1; }
									
								defaultPrefsPut.putInt("LastLocationId", id);
							    defaultPrefsPut.commit();					                		
									
								db.saveLocation(id, ci.getString(1), 2, currentAddress);
							}
							else
							{
								Toast.makeText(context, getResources().getString(R.string.ToastLocationAlreadyInDatabase1) + " " + ci.getString(1) + getResources().getString(R.string.ToastLocationAlreadyInDatabase2), Toast.LENGTH_LONG).show();
							}
							c.close();
							db.close();
						}
					}
					ci.close();
					dbWF.close();
					
					// Called once, after all ticked entries are written.
					LocationsContext();
				}
			});
		}
		catch (Exception e) { };
	}
    /*
     * -------------------------------------------------------------------
     * END LocationsSave() method
     * save locations
     * -------------------------------------------------------------------
     */
	
	
	
    /*
     * -------------------------------------------------------------------
     * BEGIN LocationsCurrent() method
     * show current locations in the middle menu
     * -------------------------------------------------------------------
     */
	public void LocationsCurrent()
	{	
		try
		{
			// Reset first, since the text is built by appending and would otherwise keep entries
			// from the previous call.
			text = "";
			currentLatLon = defaultPrefsGet.getString("currentLatLon", "");
			currentAddress = defaultPrefsGet.getString("currentAddress", "");
			currentCell = defaultPrefsGet.getString("currentCell", "");
			// In airplane mode the coordinate and cell lines are left out, but stored Wi-Fis are
			// still listed.
			APMisEnabled = Settings.System.getInt(context.getApplicationContext().getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0) == 1;
			
			if (!APMisEnabled)
			{
				// location data from coordinates and address
				if (currentAddress.length() > 0 && text.length() > 0) { text += "\n"; }
				if (currentAddress.length() > 0) { text += this.getResources().getString(R.string.ActivityLocationPositionGoogle) + " " + currentLatLon + ", " + currentAddress; }
				
				// location data from cell
				if (currentCell.length() > 0 && text.length() > 0) { text += "\n"; }
				if (currentCell.length() > 0) { text += this.getResources().getString(R.string.ActivityLocationPositionCell) + " " + currentCell; }
			}
			
			// if Wi-Fi is enabled list each stored wifi
		    if (wifiManager.isWifiEnabled())
		    {
		    	dbWF.openRO();
		    	c = dbWF.databaseWifisRead();
				while (c.moveToNext())
			    {
					if (text.length() > 0) { text += "\n"; }
					// Shows column 1 with column 3 in parentheses.
					text += this.getResources().getString(R.string.ActivityLocationPositionWifi) + " " + c.getString(1) + " (" + c.getString(3) + ")";
			    }
				c.close();
				dbWF.close();
		    }
			
			// show multiple data strings
			if (text.length() > 0)
			{
				viewMiddle = LayoutInflater.from(getBaseContext()).inflate(R.layout.layout_inflater_text_wrap, null);
				viewMiddle.setBackgroundResource(R.drawable.tab_menu_dark);
				viewGroupMiddle.addView(viewMiddle);
				// Tapping the row opens the dialog for saving these locations.
				viewMiddle.setOnClickListener(new OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						LocationsSave();
					}
				});
				tv = (TextView) viewMiddle.findViewById(R.id.tv1);
				// One size below the user's font setting, e.g. the default 11 gives 10 dip.
				tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, defaultPrefsGet.getInt("FontSize1", 11) - 1);
				tv.setText(text);
				// A separator line goes below the location row.
				viewMiddle = LayoutInflater.from(getBaseContext()).inflate(R.layout.layout_inflater_line, null);
				viewGroupMiddle.addView(viewMiddle);
			}
		}
		catch (Exception e) { };
	}
    /*
     * -------------------------------------------------------------------
     * END LocationsCurrent() method
     * show current locations in the middle menu
     * -------------------------------------------------------------------
     */
}
