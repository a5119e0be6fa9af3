package easy.profiles.v2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Main screen that shows one context view (profiles, fast switch, chargers, timers, locations,
 * calendars or preferences) below a top menu. The chosen view survives trips to its own
 * sub-activities through the "ContextMenu" preference.
 */
public class Activities extends Activity {

	//Classes
	Context context;
	ClassBasic bc = new ClassBasic();
	ClassIcons icons = new ClassIcons();
	ClassDatabase db;
	ClassDatabaseWiFi dbWF;
	
	//Variables
	Cursor c;
	String iconColor;
	Date anotherCurDate;
	SimpleDateFormat formatter;
	String ContextMenu;
	boolean br;
	boolean MenuBottomIsVisible = false;
	WifiManager wifiManager;
	String text = "";
	int contextMenu = 1;
	int colorWhite = Color.WHITE;
	int profile = 0;
	int HH = 0;
	int MM = 0;
	int HH1 = 0;
	int MM1 = 0;
	int HH2 = 0;
	int MM2 = 0;
	int day1 = 0;
	int day2 = 0;
	int day3 = 0;
	int day4 = 0;
	int day5 = 0;
	int day6 = 0;
	int day7 = 0;
	int odd = 0;
	int even = 0;
	int Min = 0;
	int MaxMin = 600;
	int ThenApplyProfile = 0;
	int NumberOfProfiles = 0;
	int positionG = 0;
	int Progress = 0;
	String time = "";
	int minutes = 0;
	int tempEndHH = 0;
	int tempEndMM = 0;
	boolean refresh = false;
	boolean debug = true;
	boolean finish = true;
	boolean APMisEnabled = false;
	String currentLatLon = "";
	String currentAddress = "";
	String currentCell = "";
	
	DisplayMetrics displaymetrics;
	int heightStart = 0;
	int heightStop = 0;

	//Preferences
	SharedPreferences defaultPrefsGet;
	SharedPreferences.Editor defaultPrefsPut;

	//Layout
	ViewGroup profiles;
	TextView tv;
	ImageView iv;
	SeekBar seekBar;
	View view, viewTop, viewMiddle, viewBottom;
	ViewGroup viewGroupTop, viewGroupMiddle, viewGroupBottom;
	LinearLayout ll;
	
	@Override
	protected void onResume() {
		super.onResume();
		try {
			this.context = this;
			
			//Basic settings
			defaultPrefsGet = PreferenceManager.getDefaultSharedPreferences(this.context);
			defaultPrefsPut = PreferenceManager.getDefaultSharedPreferences(this.context).edit();
			
			this.iconColor = defaultPrefsGet.getString("iconColor", "color_orange");
			wifiManager = (WifiManager) this.context.getSystemService(Context.WIFI_SERVICE);
			
			//Database
			db = new ClassDatabase(this.context);
			dbWF = new ClassDatabaseWiFi(this.context);
			
			//Screen height, compared again on pause
			displaymetrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
			heightStart = displaymetrics.heightPixels;
			
			//Layout
			setContentView(R.layout.activity_default);
			viewGroupTop = (ViewGroup) findViewById(R.id.viewGroupTop);
			viewGroupMiddle = (ViewGroup) findViewById(R.id.viewGroupMiddle);
			viewGroupBottom = (ViewGroup) findViewById(R.id.viewGroupBottom);
	        
			//Expired app
			if (this.bc.appExpired()) {
				MenuTop();
				ExpiredContext();
				this.bc.ServiceStop(this.context);
			} else {
				this.bc.ServiceStart(this.context);
			
				finish = true;
				MenuBottomIsVisible = false;
				
				//Get current fast switch step length
				Min = defaultPrefsGet.getInt("fastSwitchStep", 60);
				
				//Get context menu from the intent or from preferences
				try {
			    	// "Preferences" and "ProfilesKeep" are kept in preferences and take priority
			    	// over the launching intent. Any other stored value gives way to the intent's
			    	// extra. With no extras the bundle is null, and the catch falls back to the
			    	// stored value.
			    	Bundle bundle = getIntent().getExtras();
					if (defaultPrefsGet.getString("ContextMenu", "Profiles").equals("Preferences") || 
						defaultPrefsGet.getString("ContextMenu", "Profiles").equals("ProfilesKeep")) {
						ContextMenu = defaultPrefsGet.getString("ContextMenu", "Profiles");
					} else {
						ContextMenu = bundle.getString("ContextMenu");						
					}
				} catch (Exception e) {
					ContextMenu = defaultPrefsGet.getString("ContextMenu", "Profiles");
				}					   

				ProfileCreateDefault();
			        
		        //Home menu
		        MenuTop();
		        
		        //Refresh location
		    	LocationsRefresh();
		        
		        //Context menu
				if (ContextMenu.equals("Profiles")) {
					ProfileContext();					
				} else if (ContextMenu.equals("ProfilesKeep")) {
					ProfileContext();
				} else if (ContextMenu.equals("FastSwitch")) {
					FastSwitchContext();
				} else if (ContextMenu.equals("Chargers")) {
					ChargersContext();
				} else if (ContextMenu.equals("Timers")) {
					TimersContext();
				} else if (ContextMenu.equals("Locations")) {
					LocationsContext();
				} else if (ContextMenu.equals("Calendars")) {
					CalendarContext();
				} else if (ContextMenu.equals("Preferences")) {
					PreferencesContext();
				}
			}
		} catch (Exception e) {
			bc.Debug(this.context, "Activities(onResume)" + e.toString());
		}
	} 
    
	@Override
	protected void onPause() {
		super.onPause();
		try {
			// Height is measured again here so it can be compared with the value from onResume. A
			// changed height means the window was resized, for example by rotation, rather than
			// left.
			getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
			heightStop = displaymetrics.heightPixels;

			//Save current fast switch step length
			defaultPrefsPut.putInt("fastSwitchStep", Min);
			
			//Leaving the app with unchanged screen height
			if (finish && heightStart == heightStop) {
				defaultPrefsPut.putString("ContextMenu", "Profiles");
				defaultPrefsPut.commit();
				finish();
		    //Save context menu
			} else {
				// Keeps the current view so onResume can restore it after a resize or after a
				// sub-activity returns.
				defaultPrefsPut.putString("ContextMenu", ContextMenu);
		        defaultPrefsPut.commit();
			}
		} catch (Exception e) {
			bc.Debug(this.context, "Activities(onPause)" + e.toString());
		}
	}
	
	
	//----------------------------------------------------------------------------------------------
	//Expired
	public void ExpiredContext() {
		try {
			viewGroupMiddle.removeAllViews();
	        viewMiddle = LayoutInflater.from(getBaseContext()).inflate(R.layout.layout_inflater_text, null);
	        viewGroupMiddle.addView(viewMiddle);
		    	    	    		        
	        tv = (TextView) viewMiddle.findViewById(R.id.tv1);
	        tv.setText("\n" + getResources().getString(R.string.AppExpired));
			tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0F);
			tv.setTextColor(Color.WHITE);
	        
	        viewMiddle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                	// Opening the store must not make onPause finish this activity.
                	finish = false;
	        	   	Uri uri = Uri.parse("market://details?id=easy.profiles.v2");
	        	   	Intent intent = new Intent(Intent.ACTION_VIEW, uri);
	        	  	startActivity(intent);     
                }});
		} catch (Exception e) {
			bc.Debug(this.context, "Activities(ExpiredContext)" + e.toString());
		}
	}

	//----------------------------------------------------------------------------------------------
	//Move profile
	public void ProfileMove(int profileID, String direction) {
        try {
        	int profilePos = 0;
        	int profilePosF = 0;
        	int profileIDF = 0;
        	
        	db.openRW();

        	// Sorting toward the move direction makes the row after the selected profile its
        	// neighbour on the target side. "UP" uses DESC, so the next row has the next lower
        	// position.
        	if (direction.equals("UP")) {
        		c = db.readProfilesCustomOrder(new String[] {"_id,position"}, "position DESC");
        	} 
        	
        	if (direction.equals("DOWN")) {
        		c = db.readProfilesCustomOrder(new String[] {"_id,position"}, "position ASC");
        	} 

    		//Get current position and it's neighbour profileID and position
        	while (c.moveToNext()) {
        		if (c.getInt(0) == profileID) {
        			profilePos = c.getInt(1);
            		if (c.moveToNext()) {
            			profilePosF = c.getInt(1);
            			profileIDF = c.getInt(0);
            		}
            		break;
        		}
        	}
        	
        	//Switch positions of current and neighbour profiles
        	if (!(profilePos == 0) && !(profilePosF == 0)) {
				// The two positions are swapped. For example, positions 3 and 2 become 2 and 3.
				db.saveProfileCustomInteger(profileIDF, "position", profilePos);
				db.saveProfileCustomInteger(profileID, "position", profilePosF);

                ProfileContext();
        	}        	
        	c.close();
        	db.close();
        } catch (Exception e) {
        	bc.Debug(this.context, "Activities(ProfileMove)" + e.toString());
        }
	}
	
	//----------------------------------------------------------------------------------------------
	//Add or Copy Profile
	public void ProfileDialogAdd(final int copy) {
		try {
			text = "";
			final Dialog dialog = new Dialog(this.context);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		    dialog.setCancelable(true);
		    dialog.setContentView(R.layout.dialog_edit_text);
		    dialog.show();
		    
		    tv = (TextView) dialog.findViewById(R.id.DialogTitle);
		    tv.setText(getResources().getString(R.string.DialogProfileName));
		    if (this.iconColor.equals("color_red")) {
		    	tv.setBackgroundResource(R.drawable.tab_menu_red);
		    } else if (this.iconColor.equals("color_blue")) {
		    	tv.setBackgroundResource(R.drawable.tab_menu_blue);
		    } else if (this.iconColor.equals("color_purple")) {
		    	tv.setBackgroundResource(R.drawable.tab_menu_purple);
		    } else if (this.iconColor.equals("color_green")) {
		    	tv.setBackgroundResource(R.drawable.tab_menu_green);
		    } else if (this.iconColor.equals("color_orange")) {
		    	tv.setBackgroundResource(R.drawable.tab_menu_orange);
		    } else if (this.iconColor.equals("color_black")) {
		    	tv.setBackgroundResource(R.drawable.tab_menu_black);
		    }
	        
	        final EditText DialogEditText = (EditText) dialog.findViewById(R.id.DialogEditText);
	        DialogEditText.addTextChangedListener(new TextWatcher() {
				@Override
				public void afterTextChanged(Editable s) {
					text = DialogEditText.getText().toString();
				}
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {}});  
	        
			Button DialogButtonCancel = (Button) dialog.findViewById(R.id.DialogButtonCancel);
		    DialogButtonCancel.setOnClickListener(new View.OnClickListener() {
		        @Override
		        public void onClick(View v) {
		        	dialog.dismiss();
		        }});
			    
			Button DialogButtonOk = (Button) dialog.findViewById(R.id.DialogButtonOk);
		    DialogButtonOk.setOnClickListener(new View.OnClickListener() {
		        @Override
		        public void onClick(View v) {
		        	// An empty name leaves the dialog open. A name is normalised to an initial
		        	// capital and the rest in lower case, so "hOME tAB" becomes "Home tab".
		        	if (text.length() > 0) {
		        		text = text.substring(0, 1).toUpperCase() +
		        			   text.substring(1, text.length()).toLowerCase();
		        		// copy is 0 for a new, empty profile. Otherwise it holds the id of the
		        		// profile to copy from.
		        		if (copy == 0) {
		        			ProfileAddToDatabase(text);
		        		} else {
		        			ProfileCopy(text, copy);
		        		}
		        		dialog.dismiss();
		        	}
		        }});
		} catch (Exception e) {
			bc.Debug(this.context, "Activities(ProfileDialogAdd)" + e.toString());
		}
	}

	//Add profile
	public void ProfileAddToDatabase(String profileName) {
		try {
			int iddb = 0;	
	    	int idpf = 0;
	    	int id = 0;	    	
	    	
			db.openRW();
			c = db.findLastProfileId();
			
			//Find last added profile ID in database
			if (c.moveToLast()) {
				iddb = c.getInt(0);
			}
			c.close();
			
			//Find last added profile ID in preferences
			idpf = defaultPrefsGet.getInt("LastProfileId", 1);
			
			//Determine a correct ID
			if (iddb > idpf) {
				id = iddb + 1;
			} else {
				id = idpf + 1;
			}
	
			//Save ID in preferences
	        defaultPrefsPut.putInt("LastProfileId", id);
	        defaultPrefsPut.commit();
	        
	        //Add profile in database
	        db.AddProfileToDatabase(id, profileName);
	        db.close();
	        
	        //Open the profile editor
	        ProfileEdit(id);
		} catch (Exception e) {
			bc.Debug(this.context, "Activities(ProfileAddToDatabase)" + e.toString());
		}
	}

	//Edit profile
	public void ProfileEdit(int profileID) {
        try {
			finish = false;
			// "ProfilesKeep" is saved on pause and read from preferences on resume, so the profile
			// list is shown again after editing.
			ContextMenu = "ProfilesKeep";
			Bundle bundle = new Bundle();
			bundle.putInt("id", profileID);
			Intent intent = new Intent();
			intent.setClass(this.context, ActivityProfilesEdit.class);
			intent.setAction(ActivityProfilesEdit.class.getName());
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtras(bundle);
			this.context.startActivity(intent);			
    	} catch (Exception e) {
			bc.Debug(this.context, "Activities(ProfileEdit)" + e.toString());
    	}
	}
	
	//Copy profile
	public void ProfileCopy(String profileName, int copy) {
		try {
			int iddb = 0;	
	    	int idpf = 0;
	    	int id = 0;	    	
	    	
			db.openRW();
			c = db.findLastProfileId();
			
			//Find last added profile ID in database
			if (c.moveToLast()) {
				iddb = c.getInt(0);
			}

			//Find last added profile ID in preferences
			idpf = defaultPrefsGet.getInt("LastProfileId", 1);
			
			//Determine a correct ID
			if (iddb > idpf) {
				id = iddb + 1;
			} else {
				id = idpf + 1;
			}
	
			//Save ID in preferences
	        defaultPrefsPut.putInt("LastProfileId", id);
	        defaultPrefsPut.commit();
	        
	        //Add profile in database
	        db.AddProfileToDatabase(id, profileName);
	        
	        //Get preferences of the source profile
	        c = db.ProfileCopy(copy);
	        
	        //Copy preferences from the source profile to another
	        while (c.moveToNext()) {
	        	for (int i = 0; i < c.getColumnCount(); i++) {
	        		// The copy keeps its own id, name and position from AddProfileToDatabase.
	        		// Every other column is copied over as a string.
	        		if (!(c.getColumnName(i).toString().equals("_id")) &&
	        			!(c.getColumnName(i).toString().equals("profileName")) &&
	        			!(c.getColumnName(i).toString().equals("position"))) {
				        db.saveProfileCustomString(id, c.getColumnName(i), c.getString(i));	        			        			
	        		}
	        	}
	        }
	 
	        c.close();
	        db.close();
	        ProfileContext();
		} catch (Exception e) {
			bc.Debug(this.context, "Activities(ProfileCopy)" + e.toString());
		}
	}
	
	//----------------------------------------------------------------------------------------------
	//Rename profile
	public void ProfileRename(final int id) {
		try {
			text = "";
			final Dialog dialog = new Dialog(this.context);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		    dialog.setCancelable(true);
		    dialog.setContentView(R.layout.dialog_edit_text);
		    dialog.show();
		    
		    tv = (TextView) dialog.findViewById(R.id.DialogTitle);
		    tv.setText(getResources().getString(R.string.DialogProfileName));
		    if (this.iconColor.equals("color_red")) {
		    	tv.setBackgroundResource(R.drawable.tab_menu_red);
		    } else if (this.iconColor.equals("color_blue")) {
		    	tv.setBackgroundResource(R.drawable.tab_menu_blue);
		    } else if (this.iconColor.equals("color_purple")) {
		    	tv.setBackgroundResource(R.drawable.tab_menu_purple);
		    } else if (this.iconColor.equals("color_green")) {
		    	tv.setBackgroundResource(R.drawable.tab_menu_green);
		    } else if (this.iconColor.equals("color_orange")) {
		    	tv.setBackgroundResource(R.drawable.tab_menu_orange);
		    } else if (this.iconColor.equals("color_black")) {
		    	tv.setBackgroundResource(R.drawable.tab_menu_black);
		    }
		    
		    db.openRO();
			c = db.readProfileCustom(id, new String[] {"profileName"});
			c.moveToFirst();
			// Preloads the current name so that pressing OK without typing saves it unchanged.
			// Only the first row of the cursor is read.
			text = c.getString(0);
			c.close();
		    db.close();
	        
	        final EditText DialogEditText = (EditText) dialog.findViewById(R.id.DialogEditText);
	        DialogEditText.setText(text);
	        // The watcher is added after setText, so prefilling the field does not pass through
	        // it.
	        DialogEditText.addTextChangedListener(new TextWatcher() {
				@Override
				public void afterTextChanged(Editable s) {
					text = DialogEditText.getText().toString();
				}
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {}});  
	        
			Button DialogButtonCancel = (Button) dialog.findViewById(R.id.DialogButtonCancel);
		    DialogButtonCancel.setOnClickListener(new View.OnClickListener() {
		        @Override
		        public void onClick(View v) {
		        	dialog.dismiss();
		        }});
			    
			Button DialogButtonOk = (Button) dialog.findViewById(R.id.DialogButtonOk);
		    DialogButtonOk.setOnClickListener(new View.OnClickListener() {
		        @Override
		        public void onClick(View v) {
		        	if (text.length() > 0) {
		        		text = text.substring(0, 1).toUpperCase() +
		        			   text.substring(1, text.length()).toLowerCase();
				        db.openRW();
					    db.saveProfileCustomString(id, "profileName", text);
					    db.close();	        
		        		dialog.dismiss();
		        		ProfileContext();
		        	}
		        }});
		} catch (Exception e) {
			bc.Debug(this.context, "Activities(ProfileRename)" + e.toString());
		}
	}
	
	//----------------------------------------------------------------------------------------------
	//Profile icon
	public void ProfileIcon(int id) {
        try {
			finish = false;
			// This value is what onPause stores as the context menu while the icon screen is open.
			ContextMenu = "ProfilesEdit";
			Bundle bundle = new Bundle();
			bundle.putInt("id", id);
			Intent intent = new Intent();
			intent.setClass(this.context, ActivityProfilesIcon.class);
			intent.setAction(ActivityProfilesIcon.class.getName());
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtras(bundle);
			this.context.startActivity(intent);	
			ProfileContext();
    	} catch (Exception e) {
			bc.Debug(this.context, "Activities(ProfileIcon)" + e.toString());
    	}		
	}
	
	//----------------------------------------------------------------------------------------------
	//Delete profile
	public void ProfileDelete(int id) {
        try {
	        db.openRW();
		    db.deleteProfile(id);
		    db.close();	        
	        ProfileContext();
		} catch (Exception e) {
			bc.Debug(this.context, "Activities(ProfileDelete)" + e.toString());
		}
	}	
	
}
