/*
 * Runs the app's main screen. onResume sets up preferences, the database helpers and three view
 * groups, then draws the top icon bar with MenuTop and builds one section in the middle group,
 * picked by the String field ContextMenu. Each section builder (ProfileContext, FastSwitchContext,
 * ChargersContext, TimersContext, LocationsContext, CalendarContext, PreferencesContext) sets
 * ContextMenu, clears the middle group and fills it from a cursor held in the shared field c.
 * Dialogs opened from row taps, long-press menus or the MENU-key bottom menu write through db or
 * preferences, then call the matching builder to redraw. onPause stores ContextMenu so the next
 * onResume can return to the same section.
 */
package easy.profiles.v2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.Color;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.TimePicker.OnTimeChangedListener;
import android.widget.Toast;

import handy.profiles.common.activities.ActivityProfilesEdit;

import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressWarnings("deprecation")
public class Activities extends Activity {

	//Classes
	Context context;
	ClassBasic bc = new ClassBasic();
	/**
	 * Holds drawable-id arrays per colour (red, blue, purple, green, orange, grey). The builders
	 * index them with a profile's icon number, so one stored number picks the matching picture in
	 * whichever colour is wanted. The grey set marks profiles that are not current or rules that
	 * did not activate them.
	 */
	ClassIcons icons = new ClassIcons();
	/**
	 * Created anew in each onResume. Callers open it with openRO or openRW just before a read or
	 * write and close it right after. Several builders also make nested readProfileCustom calls
	 * while an outer cursor from the same open is still being walked.
	 */
	ClassDatabase db;
	/**
	 * Source of the stored Wi-Fi list. Column 0 is the row id that keys the currentWiFiSave flags,
	 * column 1 is the name that is shown and saved as a Wi-Fi position, and column 3 is shown in
	 * parentheses by LocationsCurrent.
	 */
	ClassDatabaseWiFi dbWF;
	
	//Variables
	Cursor c;
	/**
	 * Holds one of color_red, color_blue, color_purple, color_green, color_orange or color_black.
	 * It is read from the iconColor preference with color_orange as default and changed by
	 * PreferencesColor. Styling is written as if/else chains over these six names, so any other
	 * value leaves those views in their layout defaults. In row highlights and profile icons
	 * color_black picks the red drawables, while dialog titles and bottom buttons use
	 * tab_menu_black.
	 */
	String iconColor;
	/**
	 * The auto-catch click handlers in MenuBottomLocations declare locals with these same names
	 * (and HH, MM), so these fields are not written by them.
	 */
	Date anotherCurDate;
	/**
	 * FastSwitchCountTime switches this between the "HH" and "mm" patterns in turn, to split the
	 * current time into separate hour and minute numbers.
	 */
	SimpleDateFormat formatter;
	/**
	 * Holds the name of the screen currently shown; PreferencesContext sets it to "Preferences".
	 * In expressions such as ContextMenu.equals(...), this String field hides the
	 * android.view.ContextMenu type, so those calls compare the field. In type positions, such as
	 * the menu parameter, the name still means the Android type. It picks which item set
	 * onCreateContextMenu builds and how onContextItemSelected dispatches. Both must see the same
	 * value.
	 * It starts empty, as on the expiry notice, and values that match no branch show no menu.
	 */
	String ContextMenu = "";
	/**
	 * True when the lastBackup preference holds text. PreferencesContext sets it, then draws the
	 * backup and restore rows in white and puts that stored text into the backup description;
	 * otherwise those rows keep the layout colours.
	 */
	boolean br;
	/**
	 * True while a bottom menu is shown. onKeyDown uses it so that BACK first closes the bottom
	 * menu, and only a second BACK, with the flag false, ends the activity. The bottom buttons
	 * reset it when they act; MenuTop's touch-down clears the bottom group but leaves this flag as
	 * it was.
	 */
	boolean MenuBottomIsVisible = false;
	/**
	 * Obtained in onResume. isWifiEnabled on it decides whether stored Wi-Fi rows are listed in
	 * LocationsCurrent and LocationsSave, whether ticked Wi-Fi rows are saved, and whether the
	 * add-rule button appears on Locations.
	 */
	WifiManager wifiManager;
	/**
	 * This field is shared across methods and listeners; see LocationsSetTitle before reusing it.
	 * Rebuilt from an empty string each time the settings screen is drawn, so text from earlier
	 * calls never carries over.
	 */
	String text = "";
	/**
	 * Set by onCreateContextMenu on the Chargers screen: 1 when the pressed row is a charger rule,
	 * 2 when it is a battery rule (view id of 1000000 or more). onContextItemSelected reads it to
	 * send the same action digits to charger or battery methods. It must not change between
	 * building the menu and handling the choice.
	 */
	int contextMenu = 1;
	int colorWhite = Color.WHITE;
	int profile = 0;
	// Rule time and days, shared by the timer and charger dialogs
	int HH = 0;
	int MM = 0;
	/**
	 * HH1:MM1 and HH2:MM2 are the start and end of a charger window. ChargerDialog2 resets them to
	 * 0:00 and 23:59 and ChargerEditTime loads them from the row. ChargersContext rewrites them
	 * for each row it draws, so a dialog must set them itself before showing them.
	 */
	int HH1 = 0;
	int MM1 = 0;
	int HH2 = 0;
	int MM2 = 0;
	/**
	 * day1 to day7, odd and even hold 0 or 1 per checkbox. The dialogs copy the boxes into them on
	 * OK, just before the insert or update. Values left from earlier only decide which boxes start
	 * ticked in the edit dialogs.
	 */
	int day1 = 0;
	int day2 = 0;
	int day3 = 0;
	int day4 = 0;
	int day5 = 0;
	int day6 = 0;
	int day7 = 0;
	/**
	 * odd and even are stored next to the weekday flags. The coloured on/off icon in
	 * ChargersContext and TimersContext needs at least one of them set as well as one weekday.
	 */
	int odd = 0;
	int even = 0;
	/**
	 * Fast-switch length in minutes. onResume reads it from fastSwitchStep (default 60) and
	 * onPause writes it back. The bar's listener raises values below 5 to 5, the minus button
	 * stops at 5 and the plus button at 300, while the bar itself reaches MaxMin.
	 */
	int Min = 0;
	/**
	 * Seek-bar maximum for the fast switch, in the same minutes as Min.
	 */
	int MaxMin = 600;
	/**
	 * Profile id picked in the fast-switch spinner. The first item carries the CurrentProfileId
	 * read when the spinner was filled. The temporary button stores this value as
	 * ThenApplyProfile.
	 */
	int ThenApplyProfile = 0;
	/**
	 * Row count taken from FastSwitchContext's cursor. FastSwitchSpinner sizes its item array as
	 * one more than this, leaving room for the timer item.
	 */
	int NumberOfProfiles = 0;
	/**
	 * Spinner position last selected. Position 0 is the first, timer-driven item, which the
	 * temporary button records as ThenApplyProfileFix = -1 instead of a profile id.
	 */
	int positionG = 0;
	/**
	 * Battery level shown and saved by BatteryLevelDialog. It starts at 30 for a new rule or at
	 * the stored level for an edit, and the bar listener keeps it a multiple of 5, at least 5,
	 * once the bar moves.
	 */
	int Progress = 0;
	/**
	 * time, minutes, tempEndHH and tempEndMM are working values of FastSwitchCountTime. The
	 * temporary button later stores tempEndHH and tempEndMM as the end hour and minute.
	 */
	String time = "";
	int minutes = 0;
	int tempEndHH = 0;
	int tempEndMM = 0;
	/**
	 * Set to true only when the Locations icon is released in MenuTop; the other icons set it to
	 * false. While it is true, LocationsRefresh's timer redraws Locations on each tick and
	 * restarts itself at the end of its run.
	 */
	boolean refresh = false;
	boolean debug = true;
	/**
	 * When true, onPause treats the pause as leaving the app: with an unchanged screen height it
	 * resets the stored section to Profiles and finishes. Code that starts another activity sets
	 * it to false first, and onResume sets it back to true.
	 */
	boolean finish = true;
	/**
	 * Read from the system airplane-mode setting. While it is on, LocationsCurrent leaves out the
	 * address and cell lines, and the add-rule button on Locations depends on Wi-Fi alone.
	 */
	boolean APMisEnabled = false;
	/**
	 * Copies of the currentLatLon, currentAddress and currentCell preferences, refreshed by
	 * LocationsSave, LocationsCurrent and MenuBottomLocations. LocationsSave's OK handler saves
	 * these copies, so it stores the values read when that dialog opened.
	 */
	String currentLatLon = "";
	String currentAddress = "";
	String currentCell = "";
	
	/**
	 * Reused for both readings: onResume fills heightStart and onPause fills heightStop from the
	 * default display.
	 */
	DisplayMetrics displaymetrics;
	/**
	 * If heightStart and heightStop differ, onPause keeps the activity and saves the current
	 * section instead of finishing.
	 */
	int heightStart = 0;
	int heightStop = 0;

	//Preferences
	SharedPreferences defaultPrefsGet;
	/**
	 * One editor taken in onResume and shared by every method. Values reach storage on the next
	 * commit, so the putInt of fastSwitchStep in onPause relies on the commit in either branch
	 * after it.
	 */
	SharedPreferences.Editor defaultPrefsPut;

	//Layout
	ViewGroup profiles;
	/**
	 * Scratch views reassigned throughout. Listeners that write through tv use whatever view it
	 * holds at that moment, so FastSwitchCountTime needs tv pointed at the fast-switch summary
	 * text before it runs.
	 */
	TextView tv;
	ImageView iv;
	/**
	 * The coloured fast-switch bar picked by FastSwitchSeekBar. The plus and minus buttons move it
	 * through this field.
	 */
	SeekBar seekBar;
	/**
	 * viewMiddle is the row or block last inflated into the middle group; the builders reuse it
	 * for each row and for the closing line.
	 */
	View view, viewTop, viewMiddle, viewBottom;
	/**
	 * viewGroupBottom holds at most one inflated menu: each builder clears it first, and each menu
	 * button clears it again before leaving.
	 */
	ViewGroup viewGroupTop, viewGroupMiddle, viewGroupBottom;
	LinearLayout ll;
	
	/**
	 * Rebuilds the whole screen on every resume, in this order: context and preferences, colour,
	 * Wi-Fi manager, fresh database helpers, starting screen height, layout and view groups. An
	 * expired app gets only the top bar and the expiry notice, and its service is stopped.
	 * Otherwise the service is started, the fast-switch length is read, the section is chosen,
	 * defaults are created once, the top bar is drawn, a Locations refresh timer is started and
	 * the section is built.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		try {
			// Dialogs, toasts and helper calls below use this field as their Context, so it is set
			// before anything else.
			this.context = this;
			
			//Basic settings
			defaultPrefsGet = PreferenceManager.getDefaultSharedPreferences(this.context);
			defaultPrefsPut = PreferenceManager.getDefaultSharedPreferences(this.context).edit();
			
			this.iconColor = defaultPrefsGet.getString("iconColor", "color_orange");
			wifiManager = (WifiManager) this.context.getSystemService(Context.WIFI_SERVICE);
			
			//Database
			db = new ClassDatabase(this.context);
			// Both helpers are new objects on each resume; no connection is kept open across the
			// lifecycle, because each caller opens and closes around its own work.
			dbWF = new ClassDatabaseWiFi(this.context);
			
			//Screen height, compared again on pause
			displaymetrics = new DisplayMetrics();
			// heightStart is read before the layout is set; onPause compares it with a fresh
			// reading to decide whether to finish.
			getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
			heightStart = displaymetrics.heightPixels;
			
			//Layout
			setContentView(R.layout.activity_default);
			// The three groups are looked up after setContentView. MenuTop, the builders and the
			// bottom menus fill them by clearing and re-adding children.
			viewGroupTop = (ViewGroup) findViewById(R.id.viewGroupTop);
			viewGroupMiddle = (ViewGroup) findViewById(R.id.viewGroupMiddle);
			viewGroupBottom = (ViewGroup) findViewById(R.id.viewGroupBottom);
	        
			//Expired app
			if (this.bc.appExpired()) {
				// ContextMenu is not set on this path, so MenuTop tints the icons from its earlier
				// value, which is empty on a fresh instance, leaving every icon grey.
				MenuTop();
				ExpiredContext();
				this.bc.ServiceStop(this.context);
			} else {
				this.bc.ServiceStart(this.context);
			
				// Reset so that coming back from another activity does not leave finish false; the
				// next pause then ends the app unless something clears it again.
				finish = true;
				MenuBottomIsVisible = false;
				
				//Get current fast switch step length
				Min = defaultPrefsGet.getInt("fastSwitchStep", 60);
				
				//Get context menu from the intent or from preferences
				try {
			    	// A stored Preferences or ProfilesKeep value wins, so returning from the
			    	// profile editor, or from an activity started on the settings list, lands on
			    	// that section. Otherwise the intent's ContextMenu extra is used. With no
			    	// extras getExtras returns null and the call throws, so the catch falls back
			    	// to the stored value, default Profiles. For example, stored "Timers" and a
			    	// plain launch give Timers.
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

				// Runs before MenuTop and the builders, so a first launch already shows the
				// default profiles.
				ProfileCreateDefault();
			        
		        //Home menu
		        MenuTop();
		        
		        //Refresh location
		    	LocationsRefresh();
		        
		        //Context menu
				if (ContextMenu.equals("Profiles")) {
					// ProfilesKeep is drawn as Profiles, and ProfileContext then sets ContextMenu
					// back to Profiles. A value that matches no branch, such as an empty or
					// unknown one, leaves the middle area empty.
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
    
	/**
	 * Saves the fast-switch length, then either ends the activity or remembers the section. It
	 * ends when finish is still true and the display height equals the one read in onResume; the
	 * stored section is then reset to Profiles so the next launch starts there. Otherwise, as
	 * after starting the profile editor or any activity that cleared finish, the current
	 * ContextMenu is stored for onResume.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		try {
			getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
			heightStop = displaymetrics.heightPixels;

			//Save current fast switch step length
			defaultPrefsPut.putInt("fastSwitchStep", Min);
			
			//Leaving the app with unchanged screen height
			if (finish && heightStart == heightStop) {
				defaultPrefsPut.putString("ContextMenu", "Profiles");
				defaultPrefsPut.commit();
				// finish() from inside onPause closes this screen as the user leaves it; the
				// stored Profiles value makes a later launch start on the profile list.
				finish();
		    //Save context menu
			} else {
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
		// Shows the expiry message in the middle group. Tapping it clears finish, so the pause
		// that follows keeps the activity, and starts a view intent on a market URI for this
		// package.
		try {
			viewGroupMiddle.removeAllViews();
	        viewMiddle = LayoutInflater.from(getBaseContext()).inflate(R.layout.layout_inflater_text, null);
	        viewGroupMiddle.addView(viewMiddle);
		    	    	    		        
	        tv = (TextView) viewMiddle.findViewById(R.id.tv1);
	        // The leading newline puts a blank line above the message, which is then sized to 14dp
	        // and drawn white.
	        tv.setText("\n" + getResources().getString(R.string.AppExpired));
			tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0F);
			tv.setTextColor(Color.WHITE);
	        
	        viewMiddle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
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
        // Swaps the position value of a profile with the next row in the chosen order. UP reads
        // positions descending, so the next row has the nearest smaller position; DOWN reads
        // ascending and finds the nearest larger one. Example: positions 1, 2, 3 and the profile
        // at 2 moving UP: rows come 3, 2, 1, the neighbour is the one at 1, and the two profiles
        // end with positions swapped.
        try {
        	int profilePos = 0;
        	int profilePosF = 0;
        	int profileIDF = 0;
        	
        	db.openRW();

        	// The context menu passes "UP" or "DOWN"; each picks the sort order that puts the
        	// wanted neighbour right after the moved profile.
        	if (direction.equals("UP")) {
        		c = db.readProfilesCustomOrder(new String[] {"_id,position"}, "position DESC");
        	} 
        	
        	if (direction.equals("DOWN")) {
        		c = db.readProfilesCustomOrder(new String[] {"_id,position"}, "position ASC");
        	} 

    		//Get current position and it's neighbour profileID and position
        	while (c.moveToNext()) {
        		// The moveToNext inside the match steps onto the neighbour, and break ends the
        		// scan there. When the moved profile is the last row in that order there is no
        		// neighbour, so profilePosF stays 0.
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
				// A zero on either side means no match or no neighbour, so nothing is written and
				// the list is not redrawn. Otherwise each profile takes the other's position:
				// moving 2 up with neighbour 1 writes 2 to the neighbour and 1 to the moved
				// profile.
				db.saveProfileCustomInteger(profileIDF, "position", profilePos);
				db.saveProfileCustomInteger(profileID, "position", profilePosF);

                // Redraws so the list shows the new order.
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
		// Asks for a name, then adds a new profile (copy 0) or copies the profile whose id is
		// copy. The typed text reaches the OK handler through the shared text field, which is
		// cleared first so a value from an earlier dialog cannot be saved.
		try {
			text = "";
			final Dialog dialog = new Dialog(this.context);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		    dialog.setCancelable(true);
		    dialog.setContentView(R.layout.dialog_edit_text);
		    dialog.show();
		    
		    tv = (TextView) dialog.findViewById(R.id.DialogTitle);
		    tv.setText(getResources().getString(R.string.DialogProfileName));
		    // The title strip gets the tab drawable of the chosen colour; an unknown colour leaves
		    // the layout's background.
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
	        // afterTextChanged copies the whole box into text after each edit, so OK sees the
	        // current content rather than the last keystroke.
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
		        	// Empty input keeps the dialog open. The name is stored with its first
		        	// character upper-case and the rest lower-case, so "wORK day" becomes "Work
		        	// day".
		        	if (text.length() > 0) {
		        		text = text.substring(0, 1).toUpperCase() +
		        			   text.substring(1, text.length()).toLowerCase();
		        		// copy is the source profile id passed by the context menu's Copy action;
		        		// the bottom menu's Add passes 0.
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
		// Picks a new profile id one above the larger of the highest id from findLastProfileId and
		// the LastProfileId preference (default 1), records it, inserts the profile and opens the
		// editor. Example: highest row id 4 and preference 7 give 8; an empty table and no
		// preference give 2. Keeping the preference ahead of the table means an id freed by a
		// delete is not reused.
		try {
			int iddb = 0;	
	    	int idpf = 0;
	    	int id = 0;	    	
	    	
			db.openRW();
			c = db.findLastProfileId();
			
			//Find last added profile ID in database
			if (c.moveToLast()) {
				// The last row of findLastProfileId's result is taken as the highest id; with no
				// rows iddb stays 0 and the preference decides.
				iddb = c.getInt(0);
			}
			c.close();
			
			//Find last added profile ID in preferences
			idpf = defaultPrefsGet.getInt("LastProfileId", 1);
			
			//Determine a correct ID
			if (iddb > idpf) {
				// Example: iddb 9 and idpf 7 give 10; iddb 3 and idpf 7 give 8.
				id = iddb + 1;
			} else {
				id = idpf + 1;
			}
	
			//Save ID in preferences
	        defaultPrefsPut.putInt("LastProfileId", id);
	        // The counter is committed before the insert, so it moves on even if the insert then
	        // fails.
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
        // Opens the profile editor with the id in the extra "id". finish is cleared so the coming
        // pause keeps this activity, and ContextMenu becomes ProfilesKeep, which onPause stores
        // and onResume prefers over the intent, so the user comes back to the profile list.
        // FLAG_ACTIVITY_NEW_TASK is set on the intent.
        try {
			finish = false;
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
		// Creates the copy with the same id rule and counter as ProfileAddToDatabase, then copies
		// the source profile's settings and redraws the list instead of opening the editor.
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
	        
	        //Get preferences of the source profile
	        c = db.ProfileCopy(copy);
	        
	        //Copy preferences from the source profile to another
	        while (c.moveToNext()) {
	        	// Column names come from the cursor returned by db.ProfileCopy(copy), so the loop
	        	// follows whatever columns that row has. All except _id, profileName and position
	        	// are written as strings to the new id, so the copy keeps its own id, the entered
	        	// name and its own position.
	        	for (int i = 0; i < c.getColumnCount(); i++) {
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
		// Reuses the edit-text dialog, prefilled with the profile's current name read from its
		// row. OK stores the normalised text as profileName and redraws the list.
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
			// A read-only open just for the current name, closed before the dialog's listeners can
			// run.
			c = db.readProfileCustom(id, new String[] {"profileName"});
			c.moveToFirst();
			// The stored name goes into text before the watcher is attached, so pressing OK
			// without editing saves the old name, normalised to one leading capital.
			text = c.getString(0);
			c.close();
		    db.close();
	        
	        final EditText DialogEditText = (EditText) dialog.findViewById(R.id.DialogEditText);
	        DialogEditText.setText(text);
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
					    // Only profileName changes; the redraw shows the new name.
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
        // Starts the icon picker for the profile with the id in the extra "id". ContextMenu is set
        // to ProfilesEdit, but ProfileContext, called right after, resets it to Profiles, and that
        // is the value the following pause stores.
        try {
			finish = false;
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
        // Deletes through deleteProfile and redraws the profile list.
        try {
	        db.openRW();
		    db.deleteProfile(id);
		    db.close();	        
	        ProfileContext();
		} catch (Exception e) {
			bc.Debug(this.context, "Activities(ProfileDelete)" + e.toString());
		}
	}	


	/**
	 * Draws one row per profile from readProfiles. Column 0 is the id (read as a string and
	 * parsed), 1 the name, 2 the icon number, and later columns feed the setting labels. The row
	 * whose id equals CurrentProfileId gets the coloured tab, coloured icon and an indicator for
	 * ProfileActivatedBy; other rows get the grey icon. With no profiles, or when appExpired
	 * returns true, three info blocks are shown instead.
	 */
	public void ProfileContext() {
		try {
			// Context menu
			ContextMenu = "Profiles";
			// Title 
			setTitle(getResources().getString(R.string.TitleProfiles));
			// Clear layout
			viewGroupMiddle.removeAllViews();
			db.openRO();
			c = db.readProfiles();
			// Check if database have entries or not
			if (c.moveToFirst() && !bc.appExpired()) {
				do {
					// Action configuration
					viewMiddle = LayoutInflater.from(getBaseContext()).inflate(R.layout.layout_inflater_profiles, null);
					viewGroupMiddle.addView(viewMiddle);
					// The row view id is the profile id, which onCreateContextMenu multiplies by
					// ten to build its item ids.
					viewMiddle.setId(Integer.parseInt(c.getString(0)));
					// Create context menu
					registerForContextMenu(viewMiddle);
					// Click
					final int finalId = Integer.parseInt(c.getString(0));
					viewMiddle.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							// A tap applies the profile with the "Manual" source string. finalId
							// is a final copy because the listener runs after the cursor has moved
							// on.
							bc.ApplyProfile(context, finalId, "Manual", 0, false, true);
						}
					});
					// Name
					tv = (TextView) viewMiddle.findViewById(R.id.profileName);
					tv.setText(c.getString(1));
					// Names are one step above FontSize1, so the default 11 gives 12dp.
					tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, defaultPrefsGet.getInt("FontSize1", 11) + 1 );
					if (defaultPrefsGet.getInt("CurrentProfileId", 0) == finalId) {
						if (iconColor.equals("color_red")) { tv.setBackgroundResource(R.drawable.tab_menu_red); } else if (iconColor.equals("color_blue")) { tv.setBackgroundResource(R.drawable.tab_menu_blue); } else if (iconColor.equals("color_purple")) { tv.setBackgroundResource(R.drawable.tab_menu_purple); } else if (iconColor.equals("color_green")) { tv.setBackgroundResource(R.drawable.tab_menu_green); } else if (iconColor.equals("color_orange")) { tv.setBackgroundResource(R.drawable.tab_menu_orange); } else if (iconColor.equals("color_black")) { tv.setBackgroundResource(R.drawable.tab_menu_red); }
					}
					// Icon
					iv = (ImageView) viewMiddle.findViewById(R.id.ProfileImage);
					if (defaultPrefsGet.getInt("CurrentProfileId", 0) == finalId) {
						if (iconColor.equals("color_red")) { iv.setImageResource(icons.red[c.getInt(2)]); } else if (iconColor.equals("color_blue")) { iv.setImageResource(icons.blue[c.getInt(2)]); } else if (iconColor.equals("color_purple")) { iv.setImageResource(icons.purple[c.getInt(2)]); } else if (iconColor.equals("color_green")) { iv.setImageResource(icons.green[c.getInt(2)]); } else if (iconColor.equals("color_orange")) { iv.setImageResource(icons.orange[c.getInt(2)]); } else if (iconColor.equals("color_black")) { iv.setImageResource(icons.red[c.getInt(2)]); }
						// Indicator Timer
						if (defaultPrefsGet.getString("ProfileActivatedBy", "").equals("Timer")) {
							// Timer, Location and Calendar or CalendarOff each light their own
							// indicator view in the chosen colour; any other ProfileActivatedBy
							// value shows no indicator.
							iv = (ImageView) viewMiddle.findViewById(R.id.iconTimer);
							if (iconColor.equals("color_red")) { iv.setImageResource(R.drawable.icon_72_alarm_red); } else if (iconColor.equals("color_blue")) { iv.setImageResource(R.drawable.icon_72_alarm_blue); } else if (iconColor.equals("color_purple")) { iv.setImageResource(R.drawable.icon_72_alarm_purple); } else if (iconColor.equals("color_green")) { iv.setImageResource(R.drawable.icon_72_alarm_green); } else if (iconColor.equals("color_orange")) { iv.setImageResource(R.drawable.icon_72_alarm_orange); } else if (iconColor.equals("color_black")) { iv.setImageResource(R.drawable.icon_72_alarm_red); }
						// Indicator Location
						} else if (defaultPrefsGet.getString("ProfileActivatedBy", "").equals("Location")) {
							iv = (ImageView) viewMiddle.findViewById(R.id.iconLocation);
							if (iconColor.equals("color_red")) { iv.setImageResource(R.drawable.icon_72_locations_red); } else if (iconColor.equals("color_blue")) { iv.setImageResource(R.drawable.icon_72_locations_blue); } else if (iconColor.equals("color_purple")) { iv.setImageResource(R.drawable.icon_72_locations_purple); } else if (iconColor.equals("color_green")) { iv.setImageResource(R.drawable.icon_72_locations_green); } else if (iconColor.equals("color_orange")) { iv.setImageResource(R.drawable.icon_72_locations_orange); } else if (iconColor.equals("color_black")) { iv.setImageResource(R.drawable.icon_72_locations_red); }
						// Indicator Calendar
						} else if (defaultPrefsGet.getString("ProfileActivatedBy", "").equals("Calendar") || defaultPrefsGet.getString("ProfileActivatedBy", "").equals("CalendarOff")) {
							iv = (ImageView) viewMiddle.findViewById(R.id.iconCalendar);
							if (iconColor.equals("color_red")) { iv.setImageResource(R.drawable.icon_72_calendar_red); } else if (iconColor.equals("color_blue")) { iv.setImageResource(R.drawable.icon_72_calendar_blue); } else if (iconColor.equals("color_purple")) { iv.setImageResource(R.drawable.icon_72_calendar_purple); } else if (iconColor.equals("color_green")) { iv.setImageResource(R.drawable.icon_72_calendar_green); } else if (iconColor.equals("color_orange")) { iv.setImageResource(R.drawable.icon_72_calendar_orange); } else if (iconColor.equals("color_black")) { iv.setImageResource(R.drawable.icon_72_calendar_red); }
						}
					} else {
						iv.setImageResource(icons.grey[c.getInt(2)]);
					}
					// Information
					tv = (TextView) viewMiddle.findViewById(R.id.lip010Profile);
						// A setting label turns white when its column is set, non-zero for numbers
						// and non-empty for strings; otherwise it keeps its layout colour. Labels
						// do not follow the column order: lip150 reads column 22, lip160 column
						// 17, lip180 column 23 and lip200 columns 20 and 21.
						if (c.getInt(3) != 0) { tv.setTextColor(colorWhite); }
						tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, defaultPrefsGet.getInt("FontSize1", 11) );
					tv = (TextView) viewMiddle.findViewById(R.id.lip020Profile);
						if (c.getInt(4) != 0) { tv.setTextColor(colorWhite); }
						tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, defaultPrefsGet.getInt("FontSize1", 11) );
					tv = (TextView) viewMiddle.findViewById(R.id.lip030Profile);
						if (c.getInt(5) != 0) { tv.setTextColor(colorWhite); }
						tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, defaultPrefsGet.getInt("FontSize1", 11) );
					// String columns 6, 7 and 21 are read inside their own try, so a null there
					// leaves the label uncoloured while the rest of the row is still built.
					try { tv = (TextView) viewMiddle.findViewById(R.id.lip040Profile);
						if (c.getString(6).length() > 0) { 
							tv.setTextColor(colorWhite);
						}
						tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, defaultPrefsGet.getInt("FontSize1", 11) );
					} catch (Exception e) {}
					try { tv = (TextView) viewMiddle.findViewById(R.id.lip050Profile);
						if (c.getString(7).length() > 0) { 
							tv.setTextColor(colorWhite);
						}
						tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, defaultPrefsGet.getInt("FontSize1", 11) );
					} catch (Exception e) {}
					tv = (TextView) viewMiddle.findViewById(R.id.lip060Profile);
						if (c.getInt(8) != 0) { tv.setTextColor(colorWhite); }
						tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, defaultPrefsGet.getInt("FontSize1", 11) );
					tv = (TextView) viewMiddle.findViewById(R.id.lip070Profile);
						if (c.getInt(9) != 0) { tv.setTextColor(colorWhite); }
						tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, defaultPrefsGet.getInt("FontSize1", 11) );
					tv = (TextView) viewMiddle.findViewById(R.id.lip080Profile);
						if (c.getInt(10) != 0) { tv.setTextColor(colorWhite); }
						tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, defaultPrefsGet.getInt("FontSize1", 11) );
					tv = (TextView) viewMiddle.findViewById(R.id.lip090Profile);
						if (c.getInt(11) != 0) { tv.setTextColor(colorWhite); }
						tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, defaultPrefsGet.getInt("FontSize1", 11) );
					tv = (TextView) viewMiddle.findViewById(R.id.lip100Profile);
						if (c.getInt(12) != 0) { tv.setTextColor(colorWhite); }
						tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, defaultPrefsGet.getInt("FontSize1", 11) );
					tv = (TextView) viewMiddle.findViewById(R.id.lip110Profile);
						if (c.getInt(13) != 0) { tv.setTextColor(colorWhite); }
						tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, defaultPrefsGet.getInt("FontSize1", 11) );
					tv = (TextView) viewMiddle.findViewById(R.id.lip120Profile);
						if (c.getInt(14) != 0) { tv.setTextColor(colorWhite); }
						tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, defaultPrefsGet.getInt("FontSize1", 11) );
					tv = (TextView) viewMiddle.findViewById(R.id.lip130Profile);
						if (c.getInt(15) != 0) { tv.setTextColor(colorWhite); }
						tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, defaultPrefsGet.getInt("FontSize1", 11) );
					tv = (TextView) viewMiddle.findViewById(R.id.lip140Profile);
						if (c.getInt(16) != 0) { tv.setTextColor(colorWhite); }
						tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, defaultPrefsGet.getInt("FontSize1", 11) );
					tv = (TextView) viewMiddle.findViewById(R.id.lip150Profile);
						if (c.getInt(22) != 0) { tv.setTextColor(colorWhite); }
						tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, defaultPrefsGet.getInt("FontSize1", 11) );
					tv = (TextView) viewMiddle.findViewById(R.id.lip160Profile);
						if (c.getInt(17) != 0) { tv.setTextColor(colorWhite); }
						tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, defaultPrefsGet.getInt("FontSize1", 11) );
					tv = (TextView) viewMiddle.findViewById(R.id.lip170Profile);
						if (c.getInt(18) != 0) { tv.setTextColor(colorWhite); }
						tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, defaultPrefsGet.getInt("FontSize1", 11) );
					tv = (TextView) viewMiddle.findViewById(R.id.lip180Profile);
						if (c.getInt(23) != 0) { tv.setTextColor(colorWhite); }
						tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, defaultPrefsGet.getInt("FontSize1", 11) );
					tv = (TextView) viewMiddle.findViewById(R.id.lip190Profile);
						if (c.getInt(19) != 0) { tv.setTextColor(colorWhite); }
						tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, defaultPrefsGet.getInt("FontSize1", 11) );
					try { tv = (TextView) viewMiddle.findViewById(R.id.lip200Profile);
						if (c.getInt(20) != 0 || c.getString(21).length() > 0) { 
							tv.setTextColor(colorWhite);
						}
						tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, defaultPrefsGet.getInt("FontSize1", 11) );
					} catch (Exception e) {}
					tv = (TextView) viewMiddle.findViewById(R.id.lip210Profile);
						if (c.getInt(24) != 0) { tv.setTextColor(colorWhite); }
						tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, defaultPrefsGet.getInt("FontSize1", 11) );
					tv = (TextView) viewMiddle.findViewById(R.id.lip220Profile);
						if (c.getInt(25) != 0) { tv.setTextColor(colorWhite); }
						tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, defaultPrefsGet.getInt("FontSize1", 11) );
					tv = (TextView) viewMiddle.findViewById(R.id.lip230Profile);
						if (c.getInt(26) != 0) { tv.setTextColor(colorWhite); }
						tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, defaultPrefsGet.getInt("FontSize1", 11) );
					tv = (TextView) viewMiddle.findViewById(R.id.lip240Profile);
						if (c.getString(27).length() > 0) { tv.setTextColor(colorWhite); }
						tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, defaultPrefsGet.getInt("FontSize1", 11) );
				} while (c.moveToNext());
				// Line
				viewMiddle = LayoutInflater.from(getBaseContext()).inflate(R.layout.layout_inflater_line, null);
				viewGroupMiddle.addView(viewMiddle);
			} else {
				// Empty list or expired app: general info, the profiles help text and a second
				// general note, each at a fixed 12dp.
				viewMiddle = LayoutInflater.from(getBaseContext()).inflate(R.layout.layout_inflater_info, null);
				viewGroupMiddle.addView(viewMiddle);
				tv = (TextView) viewMiddle.findViewById(R.id.tv1);
				tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
				tv.setText("\n" + getResources().getString(R.string.ActivityInfo1));
				viewMiddle = LayoutInflater.from(getBaseContext()).inflate(R.layout.layout_inflater_info, null);
				viewGroupMiddle.addView(viewMiddle);
				tv = (TextView) viewMiddle.findViewById(R.id.tv1);
				tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
				tv.setText("\n" + getResources().getString(R.string.ActivityProfilesInfo) + "\n");
				viewMiddle = LayoutInflater.from(getBaseContext()).inflate(R.layout.layout_inflater_info, null);
				viewGroupMiddle.addView(viewMiddle);
				tv = (TextView) viewMiddle.findViewById(R.id.tv1);
				tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
				tv.setText(getResources().getString(R.string.ActivityInfo2));
			}
			c.close();
			db.close();
		} catch (Exception e) {
			bc.Debug(context, "Activities(ProfileContext)" + e.toString());
		}
	}

	/**
	 * Seeds four profiles and three timers when the table holds no profiles on the first run. The
	 * CreatedDefaultProfiles flag is set afterwards even when profiles existed, so later calls do
	 * nothing until preferences are cleared, as PreferencesReset does. Ids 1 to 4 are fixed;
	 * because ProfileAddToDatabase takes the larger of the highest row and LastProfileId, the next
	 * added profile gets 5.
	 */
	public void ProfileCreateDefault() {
		try {
			if (defaultPrefsGet.getBoolean("CreatedDefaultProfiles", false) == false) {
				db.openRW();
				c = db.readProfiles();
				// Seeding happens only when readProfiles returns no row; dropTableTimers runs
				// first, before timers 1 to 3 are added.
				if (!c.moveToFirst()) {
					
					// Delete timer
					db.dropTableTimers();
					
					// Profile 1
					db.AddProfileToDatabase(1, getResources().getString(R.string.ActivityProfilesCreateDefaultP1));
					db.saveProfileCustomInteger(1, "ScreenBrightness", 1);
					db.saveProfileCustomInteger(1, "ScreenBrightnessMode", 1);
					db.saveProfileCustomInteger(1, "ScreenTimeOut", 300000);
					db.saveProfileCustomInteger(1, "SoundRingerMode", 1);
					db.saveProfileCustomInteger(1, "WirelessWifi", 1);
					// addTimer takes id, hour, minute, seven day flags, odd, even and profile, as
					// in TimerAddDialog2. Timer 1 is set to 8:00 on days 1 to 5 for profile 1,
					// timer 2 to 9:00 on days 6 and 7 for profile 1, and timer 3 to 22:00 on all
					// seven days for profile 2; odd and even are 1 in each.
					db.addTimer(1, 8, 0, 1, 1, 1, 1, 1, 0, 0, 1, 1, 1);
					db.addTimer(2, 9, 0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 1);
					// icon stores an index into the ClassIcons arrays, the same number
					// ProfileContext reads from column 2.
					db.saveProfileCustomInteger(1, "icon", 22);
					
					// Profile 2
					db.AddProfileToDatabase(2, getResources().getString(R.string.ActivityProfilesCreateDefaultP2));
					db.saveProfileCustomInteger(2, "ScreenBrightness", 1);
					db.saveProfileCustomInteger(2, "ScreenBrightnessMode", 1);
					db.saveProfileCustomInteger(2, "ScreenTimeOut", 60000);
					db.saveProfileCustomInteger(2, "SoundRingerMode", 1);
					db.saveProfileCustomInteger(2, "WirelessWifi", 2);
					db.addTimer(3, 22, 0, 1, 1, 1, 1, 1, 1, 1, 1, 1, 2);
					db.saveProfileCustomInteger(2, "icon", 12);
					
					// Profile 3
					db.AddProfileToDatabase(3, getResources().getString(R.string.ActivityProfilesCreateDefaultP3));
					db.saveProfileCustomInteger(3, "SoundRingerMode", 2);
					db.saveProfileCustomInteger(3, "icon", 18);
					
					// Profile 4
					db.AddProfileToDatabase(4, getResources().getString(R.string.ActivityProfilesCreateDefaultP4));
					db.saveProfileCustomInteger(4, "ScreenBrightness", 1);
					db.saveProfileCustomInteger(4, "ScreenBrightnessMode", 1);
					db.saveProfileCustomInteger(4, "ScreenTimeOut", 30000);
					db.saveProfileCustomInteger(4, "WirelessBluetooth", 2);
					db.saveProfileCustomInteger(4, "WirelessMobileData", 2);
					db.saveProfileCustomInteger(4, "WirelessSync", 2);
					db.saveProfileCustomInteger(4, "WirelessWifi", 2);
					db.saveProfileCustomInteger(4, "icon", 35);
				}
				c.close();
				db.close();

				defaultPrefsPut.putBoolean("CreatedDefaultProfiles", true);
				defaultPrefsPut.commit();
			}
		} catch (Exception e) {
			bc.Debug(context, "Activities(ProfileCreateDefault)" + e.toString());
		}
	}
	
	/**
	 * Help dialog: a coloured title strip, then four text blocks in which headings are white at
	 * FontSize1 + 1 and bodies grey at FontSize1.
	 */
	public void ProfileHelp() {
		try {
			Dialog dialog = new Dialog(context);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.dialog_text_default);
			dialog.setCancelable(true);
			dialog.show();
			// Title
			tv = (TextView) dialog.findViewById(R.id.tv1);
			tv.setText(getResources().getString(R.string.MenuBottomHelp));
			if (iconColor.equals("color_red")) { tv.setBackgroundResource(R.drawable.tab_menu_red); } else if (iconColor.equals("color_blue")) { tv.setBackgroundResource(R.drawable.tab_menu_blue); } else if (iconColor.equals("color_purple")) { tv.setBackgroundResource(R.drawable.tab_menu_purple); } else if (iconColor.equals("color_green")) { tv.setBackgroundResource(R.drawable.tab_menu_green); } else if (iconColor.equals("color_orange")) { tv.setBackgroundResource(R.drawable.tab_menu_orange); } else if (iconColor.equals("color_black")) { tv.setBackgroundResource(R.drawable.tab_menu_black); }
			// Content
			ViewGroup parent = (ViewGroup) dialog.findViewById(R.id.parent);
			// Help1
			view = LayoutInflater.from(getBaseContext()).inflate(R.layout.dialog_text_inflater, null);
			parent.addView(view);
			tv = (TextView) view.findViewById(R.id.tv);
			tv.setText(getResources().getString(R.string.ActivityInfo1));
			tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, defaultPrefsGet.getInt("FontSize1", 11) + 1);
			tv.setTextColor(Color.WHITE);
			// Help 2
			view = LayoutInflater.from(getBaseContext()).inflate(R.layout.dialog_text_inflater, null);
			parent.addView(view);
			tv = (TextView) view.findViewById(R.id.tv);
			tv.setText(getResources().getString(R.string.ActivityProfilesInfo) + "\n");
			tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, defaultPrefsGet.getInt("FontSize1", 11));
			tv.setTextColor(-4342339);
			// Help 3
			view = LayoutInflater.from(getBaseContext()).inflate(R.layout.dialog_text_inflater, null);
			parent.addView(view);
			tv = (TextView) view.findViewById(R.id.tv);
			tv.setText(getResources().getString(R.string.Help1));
			tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, defaultPrefsGet.getInt("FontSize1", 11) + 1);
			tv.setTextColor(Color.WHITE);
			// Help4
			view = LayoutInflater.from(getBaseContext()).inflate(R.layout.dialog_text_inflater, null);
			parent.addView(view);
			tv = (TextView) view.findViewById(R.id.tv);
			tv.setText(getResources().getString(R.string.Help2) + "\n\n");
			tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, defaultPrefsGet.getInt("FontSize1", 11));
			tv.setTextColor(-4342339);
		} catch (Exception e) {
			bc.Debug(context, "Activities(ProfileHelp)" + e.toString());
		}
	}

    /**
     * Builds the fast-switch screen: a row per profile with an apply icon and a temporary button,
     * then the time summary, the seek bar and the spinner. That order matters because
     * FastSwitchCountTime writes to tv and the bar and spinner look up views inside viewMiddle.
     * With no profiles it shows a toast, starts a new instance of this activity and finishes this
     * one.
     */
    public void FastSwitchContext ()
    {
    	try
    	{
    		ContextMenu = "FastSwitch";
    		setTitle(getResources().getString(R.string.TitleSwitch));
    		viewGroupMiddle.removeAllViews();
       		// activity_switch provides the help text, the profiles group, the summary text, the
       		// coloured bars, the minus and plus buttons and the spinner used below.
       		viewMiddle = LayoutInflater.from(getBaseContext()).inflate(R.layout.activity_switch, null);
    		viewGroupMiddle.addView(viewMiddle);
 	       	tv = (TextView)viewMiddle.findViewById(R.id.ActivityProfilesSwitchHelp2);
    		tv.setText(R.string.ActivityProfilesSwitchHelp2);
    		tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, defaultPrefsGet.getInt("FontSize1", 11));
    		
        	db.openRO();
        	c = db.readProfiles();
        	// NumberOfProfiles sizes the spinner array built later, with one extra slot for the
        	// timer item.
        	NumberOfProfiles = c.getCount();
	    	
        	// With at least one profile the rows, summary, bar and spinner are built; otherwise
        	// the screen is left at once.
        	if (c.moveToFirst()) 
        	{
		    	profiles = (ViewGroup)findViewById(R.id.profiles);
		    	
            	do 
            	{
        			view = LayoutInflater.from(getBaseContext()).inflate(R.layout.layout_inflater_switch, null);
        			profiles.addView(view);
                	
        			iv = (ImageView)view.findViewById(R.id.ProfileIcon);
	        
		            if (iconColor.equals("color_red"))
		            	iv.setImageResource(icons.red[c.getInt(2)]);
		            else if (iconColor.equals("color_blue"))
		            	iv.setImageResource(icons.blue[c.getInt(2)]);
		            else if (iconColor.equals("color_purple"))
		            	iv.setImageResource(icons.purple[c.getInt(2)]);
		            else if (iconColor.equals("color_green"))
		            	iv.setImageResource(icons.green[c.getInt(2)]);
		            else if (iconColor.equals("color_orange"))
		            	iv.setImageResource(icons.orange[c.getInt(2)]);
		            else if (iconColor.equals("color_black"))
		            	iv.setImageResource(icons.grey[c.getInt(2)]);
		            
		        	tv = (TextView)view.findViewById(R.id.tv1);
		        	tv.setText(c.getString(1));
		        	
		        	final int id = c.getInt(0);
		        	
		        	ImageView iv1 = (ImageView)view.findViewById(R.id.ProfileIcon);
		            iv1.setOnClickListener(new View.OnClickListener()
		            {
						@Override
						public void onClick(View v)
						{
		        			// Tapping the icon applies the profile with the Manual source, sets
		        			// ContextMenu to Profiles and finishes; the pause then stores Profiles
		        			// in either branch of onPause.
		        			bc.ApplyProfile(context, id, "Manual", 0, false, true);
		        			ContextMenu = "Profiles";
		        			finish();
						}
		            });
		            
		            ImageView iv2 = (ImageView)view.findViewById(R.id.menuTemporary);
		            iv2.setOnClickListener(new View.OnClickListener()
		            {
						@Override
						public void onClick(View v)
						{
							// Remember when the temporary profile ends and what to apply afterwards
							defaultPrefsPut.putInt("TemporaryEndHH", tempEndHH);
							defaultPrefsPut.putInt("TemporaryEndMM", tempEndMM);
							defaultPrefsPut.putLong("TemporaryEndms", anotherCurDate.getTime() / 60000 * 60000 + Min * 60000L);
							defaultPrefsPut.putInt("ThenApplyProfile", ThenApplyProfile);
							// Position 0 is the first, timer item and is stored as
							// ThenApplyProfileFix -1; another position stores the chosen profile
							// id there as well.
							if (positionG != 0)
								defaultPrefsPut.putInt("ThenApplyProfileFix", ThenApplyProfile);
							else
								defaultPrefsPut.putInt("ThenApplyProfileFix", -1);
							
							defaultPrefsPut.commit();
							
		        			// The profile is applied with the Temporary source only after the end
		        			// values are committed.
		        			bc.ApplyProfile(context, id, "Temporary", 0, false, true);
		        			ContextMenu = "Profiles";
		        			finish();
						}
		            });
            	}
	            while (c.moveToNext());
	            c.close();
        	
		        // tv must point at the summary text before FastSwitchCountTime writes to it.
		        tv = (TextView)viewMiddle.findViewById(R.id.tv);
		        FastSwitchCountTime(Min);
		        FastSwitchSeekBar();
		        FastSwitchSpinner();
        	}
        	else
        	{
        		Toast.makeText(context, getResources().getString(R.string.ActivityProfilesSwitchError), Toast.LENGTH_LONG).show();
				// A new copy of this activity is started and this one finished, so the start goes
				// through onResume with the stored section.
				context.startActivity(new Intent(context, Activities.class));
				finish();
        	}
        	
        	c.close();
        	db.close();
    	}
    	
    	catch (Exception e)	{}
    }
    
    /**
     * Picks the bar drawn in the current colour, with black using the red one, sets its range 0 to
     * MaxMin and its position to Min, shows it, and wires the bar and the minus and plus buttons
     * to Min and the summary.
     */
    public void FastSwitchSeekBar ()
    {
    	try
    	{
			if (iconColor.equals("color_red"))
				seekBar = (SeekBar)viewMiddle.findViewById(R.id.sbActivityProfileSwitchRed);
			else if (iconColor.equals("color_blue"))
				seekBar = (SeekBar)viewMiddle.findViewById(R.id.sbActivityProfileSwitchBlue);
			else if (iconColor.equals("color_purple"))
				seekBar = (SeekBar)viewMiddle.findViewById(R.id.sbActivityProfileSwitchPurple);
			else if (iconColor.equals("color_green"))
				seekBar = (SeekBar)viewMiddle.findViewById(R.id.sbActivityProfileSwitchGreen);
			else if (iconColor.equals("color_orange"))
				seekBar = (SeekBar)viewMiddle.findViewById(R.id.sbActivityProfileSwitchOrange);
			else if (iconColor.equals("color_black"))
				seekBar = (SeekBar)viewMiddle.findViewById(R.id.sbActivityProfileSwitchRed);

			seekBar.incrementProgressBy(10);
			// setMax comes before setProgress because a SeekBar clamps progress to its current
			// maximum; with the default maximum of 100, a Min of 180 set first would be cut to
			// 100.
			seekBar.setMax(MaxMin);
			seekBar.setProgress(Min);
			seekBar.setVisibility(View.VISIBLE);
	
			seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
			{
				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {}
				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {}
	
				@Override
				public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
				{
					// Dragging below 5 keeps Min at 5 while the bar can still show less; progress
					// 2 gives Min 5 and a summary for 5 minutes.
					Min = progress;
					if (Min < 5)
						Min = 5;
					FastSwitchCountTime(Min);
				}
			});
	
			Button DialogButtonMinus = (Button)findViewById(R.id.Minus);
			DialogButtonMinus.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					
					// The buttons step one minute between 5 and 300. setProgress also fires
					// onProgressChanged, which sets Min from the bar and recomputes the summary a
					// second time.
					if (Min > 5)
					{
						Min --;
					}
					seekBar.setProgress(Min);
					FastSwitchCountTime(Min);
				}
			});
	
			Button DialogButtonPlus = (Button)findViewById(R.id.Plus);
			DialogButtonPlus.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if (Min < 300)
					{
						Min ++;
					}
					seekBar.setProgress(Min);
					FastSwitchCountTime(Min);
				}
			});
    	}
	    catch (Exception e)	{}
    }
    
    /**
     * Adds progress minutes to the current time and writes the end time and Min into the summary.
     * Example: at 22:50 with 90 minutes, 1370 + 90 = 1460 gives hour 24 and minute 20; the hour
     * goes back to 0, showing 0:20. One subtraction is enough because the current time plus at
     * most 600 minutes stays below 48 hours. The hour is unpadded and the minute padded to two
     * digits.
     */
    public void FastSwitchCountTime (int progress)
    {
    	try
    	{
			// anotherCurDate is kept in a field because the temporary button bases TemporaryEndms
			// on this moment.
			anotherCurDate = new Date();
			formatter = new SimpleDateFormat("HH");
			time = formatter.format(anotherCurDate);
			tempEndHH = Integer.parseInt(time);
			formatter = new SimpleDateFormat("mm");
			time = formatter.format(anotherCurDate);
			tempEndMM = Integer.parseInt(time);
	
			// Minutes since midnight: 14:37 gives 877.
			minutes = tempEndHH * 60 + tempEndMM;
			minutes = minutes + progress;
			tempEndHH = minutes / 60;
			tempEndMM = minutes - tempEndHH * 60;
			if (tempEndHH > 23)
				tempEndHH = tempEndHH - 24;
			if (tempEndMM > 9)
				time = tempEndHH + ":" + tempEndMM;
			else
				time = tempEndHH + ":0" + tempEndMM;
			
			// The text shows Min in parentheses; every caller passes Min as progress, so the two
			// agree.
			tv.setText(getResources().getString(R.string.ActivityProfilesSwitchHelp1) +  " " + time + " (" + Min + " min)." );
			tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, defaultPrefsGet.getInt("FontSize1", 11));
    	}
    	catch (Exception e) {}
    }

    /**
     * Spinner item pairing a label with a profile id; ArrayAdapter displays toString, which
     * returns the label.
     */
    class FastSwitchMyData
    {
		String spinnerText;
		int value;
		
		public FastSwitchMyData(String spinnerText, int value)
		{
			this.spinnerText = spinnerText;
			this.value = value;
		}

		public String getSpinnerText()
		{
			return spinnerText;
		}
	
		public int getValue()
		{
			return value;
		}

		@Override
		public String toString()
		{
			return spinnerText;
		}
		
    }
    
    /**
     * Fills the after-temporary spinner: item 0 is the timer choice carrying the current profile
     * id, then a "this profile" label plus each name with its id, in readProfiles order. Selecting
     * an item stores its id in ThenApplyProfile and its position in positionG for the temporary
     * button.
     */
    public void FastSwitchSpinner ()
    {
    	try
    	{
    		int ip = 0;
    		// Length is NumberOfProfiles + 1 from FastSwitchContext; three profiles give four
    		// items.
    		FastSwitchMyData[] items = new FastSwitchMyData[NumberOfProfiles + 1];
        	// Item 0's value is the CurrentProfileId read at the moment the spinner is filled.
        	items[ip] = new FastSwitchMyData(getResources().getString(R.string.ActivityProfilesSwitchActivateProfileByTimer), defaultPrefsGet.getInt("CurrentProfileId", 0));
        	ip ++;
        	
        	db.openRO();
        	c = db.readProfiles();
			while (c.moveToNext())
			{
				// Labels join the "this profile" string and the profile name with a space.
				items[ip] = new FastSwitchMyData(getResources().getString(R.string.ActivityProfilesSwitchActivateProfileThis) + " " + c.getString(1), c.getInt(0));
				ip ++;
			}
    	
			c.close();
			db.close();
						
			Spinner s = (Spinner)viewMiddle.findViewById(R.id.srActivityProfileSwitch);
			ArrayAdapter<FastSwitchMyData> adapter = new ArrayAdapter<FastSwitchMyData>(context, android.R.layout.simple_spinner_item, items);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			s.setAdapter(adapter);
			s.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
			{
				
				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
				{
					// position indexes items directly because the adapter shows the array in its
					// own order.
					FastSwitchMyData d = items[position];
        			ThenApplyProfile = d.getValue();
        			positionG = position;
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {}
			});
		}
		catch (Exception e)	{}
    }
    
    /**
     * Help dialog with a white heading and a grey body.
     */
    public void FastSwitchHelp ()
    {
    	try
    	{
    		Dialog dialog = new Dialog(context);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.dialog_text_default);
			dialog.setCancelable(true);
			dialog.show();
	        
			tv = (TextView)dialog.findViewById(R.id.tv1);
			tv.setText(getResources().getString(R.string.MenuBottomHelp));
			if (iconColor.equals("color_red"))
				tv.setBackgroundResource(R.drawable.tab_menu_red);
			else if (iconColor.equals("color_blue"))
				tv.setBackgroundResource(R.drawable.tab_menu_blue);
			else if (iconColor.equals("color_purple"))
				tv.setBackgroundResource(R.drawable.tab_menu_purple);
			else if (iconColor.equals("color_green"))
				tv.setBackgroundResource(R.drawable.tab_menu_green);
			else if (iconColor.equals("color_orange"))
				tv.setBackgroundResource(R.drawable.tab_menu_orange);
			else if (iconColor.equals("color_black"))
				tv.setBackgroundResource(R.drawable.tab_menu_black);
			
			ViewGroup parent = (ViewGroup)dialog.findViewById(R.id.parent);
			view = LayoutInflater.from(getBaseContext()).inflate(R.layout.dialog_text_inflater, null);
			parent.addView(view);

			tv = (TextView)view.findViewById(R.id.tv);
			tv.setText(getResources().getString(R.string.Help3));
			tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, defaultPrefsGet.getInt("FontSize1", 11) +1);
			tv.setTextColor(Color.WHITE);

			view = LayoutInflater.from(getBaseContext()).inflate(R.layout.dialog_text_inflater, null);
			parent.addView(view);

			tv = (TextView)view.findViewById(R.id.tv);
			tv.setText(getResources().getString(R.string.Help4) + "\n\n");
			tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, defaultPrefsGet.getInt("FontSize1", 11));
			tv.setTextColor(0xffbdbdbd);

    	}
    	
    	catch (Exception e)	{}
    }

    /*
     * -------------------------------------------------------------------
     * BEGIN LocationsSave() method
     * save locations
     * -------------------------------------------------------------------
     */
	public void LocationsSave()
	{	
		// Offers the current cell, the current coordinates and each stored Wi-Fi as checkboxes; OK
		// saves each ticked one as a location row unless a row with the same position and type
		// exists. Ticks travel through the preferences currentCellSave, currentLatLonSave and
		// currentWiFiSave plus the Wi-Fi row id, which the box listeners write and the OK handler
		// reads. Types are 1 for coordinates, 2 for Wi-Fi and 3 for cell, the codes
		// LocationsContext uses for labels and icons.
		try
		{
			// Fresh copies are read first; the OK handler saves these copies rather than reading
			// the preferences again.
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
				// With no address, no cell and Wi-Fi off, the dialog is cancelled right after
				// showing and a toast says that location data is missing.
				dialog.cancel();
				Toast.makeText(context, this.getResources().getString(R.string.ActivityLocationMissing), Toast.LENGTH_LONG).show();
			}
	        
			// header
			tv = (TextView) dialog.findViewById(R.id.DialogTitle);
			tv.setText(this.getResources().getString(R.string.DialogChooseLocationType));
			
			if (iconColor.equals("color_red")) { tv.setBackgroundResource(R.drawable.tab_menu_red); }
			else if (iconColor.equals("color_blue")) { tv.setBackgroundResource(R.drawable.tab_menu_blue); }
			else if (iconColor.equals("color_purple")) { tv.setBackgroundResource(R.drawable.tab_menu_purple); }
			else if (iconColor.equals("color_green")) { tv.setBackgroundResource(R.drawable.tab_menu_green); }
			else if (iconColor.equals("color_orange")) { tv.setBackgroundResource(R.drawable.tab_menu_orange); }
			else if (iconColor.equals("color_black")) { tv.setBackgroundResource(R.drawable.tab_menu_black); }
			
			// save current cell
			// Reset the flag before the checkbox is built, so a flag left true by an earlier
			// dialog cannot save a cell the user did not tick here, listed or not.
			defaultPrefsPut.putBoolean("currentCellSave", false);
			defaultPrefsPut.commit();
			// The cell box appears when a cell string is stored.
			if (defaultPrefsGet.getString("currentCell", "").length() > 0)
			{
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
			// Reset for the same reason as the cell flag above.
			defaultPrefsPut.putBoolean("currentLatLonSave", false);
			defaultPrefsPut.commit();
			// The coordinates box is shown when an address is known, but its label and the saved
			// position use currentLatLon.
			if (defaultPrefsGet.getString("currentAddress", "").length() > 0)
			{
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
					// i is the Wi-Fi row id, copied into a final local so each listener writes the
					// flag of its own row.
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
			// This dialog has no reset action, so its reset button is hidden.
			DialogButtonReset.setVisibility(View.GONE);
	
			// apply button
			Button DialogButtonOk = (Button) dialog.findViewById(R.id.DialogButtonOk);
			DialogButtonOk.setOnClickListener(new OnClickListener()
			{
				public void onClick(View v)
				{
					dialog.dismiss();
					
					// save current cell location in database
					if (defaultPrefsGet.getBoolean("currentCellSave", false))
					{				
						// save current position in database if it is not already there
						db.openRW();
						// sqlEscapeString wraps the position in single quotes and doubles any
						// quote inside it to form the SQL literal; type '3' limits the check to
						// cell rows.
						c = db.queryLocationsCustom(new String[] { "_id" }, "position=" + DatabaseUtils.sqlEscapeString(currentCell) + " and positionType='3'", null);
						if (!c.moveToNext())
						{
							// New location ids follow the profile rule: one above the larger of
							// the highest row id and LastLocationId (default 1). Highest 3 and
							// preference 3 give 4.
							int iddb = 0;	
							c.close();
							c = db.findLastLocationId();
							if (c.moveToLast()) { iddb = c.getInt(0); }
								
							int idpf = defaultPrefsGet.getInt("LastLocationId", 1);
							
							int id;
							if (iddb > idpf) { id = iddb + 1; } else { id = idpf + 1; }
								
							defaultPrefsPut.putInt("LastLocationId", id);
						    defaultPrefsPut.commit();	
								
							// The row stores the cell, type 3 and the address read when the dialog
							// opened.
							db.saveLocation(id, currentCell, 3, currentAddress);
						}
						else
						{
							// A duplicate shows a toast with the position between two message
							// parts and saves nothing.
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
						// Coordinates are checked and stored with type 1.
						c = db.queryLocationsCustom(new String[] { "_id" }, "position=" + DatabaseUtils.sqlEscapeString(currentLatLon) + " and positionType='1'", null);
						if (!c.moveToNext())
						{
							int iddb = 0;	
							c.close();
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
					// A second cursor, ci, walks the Wi-Fi table so that c stays free for the
					// duplicate check and the id lookup inside the loop.
					Cursor ci = dbWF.databaseWifisRead();
					while (ci.moveToNext())
					{	
						// Only rows whose id was ticked in this dialog are saved; a flag is reset
						// when its row is listed, and rows are listed only while Wi-Fi is on.
						if (wifiManager.isWifiEnabled() && defaultPrefsGet.getBoolean("currentWiFiSave" + ci.getInt(0), false))
						{
							// save current position in database if it is not already there
							db.openRW();
							c = db.queryLocationsCustom(new String[] { "_id" }, "position=" + DatabaseUtils.sqlEscapeString(ci.getString(1)) + " and positionType='2'", null);
							if (!c.moveToNext())
							{
								int iddb = 0;	
								c.close();
								c = db.findLastLocationId();
								if (c.moveToLast()) { iddb = c.getInt(0); }
									
								int idpf = defaultPrefsGet.getInt("LastLocationId", 1);
								
								int id;
								if (iddb > idpf) { id = iddb + 1; } else { id = idpf + 1; }
									
								defaultPrefsPut.putInt("LastLocationId", id);
							    defaultPrefsPut.commit();					                		
									
								// Wi-Fi rows store the Wi-Fi name as position, type 2, and the
								// same currentAddress as the other types.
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
					
					// Redraws so the new rows appear.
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
		// Builds one text block of what is known about the current position and adds it above the
		// Locations rows with a closing line; nothing is added when all parts are empty. Newlines
		// go only between non-empty parts. Tapping the block opens LocationsSave.
		try
		{
			text = "";
			currentLatLon = defaultPrefsGet.getString("currentLatLon", "");
			currentAddress = defaultPrefsGet.getString("currentAddress", "");
			currentCell = defaultPrefsGet.getString("currentCell", "");
			// Settings.System AIRPLANE_MODE_ON is 1 while airplane mode is on; then the address
			// and cell parts are skipped.
			APMisEnabled = Settings.System.getInt(context.getApplicationContext().getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0) == 1;
			
			if (!APMisEnabled)
			{
				// location data from coordinates and address
				if (currentAddress.length() > 0 && text.length() > 0) { text += "\n"; }
				// The address line shows the coordinates, a comma and the address text.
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
					// Each stored Wi-Fi adds a line with its column 1 and, in parentheses, column
					// 3.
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
				viewMiddle.setOnClickListener(new OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						LocationsSave();
					}
				});
				tv = (TextView) viewMiddle.findViewById(R.id.tv1);
				// The block is one step below FontSize1, so 10dp for the default 11.
				tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, defaultPrefsGet.getInt("FontSize1", 11) - 1);
				tv.setText(text);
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


	public void LocationsContext() {
			// Redraws the Locations section: the optional current-position block, then one row per
			// location rule with its In profile, Out action, enabled icon, type icon and a text of
			// title, id, position and address. The refresh timer calls this on each tick while the
			// section is shown, so it clears and rebuilds the middle group. An empty table or an
			// expired app shows the info blocks instead.
			try {
				ContextMenu = "Locations";
				setTitle(getResources().getString(R.string.TitleLocations));
				
				viewGroupMiddle.removeAllViews();
				

				// The double negation reduces to the WindowLocationShow preference, default true,
				// so the block shows unless the bottom-menu toggle turned it off.
				if (!defaultPrefsGet.getBoolean("WindowLocationShow", true) == false) LocationsCurrent();

				
				db.openRO();
				// The comma-joined string names columns 0 _id, 1 position, 2 positionType, 3
				// address, 4 title, 5 address, 6 profile, 7 whatNext, 8 wnProfile, 9 enabled; the
				// code below reads them by these indexes.
				c = db.readLocationsCustom(new String[] { "_id,position,positionType,address,title,address,profile,whatNext,wnProfile,enabled" });
				if (c.moveToFirst() && bc.appExpired() == false) {
					do {
						viewMiddle = LayoutInflater.from(getBaseContext())
								.inflate(R.layout.layout_inflater_locations,
										null);
						viewGroupMiddle.addView(viewMiddle);
						// The view id is the location id, so the long-press menu knows which rule
						// it acts on.
						viewMiddle.setId(c.getInt(0));
						registerForContextMenu(viewMiddle);

						// Row values are copied to final locals for the tap listener, which runs
						// after c has moved on or been closed.
						final int locationId = c.getInt(0);
						final int profileIdI = c.getInt(6);
						final int whatNext = c.getInt(7);

						final int enabled = c.getInt(9);


						tv = (TextView) viewMiddle.findViewById(R.id.tvTitle2);
						tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, defaultPrefsGet.getInt("FontSize1",11) + 1);
						// Profile 0 means no In profile; otherwise the name and grey icon come
						// from a nested read on the same open helper, closed right after.
						if (c.getInt(6) == 0) {
							tv = (TextView) viewMiddle.findViewById(R.id.tvTitle1);
							tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, defaultPrefsGet.getInt("FontSize1",11) + 1);
							tv.setText("In: "+getResources().getString(R.string.ActivityLocationNotAssigned));
						} else {
							Cursor ic = db.readProfileCustom(c.getInt(6),new String[] { "profileName,icon" });
							if (ic.moveToFirst()) {
								tv = (TextView) viewMiddle.findViewById(R.id.tvTitle1);
								tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, defaultPrefsGet.getInt("FontSize1",11) + 1);
								tv.setText("In: "+ic.getString(0));
								iv = (ImageView) viewMiddle.findViewById(R.id.Profile1);
								iv.setImageResource(icons.grey[ic.getInt(1)]);
							}
							ic.close();
						}
						// whatNext selects the Out text: 0 shows the A label, 1 the B label, 2 the
						// name of the wnProfile profile. LocationsAssignOut writes these codes.
						if (c.getInt(7) == 0) {
							tv = (TextView) viewMiddle.findViewById(R.id.tvTitle3);
							tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, defaultPrefsGet.getInt("FontSize1",11) + 1);
							tv.setText("Out: "+getResources().getString(R.string.ContextMenuLocationA));
						} else if (c.getInt(7) == 1) {
							tv = (TextView) viewMiddle.findViewById(R.id.tvTitle3);
							tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, defaultPrefsGet.getInt("FontSize1",11) + 1);
							tv.setText("Out: "+getResources().getString(R.string.ContextMenuLocationB));
						} else if (c.getInt(7) == 2) {
							Cursor ic = db.readProfileCustom(c.getInt(8),new String[] { "profileName,icon" });
							if (ic.moveToFirst()) {
								tv = (TextView) viewMiddle.findViewById(R.id.tvTitle3);
								tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, defaultPrefsGet.getInt("FontSize1",11) + 1);
								tv.setText("Out: "+ic.getString(0));
								iv = (ImageView) viewMiddle.findViewById(R.id.Profile2);
								iv.setImageResource(icons.grey[ic.getInt(1)]);
							}
							ic.close();
						}

						// The rule that last activated the profile, with ProfileActivatedByRuleId
						// equal to this id and ProfileActivatedBy Location, gets coloured title
						// strips and its In profile icon in colour.
						if ((defaultPrefsGet.getInt("ProfileActivatedByRuleId", 0) == c.getInt(0)) && (defaultPrefsGet.getString("ProfileActivatedBy", "").equals("Location"))) {
							tv = (TextView) viewMiddle.findViewById(R.id.tvTitle1);
							if (iconColor.equals("color_red")) tv.setBackgroundResource(R.drawable.tab_menu_red);
							else if (iconColor.equals("color_blue")) tv.setBackgroundResource(R.drawable.tab_menu_blue);
							else if (iconColor.equals("color_purple")) tv.setBackgroundResource(R.drawable.tab_menu_purple);
							else if (iconColor.equals("color_green")) tv.setBackgroundResource(R.drawable.tab_menu_green);
							else if (iconColor.equals("color_orange")) tv.setBackgroundResource(R.drawable.tab_menu_orange);
							else if (iconColor.equals("color_black")) tv.setBackgroundResource(R.drawable.tab_menu_red);
							tv = (TextView) viewMiddle.findViewById(R.id.tvTitle2);
							if (iconColor.equals("color_red")) tv.setBackgroundResource(R.drawable.tab_menu_red);
							else if (iconColor.equals("color_blue")) tv.setBackgroundResource(R.drawable.tab_menu_blue);
							else if (iconColor.equals("color_purple")) tv.setBackgroundResource(R.drawable.tab_menu_purple);
							else if (iconColor.equals("color_green")) tv.setBackgroundResource(R.drawable.tab_menu_green);
							else if (iconColor.equals("color_orange")) tv.setBackgroundResource(R.drawable.tab_menu_orange);
							else if (iconColor.equals("color_black")) tv.setBackgroundResource(R.drawable.tab_menu_red);
							
							tv = (TextView) viewMiddle.findViewById(R.id.tvTitle3);
							if (iconColor.equals("color_red")) tv.setBackgroundResource(R.drawable.tab_menu_red);
							else if (iconColor.equals("color_blue")) tv.setBackgroundResource(R.drawable.tab_menu_blue);
							else if (iconColor.equals("color_purple")) tv.setBackgroundResource(R.drawable.tab_menu_purple);
							else if (iconColor.equals("color_green")) tv.setBackgroundResource(R.drawable.tab_menu_green);
							else if (iconColor.equals("color_orange")) tv.setBackgroundResource(R.drawable.tab_menu_orange);
							else if (iconColor.equals("color_black")) tv.setBackgroundResource(R.drawable.tab_menu_red);

							Cursor ic = db.readProfileCustom(c.getInt(6), new String[] { "icon" });
							if (ic.moveToFirst()) {
								iv = (ImageView) viewMiddle.findViewById(R.id.Profile1);
								if (iconColor.equals("color_red")) iv.setImageResource(icons.red[ic.getInt(0)]);
								else if (iconColor.equals("color_blue")) iv.setImageResource(icons.blue[ic.getInt(0)]);
								else if (iconColor.equals("color_purple")) iv.setImageResource(icons.purple[ic.getInt(0)]);
								else if (iconColor.equals("color_green")) iv.setImageResource(icons.green[ic.getInt(0)]);
								else if (iconColor.equals("color_orange")) iv.setImageResource(icons.orange[ic.getInt(0)]);
								else if (iconColor.equals("color_black")) iv.setImageResource(icons.red[ic.getInt(0)]);
							}
							ic.close();
						}

						tv = (TextView) viewMiddle.findViewById(R.id.tv);

						text = "";
						if (c.getString(4).length() > 0) {
							text += getResources().getString(R.string.ActivityLocationTitle) + " " + c.getString(4);
						} else {
							text += getResources().getString(R.string.ActivityLocationTitle) + " " + getResources().getString(R.string.ActivityLocationNotSet);
						}
						// The title line ends with the id in parentheses, for example " (ID 4)"
						// for row 4, which lets the user match a row to the rule id.
						text += " (ID " + c.getString(0)+")" + "\n";

						if (c.getInt(2) == 1) {
							text += getResources().getString(R.string.ActivityLocationPositionGoogle) + " ";
						} else if (c.getInt(2) == 2) {
							text += getResources().getString(R.string.ActivityLocationPositionWifi) + " ";
						} else if (c.getInt(2) == 3) {
							text += getResources().getString(R.string.ActivityLocationPositionCell) + " ";
						}

						text += c.getString(1) + "\n";

						if (c.getString(5).length() > 0) {
							text += getResources().getString(R.string.ActivityLocationAddress) + " " + c.getString(5);
						} else {
							text += getResources().getString(R.string.ActivityLocationAddress) + " " + getResources().getString(R.string.ActivityLocationNotAvailable);
						}
						
						tv.setText(text);
						tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, defaultPrefsGet.getInt("FontSize1",11));
						// Enabled rules get white text; disabled ones keep the layout colour.
						if (enabled == 1) tv.setTextColor(Color.WHITE);

						// Tapping a rule toggles it; a rule with no profile assigned can only be disabled
						viewMiddle.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// whatNext is the out action, not wnProfile, so any non-zero out
								// action counts as assigned. Clicking a disabled rule with nothing
								// assigned writes 0 again and shows the "disabled" toast.
								if ((enabled == 0) && ((profileIdI != 0) || (whatNext != 0))){
									db.openRW();
									db.updateLocationStatus(locationId,1);
									db.close();
									Toast.makeText(context,R.string.ToastRuleHasBeenEnabled, Toast.LENGTH_SHORT).show();
								} else {
									db.openRW();
									db.updateLocationStatus(locationId,0);
									db.close();
									Toast.makeText(context,R.string.ToastRuleHasBeenDisabled, Toast.LENGTH_SHORT).show();
								}
								Activities.this.LocationsContext();
							}
						});
						
						// Enabled rules show the on/off icon in the chosen colour.
						if (c.getInt(9) == 1) {
							iv = (ImageView) viewMiddle.findViewById(R.id.enabled);
							if (iconColor.equals("color_red")) iv.setImageResource(R.drawable.icon_72_onoff_red);
							else if (iconColor.equals("color_blue")) iv.setImageResource(R.drawable.icon_72_onoff_blue);
							else if (iconColor.equals("color_purple")) iv.setImageResource(R.drawable.icon_72_onoff_purple);
							else if (iconColor.equals("color_green")) iv.setImageResource(R.drawable.icon_72_onoff_green);
							else if (iconColor.equals("color_orange")) iv.setImageResource(R.drawable.icon_72_onoff_orange);
							else if (iconColor.equals("color_black")) iv.setImageResource(R.drawable.icon_72_onoff_red);
						}

						// Type icons follow the same codes as the label above: 1 position, 2
						// Wi-Fi, 3 tower.
						if (c.getInt(2) == 1) {
							iv = (ImageView) viewMiddle.findViewById(R.id.icon1);
							iv.setImageResource(R.drawable.icon_72_position_grey);
						} else if (c.getInt(2) == 2) {
							iv = (ImageView) viewMiddle.findViewById(R.id.icon1);
							iv.setImageResource(R.drawable.icon_72_wifi_grey);
						} else if (c.getInt(2) == 3) {
							iv = (ImageView) viewMiddle.findViewById(R.id.icon1);
							iv.setImageResource(R.drawable.icon_72_tower_grey);
						}

					} while (c.moveToNext());

					viewMiddle = LayoutInflater.from(getBaseContext()).inflate(R.layout.layout_inflater_line, null);
					viewGroupMiddle.addView(viewMiddle);
				} else {
					viewMiddle = LayoutInflater.from(getBaseContext()).inflate(R.layout.layout_inflater_info, null);
					viewGroupMiddle.addView(viewMiddle);
					tv = (TextView) viewMiddle.findViewById(R.id.tv1);
					tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
					tv.setText("\n"+getResources().getString(R.string.ActivityInfo1));
					
					viewMiddle = LayoutInflater.from(getBaseContext()).inflate(R.layout.layout_inflater_info, null);
					viewGroupMiddle.addView(viewMiddle);
					tv = (TextView) viewMiddle.findViewById(R.id.tv1);
					tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
					tv.setText("\n"+getResources().getString(R.string.ActivityLocationsInfo)+"\n");

					viewMiddle = LayoutInflater.from(getBaseContext()).inflate(R.layout.layout_inflater_info, null);
					viewGroupMiddle.addView(viewMiddle);
					tv = (TextView) viewMiddle.findViewById(R.id.tv1);
					tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
					tv.setText(getResources().getString(R.string.ActivityInfo2));
				}
				c.close();
				db.close();
			} catch (Exception e) {
			}
	}

	/**
	 * Dialog with an unassign row and then each profile, for the In side of location rule id. The
	 * unassign row calls updateLocationForProfileAndStatus with zeros; a profile row calls
	 * updateLocationForProfile with that profile's id. Both dismiss and redraw. With no profiles
	 * the dialog closes and a toast is shown.
	 */
	public void LocationsAssignIn(final int id) {
			try {
				final Dialog dialog = new Dialog(context);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.dialog_assign_profile);
				dialog.setCancelable(true);
				dialog.show();
				final ViewGroup parent = (ViewGroup) dialog.findViewById(R.id.parent);
				// Two line views give the list its top spacing, as in the other assign dialogs.
				this.view = LayoutInflater.from(getBaseContext()).inflate(R.layout.layout_inflater_line, null);
				parent.addView(this.view);
				this.view = LayoutInflater.from(getBaseContext()).inflate(R.layout.layout_inflater_line, null);
				parent.addView(this.view);

				db.openRO();
				c = db.readProfilesCustom(new String[] { "profileName,_id" });
				if (c.moveToFirst()) {
					// The first row reuses the profile-row layout with a light grey background,
					// setting it apart from the profile names.
					View view = LayoutInflater.from(getBaseContext()).inflate(R.layout.dialog_assign_profile_profile, null);
					parent.addView(view);
					view.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							db.openRW();
							db.updateLocationForProfileAndStatus(id, 0,0);
							db.close();
							dialog.dismiss();
							LocationsContext();
						}
					});

					tv = (TextView) view.findViewById(R.id.tv);
					tv.setBackgroundColor(0xffd8d8d8);
					tv.setText(getResources().getString(R.string.ContextMenuLocationA));

					do {
						view = LayoutInflater.from(getBaseContext()).inflate(R.layout.dialog_assign_profile_profile, null);
						parent.addView(view);
						final int fId = c.getInt(1);
						final String fProfileName = c.getString(0);
						view.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								db.openRW();
								db.updateLocationForProfile(id,fId);
								db.close();
								dialog.dismiss();
								LocationsContext();
							}
						});

						tv = (TextView) view.findViewById(R.id.tv);
						tv.setText(fProfileName);

					} while (c.moveToNext());
				} else {
					dialog.dismiss();
					Toast.makeText(context, getResources().getString(R.string.ToastMissingProfiles), Toast.LENGTH_LONG).show();
				}
				c.close();
				db.close();
			} catch (Exception e) {
			}
	}

	/**
	 * Dialog for the Out action of location rule id, writing whatNext and wnProfile as strings.
	 * The A row writes 0 and 0 and also sets enabled to 0, the B row writes 1 and 0, and a profile
	 * row writes 2 and that profile's id. LocationsContext turns these codes into the Out label.
	 */
	public void LocationsAssignOut(final int id) {
			try {
				final Dialog dialog = new Dialog(context);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.dialog_assign_profile);
				dialog.setCancelable(true);
				dialog.show();
				final ViewGroup parent = (ViewGroup) dialog.findViewById(R.id.parent);
				this.view = LayoutInflater.from(getBaseContext()).inflate(R.layout.layout_inflater_line, null);
				parent.addView(this.view);
				this.view = LayoutInflater.from(getBaseContext()).inflate(R.layout.layout_inflater_line, null);
				parent.addView(this.view);

				db.openRO();
				c = db.readProfilesCustom(new String[] { "profileName,_id" });
				if (c.moveToFirst()) {
					View view = LayoutInflater.from(getBaseContext()).inflate(R.layout.dialog_assign_profile_profile, null);
					parent.addView(view);
					view.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							db.openRW();
							db.saveLocationCustomString(id, "whatNext", "0");
							db.saveLocationCustomString(id, "wnProfile", "0");
							db.saveLocationCustomString(id, "enabled", "0");
							db.close();
							dialog.dismiss();
							LocationsContext();
						}
					});

					tv = (TextView) view.findViewById(R.id.tv);
					tv.setBackgroundColor(0xffd8d8d8);
					tv.setText(getResources().getString(R.string.ContextMenuLocationA));

					// The second choice is only offered when an "In" profile is assigned
					Cursor ic = db.readLocationCustom(id, new String[] { "profile" });
					
					if (ic.moveToFirst() && ic.getInt(0) != 0) {
						view = LayoutInflater.from(getBaseContext()).inflate(R.layout.dialog_assign_profile_profile, null);
						parent.addView(view);
						view.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								db.openRW();
								db.saveLocationCustomString(id, "whatNext", "1");
								db.saveLocationCustomString(id, "wnProfile", "0");
								db.close();
								dialog.dismiss();
								LocationsContext();
							}
						});
	
						tv = (TextView) view.findViewById(R.id.tv);
						tv.setBackgroundColor(0xffd8d8d8);
						tv.setText(getResources().getString(R.string.ContextMenuLocationB));
					}
					ic.close();

					do {
						view = LayoutInflater.from(getBaseContext()).inflate(R.layout.dialog_assign_profile_profile, null);
						parent.addView(view);
						// The profile id is read as a string because saveLocationCustomString
						// takes string values.
						final String fId = c.getString(1);
						final String fProfileName = c.getString(0);
						view.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								db.openRW();
								db.saveLocationCustomString(id, "whatNext", "2");
								db.saveLocationCustomString(id, "wnProfile", fId);
								db.close();
								dialog.dismiss();
								LocationsContext();
							}
						});

						tv = (TextView) view.findViewById(R.id.tv);
						tv.setText(fProfileName);

					} while (c.moveToNext());
				} else {
					dialog.dismiss();
					Toast.makeText(context, getResources().getString(R.string.ToastMissingProfiles), Toast.LENGTH_LONG).show();
				}
				c.close();
				db.close();
			} catch (Exception e) {
			}
	}

	/**
	 * Edit-text dialog for a location title, prefilled when a title exists; OK stores the
	 * normalised title and redraws. LocationsContext also runs right after the dialog opens,
	 * redrawing the list behind it.
	 */
	public void LocationsSetTitle(final int id) {
			try {
				text = "";
				final Dialog dialog = new Dialog(context);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setCancelable(true);
				dialog.setContentView(R.layout.dialog_edit_text);
				dialog.show();

				tv = (TextView) dialog.findViewById(R.id.DialogTitle);
				
				tv.setText(getResources().getString(R.string.ActivityLocationTitleForLocation));
				if (iconColor.equals("color_red")) tv.setBackgroundResource(R.drawable.tab_menu_red);
				else if (iconColor.equals("color_blue")) tv.setBackgroundResource(R.drawable.tab_menu_blue);
				else if (iconColor.equals("color_purple")) tv.setBackgroundResource(R.drawable.tab_menu_purple);
				else if (iconColor.equals("color_green")) tv.setBackgroundResource(R.drawable.tab_menu_green);
				else if (iconColor.equals("color_orange")) tv.setBackgroundResource(R.drawable.tab_menu_orange);
				else if (iconColor.equals("color_black")) tv.setBackgroundResource(R.drawable.tab_menu_black);

				db.openRO();
				c = db.readLocationCustom(id, new String[] { "title" });
				c.moveToFirst();
				text = c.getString(0);
				c.close();
				db.close();

				final EditText DialogEditText = (EditText) dialog.findViewById(R.id.DialogEditText);
				if (text.length() > 0) {
					DialogEditText.setText(text);
				}
				DialogEditText.addTextChangedListener(new TextWatcher() {
					@Override
					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {
					}

					@Override
					public void onTextChanged(CharSequence s, int start,
							int before, int count) {
					}

					@Override
					public void afterTextChanged(Editable s) {
						text = DialogEditText.getText().toString();
					}
				});

				Button DialogButtonCancel = (Button) dialog.findViewById(R.id.DialogButtonCancel);
				DialogButtonCancel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});

				Button DialogButtonOk = (Button) dialog.findViewById(R.id.DialogButtonOk);
				DialogButtonOk.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Read again here: the rebuild at the end of this method and the refresh
						// timer reuse `text`.
						text = DialogEditText.getText().toString();
						if (text.length() > 0) {
							// Normalised like profile names: first letter upper-case, the rest
							// lower-case.
							text=text.substring(0, 1).toUpperCase() + text.substring(1, text.length()).toLowerCase();
							db.openRW();
							db.saveLocationCustomString(id, "title",text);
							db.close();
							dialog.dismiss();
							LocationsContext();
						}
					}
				});

				LocationsContext();
			} catch (Exception e) {
			}

	}

	/**
	 * Deletes the location row and redraws the section.
	 */
	public void LocationsDelete(final int id) {
			try {
				db.openRW();
				db.deleteLocation(id);
				db.close();
				this.LocationsContext();
			} catch (Exception e) {
			}
	}


    // ###################################################################
    // - Begin Help context menu
    // ###################################################################  	 

    public void LocationsHelp () { 	
    	
    	// Help dialog with general info and the Locations text; headings white at FontSize1 + 1,
    	// bodies grey at FontSize1.
    	try {

    		// Create the dialog
    		final Dialog dialog = new Dialog(context);
    		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    		dialog.setContentView(R.layout.dialog_text_default);
    		dialog.setCancelable(true);
    		dialog.show();

    		// Set the title
    		tv = (TextView) dialog.findViewById(R.id.tv1);
    		tv.setText(getResources().getString(R.string.MenuBottomHelp));
    		
        	// Define the icon colors
            if (iconColor.equals("color_red")) {
            	tv.setBackgroundResource(R.drawable.tab_menu_red);
            }
            else if (iconColor.equals("color_blue")) {
            	tv.setBackgroundResource(R.drawable.tab_menu_blue);
            }        
            else if (iconColor.equals("color_purple")) {
            	tv.setBackgroundResource(R.drawable.tab_menu_purple);
            }
            else if (iconColor.equals("color_green")) {
            	tv.setBackgroundResource(R.drawable.tab_menu_green);
            }
            else if (iconColor.equals("color_orange")) {
            	tv.setBackgroundResource(R.drawable.tab_menu_orange);
            }
            else if (iconColor.equals("color_black")) {
            	tv.setBackgroundResource(R.drawable.tab_menu_black);
            }

            // Set the dialog parent    
    		final ViewGroup parent = (ViewGroup) dialog.findViewById(R.id.parent);

            // Help: general info
            view = LayoutInflater.from(getBaseContext()).inflate(R.layout.dialog_text_inflater, null);
            parent.addView(view);
    		tv = (TextView) view.findViewById(R.id.tv);
    		tv.setText(getResources().getString(R.string.ActivityInfo1));
       		tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, defaultPrefsGet.getInt("FontSize1", 11) + 1);
    		tv.setTextColor(Color.WHITE);
	        
        	// Help: Locations
            view = LayoutInflater.from(getBaseContext()).inflate(R.layout.dialog_text_inflater, null);
            parent.addView(view);
    		tv = (TextView) view.findViewById(R.id.tv);
    		tv.setText(getResources().getString(R.string.ActivityLocationsInfo) + "\n");
       		tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, defaultPrefsGet.getInt("FontSize1", 11));
    		tv.setTextColor(0xFFBDBDBD);           

            // Help: general help title
            view = LayoutInflater.from(getBaseContext()).inflate(R.layout.dialog_text_inflater, null);
            parent.addView(view);
    		tv = (TextView) view.findViewById(R.id.tv);
    		tv.setText(getResources().getString(R.string.Help1));
       		tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, defaultPrefsGet.getInt("FontSize1", 11) + 1);
    		tv.setTextColor(Color.WHITE);
    		
        	// Help: general help text
            view = LayoutInflater.from(getBaseContext()).inflate(R.layout.dialog_text_inflater, null);
            parent.addView(view);
    		tv = (TextView) view.findViewById(R.id.tv);
    		tv.setText(getResources().getString(R.string.Help2) + "\n\n");
       		tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, defaultPrefsGet.getInt("FontSize1", 11));
    		tv.setTextColor(0xFFBDBDBD);           

    	} catch (Exception e) {
		}    
	}

    // ###################################################################
    // - End Help context menu
    // ###################################################################  	 

    // ###################################################################
    // - Begin refresh locations every 10 seconds while refresh is on
    // ###################################################################  	 

    public void LocationsRefresh () {  
		// Starts a 60-second CountDownTimer that ticks every 10 seconds. Each tick redraws
		// Locations while refresh is true. At the end it starts a fresh timer only if refresh is
		// still true, so leaving Locations before a run ends stops the chain until the next
		// onResume starts one again. Every onResume starts one more timer.
		CountDownTimer refreshCountDown = new CountDownTimer(60000L, 10000L) {

			@Override
			public void onTick(long millisUntilFinished) {
				if (refresh) {
					LocationsContext();
				}
			}

			@Override
			public void onFinish() {
				// Restart the timer
				if (refresh) {
					LocationsRefresh();
				}
			}
		};
		refreshCountDown.start();
	}
   
    // ###################################################################
    // - End refresh locations
    // ###################################################################  	 
    
    // ###################################################################
    // - Begin Calendars title option menu
    // ###################################################################  	 

    public void CalendarAddWord1() {

    	// First step of adding a calendar word: a dialog of profile names. Choosing one closes it
    	// and opens CalendarAddWord2 with that profile id; with no profiles it closes and shows a
    	// toast.
    	try {
    		
    		// Create the dialog
    		final Dialog dialog = new Dialog(context);
    		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    		dialog.setContentView(R.layout.dialog_assign_profile);
    		dialog.setCancelable(true);
    		dialog.show();
    
    		// Set the dialog parent    
    		final ViewGroup parent = (ViewGroup) dialog.findViewById(R.id.parent);
    		
            // Add dividing lines
            view = LayoutInflater.from(getBaseContext()).inflate(R.layout.layout_inflater_line, null);
            parent.addView(view);
            
            view = LayoutInflater.from(getBaseContext()).inflate(R.layout.layout_inflater_line, null);
            parent.addView(view); 

            // Open database
            db.openRO();

            // Get the available profiles
            c = db.readProfilesCustom(new String[] {"profileName,_id"});
            if (c.moveToFirst()) {
	            do {         
	            	
	                // Add the profile row
	                final View view = LayoutInflater.from(getBaseContext()).inflate(R.layout.dialog_assign_profile_profile, null);
	                parent.addView(view);

	            	// Get the values in final variables to pass them to the next context
	            	final int fId = c.getInt(1);
	                final String fProfileName = c.getString(0);
	                
	                // Copies the profile ID and continues with the AddWord2 process
	        		view.setOnClickListener(new View.OnClickListener() {
	        		public void onClick(View v) {
	        	        	dialog.cancel();
	        	        	CalendarAddWord2(fId);
	                	}
	                });

	        		// Set the label with the profile name
	        		tv = (TextView) view.findViewById(R.id.tv);
	        		tv.setText(fProfileName);

	        	} while (c.moveToNext());
            }
            else {
            	dialog.dismiss();
    			Toast.makeText(context, getResources().getString(R.string.ToastMissingProfiles), Toast.LENGTH_LONG).show();
    		}
            c.close();	        

            // Close database
        	db.close();    

        } catch (Exception e) {
		}   			
    }

    /**
     * Second step: asks for the word and on OK inserts it for profileId unless the same keyword is
     * already stored. The word is kept as typed, not normalised like names. New ids are one above
     * the larger of the highest calendar id and LastCalendarId.
     */
    public void CalendarAddWord2(final int profileId) {

    	try {
    		text = "";
    		
        	// Create the dialog
			final Dialog dialog = new Dialog(context);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setCancelable(true);
			dialog.setContentView(R.layout.dialog_edit_text);
			dialog.show();

			// Set the dialog title
			tv = (TextView) dialog.findViewById(R.id.DialogTitle);
			tv.setText(getResources().getString(R.string.ActivityCalendarsDialogAdd1));

        	// Define the icon colors
            if (iconColor.equals("color_red")) {
            	tv.setBackgroundResource(R.drawable.tab_menu_red);
            }
            else if (iconColor.equals("color_blue")) {
            	tv.setBackgroundResource(R.drawable.tab_menu_blue);
            }        
            else if (iconColor.equals("color_purple")) {
            	tv.setBackgroundResource(R.drawable.tab_menu_purple);
            }
            else if (iconColor.equals("color_green")) {
            	tv.setBackgroundResource(R.drawable.tab_menu_green);
            }
            else if (iconColor.equals("color_orange")) {
            	tv.setBackgroundResource(R.drawable.tab_menu_orange);
            }
            else if (iconColor.equals("color_black")) {
            	tv.setBackgroundResource(R.drawable.tab_menu_black);
            }

            // Get the Edittext input value
    		final EditText DialogEditText = (EditText) dialog.findViewById(R.id.DialogEditText);
    		DialogEditText.addTextChangedListener(new TextWatcher() {
    		@Override
    		public void afterTextChanged(Editable s) {
    			text = DialogEditText.getText().toString();
    		}							
    		@Override
    		public void beforeTextChanged(CharSequence s, int start, int count,int after) {}		
    		@Override
    		public void onTextChanged(CharSequence s, int start, int before, int count) {}
    		});
    		
    		// Define the dialog cancel button
    		Button DialogButtonCancel = (Button) dialog.findViewById(R.id.DialogButtonCancel);
    		DialogButtonCancel.setOnClickListener(new View.OnClickListener() {
    			public void onClick(View v) {
    				dialog.dismiss();
    			}
    		});

    		// Define the dialog ok button
    		Button DialogButtonOk = (Button) dialog.findViewById(R.id.DialogButtonOk);
    		DialogButtonOk.setOnClickListener(new View.OnClickListener() {
    			public void onClick(View v) {

    				if (text.length() > 0) {
    					dialog.dismiss();
    					
    	             	// Variable
    	             	int iddb = 0;
    	             	int idpf = 0;
    	             	int id = 0;
    	             	
    					// Open database
    					db.openRW();

	    	            // Test if word exists (quotes escaped for the SQL literal)
	    	            c = db.queryCalendarsCustom(new String[] {"_id"}, "keyword='" + text.replace("'", "''") + "'", null);
	    	            if (!c.moveToFirst()) {
	    	            	// Get the highest ID from database
			             	c.close();
			             	c = db.findLastCalendarId();
			             	if (c.moveToLast()) {
			             		iddb = c.getInt(0);
			             	}
			             	// Example: highest id 6 and LastCalendarId 2 give 7, which is also
			             	// committed as the new counter.
			             	idpf = defaultPrefsGet.getInt("LastCalendarId", 1);
			             	if (iddb > idpf) {
			             		id = iddb + 1;
			             	}
			             	else {
			             		id = idpf + 1;
			             	}
			             	// Saves the next highest ID
			             	defaultPrefsPut.putInt("LastCalendarId", id);
			             	defaultPrefsPut.commit();
			             	
			             	// Insert word into database
			             	db.insertCalendar(id, profileId, text);
			                // Refresh the item list
			                CalendarContext();
	    	            }
	    	            // Else show a toast
	    	            else {
	    	    			Toast.makeText(context, getResources().getString(R.string.ToastWordAlreadyInDatabase), Toast.LENGTH_LONG).show();
	    	            }
	    	            c.close();
	    	            
	    	            // Close database
	    	        	db.close(); 
    				}
    			}
    		});
    		
        } catch (Exception e) {
		}     	
    }

    // ###################################################################
    // - End Calendars title option menu
    // ###################################################################  	 

    // ###################################################################
    // - Begin Calendars context menu
    // ###################################################################  	 

    public void CalendarContext() {  
    	
    	// Draws one row per calendar word from columns 0 _id, 1 keyword, 2 profile, 3 enabled. A
    	// tap flips enabled between the strings "1" and "0" and redraws. Profile name and icon
    	// come from a nested read; the icon is coloured for the rule that last activated the
    	// profile through Calendar or CalendarOff. Enabled rows have white text. An empty table or
    	// an expired app shows info blocks.
    	try {
			ContextMenu = "Calendars";
			setTitle(getResources().getString(R.string.TitleCalendars));
			
	    	viewGroupMiddle.removeAllViews();
	
	    	db.openRO();
	
	        c = db.queryCalendarsCustom(new String[] { "_id,keyword,profile,enabled" }, null, null);
	        if (c.moveToFirst() && !bc.appExpired()) { 
	
	        	// Middle: Add the calendar words
	            do {
	            	viewMiddle = LayoutInflater.from(getBaseContext()).inflate(R.layout.layout_inflater_calendars, null);
	                viewGroupMiddle.addView(viewMiddle);
	                viewMiddle.setId(c.getInt(0));    
	                
	                registerForContextMenu(viewMiddle);
	            	final int calendarId = c.getInt(0);
		        	final int enabled = c.getInt(3);
	
		    		viewMiddle.setOnClickListener(new View.OnClickListener() {
		    			public void onClick(View v) {

		    				// Enable
           	        		if (enabled == 0) {
           	            		db.openRW();
           	                	db.updateCalendarCustomString(calendarId, "enabled", "1");
           	                	db.close();         	                	
           	        			Toast.makeText(context, R.string.ToastRuleHasBeenEnabled, Toast.LENGTH_SHORT).show();
                    		}          	                    		
    	               		// Disable
               	        	else {
           	            		db.openRW();
           	                	db.updateCalendarCustomString(calendarId, "enabled", "0");
           	                	db.close();         	                	
           	        			Toast.makeText(context, R.string.ToastRuleHasBeenDisabled, Toast.LENGTH_SHORT).show();
           	                }

           	                // Refresh the item list
           	                CalendarContext();
		    			}
		    		});   	                
	            	
	            	// If enabled set the on/off icon
	            	if (enabled == 1) {
	            		iv = (ImageView) viewMiddle.findViewById(R.id.enabled);

	            		// Depending on icon color add the icon
			            if (iconColor.equals("color_red")) {
		            		iv.setImageResource(R.drawable.icon_72_onoff_red);

			            }
			            else if (iconColor.equals("color_blue")) {
		            		iv.setImageResource(R.drawable.icon_72_onoff_blue);
			            }
			            else if (iconColor.equals("color_purple")) {
		            		iv.setImageResource(R.drawable.icon_72_onoff_purple);
			            }
			            else if (iconColor.equals("color_green")) {
		            		iv.setImageResource(R.drawable.icon_72_onoff_green);
			            }
			            else if (iconColor.equals("color_orange")) {
		            		iv.setImageResource(R.drawable.icon_72_onoff_orange);
			            }
			            else if (iconColor.equals("color_black")) {
		           			iv.setImageResource(R.drawable.icon_72_onoff_red);
			            }
	            	}
	            	
		            // Title with the profile name
		            tv = (TextView) viewMiddle.findViewById(R.id.tvTitle);
		    		tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, defaultPrefsGet.getInt("FontSize1", 11) + 1);
	
		    		// Get the profile icon
		            if (c.getInt(2) != 0) {
		                // Profile 0 leaves the title empty and the image as in the layout.
		                final Cursor ic = db.readProfileCustom(c.getInt(2), new String[] {"profileName,icon"});
		                if (ic.moveToFirst()) {
		                	tv.setText(ic.getString(0));

		            		// Highlight the profile if this rule activated it, else show it grey
				            if (defaultPrefsGet.getString("ProfileActivatedBy", "").equals("Calendar") || defaultPrefsGet.getString("ProfileActivatedBy", "").equals("CalendarOff")) { 
				            	// Highlight needs both a Calendar or CalendarOff activation and a
				            	// matching rule id; other rows show the grey icon.
				            	if (defaultPrefsGet.getInt("ProfileActivatedByRuleId", 0) == c.getInt(0)) { 
							    	if (iconColor.equals("color_red")) {
							    		tv.setBackgroundResource(R.drawable.tab_menu_red);
							    	}
							    	else if (iconColor.equals("color_blue")) {
							    		tv.setBackgroundResource(R.drawable.tab_menu_blue);
							    	}
							    	else if (iconColor.equals("color_purple")) {
							    		tv.setBackgroundResource(R.drawable.tab_menu_purple);
							    	}        
							    	else if (iconColor.equals("color_green")) {
							    		tv.setBackgroundResource(R.drawable.tab_menu_green);
							    	}
							    	else if (iconColor.equals("color_orange")) {
							    		tv.setBackgroundResource(R.drawable.tab_menu_orange);
							    	}
							    	else if (iconColor.equals("color_black")) {
							    		tv.setBackgroundResource(R.drawable.tab_menu_red);
							    	}
		
							    	iv = (ImageView) viewMiddle.findViewById(R.id.ProfileImage);
							    	if (iconColor.equals("color_red")) {
								    	iv.setImageResource(icons.red[ic.getInt(1)]);
							    	}
							    	else if (iconColor.equals("color_blue")) { 
								    	iv.setImageResource(icons.blue[ic.getInt(1)]);
							    	}
							    	else if (iconColor.equals("color_purple")) {
								    	iv.setImageResource(icons.purple[ic.getInt(1)]);
							    	}
							    	else if (iconColor.equals("color_green")) {
								    	iv.setImageResource(icons.green[ic.getInt(1)]);
							    	}
							    	else if (iconColor.equals("color_orange")) {
								    	iv.setImageResource(icons.orange[ic.getInt(1)]);
							    	}
							    	else if (iconColor.equals("color_black")) {
								    	iv.setImageResource(icons.red[ic.getInt(1)]);
							    	}
				            	}
				            	else {
									iv = (ImageView) viewMiddle.findViewById(R.id.ProfileImage);
					                iv.setImageResource(icons.grey[ic.getInt(1)]);
								}
				            }
				            else {
								iv = (ImageView) viewMiddle.findViewById(R.id.ProfileImage);
				                iv.setImageResource(icons.grey[ic.getInt(1)]);
							}
		                }
		                ic.close();
		            }
	
		            // Text: Calendar word with id
		            tv = (TextView) viewMiddle.findViewById(R.id.tv);
	            	// The row text ends with the id in parentheses, for example " (ID 3)", the id
	            	// the context menu acts on.
	            	tv.setText(getResources().getString(R.string.ActivityLocationWord) + " " + c.getString(1) + " (ID " + c.getString(0) + ")");
		    		tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, defaultPrefsGet.getInt("FontSize1", 11));
		    		if (enabled == 1) {
		    			tv.setTextColor(Color.WHITE);
			        }

		    		// Text: Enabled or disabled
		    		tv = (TextView) viewMiddle.findViewById(R.id.tv2);
		    		tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, defaultPrefsGet.getInt("FontSize1", 11));
		    		if (enabled == 1) {
		    			tv.setTextColor(Color.WHITE);
			        }
	                
	            } while (c.moveToNext());	
	            
	            // Add dividing line
	            viewMiddle = LayoutInflater.from(getBaseContext()).inflate(R.layout.layout_inflater_line, null);
	            viewGroupMiddle.addView(viewMiddle);
	        }
	        else {
	        	// Show information
	            viewMiddle = LayoutInflater.from(getBaseContext()).inflate(R.layout.layout_inflater_info, null);
	            viewGroupMiddle.addView(viewMiddle);

	            // Open info
	    		tv = (TextView) viewMiddle.findViewById(R.id.tv1);
	    		tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
	    		tv.setText("\n" + getResources().getString(R.string.ActivityInfo1));

	            // Show information
	            viewMiddle = LayoutInflater.from(getBaseContext()).inflate(R.layout.layout_inflater_info, null);
	            viewGroupMiddle.addView(viewMiddle);
	    		
	    		// Open info
	    		tv = (TextView) viewMiddle.findViewById(R.id.tv1);
	    		tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
	    		tv.setText("\n" + getResources().getString(R.string.ActivityCalendarsInfo) + "\n");
	    		
	    		// Open info
	            viewMiddle = LayoutInflater.from(getBaseContext()).inflate(R.layout.layout_inflater_info, null);
	            viewGroupMiddle.addView(viewMiddle);

	            // Open info
	    		tv = (TextView) viewMiddle.findViewById(R.id.tv1);
	    		tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
	    		tv.setText(getResources().getString(R.string.ActivityInfo2));
	        }

	        c.close();
	        db.close();
        
    	} catch (Exception e) {
		}
    }
    
	/**
	 * Dialog of profile names; choosing one writes its id, as a string, to the word's profile
	 * column and redraws.
	 */
	public void CalendarAssignWord(final int id) { 

    	try {
    		
    		// Create the dialog
    		final Dialog dialog = new Dialog(context);
    		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    		dialog.setContentView(R.layout.dialog_assign_profile);
    		dialog.setCancelable(true);
    		dialog.show();
    
    		// Set the dialog parent    
    		final ViewGroup parent = (ViewGroup) dialog.findViewById(R.id.parent);
    		
            // Add dividing lines
            view = LayoutInflater.from(getBaseContext()).inflate(R.layout.layout_inflater_line, null);
            parent.addView(view);
            
            view = LayoutInflater.from(getBaseContext()).inflate(R.layout.layout_inflater_line, null);
            parent.addView(view); 

            // Open database
            db.openRO();

            // Get the available profiles
            c = db.readProfilesCustom(new String[] {"profileName,_id"});
            if (c.moveToFirst()) {
	            do {         
	            	
	                // Add the profile row
	                final View view = LayoutInflater.from(getBaseContext()).inflate(R.layout.dialog_assign_profile_profile, null);
	                parent.addView(view);

	            	// Get the values in final variables to pass them to the next context
	            	final String fId = c.getString(1);
	                final String fProfileName = c.getString(0);
	                
	                // Assigns the profile to the calendar word
	        		view.setOnClickListener(new View.OnClickListener() {
	        		public void onClick(View v) {
	        			
						db.openRW();
						db.updateCalendarCustomString(id, "profile", fId);
						db.close();
						
						dialog.dismiss();
     						
	                	// Refresh contexts
	    				CalendarContext();
	                	}
	                });

	        		// Set the label with the profile name
	        		tv = (TextView) view.findViewById(R.id.tv);
	        		tv.setText(fProfileName);

	        	} while (c.moveToNext());
            }
            else {
            	dialog.dismiss();
    			Toast.makeText(context, getResources().getString(R.string.ToastMissingProfiles), Toast.LENGTH_LONG).show();
    		}
            c.close();	        

            // Close database
        	db.close();    

        } catch (Exception e) {
		}   			
    }
    
    /**
     * Reads the keyword of row id, shows it for editing, and on OK stores the text as typed and
     * redraws. Unlike adding, no duplicate check is made. A missing row gives an empty box, and
     * empty input keeps the dialog open.
     */
    public void CalendarEditWord(final int id) {    	

    	try {
        	// Open database
        	db.openRO();
    		
			// The id is an int placed between quotes in the where string, e.g. _id='5'.
			c = db.queryCalendarsCustom(new String[] {"keyword"}, "_id='" + id + "'", null);
			if (c.moveToNext()) {
				text = c.getString(0);
			}
			else {
				text = "";
			}
			c.close();
			
        	// Close database
        	db.close();
			
        	// Create the dialog
			final Dialog dialog = new Dialog(context);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setCancelable(true);
			dialog.setContentView(R.layout.dialog_edit_text);
			dialog.show();

			// Set the dialog title
			tv = (TextView) dialog.findViewById(R.id.DialogTitle);
			tv.setText(getResources().getString(R.string.ActivityCalendarsDialogAdd1));

        	// Define the icon colors
            if (iconColor.equals("color_red")) {
            	tv.setBackgroundResource(R.drawable.tab_menu_red);
            }
            else if (iconColor.equals("color_blue")) {
            	tv.setBackgroundResource(R.drawable.tab_menu_blue);
            }        
            else if (iconColor.equals("color_purple")) {
            	tv.setBackgroundResource(R.drawable.tab_menu_purple);
            }
            else if (iconColor.equals("color_green")) {
            	tv.setBackgroundResource(R.drawable.tab_menu_green);
            }
            else if (iconColor.equals("color_orange")) {
            	tv.setBackgroundResource(R.drawable.tab_menu_orange);
            }
            else if (iconColor.equals("color_black")) {
            	tv.setBackgroundResource(R.drawable.tab_menu_black);
            }

            // Get the Edittext input value
    		final EditText DialogEditText = (EditText) dialog.findViewById(R.id.DialogEditText);
    		DialogEditText.setText(text);
    		DialogEditText.addTextChangedListener(new TextWatcher() {
    		@Override
    		public void afterTextChanged(Editable s) {
    			text = DialogEditText.getText().toString();
    		}							
    		@Override
    		public void beforeTextChanged(CharSequence s, int start, int count,int after) {}		
    		@Override
    		public void onTextChanged(CharSequence s, int start, int before, int count) {}
    		});
    		
    		// Define the dialog cancel button
    		Button DialogButtonCancel = (Button) dialog.findViewById(R.id.DialogButtonCancel);
    		DialogButtonCancel.setOnClickListener(new View.OnClickListener() {
    			public void onClick(View v) {
    				dialog.dismiss();
    			}
    		});

    		// Define the dialog ok button
    		Button DialogButtonOk = (Button) dialog.findViewById(R.id.DialogButtonOk);
    		DialogButtonOk.setOnClickListener(new View.OnClickListener() {
    			public void onClick(View v) {

    				if (text.length() > 0) {
    					
						// Open database
						db.openRW();
						
						db.updateCalendarCustomString(id, "keyword", text);
						
			        	// Close database
			        	db.close();

	    	            dialog.dismiss();	    	            
						// Refresh contexts
						CalendarContext();
    				}
    			}
    		});

    } catch (Exception e) {
	}  
}     
        
    /**
     * Deletes the word row and redraws.
     */
    public void CalendarDelete(int id) {

		try {
			// Open database
			db.openRW();
			
        	db.deleteCalendar(id);
			
        	// Close database
        	db.close();

			// Refresh contexts
			CalendarContext();
			
		} catch (Exception e) {
		}  
	}
    
    // ###################################################################
    // - End Calendars context menu
    // ###################################################################  	 

	public void CalendarHelp() {
		// Calendar help: general info and the calendar text, then the general help heading and
		// body, with headings white at FontSize1 + 1 and bodies grey.
		try {
			
			final Dialog d = new Dialog(context);
			d.requestWindowFeature(Window.FEATURE_NO_TITLE);
			d.setContentView(R.layout.dialog_text_default);
			d.setCancelable(true);
			d.show();
			
			tv = (TextView) d.findViewById(R.id.tv1);
			tv.setText(getResources().getString(R.string.MenuBottomHelp));
			if (iconColor.equals("color_red")) 
				tv.setBackgroundResource(R.drawable.tab_menu_red);
			else if (iconColor.equals("color_blue")) 
				tv.setBackgroundResource(R.drawable.tab_menu_blue);
			else if (iconColor.equals("color_purple")) 
				tv.setBackgroundResource(R.drawable.tab_menu_purple);
			else if (iconColor.equals("color_green")) 
				tv.setBackgroundResource(R.drawable.tab_menu_green);
			else if (iconColor.equals("color_orange")) 
				tv.setBackgroundResource(R.drawable.tab_menu_orange);
			else if (iconColor.equals("color_black")) 
				tv.setBackgroundResource(R.drawable.tab_menu_black);


			final ViewGroup parent = (ViewGroup)d.findViewById(R.id.parent);

			// First heading
			view = LayoutInflater.from(this.getBaseContext()).inflate(R.layout.dialog_text_inflater, null);
			parent.addView(view);
			tv = (TextView) view.findViewById(R.id.tv);
			tv.setText(getResources().getString(R.string.ActivityInfo1));
			tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, defaultPrefsGet.getInt("FontSize1", 11)+1);
			tv.setTextColor(Color.WHITE);


			// First body text
			view = LayoutInflater.from(this.getBaseContext()).inflate(R.layout.dialog_text_inflater, null);
			parent.addView(view);
			tv = (TextView) view.findViewById(R.id.tv);
			tv.setText(getResources().getString(R.string.ActivityCalendarsInfo)+"\n");
			tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, defaultPrefsGet.getInt("FontSize1", 11));
			tv.setTextColor(0xFFBDBDBD);


			// Second heading
			view = LayoutInflater.from(this.getBaseContext()).inflate(R.layout.dialog_text_inflater, null);
			parent.addView(view);
			tv = (TextView) view.findViewById(R.id.tv);
			tv.setText(getResources().getString(R.string.Help1));
			tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, defaultPrefsGet.getInt("FontSize1", 11)+1);
			tv.setTextColor(Color.WHITE);


			// Second body text
			view = LayoutInflater.from(this.getBaseContext()).inflate(R.layout.dialog_text_inflater, null);
			parent.addView(view);
			tv = (TextView) view.findViewById(R.id.tv);
			tv.setText(getResources().getString(R.string.Help2)+"\n\n");
			tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, defaultPrefsGet.getInt("FontSize1", 11));
			tv.setTextColor(0xFFBDBDBD);

			
		} catch (Exception e) {}

	}


	/**
	 * Draws charger rules and then, through BatteryContext, battery rules in the same middle
	 * group. Charger columns: 0 id, 1 to 4 start hour, start minute, end hour, end minute, 5 to 11
	 * day flags, 12 odd, 13 even, 14 profile, 15 enabled, 16 type. A tap flips enabled and
	 * redraws. Unlike other sections, nothing is drawn when the table is empty. The shared HH1 to
	 * even fields end holding the last row's values.
	 */
	public void ChargersContext(){
		try{
			ContextMenu = "Chargers";
			setTitle(getResources().getString(R.string.TitleCharger));

			viewGroupMiddle.removeAllViews();
			db.openRO();
			c = db.queryChargers();
			if (c.moveToFirst() && !bc.appExpired()){
				do {
					viewMiddle = LayoutInflater.from(this.getBaseContext()).inflate(R.layout.layout_inflater_chargers, null);
					viewGroupMiddle.addView(viewMiddle);
					// The view id is the charger id, below the 1000000 offset BatteryContext adds,
					// so onCreateContextMenu can tell the kinds apart.
					viewMiddle.setId(c.getInt(0));
					registerForContextMenu(viewMiddle);
					// Copied to finals for the tap listener, which runs after the loop.
					final int ruleId = c.getInt(0);
					final int profileId = c.getInt(14);
					final int enabled = c.getInt(15);


					// The on/off icon is coloured only when a weekday and odd or even are set and
					// the rule is enabled; a rule with days ticked but odd and even both 0 shows
					// no coloured icon even when enabled.
					if ((c.getInt(5) == 1 ||  //day1
							c.getInt(6) == 1 || //day2
							c.getInt(7) == 1 || //day3
							c.getInt(8) == 1 || //day4
							c.getInt(9) == 1 || //day5
							c.getInt(10) == 1 || //day6
							c.getInt(11) == 1 ) //day7
							&& (c.getInt(12) == 1 || //odd
							c.getInt(13) == 1) && //even
							c.getInt(15) == 1){
						iv = (ImageView) viewMiddle.findViewById(R.id.enabled);
						if ((iconColor.equals("color_red"))) 
							iv.setImageResource(R.drawable.icon_72_onoff_red);
						else if ((iconColor.equals("color_blue"))) 
							iv.setImageResource(R.drawable.icon_72_onoff_blue);
						else if ((iconColor.equals("color_purple"))) 
							iv.setImageResource(R.drawable.icon_72_onoff_purple);
						else if ((iconColor.equals("color_green"))) 
							iv.setImageResource(R.drawable.icon_72_onoff_green);
						else if ((iconColor.equals("color_orange"))) 
							iv.setImageResource(R.drawable.icon_72_onoff_orange);
						else if ((iconColor.equals("color_black"))) 
							iv.setImageResource(R.drawable.icon_72_onoff_red);
					}

					// Title and image are set when readProfileCustom returns a row;
					// ProfileActivatedBy Charger with a matching rule id colours them.
					Cursor ic = db.readProfileCustom(profileId,new String[] { "profileName,icon" });
					if( ic.moveToFirst() ) 
					{
						tv = (TextView) viewMiddle.findViewById(R.id.tvTitle);
						tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, defaultPrefsGet.getInt("FontSize1", 11)+1);
						if (profileId > 0){
							tv.setText(ic.getString(0));	
						}else{
							tv.setText(getResources().getString(R.string.ActivityLocationNotSet));
						}
						if ((defaultPrefsGet.getInt("ProfileActivatedByRuleId", 0) == c.getInt(0)) && 
								defaultPrefsGet.getString("ProfileActivatedBy", "").equals("Charger")){
							if (iconColor.equals("color_red")) 
								tv.setBackgroundResource(R.drawable.tab_menu_red);
							else if (iconColor.equals("color_blue")) 
								tv.setBackgroundResource(R.drawable.tab_menu_blue);
							else if (iconColor.equals("color_purple")) 
								tv.setBackgroundResource(R.drawable.tab_menu_purple);
							else if (iconColor.equals("color_green")) 
								tv.setBackgroundResource(R.drawable.tab_menu_green);
							else if (iconColor.equals("color_orange")) 
								tv.setBackgroundResource(R.drawable.tab_menu_orange);
							else if (iconColor.equals("color_black")) 
								tv.setBackgroundResource(R.drawable.tab_menu_red);


							iv = (ImageView) viewMiddle.findViewById(R.id.ProfileImage);
							if (iconColor.equals("color_red")==true)
								iv.setImageResource(icons.red[ic.getInt(1)]);
							else if (iconColor.equals("color_blue")==true)
								iv.setImageResource(icons.blue[ic.getInt(1)]);
							else if (iconColor.equals("color_purple")==true)
								iv.setImageResource(icons.purple[ic.getInt(1)]);
							else if (iconColor.equals("color_green")==true)
								iv.setImageResource(icons.green[ic.getInt(1)]);
							else if (iconColor.equals("color_orange")==true)
								iv.setImageResource(icons.orange[ic.getInt(1)]);
							else if (iconColor.equals("color_black")==true)
								iv.setImageResource(icons.red[ic.getInt(1)]);
						}else{
							iv = (ImageView) viewMiddle.findViewById(R.id.ProfileImage);
							iv.setImageResource(icons.grey[ic.getInt(1)]);
						}
					}
					ic.close();

					viewMiddle.setOnClickListener(new OnClickListener()
					{
						public void onClick(View v) 
						{
							if (enabled == 0){
								db.openRW();
								db.updateChargerStatus(ruleId, 1);
								db.close();
								Toast.makeText(context, R.string.ToastRuleHasBeenEnabled, Toast.LENGTH_SHORT).show();
							}else{
								db.openRW();
								db.updateChargerStatus(ruleId, 0);
								db.close();
								Toast.makeText(context, R.string.ToastRuleHasBeenDisabled, Toast.LENGTH_SHORT).show();
							}
							ChargersContext();
						}
					});


					// This local text hides the shared field, so the refresh timer and dialogs
					// that use the field are not affected by row drawing.
					String text = "";
					tv = (TextView) viewMiddle.findViewById(R.id.tvTime1);
					if (enabled == 1)tv.setTextColor(Color.WHITE);
					// Type 1 shows AC, 2 USB, anything else AC+USB, matching the codes
					// ChargerDialog0 and ChargerChangeType pass.
					if (c.getInt(16) == 1) // Charger type
						text = text + "AC";
					else if (c.getInt(16) == 2) 
						text = text + "USB";
					else text = text + "AC+USB";

					tv.setText(text);
					tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, defaultPrefsGet.getInt("FontSize1", 11));
					if (enabled == 1)tv.setTextColor(Color.WHITE);

					text = "";
					tv = (TextView) viewMiddle.findViewById(R.id.tvTime2);

					HH1 = c.getInt(1);
					MM1 = c.getInt(2);
					HH2 = c.getInt(3);
					MM2 = c.getInt(4);

					// Hours and minutes are padded to two digits: 7, 5, 23, 59 gives 07:05-23:59.
					if (HH1 > 9)
						text = text + HH1;
					else text = text + "0"+HH1;

					text = text + ":";

					if (MM1 > 9)
						text = text + MM1;
					else text = text + "0"+MM1;

					text = text + "-";

					if (HH2 > 9)
						text = text + HH2;
					else text = text + "0"+HH2;

					text = text + ":";

					if (MM2 > 9)
						text = text + MM2;
					else text = text + "0"+MM2;

					tv.setText(text);
					tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, defaultPrefsGet.getInt("FontSize1", 11));
					if (enabled==1)tv.setTextColor(Color.WHITE);

					// Day labels are white for a set day on an enabled rule, dark grey 0xFF424242
					// for an unset day, and the layout colour for a set day on a disabled rule.
					day1 = c.getInt(5);
					tv = (TextView) viewMiddle.findViewById(R.id.tvDay1);
					tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, defaultPrefsGet.getInt("FontSize1", 11));
					if (enabled == 1 && day1 == 1)
						tv.setTextColor(Color.WHITE);
					else if (day1 == 0) 
						tv.setTextColor(0xFF424242);

					day2 = c.getInt(6);
					tv = (TextView) viewMiddle.findViewById(R.id.tvDay2);
					tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, defaultPrefsGet.getInt("FontSize1", 11));
					if (enabled == 1 && day2 == 1)
						tv.setTextColor(Color.WHITE);
					else if (day2 == 0) 
						tv.setTextColor(0xFF424242);

					day3 = c.getInt(7);
					tv = (TextView) viewMiddle.findViewById(R.id.tvDay3);
					tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, defaultPrefsGet.getInt("FontSize1", 11));
					if (enabled == 1 && day3 == 1)
						tv.setTextColor(Color.WHITE);
					else if (day3 == 0) 
						tv.setTextColor(0xFF424242);

					day4 = c.getInt(8);
					tv = (TextView) viewMiddle.findViewById(R.id.tvDay4);
					tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, defaultPrefsGet.getInt("FontSize1", 11));
					if (enabled == 1 && day4 == 1)
						tv.setTextColor(Color.WHITE);
					else if (day4 == 0) 
						tv.setTextColor(0xFF424242);

					day5 = c.getInt(9);
					tv = (TextView) viewMiddle.findViewById(R.id.tvDay5);
					tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, defaultPrefsGet.getInt("FontSize1", 11));
					if (enabled == 1 && day5 == 1)
						tv.setTextColor(Color.WHITE);
					else if (day5 == 0) 
						tv.setTextColor(0xFF424242);

					day6 = c.getInt(10);
					tv = (TextView) viewMiddle.findViewById(R.id.tvDay6);
					tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, defaultPrefsGet.getInt("FontSize1", 11));
					if (enabled == 1 && day6 == 1)
						tv.setTextColor(Color.WHITE);
					else if (day6 == 0) 
						tv.setTextColor(0xFF424242);

					day7 = c.getInt(11);
					tv = (TextView) viewMiddle.findViewById(R.id.tvDay7);
					tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, defaultPrefsGet.getInt("FontSize1", 11));
					if (enabled == 1 && day7 == 1)
						tv.setTextColor(Color.WHITE);
					else if (day7 == 0) 
						tv.setTextColor(0xFF424242);

					odd = c.getInt(12);
					tv = (TextView) viewMiddle.findViewById(R.id.odd);
					tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, defaultPrefsGet.getInt("FontSize1", 11));
					if (enabled == 1 && odd == 1)
						tv.setTextColor(Color.WHITE);
					else if (odd == 0) 
						tv.setTextColor(0xFF424242);

					even = c.getInt(13);
					tv = (TextView) viewMiddle.findViewById(R.id.even);
					tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, defaultPrefsGet.getInt("FontSize1", 11));
					if (enabled == 1 && even == 1)
						tv.setTextColor(Color.WHITE);
					else if (even == 0) 
						tv.setTextColor(0xFF424242);

				} while (c.moveToNext());

				viewMiddle = LayoutInflater.from(this.getBaseContext()).inflate(R.layout.layout_inflater_line, null);
				viewGroupMiddle.addView(viewMiddle);

			}
			c.close();
			db.close();
			// Battery rows follow the charger rows and their closing line.
			BatteryContext();
		}catch (Exception e) {
		}
	}

	/**
	 * Adds one row per battery rule using the charger row layout: columns 0 id, 1 level, 2
	 * enabled, 3 profile. It does not clear the group, so it relies on ChargersContext having done
	 * so. A tap flips enabled and redraws through ChargersContext, which rebuilds both kinds.
	 */
	public void BatteryContext(){
		try{

			db.openRO();
			c = db.queryBatteries();
			// appExpired hides battery rows as well.
			if (c.moveToFirst() && !bc.appExpired()){
				do {
					viewMiddle = LayoutInflater.from(this.getBaseContext()).inflate(R.layout.layout_inflater_chargers, null);
					viewGroupMiddle.addView(viewMiddle);
					// Offset keeps battery view ids apart from charger view ids
					viewMiddle.setId(c.getInt(0)+1000000);
					registerForContextMenu(viewMiddle);

					final int ruleId = c.getInt(0);
					final int level = c.getInt(1);
					final int enabled = c.getInt(2);
					final int profileId = c.getInt(3);


					if (enabled == 1){
						iv = (ImageView) viewMiddle.findViewById(R.id.enabled);
						if ((iconColor.equals("color_red"))) 
							iv.setImageResource(R.drawable.icon_72_onoff_red);
						else if ((iconColor.equals("color_blue"))) 
							iv.setImageResource(R.drawable.icon_72_onoff_blue);
						else if ((iconColor.equals("color_purple"))) 
							iv.setImageResource(R.drawable.icon_72_onoff_purple);
						else if ((iconColor.equals("color_green"))) 
							iv.setImageResource(R.drawable.icon_72_onoff_green);
						else if ((iconColor.equals("color_orange"))) 
							iv.setImageResource(R.drawable.icon_72_onoff_orange);
						else if ((iconColor.equals("color_black"))) 
							iv.setImageResource(R.drawable.icon_72_onoff_red);
					}

					Cursor ic = db.readProfileCustom(profileId,new String[] { "profileName,icon" });
					if( ic.moveToFirst() ) 
					{


						tv = (TextView) viewMiddle.findViewById(R.id.tvTitle);
						tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, defaultPrefsGet.getInt("FontSize1", 11)+1);
						if (profileId > 0){
							tv.setText(ic.getString(0));	
						}else{
							tv.setText(getResources().getString(R.string.ActivityLocationNotSet));
						}

						if ((defaultPrefsGet.getInt("ProfileActivatedByRuleId", 0) == c.getInt(0)) && 
								defaultPrefsGet.getString("ProfileActivatedBy", "").equals("Battery")){
							if (iconColor.equals("color_red")) 
								tv.setBackgroundResource(R.drawable.tab_menu_red);
							else if (iconColor.equals("color_blue")) 
								tv.setBackgroundResource(R.drawable.tab_menu_blue);
							else if (iconColor.equals("color_purple")) 
								tv.setBackgroundResource(R.drawable.tab_menu_purple);
							else if (iconColor.equals("color_green")) 
								tv.setBackgroundResource(R.drawable.tab_menu_green);
							else if (iconColor.equals("color_orange")) 
								tv.setBackgroundResource(R.drawable.tab_menu_orange);
							else if (iconColor.equals("color_black")) 
								tv.setBackgroundResource(R.drawable.tab_menu_red);


							iv = (ImageView) viewMiddle.findViewById(R.id.ProfileImage);
							if (iconColor.equals("color_red")==true)
								iv.setImageResource(icons.red[ic.getInt(1)]);
							else if (iconColor.equals("color_blue")==true)
								iv.setImageResource(icons.blue[ic.getInt(1)]);
							else if (iconColor.equals("color_purple")==true)
								iv.setImageResource(icons.purple[ic.getInt(1)]);
							else if (iconColor.equals("color_green")==true)
								iv.setImageResource(icons.green[ic.getInt(1)]);
							else if (iconColor.equals("color_orange")==true)
								iv.setImageResource(icons.orange[ic.getInt(1)]);
							else if (iconColor.equals("color_black")==true)
								iv.setImageResource(icons.red[ic.getInt(1)]);
						}else{
							iv = (ImageView) viewMiddle.findViewById(R.id.ProfileImage);
							iv.setImageResource(icons.grey[ic.getInt(1)]);
						}
					}
					ic.close();

					viewMiddle.setOnClickListener(new OnClickListener()
					{
						public void onClick(View v) 
						{
							if (enabled == 0){
								db.openRW();
								db.updateBatteryStatus(ruleId, 1);
								db.close();
								Toast.makeText(context, R.string.ToastRuleHasBeenEnabled, Toast.LENGTH_SHORT).show();
							}else{
								db.openRW();
								db.updateBatteryStatus(ruleId, 0);
								db.close();
								Toast.makeText(context, R.string.ToastRuleHasBeenDisabled, Toast.LENGTH_SHORT).show();
							}
							ChargersContext();
						}
					});

					// tvTime1 shows the level label and tvTime2 the level number, such as 30.
					String text = getResources().getString(R.string.BatteryLevel1);
					tv = (TextView) viewMiddle.findViewById(R.id.tvTime1);
					tv.setText(text);
					tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, defaultPrefsGet.getInt("FontSize1", 11));
					if (enabled == 1)tv.setTextColor(Color.WHITE);

					text = Integer.toString(level);
					tv = (TextView) viewMiddle.findViewById(R.id.tvTime2);
					tv.setText(text);
					tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, defaultPrefsGet.getInt("FontSize1", 11));
					if (enabled == 1)tv.setTextColor(Color.WHITE);

					tv = (TextView) viewMiddle.findViewById(R.id.tvDay1);
					// INVISIBLE, not GONE, so the weekday and odd/even cells keep their
					// space and battery rows line up with charger rows.
					tv.setVisibility(View.INVISIBLE);
					tv = (TextView) viewMiddle.findViewById(R.id.tvDay2);
					tv.setVisibility(View.INVISIBLE);
					tv = (TextView) viewMiddle.findViewById(R.id.tvDay3);
					tv.setVisibility(View.INVISIBLE);
					tv = (TextView) viewMiddle.findViewById(R.id.tvDay4);
					tv.setVisibility(View.INVISIBLE);
					tv = (TextView) viewMiddle.findViewById(R.id.tvDay5);
					tv.setVisibility(View.INVISIBLE);
					tv = (TextView) viewMiddle.findViewById(R.id.tvDay6);
					tv.setVisibility(View.INVISIBLE);
					tv = (TextView) viewMiddle.findViewById(R.id.tvDay7);
					tv.setVisibility(View.INVISIBLE);
					tv = (TextView) viewMiddle.findViewById(R.id.odd);
					tv.setVisibility(View.INVISIBLE);
					tv = (TextView) viewMiddle.findViewById(R.id.even);
					tv.setVisibility(View.INVISIBLE);


				} while (c.moveToNext());

				viewMiddle = LayoutInflater.from(this.getBaseContext()).inflate(R.layout.layout_inflater_line, null);
				viewGroupMiddle.addView(viewMiddle);
			}
			c.close();
			db.close();
		}catch (Exception e) {
		}
	}


	/**
	 * First step of adding a rule on the Chargers screen: AC, USB and AC+USB open ChargerDialog1
	 * with types 1, 2 and 3; the battery-level choice opens BatteryLevelDialog(0) for a new
	 * battery rule.
	 */
	public void ChargerDialog0()
	{
		try
		{
			final Dialog dialog = new Dialog(context);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.dialog_assign_profile);
			dialog.setCancelable(true);
			dialog.show();

			tv = (TextView) dialog.findViewById(R.id.tv);
			tv.setText(R.string.ActivityChargerType);

			ViewGroup parent = (ViewGroup) dialog.findViewById(R.id.parent);
			view = LayoutInflater.from(getBaseContext()).inflate(R.layout.layout_inflater_line,null);
			parent.addView(view);

			view = LayoutInflater.from(getBaseContext()).inflate(R.layout.layout_inflater_line,null);
			parent.addView(view);

			View view1 = LayoutInflater.from(getBaseContext()).inflate(R.layout.dialog_assign_profile_profile,null);
			parent.addView(view1);
			view1.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{
					dialog.cancel();
					ChargerDialog1(1);
				}
			});
			tv = (TextView) view1.findViewById(R.id.tv);
			tv.setText("AC");
			
			View view2 = LayoutInflater.from(getBaseContext()).inflate(R.layout.dialog_assign_profile_profile,null);
			parent.addView(view2);
			view2.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{
					dialog.cancel();
					ChargerDialog1(2);
				}
			});
			tv = (TextView) view2.findViewById(R.id.tv);
			tv.setText("USB");
			
			View view3 = LayoutInflater.from(getBaseContext()).inflate(R.layout.dialog_assign_profile_profile,null);
			parent.addView(view3);
			view3.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{
					dialog.cancel();
					ChargerDialog1(3);
				}
			});
			tv = (TextView) view3.findViewById(R.id.tv);
			tv.setText("AC+USB");
						
			View view4 = LayoutInflater.from(getBaseContext()).inflate(R.layout.dialog_assign_profile_profile,null);
			parent.addView(view4);
			view4.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{
					dialog.cancel();
					BatteryLevelDialog(0);
				}
			});
			tv = (TextView) view4.findViewById(R.id.tv);
			tv.setText(R.string.BatteryLevel1);
		} catch(Exception e)
		{
		}
	}	
	
	/**
	 * Adds (id 0) or edits a battery rule's level with a seek bar from 0 to 50, snapped to steps
	 * of 5 with a floor of 5 once the bar moves. A new rule starts at 30; an edit loads the level
	 * from column 1. OK either inserts the level, reads back the newest row id and opens
	 * BatteryAssignToProfile for it, or updates the level and redraws.
	 */
	public void BatteryLevelDialog(final int id)
	{
		try
		{
			final Dialog dialog = new Dialog(context);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setCancelable(true);

			// The whole layout is chosen by colour, each with its own tinted bar; black uses the
			// red layout.
			if(iconColor.equals("color_red"))
			{
				dialog.setContentView(R.layout.dialog_edit_seekbar_red);
			}
			else if(iconColor.equals("color_blue"))
			{
				dialog.setContentView(R.layout.dialog_edit_seekbar_blue);
			}
			else if(iconColor.equals("color_purple"))
			{
				dialog.setContentView(R.layout.dialog_edit_seekbar_purple);
			}
			else if(iconColor.equals("color_green"))
			{
				dialog.setContentView(R.layout.dialog_edit_seekbar_green);
			}
			else if(iconColor.equals("color_orange"))
			{
				dialog.setContentView(R.layout.dialog_edit_seekbar_orange);
			}
			else if(iconColor.equals("color_black"))
			{
				dialog.setContentView(R.layout.dialog_edit_seekbar_red);
			}

			dialog.show();

			tv = (TextView) dialog.findViewById(R.id.DialogTitle);
			tv.setText(getResources().getString(R.string.BatteryLevel1));
			// Black has no layout of its own, so only the title strip gets the black drawable.
			if(iconColor.equals("color_black"))
			{
				tv.setBackgroundResource(R.drawable.tab_menu_black);
			}

			Progress = 30;
			// An edit reads the stored level from queryBattery's column 1.
			if(id != 0)
			{
				db.openRO();
				c = db.queryBattery(id);
				c.moveToFirst();
				Progress = c.getInt(1);
				c.close();
				db.close();
			}

			tv = (TextView) dialog.findViewById(R.id.tv);
			tv.setVisibility(TextView.VISIBLE);
			tv.setText(getResources().getString(R.string.BatteryLevel1) + " " + Progress);

			final SeekBar seekBar = (SeekBar) dialog.findViewById(R.id.SeekBar);

			CheckBox chkBox = (CheckBox) dialog.findViewById(R.id.CheckBox);
			// The shared seek-bar layout's checkbox has no use for levels, so it is hidden.
			chkBox.setVisibility(CheckBox.GONE);

			seekBar.setMax(50);
			seekBar.setKeyProgressIncrement(5);
			seekBar.setProgress(Progress);
			seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
			{
				public void onStopTrackingTouch(SeekBar seekBar)
				{
				}

				public void onStartTrackingTouch(SeekBar seekBar)
				{
				}

				public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
				{
					// snap to steps of 5, minimum 5
					if(progress < 5)
					{
						Progress = 5;
					}
					else
					{
						// A drag to 23 becomes 20, and 3 becomes 5. setProgress with the snapped
						// value calls this listener once more with the same number, which causes
						// no further change.
						Progress = (progress / 5) * 5;
					}
					seekBar.setProgress(Progress);
					tv.setText(getResources().getString(R.string.BatteryLevel1) + " " + Progress);
				}
			});

			Button DialogButtonCancel = (Button) dialog.findViewById(R.id.DialogButtonCancel);
			DialogButtonCancel.setOnClickListener(new android.view.View.OnClickListener()
			{
				public void onClick(View v)
				{
					dialog.dismiss();
				}
			});

			Button dialogButtonReset = (Button) dialog.findViewById(R.id.DialogButtonReset);
			dialogButtonReset.setVisibility(Button.GONE);

			Button DialogButtonOk = (Button) dialog.findViewById(R.id.DialogButtonOk);
			DialogButtonOk.setOnClickListener(new android.view.View.OnClickListener()
			{
				public void onClick(View v)
				{
					// add new battery
					if(id == 0)
					{
						db.openRW();
						// After insertBattery, queryBatteryLast returns the new row, whose id
						// BatteryAssignToProfile needs.
						db.insertBattery(Progress);
						c = db.queryBatteryLast();
						c.moveToNext();
						int batteryId = c.getInt(0);
						c.close();
						BatteryAssignToProfile(batteryId);
						db.close();
					}
					else
					{
						db.openRW();
						db.updateBatteryLevel(id, Progress);
						db.close();
						ChargersContext();
					}
					dialog.dismiss();
				}
			});
		} catch(Exception e)
		{
			bc.Debug(context, "ActivityProfilesEdit(ScreenTimeOut)" + e.toString());
		}
	}

	/**
	 * Dialog of profile names; choosing one writes it to battery rule id through
	 * updateBatteryForProfile and redraws the Chargers screen.
	 */
	public void BatteryAssignToProfile(final int id)
	{
		try
		{
			final Dialog dialog = new Dialog(context);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);	
			dialog.setContentView(R.layout.dialog_assign_profile);
			dialog.setCancelable(true);
			dialog.show();

			ViewGroup parent = (ViewGroup) dialog.findViewById(R.id.parent);
			this.view = LayoutInflater.from(getBaseContext()).inflate(R.layout.layout_inflater_line,null);
			parent.addView(this.view);

			this.view = LayoutInflater.from(getBaseContext()).inflate(R.layout.layout_inflater_line,null);
			parent.addView(this.view);

			db.openRO();
			String[] column = new String[]
			{ "profileName,_id" };
			c = db.readProfilesCustom(column);

			if(c.moveToFirst())
			{
				do
				{
					View view = LayoutInflater.from(getBaseContext()).inflate(R.layout.dialog_assign_profile_profile,null);
					parent.addView(view);
					final int fId = c.getInt(1);
					final String fProfileName = c.getString(0);
					view.setOnClickListener(new View.OnClickListener()
					{
						public void onClick(View v)
						{
							// add battery to profile

							db.openRW();
							db.updateBatteryForProfile(id, fId);
							db.close();

							dialog.cancel();
							ChargersContext();
						}
					});
					tv = (TextView) view.findViewById(R.id.tv);
					tv.setText(fProfileName);
				} while(c.moveToNext());
			}
			else
			{
				dialog.dismiss();
				Toast.makeText(context, getResources().getString(R.string.ToastMissingProfiles), Toast.LENGTH_LONG).show();
			}
			c.close();
			db.close();
		} catch(Exception e)
		{
		}
	}

	/**
	 * Deletes the battery rule and redraws the Chargers screen.
	 */
	public void BatteryDelete(final int id)
	{
		try
		{
			// delete
			db.openRW();
			db.deleteBattery(id);
			db.close();
			ChargersContext();
		} catch(Exception e)
		{
		}
	}

	/**
	 * Second step for a charger rule: choose the profile. ChargerDialog2 then gets its id, its
	 * name for the title, and the charger type from the first step.
	 */
	public void ChargerDialog1(final int charger)
	{
		try
		{
			final Dialog dialog = new Dialog(context);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.dialog_assign_profile);
			dialog.setCancelable(true);
			dialog.show();

			ViewGroup parent = (ViewGroup) dialog.findViewById(R.id.parent);
			this.view = LayoutInflater.from(getBaseContext()).inflate(R.layout.layout_inflater_line,null);
			parent.addView(this.view);

			this.view = LayoutInflater.from(getBaseContext()).inflate(R.layout.layout_inflater_line,null);
			parent.addView(this.view);

			db.openRO();
			String[] column = new String[]
			{ "profileName,_id" };
			c = db.readProfilesCustom(column);

			if(c.moveToFirst())
			{
				do
				{
					View view = LayoutInflater.from(getBaseContext()).inflate(R.layout.dialog_assign_profile_profile,null);
					parent.addView(view);
					final int fId = c.getInt(1);
					final String fProfileName = c.getString(0);
					view.setOnClickListener(new View.OnClickListener()
					{
						public void onClick(View v)
						{
							dialog.cancel();
							ChargerDialog2(fId, fProfileName, charger);
						}
					});
					tv = (TextView) view.findViewById(R.id.tv);
					tv.setText(fProfileName);
				} while(c.moveToNext());
			}
			else
			{
				dialog.dismiss();
				Toast.makeText(context, getResources().getString(R.string.ToastMissingProfiles), Toast.LENGTH_LONG).show();
			}
			c.close();
			db.close();
		} catch(Exception e)
		{
		}
	}

	/**
	 * Last step: a window from 0:00 to 23:59 with the seven days, odd and even ticked by default.
	 * The picker listeners update HH1 to MM2 only on a change, so an untouched picker keeps these
	 * defaults. OK copies the boxes into the day fields, picks the id and inserts the charger with
	 * profile fId and the given type.
	 */
	@SuppressWarnings("deprecation")
	public void ChargerDialog2(final int fId, String fProfileName, final int charger)
	{
		try
		{
			final Dialog dialog = new Dialog(context);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.dialog_timer_settings_2);
			dialog.setCancelable(true);
			dialog.show();

			tv = (TextView) dialog.findViewById(R.id.profileName);
			tv.setText(fProfileName);
			if(iconColor.equals("color_red"))
			{
				tv.setBackgroundResource(R.drawable.tab_menu_red);
			}
			else if(iconColor.equals("color_blue"))
			{
				tv.setBackgroundResource(R.drawable.tab_menu_blue);
			}
			else if(iconColor.equals("color_purple"))
			{
				tv.setBackgroundResource(R.drawable.tab_menu_purple);
			}
			else if(iconColor.equals("color_green"))
			{
				tv.setBackgroundResource(R.drawable.tab_menu_green);
			}
			else if(iconColor.equals("color_orange"))
			{
				tv.setBackgroundResource(R.drawable.tab_menu_orange);
			}
			else if(iconColor.equals("color_black"))
			{
				tv.setBackgroundResource(R.drawable.tab_menu_black);
			}

			HH1 = 0;
			MM1 = 0;
			final TimePicker tp1 = (TimePicker) dialog.findViewById(R.id.timePicker1);
			tp1.setIs24HourView(true);
			tp1.setCurrentHour(HH1);
			tp1.setCurrentMinute(MM1);
			tp1.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener()
			{
				public void onTimeChanged(TimePicker arg0, int arg1, int arg2)
				{
					HH1 = tp1.getCurrentHour();
					MM1 = tp1.getCurrentMinute();
				}
			});

			HH2 = 23;
			MM2 = 59;
			final TimePicker tp2 = (TimePicker) dialog.findViewById(R.id.timePicker2);
			tp2.setIs24HourView(true);
			tp2.setCurrentHour(HH2);
			tp2.setCurrentMinute(MM2);
			tp2.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener()
			{
				public void onTimeChanged(TimePicker arg0, int arg1, int arg2)
				{
					HH2 = tp2.getCurrentHour();
					MM2 = tp2.getCurrentMinute();
				}
			});

			final CheckBox cbDay01 = (CheckBox) dialog.findViewById(R.id.cbDay01);
			cbDay01.setChecked(true);
			final CheckBox cbDay02 = (CheckBox) dialog.findViewById(R.id.cbDay02);
			cbDay02.setChecked(true);
			final CheckBox cbDay03 = (CheckBox) dialog.findViewById(R.id.cbDay03);
			cbDay03.setChecked(true);
			final CheckBox cbDay04 = (CheckBox) dialog.findViewById(R.id.cbDay04);
			cbDay04.setChecked(true);
			final CheckBox cbDay05 = (CheckBox) dialog.findViewById(R.id.cbDay05);
			cbDay05.setChecked(true);
			final CheckBox cbDay06 = (CheckBox) dialog.findViewById(R.id.cbDay06);
			cbDay06.setChecked(true);
			final CheckBox cbDay07 = (CheckBox) dialog.findViewById(R.id.cbDay07);
			cbDay07.setChecked(true);
			final CheckBox cbOdd = (CheckBox) dialog.findViewById(R.id.odd);
			cbOdd.setChecked(true);
			final CheckBox cbEven = (CheckBox) dialog.findViewById(R.id.even);
			cbEven.setChecked(true);

			final Button Close = (Button) dialog.findViewById(R.id.btClose);
			Close.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View arg0)
				{
					dialog.cancel();
				}
			});
			
			final Button Ok = (Button) dialog.findViewById(R.id.btOk);
			Ok.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View arg0)
				{

					// Box states are read at OK, not as they change.
					if(cbDay01.isChecked())
					{
						day1 = 1;
					}
					else
					{
						day1 = 0;
					}
					if(cbDay02.isChecked())
					{
						day2 = 1;
					}
					else
					{
						day2 = 0;
					}
					if(cbDay03.isChecked())
					{
						day3 = 1;
					}
					else
					{
						day3 = 0;
					}
					if(cbDay04.isChecked())
					{
						day4 = 1;
					}
					else
					{
						day4 = 0;
					}
					if(cbDay05.isChecked())
					{
						day5 = 1;
					}
					else
					{
						day5 = 0;
					}
					if(cbDay06.isChecked())
					{
						day6 = 1;
					}
					else
					{
						day6 = 0;
					}
					if(cbDay07.isChecked())
					{
						day7 = 1;
					}
					else
					{
						day7 = 0;
					}
					if(cbOdd.isChecked())
					{
						odd = 1;
					}
					else
					{
						odd = 0;
					}
					if(cbEven.isChecked())
					{
						even = 1;
					}
					else
					{
						even = 0;
					}
					int iddb = 0;

					db.openRW();

					c = db.findLastTimerId();
					if(c.moveToLast())
					{
					    iddb = c.getInt(0);
					}
					c.close();

					// next id is above both the last stored timer id and the last used charger id
					int idpf = defaultPrefsGet.getInt("LastChargerId", 1);
					int id;
					if(iddb > idpf)
					{
						id = iddb + 1;
					}
					else
					{
						id = idpf + 1;
					}
					defaultPrefsPut.putInt("LastChargerId", id);
					defaultPrefsPut.commit();

					// Argument order: id, start hour and minute, end hour and minute, seven day
					// flags, odd, even, profile, type.
					db.insertCharger(id, HH1, MM1, HH2, MM2, day1, day2, day3, day4, day5, day6, day7, odd, even, fId, charger);
					db.close();
					dialog.cancel();
					ChargersContext();
				}
			});
		} catch(Exception e)
		{
		}
	}

	/**
	 * Charger help: two charger heading and body pairs, then the general help pair.
	 */
	@SuppressWarnings("deprecation")
	public void ChargerHelp()
	{
		try
		{
			Dialog dialog = new Dialog(context);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

			dialog.setContentView(R.layout.dialog_text_default);
			dialog.setCancelable(true);
			dialog.show();

			tv = (TextView) dialog.findViewById(R.id.tv1);
			tv.setText(getResources().getString(R.string.MenuBottomHelp));

			if(iconColor.equals("color_red"))
			{
				tv.setBackgroundResource(R.drawable.tab_menu_red);
			}
			else if(iconColor.equals("color_blue"))
			{
				tv.setBackgroundResource(R.drawable.tab_menu_blue);
			}
			else if(iconColor.equals("color_purple"))
			{
				tv.setBackgroundResource(R.drawable.tab_menu_purple);
			}
			else if(iconColor.equals("color_green"))
			{
				tv.setBackgroundResource(R.drawable.tab_menu_green);
			}
			else if(iconColor.equals("color_orange"))
			{
				tv.setBackgroundResource(R.drawable.tab_menu_orange);
			}
			else if(iconColor.equals("color_black"))
			{
				tv.setBackgroundResource(R.drawable.tab_menu_black);
			}

			ViewGroup parent = (ViewGroup)dialog.findViewById(R.id.parent);

			view = LayoutInflater.from(getBaseContext()).inflate(R.layout.dialog_text_inflater,null);
			parent.addView(view);
			tv = (TextView)view.findViewById(R.id.tv);
			tv.setText(getResources().getString(R.string.ActivityChargerHelp1));
						tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, defaultPrefsGet.getInt("FontSize1", 11) + 1);
			tv.setTextColor(0xffffffff);

			view = LayoutInflater.from(getBaseContext()).inflate(R.layout.dialog_text_inflater,null);
			parent.addView(view);
			tv = (TextView)view.findViewById(R.id.tv);
			tv.setText(getResources().getString(R.string.ActivityChargerHelp2)  + "\n");
			tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, defaultPrefsGet.getInt("FontSize1", 11));
			tv.setTextColor(0xffbdbdbd);

			view = LayoutInflater.from(getBaseContext()).inflate(R.layout.dialog_text_inflater,null);
			parent.addView(view);
			tv = (TextView)view.findViewById(R.id.tv);
			tv.setText(getResources().getString(R.string.ActivityChargerHelp3));
			tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, defaultPrefsGet.getInt("FontSize1", 11) + 1);
			tv.setTextColor(0xffffffff);

			view = LayoutInflater.from(getBaseContext()).inflate(R.layout.dialog_text_inflater,null);
			parent.addView(view);
			tv = (TextView)view.findViewById(R.id.tv);
			tv.setText(getResources().getString(R.string.ActivityChargerHelp4) + "\n");
			tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, defaultPrefsGet.getInt("FontSize1", 11));
			tv.setTextColor(0xffbdbdbd);

			view = LayoutInflater.from(getBaseContext()).inflate(R.layout.dialog_text_inflater,null);
			parent.addView(view);
			tv = (TextView)view.findViewById(R.id.tv);
			tv.setText(getResources().getString(R.string.Help1));
			tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, defaultPrefsGet.getInt("FontSize1", 11) + 1);
			tv.setTextColor(0xffffffff);

			view = LayoutInflater.from(getBaseContext()).inflate(R.layout.dialog_text_inflater,null);
			parent.addView(view);
			tv = (TextView)view.findViewById(R.id.tv);
			tv.setText(getResources().getString(R.string.Help2) + "\n\n");
			tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, defaultPrefsGet.getInt("FontSize1", 11));
			tv.setTextColor(0xffbdbdbd);
		} catch(Exception e)
		{
		}
	}


	/**
	 * Dialog of the three charger types; a choice writes 1, 2 or 3 for rule id and redraws.
	 */
	public void ChargerChangeType(final int id) {
		try {
			final Dialog dialog = new Dialog(context);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.dialog_assign_profile);
		    dialog.setCancelable(true);
		    dialog.show();
		    
		    tv = (TextView)dialog.findViewById(R.id.tv);
		    tv.setText(R.string.ActivityChargerType);
		    
		    final ViewGroup parent = (ViewGroup)dialog.findViewById(R.id.parent);
		    
			view = LayoutInflater.from(getBaseContext()).inflate(R.layout.layout_inflater_line, null);
		    parent.addView(view);	
			view = LayoutInflater.from(getBaseContext()).inflate(R.layout.layout_inflater_line, null);
		    parent.addView(view);
		    
		    
			View view1 = LayoutInflater.from(getBaseContext()).inflate(R.layout.dialog_assign_profile_profile, null);
			parent.addView(view1);
			view1.setOnClickListener(new View.OnClickListener() {	
				public void onClick(View v) {
			        dialog.cancel();
		    		db.openRW();
		    		db.updateChargerType(id, 1);
		    		db.close();
		    		ChargersContext();
				}
			});
			tv = (TextView)view1.findViewById(R.id.tv);
			tv.setText("AC");		
		    
			View view2 = LayoutInflater.from(getBaseContext()).inflate(R.layout.dialog_assign_profile_profile, null);
			parent.addView(view2);
			view2.setOnClickListener(new View.OnClickListener() {	
				public void onClick(View v) {
			        dialog.cancel();
		    		db.openRW();
		    		db.updateChargerType(id, 2);
		    		db.close();
		    		ChargersContext();
				}
			});
			tv = (TextView)view2.findViewById(R.id.tv);
			tv.setText("USB");
			
		    
			View view3 = LayoutInflater.from(getBaseContext()).inflate(R.layout.dialog_assign_profile_profile, null);
			parent.addView(view3);
			view3.setOnClickListener(new View.OnClickListener() {	
				public void onClick(View v) {
			        dialog.cancel();
		    		db.openRW();
		    		db.updateChargerType(id, 3);
		    		db.close();
		    		ChargersContext();
				}
			});
			tv = (TextView)view3.findViewById(R.id.tv);
			tv.setText("AC+USB");
			    
	    
		} catch (Exception e) {
			
		}		    		
	}
		
	
	
	/**
	 * Dialog of profile names; a choice sets the charger rule's profile and redraws. fc is a final
	 * copy of id for the listeners.
	 */
	public void ChargerAssignToProfile(int id) {
		try {
			final int fc = id;
			final Dialog dialog = new Dialog(context);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.dialog_assign_profile);
		    dialog.setCancelable(true);
		    dialog.show();
		    
		    final ViewGroup parent = (ViewGroup)dialog.findViewById(R.id.parent);
		    
		    view = LayoutInflater.from(getBaseContext()).inflate(R.layout.layout_inflater_line, null);
		    parent.addView(view);		    			
		    view = LayoutInflater.from(getBaseContext()).inflate(R.layout.layout_inflater_line, null);
		    parent.addView(view);		    			
		    
		    db.openRO();
			c = db.readProfilesCustom(new String[] { "profileName,_id" });
	        if (c.moveToFirst()) {
	        	do {
	    			View profileView = LayoutInflater.from(getBaseContext()).inflate(R.layout.dialog_assign_profile_profile, null);
	    			parent.addView(profileView);
					final int fId = c.getInt(1);
					final String fProfileName = c.getString(0);
	    			
					profileView.setOnClickListener(new View.OnClickListener() {	
						public void onClick(View v) {
							db.openRW();
							db.updateChargerForProfile(fc, fId);
							db.close();
							
					        dialog.cancel();
					        ChargersContext();
						}
					});
					
		    		tv = (TextView)profileView.findViewById(R.id.tv);
		    		tv.setText(fProfileName);		    			
	        	} while (c.moveToNext());
	        } else {
	        	dialog.dismiss();
	        	Toast.makeText(context, getResources().getString(R.string.ToastMissingProfiles),Toast.LENGTH_LONG).show();
	        }
	        c.close();
	        db.close();
		} catch (Exception e) {
			
		}
	}
	
	
	/**
	 * Edits the window and days of charger rule id: loads them into the shared fields, shows them
	 * in the pickers and boxes, and on OK writes them back with updateCharger. If no row is found,
	 * the fields keep earlier values, such as the last row drawn by ChargersContext. The title
	 * strip is tinted, and its text is not set here.
	 */
	public void ChargerEditTime(int id) {
		try {
			final int fId = id;
			final Dialog dialog = new Dialog(context);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.dialog_timer_settings_2);
		    dialog.setCancelable(true);
		    dialog.show();    		

		    
		    
		    tv = (TextView)dialog.findViewById(R.id.profileName);
			if (iconColor.equals("color_red"))
				tv.setBackgroundResource(R.drawable.tab_menu_red);
		    else if (iconColor.equals("color_blue"))
		    	tv.setBackgroundResource(R.drawable.tab_menu_blue);
		    else if (iconColor.equals("color_purple"))
		    	tv.setBackgroundResource(R.drawable.tab_menu_purple);
		    else if (iconColor.equals("color_green"))
		    	tv.setBackgroundResource(R.drawable.tab_menu_green);
		    else if (iconColor.equals("color_orange"))
		    	tv.setBackgroundResource(R.drawable.tab_menu_orange);
		    else if (iconColor.equals("color_black"))
				tv.setBackgroundResource(R.drawable.tab_menu_black);
	    
			
		    
		    db.openRO();
			c = db.queryCharger(fId);
			if(c.moveToFirst()){
				HH1 = c.getInt(1);
				MM1 = c.getInt(2);
				HH2 = c.getInt(3);
				MM2 = c.getInt(4);
				day1 = c.getInt(5);
				day2 = c.getInt(6);
				day3 = c.getInt(7);
				day4 = c.getInt(8);
				day5 = c.getInt(9);
				day6 = c.getInt(10);
				day7 = c.getInt(11);
				odd = c.getInt(12);
				even = c.getInt(13);
			}
			c.close();
			db.close();
								
			TimePicker tp1 = (TimePicker) dialog.findViewById(R.id.timePicker1);
	    	tp1.setIs24HourView(true);
	    	tp1.setCurrentHour(HH1);
	    	tp1.setCurrentMinute(MM1);
	    	tp1.setOnTimeChangedListener(new OnTimeChangedListener(){
	    		   public void onTimeChanged(TimePicker picker, int hourOfDay, int minute){
	    			   HH1 = picker.getCurrentHour();
	    			   MM1 = picker.getCurrentMinute();
	    		   }
	    	});
	    	TimePicker tp2 = (TimePicker) dialog.findViewById(R.id.timePicker2);
	    	tp2.setIs24HourView(true);
	    	tp2.setCurrentHour(HH2);
	    	tp2.setCurrentMinute(MM2);
	    	tp2.setOnTimeChangedListener(new OnTimeChangedListener(){
	    		   public void onTimeChanged(TimePicker picker, int hourOfDay, int minute){
	    			   HH2 = picker.getCurrentHour();
	    			   MM2 = picker.getCurrentMinute();

	    		   }
	    	});	    	

	    	
	    	final CheckBox cbDay01 = (CheckBox) dialog.findViewById(R.id.cbDay01);
	    	// A box is ticked for a flag of 1; a 0 leaves the layout's initial state.
	    	if (day1 == 1)
	    		cbDay01.setChecked(true);
	    	final CheckBox cbDay02 = (CheckBox) dialog.findViewById(R.id.cbDay02);
	    	if (day2 == 1)
	    		cbDay02.setChecked(true);
	    	final CheckBox cbDay03 = (CheckBox) dialog.findViewById(R.id.cbDay03);
	    	if (day3 == 1)
	    		cbDay03.setChecked(true);
	    	final CheckBox cbDay04 = (CheckBox) dialog.findViewById(R.id.cbDay04);
	    	if (day4 == 1)
	    		cbDay04.setChecked(true);
	    	final CheckBox cbDay05 = (CheckBox) dialog.findViewById(R.id.cbDay05);
	    	if (day5 == 1)
	    		cbDay05.setChecked(true);
	    	final CheckBox cbDay06 = (CheckBox) dialog.findViewById(R.id.cbDay06);
	    	if (day6 == 1)
	    		cbDay06.setChecked(true);
	    	final CheckBox cbDay07 = (CheckBox) dialog.findViewById(R.id.cbDay07);
	    	if (day7 == 1)
	    		cbDay07.setChecked(true);
	    	final CheckBox cbOdd = (CheckBox) dialog.findViewById(R.id.odd);
	    	if (odd == 1)
	    		cbOdd.setChecked(true);
	    	final CheckBox cbEven = (CheckBox) dialog.findViewById(R.id.even);
	    	if (even == 1)
	    		cbEven.setChecked(true);
	    	
	    	final Button Close = (Button) dialog.findViewById(R.id.btClose);
	    	Close.setOnClickListener(new View.OnClickListener() {				
	    		public void onClick(View v) {
	    			dialog.cancel();
	    		}
	    	});	    	

	    	final Button Ok = (Button) dialog.findViewById(R.id.btOk);
	    	Ok.setOnClickListener(new View.OnClickListener() {				
	    		public void onClick(View v) {
	    			if (cbDay01.isChecked())
	    				day1 = 1;
	    			else
	    				day1 = 0;
	    			if (cbDay02.isChecked())
	    				day2 = 1;
	    			else
	    				day2 = 0;
	    			if (cbDay03.isChecked())
	    				day3 = 1;
	    			else
	    				day3 = 0;
	    			if (cbDay04.isChecked())
	    				day4 = 1;
	    			else
	    				day4 = 0;
	    			if (cbDay05.isChecked())
	    				day5 = 1;
	    			else
	    				day5 = 0;
	    			if (cbDay06.isChecked())
	    				day6 = 1;
	    			else
	    				day6 = 0;
	    			if (cbDay07.isChecked())
	    				day7 = 1;
	    			else
	    				day7 = 0;
	    			if (cbOdd.isChecked())
	    				odd = 1;
	    			else
	    				odd = 0;
	    			if (cbEven.isChecked())
	    				even = 1;
	    			else
	    				even = 0;
	    			
	    			db.openRW();
	    			// updateCharger is given no profile or type; those are changed through
	    			// ChargerAssignToProfile and ChargerChangeType.
	    			db.updateCharger(fId, HH1, MM1, HH2, MM2, day1, day2, day3, day4, day5, day6, day7, odd, even);
	    			db.close();	
	    			
	    			dialog.cancel();
	    			ChargersContext();
	    		}
	    	});			
		    
		} catch (Exception e) {
			
		}
	}

	/**
	 * Deletes the charger rule and redraws the Chargers screen.
	 */
	public void ChargerDelete(int id) {
		try {
		    db.openRW();
			db.deleteCharger(id);
	        db.close();
	        ChargersContext();
		} catch (Exception e) {
			
		}
	}
	

	
	// ____________________________________________________________________________________________
	// TIMERS
	// ____________________________________________________________________________________________
	
	public void TimersContext() {
		// Draws one row per timer: columns 0 id, 1 hour, 2 minute, 3 to 9 day flags, 10 odd, 11
		// even, 12 profile, 13 enabled. Colouring follows ChargersContext with a single time, and
		// an empty table or expired app shows info blocks. A tap flips enabled and redraws. The
		// shared HH, MM and day fields end holding the last row's values.
		try {
			ContextMenu = "Timers";
			setTitle(getResources().getString(R.string.TitleTimers));
			viewGroupMiddle.removeAllViews();
		
			
			db.openRO();
			c = db.readTimers();
			if(c.moveToFirst() && !bc.appExpired()) {
				do {
					viewMiddle = LayoutInflater.from(getBaseContext()).inflate(R.layout.layout_inflater_timers, null);
					viewGroupMiddle.addView(viewMiddle);
					viewMiddle.setId(c.getInt(0));
			 		registerForContextMenu(viewMiddle);
			 		final int timerId = c.getInt(0);
			 		final int profileId = c.getInt(12);
			 		final int enabled = c.getInt(13);
			 		
			 		// As with chargers, the coloured on/off icon needs a weekday, odd or even, and
			 		// enabled all set.
			 		if ((c.getInt(3) == 1 || c.getInt(4) == 1 || c.getInt(5) == 1 || c.getInt(6) == 1 || c.getInt(7) == 1 || c.getInt(8) == 1 || c.getInt(9) == 1) && (c.getInt(11) == 1 || c.getInt(10) == 1)) {
			 			if (c.getInt(13) == 1) {
							iv = (ImageView) viewMiddle.findViewById(R.id.enabled);
	
							if (iconColor.equals("color_red"))
								iv.setImageResource(R.drawable.icon_72_onoff_red);
							else if (iconColor.equals("color_blue"))
								iv.setImageResource(R.drawable.icon_72_onoff_blue);
							else if (iconColor.equals("color_purple"))
								iv.setImageResource(R.drawable.icon_72_onoff_purple);
							else if (iconColor.equals("color_green"))
								iv.setImageResource(R.drawable.icon_72_onoff_green);
							else if (iconColor.equals("color_orange"))
								iv.setImageResource(R.drawable.icon_72_onoff_orange);
							else if (iconColor.equals("color_black"))
								iv.setImageResource(R.drawable.icon_72_onoff_red);
			 			}
			 		}
			 		
			 		tv = (TextView) viewMiddle.findViewById(R.id.tvTitle);
			 		tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, defaultPrefsGet.getInt("FontSize1", 11)+1);
			 		
					Cursor ic = db.readProfileCustom(profileId, new String[] { "profileName,icon" });	 		
			 		if (ic.moveToFirst()) {
		
			 			if (profileId > 0) {
					 		tv.setText(ic.getString(0));
			 			} else {
			 				tv.setText(getResources().getString(R.string.ActivityLocationNotSet));
			 			}
			 			
						// The timer that last activated the profile (ProfileActivatedBy Timer with
						// a matching rule id) gets the coloured strip and icon; other rows show
						// grey.
						if (defaultPrefsGet.getInt("ProfileActivatedByRuleId", 0) == c.getInt(0) && defaultPrefsGet.getString("ProfileActivatedBy", "").equals("Timer")) {
							
							if (iconColor.equals("color_red"))
								tv.setBackgroundResource(R.drawable.tab_menu_red);
						    else if (iconColor.equals("color_blue"))
						    	tv.setBackgroundResource(R.drawable.tab_menu_blue);
						    else if (iconColor.equals("color_purple"))
						    	tv.setBackgroundResource(R.drawable.tab_menu_purple);
						    else if (iconColor.equals("color_green"))
						    	tv.setBackgroundResource(R.drawable.tab_menu_green);
						    else if (iconColor.equals("color_orange"))
						    	tv.setBackgroundResource(R.drawable.tab_menu_orange);
						    else if (iconColor.equals("color_black"))
						    	tv.setBackgroundResource(R.drawable.tab_menu_red);
							
				 			iv = (ImageView) viewMiddle.findViewById(R.id.ProfileImage);
				 			if (iconColor.equals("color_red"))
				 				iv.setImageResource(icons.red[ic.getInt(1)]);
				 			else if (iconColor.equals("color_blue"))
				 				iv.setImageResource(icons.blue[ic.getInt(1)]);
				 			else if (iconColor.equals("color_purple"))
				 				iv.setImageResource(icons.purple[ic.getInt(1)]);
				 			else if (iconColor.equals("color_green"))
				 				iv.setImageResource(icons.green[ic.getInt(1)]);
				 			else if (iconColor.equals("color_orange"))
				 				iv.setImageResource(icons.orange[ic.getInt(1)]);
				 			else if (iconColor.equals("color_black"))
				 				iv.setImageResource(icons.red[ic.getInt(1)]);
						} else {
				 			iv = (ImageView) viewMiddle.findViewById(R.id.ProfileImage);
							iv.setImageResource(icons.grey[ic.getInt(1)]);				
						}		 			
			 			
			 		}
			 		ic.close();
			 		
					viewMiddle.setOnClickListener(new View.OnClickListener() {				
						public void onClick(View v) {
							if (enabled == 0) {
					    		db.openRW();
					    		db.updateTimerStatus(timerId, 1);
					    		db.close();
					    		Toast.makeText(context, R.string.ToastRuleHasBeenEnabled,Toast.LENGTH_SHORT).show();
							} else {
					    		db.openRW();
					    		db.updateTimerStatus(timerId, 0);
					    		db.close();
					    		Toast.makeText(context, R.string.ToastRuleHasBeenDisabled,Toast.LENGTH_SHORT).show();
							}
							TimersContext();
						}
					});

					HH = c.getInt(1);
					MM = c.getInt(2);				

					tv = (TextView) viewMiddle.findViewById(R.id.tvTime);
					
					if (enabled == 1)
						tv.setTextColor(Color.WHITE);

					// Hours and minutes are padded: 6 and 5 give 06:05.
					text="";
					if (HH > 9)
						text += HH;
					else
						text += "0"+HH;      					
					text += ":";
					if (MM > 9)
						text += MM;
					else
						text += "0"+MM;      					
					tv.setText(text);
					
					
					day1 = c.getInt(3);
					tv = (TextView) viewMiddle.findViewById(R.id.tvDay1);
					tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, defaultPrefsGet.getInt("FontSize1", 11));
					if (enabled == 1 && day1 == 1)
						tv.setTextColor(Color.WHITE);
					else if (day1 == 0)
						tv.setTextColor(0xff424242);
					
					day2 = c.getInt(4);
					tv = (TextView) viewMiddle.findViewById(R.id.tvDay2);
					tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, defaultPrefsGet.getInt("FontSize1", 11));
					if (enabled == 1 && day2 == 1)
						tv.setTextColor(Color.WHITE);
					else if (day2 == 0)
						tv.setTextColor(0xff424242);
					
					day3 = c.getInt(5);
					tv = (TextView) viewMiddle.findViewById(R.id.tvDay3);
					tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, defaultPrefsGet.getInt("FontSize1", 11));
					if (enabled == 1 && day3 == 1)
						tv.setTextColor(Color.WHITE);
					else if (day3 == 0)
						tv.setTextColor(0xff424242);
					
					day4 = c.getInt(6);
					tv = (TextView) viewMiddle.findViewById(R.id.tvDay4);
					tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, defaultPrefsGet.getInt("FontSize1", 11));
					if (enabled == 1 && day4 == 1)
						tv.setTextColor(Color.WHITE);
					else if (day4 == 0)
						tv.setTextColor(0xff424242);
					
					day5 = c.getInt(7);
					tv = (TextView) viewMiddle.findViewById(R.id.tvDay5);
					tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, defaultPrefsGet.getInt("FontSize1", 11));
					if (enabled == 1 && day5 == 1)
						tv.setTextColor(Color.WHITE);
					else if (day5 == 0)
						tv.setTextColor(0xff424242);
					
					day6 = c.getInt(8);
					tv = (TextView) viewMiddle.findViewById(R.id.tvDay6);
					tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, defaultPrefsGet.getInt("FontSize1", 11));
					if (enabled == 1 && day6 == 1)
						tv.setTextColor(Color.WHITE);
					else if (day6 == 0)
						tv.setTextColor(0xff424242);
					
					day7 = c.getInt(9);
					tv = (TextView) viewMiddle.findViewById(R.id.tvDay7);
					tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, defaultPrefsGet.getInt("FontSize1", 11));
					if (enabled == 1 && day7 == 1)
						tv.setTextColor(Color.WHITE);
					else if (day7 == 0)
						tv.setTextColor(0xff424242);
					
					odd = c.getInt(10);
					tv = (TextView) viewMiddle.findViewById(R.id.odd);
					tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, defaultPrefsGet.getInt("FontSize1", 11));
					if (enabled == 1 && odd == 1)
						tv.setTextColor(Color.WHITE);
					else if (odd == 0)
						tv.setTextColor(0xff424242);
					
					even = c.getInt(11);
					tv = (TextView) viewMiddle.findViewById(R.id.even);
					tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, defaultPrefsGet.getInt("FontSize1", 11));
					if (enabled == 1 && even == 1)
						tv.setTextColor(Color.WHITE);
					else if (even == 0)
						tv.setTextColor(0xff424242);
					
				} while (c.moveToNext());
				
				viewMiddle = LayoutInflater.from(getBaseContext()).inflate(R.layout.layout_inflater_line, null);
				viewGroupMiddle.addView(viewMiddle);
				
				
			} else {
				viewMiddle = LayoutInflater.from(getBaseContext()).inflate(R.layout.layout_inflater_info, null);
				viewGroupMiddle.addView(viewMiddle);
				tv = (TextView) viewMiddle.findViewById(R.id.tv1);
				// The first info block is 14dp here, the other two 12dp.
				tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
				tv.setText("\n" + getResources().getString(R.string.ActivityInfo1));
				
				viewMiddle = LayoutInflater.from(getBaseContext()).inflate(R.layout.layout_inflater_info, null);
				viewGroupMiddle.addView(viewMiddle);
				tv = (TextView) viewMiddle.findViewById(R.id.tv1);
				tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
				tv.setText("\n" + getResources().getString(R.string.ActivityTimersInfo) + "\n");
				
				viewMiddle = LayoutInflater.from(getBaseContext()).inflate(R.layout.layout_inflater_info, null);
				viewGroupMiddle.addView(viewMiddle);
				tv = (TextView) viewMiddle.findViewById(R.id.tv1);
				tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
				tv.setText(getResources().getString(R.string.ActivityInfo2));
			}
			c.close();
			db.close();
		}catch (Exception e) {
			
		}
	}


	// //////////////////////////////SELECT PROFILE FOR TIMER//////////////////////////////////////////////////
	public void TimerAddDialog1() {
		// Choose the profile for a new timer; TimerAddDialog2 receives its id and name.
		try {
			final Dialog dialog = new Dialog(context);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.dialog_assign_profile);
			dialog.setCancelable(true);
			dialog.show();
			ViewGroup parent = (ViewGroup) dialog.findViewById(R.id.parent);

			view = LayoutInflater.from(getBaseContext()).inflate(R.layout.layout_inflater_line, null);
			parent.addView(view);

			view = LayoutInflater.from(getBaseContext()).inflate(R.layout.layout_inflater_line, null);
			parent.addView(view);

			db.openRO();
			c = db.readProfilesCustom(new String[] { "profileName,_id" });
			if (c.moveToFirst()) {
				do {
					View view = LayoutInflater.from(getBaseContext()).inflate(R.layout.dialog_assign_profile_profile, null);
					parent.addView(view);
					final int fId = c.getInt(1);
					final String fProfileName = c.getString(0);
					view.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							dialog.cancel();
							TimerAddDialog2(fId, fProfileName);
						}
					});
					tv = (TextView) view.findViewById(R.id.tv);
					tv.setText(fProfileName);
				} while (c.moveToNext());
			} else {
				dialog.dismiss();
				Toast.makeText(context, getResources().getString(R.string.ToastMissingProfiles), Toast.LENGTH_LONG).show();
			}
			c.close();
			db.close();
		} catch (Exception e) {
		}
	}

	// //////////////////////////////////ADD NEW TIMER////////////////////////////
	public void TimerAddDialog2(final int fId, String fProfileName) {
		// Timer settings for a new rule: the picker starts at the current hour and minute, all
		// boxes ticked. OK copies the boxes into the day fields, picks the next id, adds the timer
		// for profile fId and redraws.
		try {
			// TIMEPICKER DIALOG
			final Dialog dialog = new Dialog(context);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.dialog_timer_settings_1);
			dialog.setCancelable(true);
			dialog.show();

			tv = (TextView) dialog.findViewById(R.id.profileName);
			tv.setText(fProfileName);

			// HIGHLIGHT BY COLOR
			if (iconColor.equals("color_red")) {
				tv.setBackgroundResource(R.drawable.tab_menu_red);
			} else if (iconColor.equals("color_blue")) {
				tv.setBackgroundResource(R.drawable.tab_menu_blue);
			} else if (iconColor.equals("color_purple")) {
				tv.setBackgroundResource(R.drawable.tab_menu_purple);
			} else if (iconColor.equals("color_green")) {
				tv.setBackgroundResource(R.drawable.tab_menu_green);
			} else if (iconColor.equals("color_orange")) {
				tv.setBackgroundResource(R.drawable.tab_menu_orange);
			} else if (iconColor.equals("color_black")) {
				tv.setBackgroundResource(R.drawable.tab_menu_black);
			}

			// HH and MM are set from the clock here because the picker listener fires only on
			// changes; an untouched picker saves the time the dialog opened.
			Date CurDate = new Date();
			SimpleDateFormat formatterHH = new SimpleDateFormat("HH");
			String hh = formatterHH.format(CurDate);
			SimpleDateFormat formatterMM = new SimpleDateFormat("mm");
			String mm = formatterMM.format(CurDate);

			HH = Integer.parseInt(hh);
			MM = Integer.parseInt(mm);

			TimePicker tp = (TimePicker) dialog.findViewById(R.id.timePicker);
			tp.setIs24HourView(true);
			tp.setCurrentHour(HH);
			tp.setCurrentMinute(MM);
			tp.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
				@Override
				public void onTimeChanged(TimePicker arg0, int arg1, int arg2) {
					HH = arg0.getCurrentHour();
					MM = arg0.getCurrentMinute();
				}
			});

			// DAYS CHECKBOXES
			final CheckBox cbDay01 = (CheckBox) dialog.findViewById(R.id.cbDay01);
			cbDay01.setChecked(true);

			final CheckBox cbDay02 = (CheckBox) dialog.findViewById(R.id.cbDay02);
			cbDay02.setChecked(true);

			final CheckBox cbDay03 = (CheckBox) dialog.findViewById(R.id.cbDay03);
			cbDay03.setChecked(true);

			final CheckBox cbDay04 = (CheckBox) dialog.findViewById(R.id.cbDay04);
			cbDay04.setChecked(true);

			final CheckBox cbDay05 = (CheckBox) dialog.findViewById(R.id.cbDay05);
			cbDay05.setChecked(true);

			final CheckBox cbDay06 = (CheckBox) dialog.findViewById(R.id.cbDay06);
			cbDay06.setChecked(true);

			final CheckBox cbDay07 = (CheckBox) dialog.findViewById(R.id.cbDay07);
			cbDay07.setChecked(true);

			final CheckBox cbOdd = (CheckBox) dialog.findViewById(R.id.odd);
			cbOdd.setChecked(true);

			final CheckBox cbEven = (CheckBox) dialog.findViewById(R.id.even);
			cbEven.setChecked(true);

			Button Close = (Button) dialog.findViewById(R.id.btClose);
			Close.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					dialog.cancel();
				}
			});

			Button Ok = (Button) dialog.findViewById(R.id.btOk);
			Ok.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {

					if (cbDay01.isChecked()) {
						day1 = 1;
					} else {
						day1 = 0;
					}
					if (cbDay02.isChecked()) {
						day2 = 1;
					} else {
						day2 = 0;
					}
					if (cbDay03.isChecked()) {
						day3 = 1;
					} else {
						day3 = 0;
					}
					if (cbDay04.isChecked()) {
						day4 = 1;
					} else {
						day4 = 0;
					}
					if (cbDay05.isChecked()) {
						day5 = 1;
					} else {
						day5 = 0;
					}
					if (cbDay06.isChecked()) {
						day6 = 1;
					} else {
						day6 = 0;
					}
					if (cbDay07.isChecked()) {
						day7 = 1;
					} else {
						day7 = 0;
					}
					if (cbOdd.isChecked()) {
						odd = 1;
					} else {
						odd = 0;
					}
					if (cbEven.isChecked()) {
						even = 1;
					} else {
						even = 0;
					}

					// ADD NEW TIMER, ID ABOVE BOTH THE LAST STORED AND THE LAST REMEMBERED ONE
					int iddb = 0;

					db.openRW();
					c = db.findLastTimerId();
					if (c.moveToLast()) {
						iddb = c.getInt(0);
					}
					c.close();

					int idpf = defaultPrefsGet.getInt("LastTimerId", 1);

					int id;
					if (iddb > idpf) {
						id = iddb + 1;
					} else {
						id = idpf + 1;
					}

					defaultPrefsPut.putInt("LastTimerId", id);
					defaultPrefsPut.commit();

					db.addTimer(id, HH, MM, day1, day2, day3, day4, day5, day6, day7, odd, even, fId);
					db.close();
					dialog.cancel();
					TimersContext();
				}
			});
		} catch (Exception e) {
		}
	}

	// ////////////////////////////////ASSIGN PROFILE TO TIMER/////////////////
	public void TimerAssignToProfile(final int fTimerId) {
		// Dialog of profile names; a choice writes it to timer fTimerId and redraws.
		try {
			final Dialog dialog = new Dialog(context);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.dialog_assign_profile);
			dialog.setCancelable(true);
			dialog.show();
			ViewGroup parent = (ViewGroup) dialog.findViewById(R.id.parent);

			view = LayoutInflater.from(getBaseContext()).inflate(R.layout.layout_inflater_line, null);
			parent.addView(view);

			view = LayoutInflater.from(getBaseContext()).inflate(R.layout.layout_inflater_line, null);
			parent.addView(view);

			db.openRO();
			c = db.readProfilesCustom(new String[] { "profileName,_id" });
			if (c.moveToFirst()) {
				do {
					View view = LayoutInflater.from(getBaseContext()).inflate(R.layout.dialog_assign_profile_profile, null);
					parent.addView(view);
					final int fId = c.getInt(1);
					final String fProfileName = c.getString(0);
					view.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							db.openRW();
							db.updateTimerForProfile(fTimerId, fId);
							db.close();
							dialog.cancel();
							TimersContext();
						}
					});
					tv = (TextView) view.findViewById(R.id.tv);
					tv.setText(fProfileName);
				} while (c.moveToNext());
			} else {
				dialog.dismiss();
				Toast.makeText(context, getResources().getString(R.string.ToastMissingProfiles), Toast.LENGTH_LONG).show();
			}
			c.close();
			db.close();

		} catch (Exception e) {
		}
	}

	// //////////////////////////////EDIT TIMER/////////////////////////////////
	public void TimerEdit(final int fTimerId) {
		// Loads timer fTimerId into HH, MM and the day fields, shows its profile name, and on OK
		// writes time and days with updateTimer, leaving the profile as it is.
		try {
			final Dialog dialog = new Dialog(context);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.dialog_timer_settings_1);
			dialog.setCancelable(true);
			dialog.show();

			tv = (TextView) dialog.findViewById(R.id.profileName);

			// HIGHLIGHT BY COLOR
			if (iconColor.equals("color_red")) {
				tv.setBackgroundResource(R.drawable.tab_menu_red);
			} else if (iconColor.equals("color_blue")) {
				tv.setBackgroundResource(R.drawable.tab_menu_blue);
			} else if (iconColor.equals("color_purple")) {
				tv.setBackgroundResource(R.drawable.tab_menu_purple);
			} else if (iconColor.equals("color_green")) {
				tv.setBackgroundResource(R.drawable.tab_menu_green);
			} else if (iconColor.equals("color_orange")) {
				tv.setBackgroundResource(R.drawable.tab_menu_orange);
			} else if (iconColor.equals("color_black")) {
				tv.setBackgroundResource(R.drawable.tab_menu_black);
			}

			// LOAD VALUES ////////////////////////////////////////////////////
			db.openRO();
			c = db.readTimer(fTimerId);

			if (c.moveToFirst()) {
				HH = c.getInt(1);
				MM = c.getInt(2);

				day1 = c.getInt(3);
				day2 = c.getInt(4);
				day3 = c.getInt(5);
				day4 = c.getInt(6);
				day5 = c.getInt(7);
				day6 = c.getInt(8);
				day7 = c.getInt(9);
				odd = c.getInt(10);
				even = c.getInt(11);
				// COLUMN 12 HOLDS THE PROFILE ID, USED TO LOOK UP THE PROFILE NAME
				Cursor ic = db.readProfileCustom(c.getInt(12), new String[] { "profileName" });
				if (ic.moveToFirst()) {
					tv.setText(ic.getString(0));
				}
				ic.close();
			}
			c.close();
			db.close();
			// /////////////////////////////////////////////////////////////////
			// TIMEPICKER
			TimePicker tp = (TimePicker) dialog.findViewById(R.id.timePicker);
			tp.setIs24HourView(true);
			tp.setCurrentHour(HH);
			tp.setCurrentMinute(MM);
			// FOCUS_BLOCK_DESCENDANTS keeps focus away from the picker's child views.
			tp.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
			tp.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
				@Override
				public void onTimeChanged(TimePicker arg0, int arg1, int arg2) {
					HH = arg0.getCurrentHour();
					MM = arg0.getCurrentMinute();
				}
			});

			// DAYS CHECKBOXES
			final CheckBox cbDay01 = (CheckBox) dialog.findViewById(R.id.cbDay01);
			if (day1 == 1) {
				cbDay01.setChecked(true);
			}

			final CheckBox cbDay02 = (CheckBox) dialog.findViewById(R.id.cbDay02);
			if (day2 == 1) {
				cbDay02.setChecked(true);
			}

			final CheckBox cbDay03 = (CheckBox) dialog.findViewById(R.id.cbDay03);
			if (day3 == 1) {
				cbDay03.setChecked(true);
			}

			final CheckBox cbDay04 = (CheckBox) dialog.findViewById(R.id.cbDay04);
			if (day4 == 1) {
				cbDay04.setChecked(true);
			}

			final CheckBox cbDay05 = (CheckBox) dialog.findViewById(R.id.cbDay05);
			if (day5 == 1) {
				cbDay05.setChecked(true);
			}

			final CheckBox cbDay06 = (CheckBox) dialog.findViewById(R.id.cbDay06);
			if (day6 == 1) {
				cbDay06.setChecked(true);
			}

			final CheckBox cbDay07 = (CheckBox) dialog.findViewById(R.id.cbDay07);
			if (day7 == 1) {
				cbDay07.setChecked(true);
			}

			final CheckBox cbOdd = (CheckBox) dialog.findViewById(R.id.odd);
			if (odd == 1) {
				cbOdd.setChecked(true);
			}

			final CheckBox cbEven = (CheckBox) dialog.findViewById(R.id.even);
			if (even == 1) {
				cbEven.setChecked(true);
			}

			Button Close = (Button) dialog.findViewById(R.id.btClose);
			Close.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					dialog.cancel();
				}
			});

			Button Ok = (Button) dialog.findViewById(R.id.btOk);
			Ok.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (cbDay01.isChecked()) {
						day1 = 1;
					} else {
						day1 = 0;
					}
					if (cbDay02.isChecked()) {
						day2 = 1;
					} else {
						day2 = 0;
					}
					if (cbDay03.isChecked()) {
						day3 = 1;
					} else {
						day3 = 0;
					}
					if (cbDay04.isChecked()) {
						day4 = 1;
					} else {
						day4 = 0;
					}
					if (cbDay05.isChecked()) {
						day5 = 1;
					} else {
						day5 = 0;
					}
					if (cbDay06.isChecked()) {
						day6 = 1;
					} else {
						day6 = 0;
					}
					if (cbDay07.isChecked()) {
						day7 = 1;
					} else {
						day7 = 0;
					}
					if (cbOdd.isChecked()) {
						odd = 1;
					} else {
						odd = 0;
					}
					if (cbEven.isChecked()) {
						even = 1;
					} else {
						even = 0;
					}

					// UPDATE TIMER
					db.openRW();
					db.updateTimer(fTimerId, HH, MM, day1, day2, day3, day4, day5, day6, day7, odd, even);
					db.close();
					dialog.cancel();
					TimersContext();
				}
			});

		} catch (Exception e) {
		}
	}

	// /////////////////////////////////DELETE TIMER////////////////////////////
	public void TimerDelete(int fTimerId) {
		// Deletes the timer and redraws the Timers section.
		try {
			db.openRW();
			db.deleteTimer(fTimerId);
			db.close();
			TimersContext();
		} catch (Exception e) {
		}
	}

	// //////////////////////////////HELP DIALOG////////////////////////////////
	public void TimerHelp() {
		// Timer help: general info and the timer text, then the general help heading and body.
		try {
			final Dialog dialog = new Dialog(context);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.dialog_text_default);
			dialog.setCancelable(true);
			dialog.show();

			tv = (TextView) dialog.findViewById(R.id.tv1);
			tv.setText(getResources().getString(R.string.MenuBottomHelp));

			// HIGHLIGHT BY COLOR
			if (iconColor.equals("color_red")) {
				tv.setBackgroundResource(R.drawable.tab_menu_red);
			} else if (iconColor.equals("color_blue")) {
				tv.setBackgroundResource(R.drawable.tab_menu_blue);
			} else if (iconColor.equals("color_purple")) {
				tv.setBackgroundResource(R.drawable.tab_menu_purple);
			} else if (iconColor.equals("color_green")) {
				tv.setBackgroundResource(R.drawable.tab_menu_green);
			} else if (iconColor.equals("color_orange")) {
				tv.setBackgroundResource(R.drawable.tab_menu_orange);
			} else if (iconColor.equals("color_black")) {
				tv.setBackgroundResource(R.drawable.tab_menu_black);
			}

			ViewGroup parent = (ViewGroup) dialog.findViewById(R.id.parent);

			view = LayoutInflater.from(getBaseContext()).inflate(R.layout.dialog_text_inflater, null);
			parent.addView(view);

			tv = (TextView) view.findViewById(R.id.tv);
			tv.setText(getResources().getString(R.string.ActivityInfo1));
			tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, defaultPrefsGet.getInt("FontSize1", 11) + 1);
			tv.setTextColor(0xFFFFFFFF);

			view = LayoutInflater.from(getBaseContext()).inflate(R.layout.dialog_text_inflater, null);
			parent.addView(view);

			tv = (TextView) view.findViewById(R.id.tv);
			tv.setText(getResources().getString(R.string.ActivityTimersInfo) + "\n");
			tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, defaultPrefsGet.getInt("FontSize1", 11));
			tv.setTextColor(0xFFBDBDBD);

			view = LayoutInflater.from(getBaseContext()).inflate(R.layout.dialog_text_inflater, null);
			parent.addView(view);

			tv = (TextView) view.findViewById(R.id.tv);
			tv.setText(getResources().getString(R.string.Help1));
			tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, defaultPrefsGet.getInt("FontSize1", 11) + 1);
			tv.setTextColor(0xFFFFFFFF);

			view = LayoutInflater.from(getBaseContext()).inflate(R.layout.dialog_text_inflater, null);
			parent.addView(view);

			tv = (TextView) view.findViewById(R.id.tv);
			tv.setText(getResources().getString(R.string.Help2) + "\n\n");
			tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, defaultPrefsGet.getInt("FontSize1", 11));
			tv.setTextColor(0xFFBDBDBD);

		} catch (Exception e) {
		}
	}


	/**
	 * Builds the settings list: each feature row has a title (tv1) and a description (tv2),
	 * separated by line views, and reacts to a tap. Toggles and cycles write a preference and
	 * rebuild the list so the row shows the new state. Rows that start activities, such as rating,
	 * other apps and about, clear finish first so the pause keeps this activity. The last row
	 * gives the version name and the days until expiry.
	 */
	public void PreferencesContext() {
		try {
			ContextMenu = "Preferences";
 			this.setTitle(this.getResources().getString(R.string.TitleSettings));

			viewGroupMiddle.removeAllViews();

			viewMiddle = LayoutInflater.from(this.getBaseContext()).inflate(R.layout.layout_inflater_feature, null);
			viewGroupMiddle.addView(viewMiddle);
			// A true setting, default true, shows the enabled text in white; false shows the
			// disabled text in layout colours. A tap flips the stored value and rebuilds.
			if (defaultPrefsGet.getBoolean("AskBeforeProfileActivation", true) == true) {
				tv = (TextView) viewMiddle.findViewById(R.id.tv1);
				tv.setText(this.getResources().getString(R.string.ApplyProfileConfirm));
				tv.setTextColor(colorWhite);
				tv = (TextView) viewMiddle.findViewById(R.id.tv2);
				tv.setText(this.getResources().getString(R.string.ApplyProfileConfirmE));
				tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, defaultPrefsGet.getInt("FontSize1", 11));
				tv.setTextColor(colorWhite);
			} else {
				tv = (TextView) viewMiddle.findViewById(R.id.tv1);
				tv.setText(this.getResources().getString(R.string.ApplyProfileConfirm));
				tv = (TextView) viewMiddle.findViewById(R.id.tv2);
				tv.setText(this.getResources().getString(R.string.ApplyProfileConfirmD));
				tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, defaultPrefsGet.getInt("FontSize1", 11));
			}
			viewMiddle.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (defaultPrefsGet.getBoolean("AskBeforeProfileActivation", true) == true) {
						defaultPrefsPut.putBoolean("AskBeforeProfileActivation", false);
						defaultPrefsPut.commit();
					} else {
						defaultPrefsPut.putBoolean("AskBeforeProfileActivation", true);
						defaultPrefsPut.commit();
					}
					PreferencesContext();
				}
			});
 			viewMiddle = LayoutInflater.from(this.getBaseContext()).inflate(R.layout.layout_inflater_line, null);
			viewGroupMiddle.addView(viewMiddle);

 			viewMiddle = LayoutInflater.from(this.getBaseContext()).inflate(R.layout.layout_inflater_feature,null);
			viewGroupMiddle.addView(viewMiddle);
			tv = (TextView) viewMiddle.findViewById(R.id.tv1);
			tv.setText(this.getResources().getString(R.string.ActivitySettingsColor1));
			tv.setTextColor(colorWhite);
			tv = (TextView) viewMiddle.findViewById(R.id.tv2);
			tv.setText(this.getResources().getString(R.string.ActivitySettingsColor2));
			tv.setTextColor(colorWhite);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, defaultPrefsGet.getInt("FontSize1", 11));
			viewMiddle.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					PreferencesColor();
				}
			});
 			viewMiddle = LayoutInflater.from(this.getBaseContext()).inflate(R.layout.layout_inflater_line, null);
			viewGroupMiddle.addView(viewMiddle);

 			viewMiddle = LayoutInflater.from(this.getBaseContext()).inflate(R.layout.layout_inflater_feature,null);
			viewGroupMiddle.addView(viewMiddle);
			if (defaultPrefsGet.getBoolean("WidgetTitleEnabled",true) == true) {
				tv = (TextView) viewMiddle.findViewById(R.id.tv1);
				tv.setText(this.getResources().getString(R.string.ActivitySettingsWidgetTitle1));
				tv.setTextColor(colorWhite);
				tv = (TextView) viewMiddle.findViewById(R.id.tv2);
				tv.setText(this.getResources().getString(R.string.ActivitySettingsWidgetTitleE));
				tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, defaultPrefsGet.getInt("FontSize1", 11));
				tv.setTextColor(colorWhite);
			} else {
				tv = (TextView) viewMiddle.findViewById(R.id.tv1);
				tv.setText(this.getResources().getString(R.string.ActivitySettingsWidgetTitle1));
				tv = (TextView) viewMiddle.findViewById(R.id.tv2);
				tv.setText(this.getResources().getString(R.string.ActivitySettingsWidgetTitleD));
				tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, defaultPrefsGet.getInt("FontSize1", 11));
			}
			viewMiddle.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					PreferencesWidgetTitle();
					bc.Notification(context, 0);
				}
			});
 			viewMiddle = LayoutInflater.from(this.getBaseContext()).inflate(R.layout.layout_inflater_line, null);
			viewGroupMiddle.addView(viewMiddle);

 			viewMiddle = LayoutInflater.from(this.getBaseContext()).inflate(R.layout.layout_inflater_feature,null);
			viewGroupMiddle.addView(viewMiddle);
			// Only 11, 12 and 13 have a description; another stored size leaves tv2 with the
			// layout's text, and a tap then commits nothing new.
			if (defaultPrefsGet.getInt("FontSize1", 11) == 11) {
				tv = (TextView) viewMiddle.findViewById(R.id.tv1);
				tv.setText(this.getResources().getString(R.string.ActivitySettingsTextSize));
				tv.setTextColor(colorWhite);
				tv = (TextView) viewMiddle.findViewById(R.id.tv2);
				tv.setText(this.getResources().getString(R.string.ActivitySettingsTextSize11));
				tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, defaultPrefsGet.getInt("FontSize1", 11));
				tv.setTextColor(colorWhite);
			} else if (defaultPrefsGet.getInt("FontSize1", 11) == 12) {
				tv = (TextView) viewMiddle.findViewById(R.id.tv1);
				tv.setText(this.getResources().getString(R.string.ActivitySettingsTextSize));
				tv.setTextColor(colorWhite);
				tv = (TextView) viewMiddle.findViewById(R.id.tv2);
				tv.setText(this.getResources().getString(R.string.ActivitySettingsTextSize12));
				tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, defaultPrefsGet.getInt("FontSize1", 11));
				tv.setTextColor(colorWhite);
			} else if (defaultPrefsGet.getInt("FontSize1", 11) == 13) {
				tv = (TextView) viewMiddle.findViewById(R.id.tv1);
				tv.setText(this.getResources().getString(R.string.ActivitySettingsTextSize));
				tv.setTextColor(colorWhite);
				tv = (TextView) viewMiddle.findViewById(R.id.tv2);
				tv.setText(this.getResources().getString(R.string.ActivitySettingsTextSize13));
				tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, defaultPrefsGet.getInt("FontSize1", 11));
				tv.setTextColor(colorWhite);
			}
			viewMiddle.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Cycle the font size 11 -> 12 -> 13 -> 11
					if (defaultPrefsGet.getInt("FontSize1", 11) == 11) {
						defaultPrefsPut.putInt("FontSize1", 12);
					} else if (defaultPrefsGet.getInt("FontSize1", 11) == 12) {
						defaultPrefsPut.putInt("FontSize1", 13);
					} else if (defaultPrefsGet.getInt("FontSize1", 11) == 13) {
						defaultPrefsPut.putInt("FontSize1", 11);
					} 
					defaultPrefsPut.commit();
					PreferencesContext();
				}
			});
 			viewMiddle = LayoutInflater.from(this.getBaseContext()).inflate(R.layout.layout_inflater_line, null);
			viewGroupMiddle.addView(viewMiddle);

 			viewMiddle = LayoutInflater.from(this.getBaseContext()).inflate(R.layout.layout_inflater_feature,null);
			viewGroupMiddle.addView(viewMiddle);
			tv = (TextView) viewMiddle.findViewById(R.id.tv1);
			tv.setText(this.getResources().getString(R.string.ActivitySettingsHistory1));
			tv.setTextColor(colorWhite);
			tv = (TextView) viewMiddle.findViewById(R.id.tv2);
			tv.setText(this.getResources().getString(R.string.ActivitySettingsHistory2));
			tv.setTextColor(colorWhite);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, defaultPrefsGet.getInt("FontSize1", 11));
			viewMiddle.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					PreferencesHistory();
				}
			});
 			viewMiddle = LayoutInflater.from(this.getBaseContext()).inflate(R.layout.layout_inflater_line, null);
			viewGroupMiddle.addView(viewMiddle);
            // br turns the backup and restore rows white once a backup time is stored, and the
            // backup description then shows that time.
            if(defaultPrefsGet.getString("lastBackup","").length()>0)
                br = true;
            else
                br = false;

 			viewMiddle = LayoutInflater.from(this.getBaseContext()).inflate(R.layout.layout_inflater_feature,null);
			viewGroupMiddle.addView(viewMiddle);
            tv = (TextView) viewMiddle.findViewById(R.id.tv1);
            tv.setText(this.getResources().getString(R.string.ActivitySettingsBackup1));
            if(br)
                tv.setTextColor(colorWhite);
			tv = (TextView) viewMiddle.findViewById(R.id.tv2);
            if(br)
                tv.setText(this.getResources().getString(R.string.ActivitySettingsBackup5)+" "+ defaultPrefsGet.getString("lastBackup",""));
            else
                tv.setText(this.getResources().getString(R.string.ActivitySettingsBackup2));
			tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, defaultPrefsGet.getInt("FontSize1", 11));
            if(br)
                tv.setTextColor(colorWhite);
            viewMiddle.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					PreferencesBackup();
				}
			});
 			viewMiddle = LayoutInflater.from(this.getBaseContext()).inflate(R.layout.layout_inflater_line, null);
			viewGroupMiddle.addView(viewMiddle);

 			viewMiddle = LayoutInflater.from(this.getBaseContext()).inflate(R.layout.layout_inflater_feature,null);
			viewGroupMiddle.addView(viewMiddle);
            tv = (TextView) viewMiddle.findViewById(R.id.tv1);
            tv.setText(this.getResources().getString(R.string.ActivitySettingsRestore1));
            if(br)
                tv.setTextColor(colorWhite);
			tv = (TextView) viewMiddle.findViewById(R.id.tv2);
            tv.setText(this.getResources().getString(R.string.ActivitySettingsRestore2));
			tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, defaultPrefsGet.getInt("FontSize1", 11));
            if(br)
                tv.setTextColor(colorWhite);
			viewMiddle.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					PreferencesRestore();
				}
			});
 			viewMiddle = LayoutInflater.from(this.getBaseContext()).inflate(R.layout.layout_inflater_line, null);
			viewGroupMiddle.addView(viewMiddle);

 			viewMiddle = LayoutInflater.from(this.getBaseContext()).inflate(R.layout.layout_inflater_feature,null);
			viewGroupMiddle.addView(viewMiddle);
			tv = (TextView) viewMiddle.findViewById(R.id.tv1);
			tv.setText(this.getResources().getString(R.string.ActivitySettingsReset1));
			tv.setTextColor(colorWhite);
			tv = (TextView) viewMiddle.findViewById(R.id.tv2);
			tv.setText(this.getResources().getString(R.string.ActivitySettingsReset2));
			tv.setTextColor(colorWhite);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, defaultPrefsGet.getInt("FontSize1", 11));
			viewMiddle.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					PreferencesReset();
				}
			});
 			viewMiddle = LayoutInflater.from(this.getBaseContext()).inflate(R.layout.layout_inflater_line, null);
			viewGroupMiddle.addView(viewMiddle);

 			viewMiddle = LayoutInflater.from(this.getBaseContext()).inflate(R.layout.layout_inflater_feature,null);
			viewGroupMiddle.addView(viewMiddle);
			tv = (TextView) viewMiddle.findViewById(R.id.tv1);
			tv.setText(this.getResources().getString(R.string.ActivitySettingsFAQ1));
			tv.setTextColor(colorWhite);
			tv = (TextView) viewMiddle.findViewById(R.id.tv2);
			tv.setText(this.getResources().getString(R.string.ActivitySettingsFAQ2));
			tv.setTextColor(colorWhite);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, defaultPrefsGet.getInt("FontSize1", 11));
			viewMiddle.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					PreferencesFAQ();
				}
			});
 			viewMiddle = LayoutInflater.from(this.getBaseContext()).inflate(R.layout.layout_inflater_line, null);
			viewGroupMiddle.addView(viewMiddle);

 			viewMiddle = LayoutInflater.from(this.getBaseContext()).inflate(R.layout.layout_inflater_feature,null);
			viewGroupMiddle.addView(viewMiddle);
			tv = (TextView) viewMiddle.findViewById(R.id.tv1);
			tv.setText(this.getResources().getString(R.string.PrefFeedback1));
			tv.setTextColor(colorWhite);
			tv = (TextView) viewMiddle.findViewById(R.id.tv2);
			tv.setText(this.getResources().getString(R.string.PrefFeedback2));
			tv.setTextColor(colorWhite);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, defaultPrefsGet.getInt("FontSize1", 11));
			viewMiddle.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
  					// The warning toast is queued twice in a row, which keeps it up longer before
  					// the mail chooser opens.
  					Toast.makeText(context, getResources().getString(R.string.PreferenceFeedbackWarning), Toast.LENGTH_LONG).show();
					Toast.makeText(context, getResources().getString(R.string.PreferenceFeedbackWarning), Toast.LENGTH_LONG).show();
					PreferencesFeedback();
				}
			});
 			viewMiddle = LayoutInflater.from(this.getBaseContext()).inflate(R.layout.layout_inflater_line, null);
			viewGroupMiddle.addView(viewMiddle);

 			viewMiddle = LayoutInflater.from(this.getBaseContext()).inflate(R.layout.layout_inflater_feature,null);
			viewGroupMiddle.addView(viewMiddle);
			tv = (TextView) viewMiddle.findViewById(R.id.tv1);
			tv.setText(this.getResources().getString(R.string.PrefRate1));
			tv.setTextColor(colorWhite);
			tv = (TextView) viewMiddle.findViewById(R.id.tv2);
			tv.setText(this.getResources().getString(R.string.PrefRate2));
			tv.setTextColor(colorWhite);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, defaultPrefsGet.getInt("FontSize1", 11));
			viewMiddle.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
                    try
					{
                        finish = false;
						Uri uri = Uri.parse("market://details?id=easy.profiles.v2");
						Intent intent = new Intent(Intent.ACTION_VIEW, uri);
						startActivity(intent);
					}
					catch (Exception e) { ; }
 				}
			});
 			viewMiddle = LayoutInflater.from(this.getBaseContext()).inflate(R.layout.layout_inflater_line, null);
			viewGroupMiddle.addView(viewMiddle);

 			viewMiddle = LayoutInflater.from(this.getBaseContext()).inflate(R.layout.layout_inflater_feature,null);
			viewGroupMiddle.addView(viewMiddle);
			tv = (TextView) viewMiddle.findViewById(R.id.tv1);
			tv.setText(this.getResources().getString(R.string.ShareIt1));
			tv.setTextColor(colorWhite);
			tv = (TextView) viewMiddle.findViewById(R.id.tv2);
			tv.setText(this.getResources().getString(R.string.ShareIt2));
			tv.setTextColor(colorWhite);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, defaultPrefsGet.getInt("FontSize1", 11));
			viewMiddle.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
 					// A text/plain ACTION_SEND with a subject and a message, offered through a
 					// chooser.
 					Intent intent = new Intent(Intent.ACTION_SEND);
					intent.setType("text/plain");
					intent.putExtra(Intent.EXTRA_SUBJECT, "Handy Profiles");
					intent.putExtra(Intent.EXTRA_TEXT,
							getResources().getString(R.string.ShareIt3)+" https://play.google.com/store/apps/details?id=easy.profiles.v2");
					Intent chooser = Intent.createChooser(intent,
							getResources().getString(R.string.ShareIt4)+" Handy Profiles");
					startActivity(chooser);
				}
			});

 			viewMiddle = LayoutInflater.from(this.getBaseContext()).inflate(R.layout.layout_inflater_line, null);
			viewGroupMiddle.addView(viewMiddle);

 			viewMiddle = LayoutInflater.from(this.getBaseContext()).inflate(R.layout.layout_inflater_feature,null);
			viewGroupMiddle.addView(viewMiddle);
			tv = (TextView) viewMiddle.findViewById(R.id.tv1);
			tv.setText(this.getResources().getString(R.string.PrefApps1));
			tv.setTextColor(colorWhite);
			tv = (TextView) viewMiddle.findViewById(R.id.tv2);
			tv.setText(this.getResources().getString(R.string.PrefApps2));
			tv.setTextColor(colorWhite);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, defaultPrefsGet.getInt("FontSize1", 11));
			viewMiddle.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
 					try
					{
                        finish = false;
						Uri uri = Uri.parse("market://search?q=pub:Sample Publisher");
						Intent intent = new Intent(Intent.ACTION_VIEW, uri);
						startActivity(intent);
					}
					catch (Exception e) { ; }
 				}
			});
 			viewMiddle = LayoutInflater.from(this.getBaseContext()).inflate(R.layout.layout_inflater_line, null);
			viewGroupMiddle.addView(viewMiddle);

 			viewMiddle = LayoutInflater.from(this.getBaseContext()).inflate(R.layout.layout_inflater_feature,null);
			viewGroupMiddle.addView(viewMiddle);
			// AppIsEnabled, default true, shows enabled text in white and disabled text in layout
			// colours; PreferencesDisable flips it and rebuilds.
			if (defaultPrefsGet.getBoolean("AppIsEnabled",true) == true) {
				tv = (TextView) viewMiddle.findViewById(R.id.tv1);
				tv.setText(this.getResources().getString(R.string.ActivitySettingsDisable1));
				tv.setTextColor(colorWhite);
				tv = (TextView) viewMiddle.findViewById(R.id.tv2);
				tv.setText(this.getResources().getString(R.string.ActivitySettingsDisableE));
				tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, defaultPrefsGet.getInt("FontSize1", 11));
				tv.setTextColor(colorWhite);
			} else {
				tv = (TextView) viewMiddle.findViewById(R.id.tv1);
				tv.setText(this.getResources().getString(R.string.ActivitySettingsDisable1));
				tv = (TextView) viewMiddle.findViewById(R.id.tv2);
				tv.setText(this.getResources().getString(R.string.ActivitySettingsDisableD));
				tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, defaultPrefsGet.getInt("FontSize1", 11));
			}
			viewMiddle.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					PreferencesDisable();
				}
			});
 			viewMiddle = LayoutInflater.from(this.getBaseContext()).inflate(R.layout.layout_inflater_line, null);
			viewGroupMiddle.addView(viewMiddle);

 			viewMiddle = LayoutInflater.from(this.getBaseContext()).inflate(R.layout.layout_inflater_feature,null);
			viewGroupMiddle.addView(viewMiddle);
			tv = (TextView) viewMiddle.findViewById(R.id.tv1);
			tv.setText(this.getResources().getString(R.string.LicenseAgreementA));
			tv.setTextColor(colorWhite);
			tv = (TextView) viewMiddle.findViewById(R.id.tv2);
			tv.setText(this.getResources().getString(R.string.LicenseAgreementB));
			tv.setTextColor(colorWhite);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, defaultPrefsGet.getInt("FontSize1", 11));
			viewMiddle.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					PreferencesLicenseAgreement();
				}
			});
 			viewMiddle = LayoutInflater.from(this.getBaseContext()).inflate(R.layout.layout_inflater_line, null);
			viewGroupMiddle.addView(viewMiddle);

 			viewMiddle = LayoutInflater.from(this.getBaseContext()).inflate(R.layout.layout_inflater_line, null);
			viewGroupMiddle.addView(viewMiddle);

			// PackageInfo supplies versionName for the about row's title.
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			text = "";
			text = text+" "+this.getResources().getString(R.string.PreferenceAbout2);
			// Remaining days until expiration (expiration is in seconds)
			text = text+" "+Long.toString((bc.expiration-System.currentTimeMillis()/1000L)/60L/60L/24L);
			text = text+" "+this.getResources().getString(R.string.PreferenceAbout3);
 			viewMiddle = LayoutInflater.from(this.getBaseContext()).inflate(R.layout.layout_inflater_feature,null);
			viewGroupMiddle.addView(viewMiddle);
			tv = (TextView) viewMiddle.findViewById(R.id.tv1);
			tv.setText(this.getResources().getString(R.string.PreferenceAbout1)+" "+packageInfo.versionName);
			tv.setTextColor(colorWhite);
			tv = (TextView) viewMiddle.findViewById(R.id.tv2);
			tv.setText(text);
			tv.setTextColor(colorWhite);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, defaultPrefsGet.getInt("FontSize1", 11));
			viewMiddle.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
 					try
					{
                        finish = false;
						Uri uri = Uri.parse("market://details?id=easy.profiles.v2");
						Intent intent = new Intent(Intent.ACTION_VIEW, uri);
						startActivity(intent);
					}
					catch (Exception e) { ; }
 				}
			});
  			viewMiddle = LayoutInflater.from(this.getBaseContext()).inflate(R.layout.layout_inflater_line, null);
			viewGroupMiddle.addView(viewMiddle);

  		} catch (Exception e) {}
	}

	/*
	 * Every action here reads context, defaultPrefsGet, defaultPrefsPut, db and iconColor, so they
	 * must be assigned before any action runs. Each method catches Exception
	 * and does nothing with it, so a missing field makes the action stop without any message.
	 */

	/** PREFERENCES COLOR **/
	public void PreferencesColor() {
		// Six colour rows; each stores its name in iconColor and the preference, calls
		// Notification, redraws the top bar and closes the dialog. The middle section is not
		// rebuilt here, so it keeps the old colour until the next redraw.
		try {
			final Dialog dialog = new Dialog(context);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.dialog_color);
			dialog.setCancelable(true);
			dialog.show();
			LinearLayout ll_red = (LinearLayout) dialog.findViewById(R.id.ll_red);
			ll_red.setOnClickListener (new View.OnClickListener() { 
				@Override
				public void onClick(View v) {
					iconColor = "color_red";
					defaultPrefsPut.putString("iconColor", iconColor);
					defaultPrefsPut.commit();
					bc.Notification(context, 0);
					MenuTop();
					dialog.dismiss();
				}
			});
			LinearLayout ll_blue = (LinearLayout) dialog.findViewById(R.id.ll_blue);
			ll_blue.setOnClickListener (new View.OnClickListener() { 
				@Override
				public void onClick(View v) {
					iconColor = "color_blue";
					defaultPrefsPut.putString("iconColor", iconColor);
					defaultPrefsPut.commit();
					bc.Notification(context, 0);
					MenuTop();
					dialog.dismiss();
				}
			});
			LinearLayout ll_purple = (LinearLayout) dialog.findViewById(R.id.ll_purple);
			ll_purple.setOnClickListener (new View.OnClickListener() { 
				@Override
				public void onClick(View v) {
					iconColor = "color_purple";
					defaultPrefsPut.putString("iconColor", iconColor);
					defaultPrefsPut.commit();
					bc.Notification(context, 0);
					MenuTop();
					dialog.dismiss();
				}
			});
			LinearLayout ll_green = (LinearLayout) dialog.findViewById(R.id.ll_green);
			ll_green.setOnClickListener (new View.OnClickListener() { 
				@Override
				public void onClick(View v) {
					iconColor = "color_green";
					defaultPrefsPut.putString("iconColor", iconColor);
					defaultPrefsPut.commit();
					bc.Notification(context, 0);
					MenuTop();
					dialog.dismiss();
				}
			});
			LinearLayout ll_orange = (LinearLayout) dialog.findViewById(R.id.ll_orange);
			ll_orange.setOnClickListener (new View.OnClickListener() { 
				@Override
				public void onClick(View v) {
					iconColor = "color_orange";
					defaultPrefsPut.putString("iconColor", iconColor);
					defaultPrefsPut.commit();
					bc.Notification(context, 0);
					MenuTop();
					dialog.dismiss();
				}
			});
			LinearLayout ll_black = (LinearLayout) dialog.findViewById(R.id.ll_black);
			ll_black.setOnClickListener (new View.OnClickListener() { 
				@Override
				public void onClick(View v) {
					iconColor = "color_black";
					defaultPrefsPut.putString("iconColor", iconColor);
					defaultPrefsPut.commit();
					bc.Notification(context, 0);
					MenuTop();
					dialog.dismiss();
				}
			});
		} catch (Exception e) {}
	}


	/** PREFERENCES WIDGET TITLE **/
	public void PreferencesWidgetTitle() {
		try {
			// The default is true, as the row and the widgets read it, so the first toggle on a
			// fresh install turns the widget title off. PreferencesContext runs after the commit
			// so the screen shows the new value.
			boolean WidgetTitle = defaultPrefsGet.getBoolean("WidgetTitleEnabled", true);
			if (WidgetTitle) {
				defaultPrefsPut.putBoolean("WidgetTitleEnabled", false);
				defaultPrefsPut.commit();
			} else {
				defaultPrefsPut.putBoolean("WidgetTitleEnabled", true);
				defaultPrefsPut.commit();
			}
			PreferencesContext();
		} catch (Exception e) {}
	}


	/** PREFERENCES HISTORY **/
	public void PreferencesHistory() {
		// Lists history rows in a dialog, four text columns per row into tv1 to tv4. limiter
		// counts down from 100 and the loop ends when it reaches 0 or the rows run out, so 250
		// rows give 100 views. With no rows the dialog closes and a toast says so.
		try {
			int limiter = 100;
			final Dialog dialog = new Dialog(context);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.dialog_history);
			dialog.setCancelable(true);
			dialog.show();

			// Some space
			ViewGroup parent = (ViewGroup) dialog.findViewById(R.id.parent);
			view = LayoutInflater.from(getBaseContext()).inflate(R.layout.layout_inflater_line, null);	
			parent.addView(view);
			view = LayoutInflater.from(getBaseContext()).inflate(R.layout.layout_inflater_line, null);	
			parent.addView(view);

			// History, at most 100 entries
			db.openRO();
			c = db.HistoryQuery();
			if (c.moveToFirst()) {
				do {
					View view = LayoutInflater.from(getBaseContext()).inflate(R.layout.dialog_history_textview, null);	
					parent.addView(view);
					tv = (TextView) view.findViewById(R.id.tv1);
					tv.setText(c.getString(0));
					tv = (TextView) view.findViewById(R.id.tv2);
					tv.setText(c.getString(1));
					tv = (TextView) view.findViewById(R.id.tv3);
					tv.setText(c.getString(2));
					tv = (TextView) view.findViewById(R.id.tv4);
					tv.setText(c.getString(3));
					limiter--;
				} while (c.moveToNext() && limiter>0);
			} else {
				dialog.dismiss();
				Toast.makeText(context, getResources().getString(R.string.ActivitySettingsHistory3), Toast.LENGTH_LONG).show();
			}
			c.close();
			db.close();
		} catch (Exception e) {}
	}


	/** PREFERENCES BACKUP **/
	public void PreferencesBackup() {
		try {
			// finish is cleared before another activity is started, here and in the restore and
			// feedback paths.
			finish = false;
			context.startActivity(new Intent(context, HiddenDatabaseBackup.class));
		} catch (Exception e) {}
	}


	/** PREFERENCES RESTORE **/
	public void PreferencesRestore() {
		// Confirmation before restoring: OK closes the dialog, clears finish and starts the
		// restore activity; Cancel only closes.
		try {
			final Dialog dialog = new Dialog(context);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.dialog_confirm);
			dialog.setCancelable(true);
			dialog.show();
			tv = (TextView) dialog.findViewById(R.id.DialogTitle);
			tv.setText(getResources().getString(R.string.ActivitySettingsRestore1));
			if (iconColor.equals("color_red")) {
				tv.setBackgroundResource(R.drawable.tab_menu_red);
			} else if (iconColor.equals("color_blue")) {
				tv.setBackgroundResource(R.drawable.tab_menu_blue);
			} else if (iconColor.equals("color_purple")) {
				tv.setBackgroundResource(R.drawable.tab_menu_purple);
			} else if (iconColor.equals("color_green")) {
				tv.setBackgroundResource(R.drawable.tab_menu_green);
			} else if (iconColor.equals("color_orange")) {
				tv.setBackgroundResource(R.drawable.tab_menu_orange);
			} else if (iconColor.equals("color_black")) {
				tv.setBackgroundResource(R.drawable.tab_menu_black);
			}
			tv = (TextView) dialog.findViewById(R.id.tv);
			tv.setText(getResources().getString(R.string.ActivitySettingsRestore5));
			Button DialogButtonCancel = (Button) dialog.findViewById(R.id.DialogButtonCancel);
			DialogButtonCancel.setOnClickListener (new View.OnClickListener() { 
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			Button DialogButtonOk = (Button) dialog.findViewById(R.id.DialogButtonOk);
			DialogButtonOk.setOnClickListener (new View.OnClickListener() { 
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					finish = false;
					context.startActivity(new Intent(context, HiddenDatabaseRestore.class));
				}
			});
		} catch (Exception e) {}
	}


	/** PREFERENCES RESET **/
	public void PreferencesReset() {
		// After confirmation clears every preference, drops the tables, calls alterTables,
		// recreates the default profiles, shows a toast and rebuilds the settings list. Clearing
		// resets CreatedDefaultProfiles, so ProfileCreateDefault seeds again, and the id counters,
		// font size and colour preferences return to their defaults. The iconColor field keeps its
		// value until the next onResume reads the preference.
		try {
			final Dialog dialog = new Dialog(context);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.dialog_confirm);
			dialog.setCancelable(true);
			dialog.show();
			tv = (TextView) dialog.findViewById(R.id.DialogTitle);
			tv.setText(getResources().getString(R.string.ActivitySettingsReset1));
			if (iconColor.equals("color_red")) {
				tv.setBackgroundResource(R.drawable.tab_menu_red);
			} else if (iconColor.equals("color_blue")) {
				tv.setBackgroundResource(R.drawable.tab_menu_blue);
			} else if (iconColor.equals("color_purple")) {
				tv.setBackgroundResource(R.drawable.tab_menu_purple);
			} else if (iconColor.equals("color_green")) {
				tv.setBackgroundResource(R.drawable.tab_menu_green);
			} else if (iconColor.equals("color_orange")) {
				tv.setBackgroundResource(R.drawable.tab_menu_orange);
			} else if (iconColor.equals("color_black")) {
				tv.setBackgroundResource(R.drawable.tab_menu_black);
			}
			tv = (TextView) dialog.findViewById(R.id.tv);
			tv.setText(getResources().getString(R.string.ActivitySettingsRestore5));
			Button DialogButtonCancel = (Button) dialog.findViewById(R.id.DialogButtonCancel);
			DialogButtonCancel.setOnClickListener (new View.OnClickListener() { 
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			Button DialogButtonOk = (Button) dialog.findViewById(R.id.DialogButtonOk);
			DialogButtonOk.setOnClickListener (new View.OnClickListener() { 
				@Override
				public void onClick(View v) {
					// Reset sharedpreferences.
					defaultPrefsPut.clear();
					// The commit comes before ProfileCreateDefault runs, so that method reads the
					// cleared flag and creates the defaults again.
					defaultPrefsPut.commit();
					// Reset database.
					db.openRW();
					db.dropTableProfiles();
					db.dropTableChargers();
					db.dropTableBattery();
					db.dropTableTimers();
					db.dropTableLocations();
					db.dropTableCalendars();
					db.dropTableHistory();
					// alterTables runs after the drops and before the helper is closed.
					db.alterTables();
					db.close();
					// Create default profile.
					ProfileCreateDefault();
					Toast.makeText(context, getResources().getString(R.string.ActivitySettingsReset3), Toast.LENGTH_LONG).show();
					PreferencesContext();
					dialog.dismiss();
				}
			});
		} catch (Exception e) {}
	}


	/** PREFERENCES DISABLE **/
	public void PreferencesDisable() {
		// Flips AppIsEnabled. Turning off commits false, stops the service and rebuilds the list;
		// turning on happens when appExpired returns false, otherwise the tap does nothing.
		try {
			boolean AppIsEnabled = defaultPrefsGet.getBoolean("AppIsEnabled", true);
			if (AppIsEnabled) {
				defaultPrefsPut.putBoolean("AppIsEnabled", false);
				defaultPrefsPut.commit();
				bc.ServiceStop(context);
				PreferencesContext();
			} else {
				if (!bc.appExpired()) {
					defaultPrefsPut.putBoolean("AppIsEnabled", true);
					defaultPrefsPut.commit();
					bc.ServiceStart(context);
					PreferencesContext();
				}
			}
		} catch (Exception e) {}
	}


	/** PREFERENCES FAQ **/
	public void PreferencesFAQ() {
		// FAQ dialog: four question and answer pairs, questions white at FontSize1 + 1 and answers
		// grey at FontSize1.
		try {
			final Dialog dialog = new Dialog(context);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.dialog_text_default);
			dialog.setCancelable(true);
			dialog.show();
			tv = (TextView) dialog.findViewById(R.id.tv1);
			tv.setText(getResources().getString(R.string.FAQ1));
			if (iconColor.equals("color_red")) {
				tv.setBackgroundResource(R.drawable.tab_menu_red);
			} else if (iconColor.equals("color_blue")) {
				tv.setBackgroundResource(R.drawable.tab_menu_blue);
			} else if (iconColor.equals("color_purple")) {
				tv.setBackgroundResource(R.drawable.tab_menu_purple);
			} else if (iconColor.equals("color_green")) {
				tv.setBackgroundResource(R.drawable.tab_menu_green);
			} else if (iconColor.equals("color_orange")) {
				tv.setBackgroundResource(R.drawable.tab_menu_orange);
			} else if (iconColor.equals("color_black")) {
				tv.setBackgroundResource(R.drawable.tab_menu_black);
			}
			ViewGroup parent = (ViewGroup) dialog.findViewById(R.id.parent);
			view = LayoutInflater.from(getBaseContext()).inflate(R.layout.dialog_text_inflater, null);	
			parent.addView(view);
			tv = (TextView) view.findViewById(R.id.tv);
			tv.setText(getResources().getString(R.string.FAQ4a));
			tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (defaultPrefsGet.getInt("FontSize1", 11)+1));
			tv.setTextColor(Color.WHITE);
			view = LayoutInflater.from(getBaseContext()).inflate(R.layout.dialog_text_inflater, null);	
			parent.addView(view);
			tv = (TextView) view.findViewById(R.id.tv);
			tv.setText(getResources().getString(R.string.FAQ4b) + "\n");
			tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, defaultPrefsGet.getInt("FontSize1", 11));
			tv.setTextColor(0xFFBDBDBD);
			view = LayoutInflater.from(getBaseContext()).inflate(R.layout.dialog_text_inflater, null);	
			parent.addView(view);
			tv = (TextView) view.findViewById(R.id.tv);
			tv.setText(getResources().getString(R.string.FAQ6a));
			tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (defaultPrefsGet.getInt("FontSize1", 11)+1));
			tv.setTextColor(Color.WHITE);
			view = LayoutInflater.from(getBaseContext()).inflate(R.layout.dialog_text_inflater, null);	
			parent.addView(view);
			tv = (TextView) view.findViewById(R.id.tv);
			tv.setText(getResources().getString(R.string.FAQ6b) + "\n");
			tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, defaultPrefsGet.getInt("FontSize1", 11));
			tv.setTextColor(0xFFBDBDBD);
			view = LayoutInflater.from(getBaseContext()).inflate(R.layout.dialog_text_inflater, null);	
			parent.addView(view);
			tv = (TextView) view.findViewById(R.id.tv);
			tv.setText(getResources().getString(R.string.FAQ7a));
			tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (defaultPrefsGet.getInt("FontSize1", 11)+1));
			tv.setTextColor(Color.WHITE);
			view = LayoutInflater.from(getBaseContext()).inflate(R.layout.dialog_text_inflater, null);	
			parent.addView(view);
			tv = (TextView) view.findViewById(R.id.tv);
			tv.setText(getResources().getString(R.string.FAQ7b) + "\n");
			tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, defaultPrefsGet.getInt("FontSize1", 11));
			tv.setTextColor(0xFFBDBDBD);
			view = LayoutInflater.from(getBaseContext()).inflate(R.layout.dialog_text_inflater, null);	
			parent.addView(view);
			tv = (TextView) view.findViewById(R.id.tv);
			tv.setText(getResources().getString(R.string.FAQ8a));
			tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (defaultPrefsGet.getInt("FontSize1", 11)+1));
			tv.setTextColor(Color.WHITE);
			view = LayoutInflater.from(getBaseContext()).inflate(R.layout.dialog_text_inflater, null);	
			parent.addView(view);
			tv = (TextView) view.findViewById(R.id.tv);
			tv.setText(getResources().getString(R.string.FAQ8b) + "\n\n");
			tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, defaultPrefsGet.getInt("FontSize1", 11));
			tv.setTextColor(0xFFBDBDBD);
		} catch (Exception e) {}
	}


	/** PREFERENCES FEEDBACK **/
	public void PreferencesFeedback() {
		// Starts a mail chooser addressed to a fixed list, with the app's versionName in the
		// subject; if the package lookup fails the version stays empty. finish is cleared first so
		// the pause keeps this activity.
		try {
			finish=false;
			Intent emailIntent = new Intent(Intent.ACTION_SEND);
			String aEmailList[] = {"feedback@profiles.example"};
			emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, aEmailList);
			String apkVersionNm = "";
			try {
				PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
				apkVersionNm = packageInfo.versionName;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Handy Profiles Feedback (" + apkVersionNm + ")");
			emailIntent.setType("text/html");
			startActivity(Intent.createChooser(emailIntent, "Email:"));
		} catch (Exception e) {}
	}

	/*
	 * ContextMenu, iconColor, context, defaultPrefsGet and viewGroupBottom must be set before these
	 * methods run.
	 */

	public void PreferencesLicenseAgreement()
	{
		// Shows eight heading and body pairs from the sixteen license strings, headings white and
		// bodies grey.
		try
		{	
			
			final Dialog MyDialog = new Dialog(this.context);
	    	MyDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	    	MyDialog.setContentView(R.layout.dialog_text_default);
	    	MyDialog.setCancelable(true);
	    	MyDialog.show();
	    	
	    	tv = (TextView)MyDialog.findViewById(R.id.tv1);
	    	tv.setText(getResources().getString(R.string.LicenseAgreementA));
	    	if(iconColor.equals("color_red")){tv.setBackgroundResource(R.drawable.tab_menu_red);}
	    	else if(iconColor.equals("color_blue")){tv.setBackgroundResource(R.drawable.tab_menu_blue);}
	    	else if(iconColor.equals("color_purple")){tv.setBackgroundResource(R.drawable.tab_menu_purple);}
	    	else if(iconColor.equals("color_green")){tv.setBackgroundResource(R.drawable.tab_menu_green);}
	    	else if(iconColor.equals("color_orange")){tv.setBackgroundResource(R.drawable.tab_menu_orange);}
	    	else if(iconColor.equals("color_black")){tv.setBackgroundResource(R.drawable.tab_menu_black);}
	    	
	    	
	    	ViewGroup parent = (ViewGroup)MyDialog.findViewById(R.id.parent);
			this.view = LayoutInflater.from(getBaseContext()).inflate(R.layout.dialog_text_inflater, null);
			parent.addView(this.view);
			tv = (TextView)this.view.findViewById(R.id.tv);
			tv.setText(getResources().getString(R.string.LicenseAgreement1));
			// Headings are one step larger than bodies:
			// with the default of 11, headings are 12dp and bodies 11dp.
			tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, defaultPrefsGet.getInt("FontSize1", 11)+1);
			tv.setTextColor(0xffffffff);
			
			this.view = LayoutInflater.from(getBaseContext()).inflate(R.layout.dialog_text_inflater, null);
			parent.addView(this.view); 
			tv = (TextView)this.view.findViewById(R.id.tv);
			tv.setText(getResources().getString(R.string.LicenseAgreement2) + "\n");
			tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, defaultPrefsGet.getInt("FontSize1", 11));
			tv.setTextColor(0xffBDBDBD);
			
			this.view = LayoutInflater.from(getBaseContext()).inflate(R.layout.dialog_text_inflater, null);
			parent.addView(this.view);
			tv = (TextView)this.view.findViewById(R.id.tv);
			tv.setText(getResources().getString(R.string.LicenseAgreement3));
			tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, defaultPrefsGet.getInt("FontSize1", 11)+1);
			tv.setTextColor(0xffffffff);
			
			this.view = LayoutInflater.from(getBaseContext()).inflate(R.layout.dialog_text_inflater, null);
			parent.addView(this.view); 
			tv = (TextView)this.view.findViewById(R.id.tv);
			tv.setText(getResources().getString(R.string.LicenseAgreement4) + "\n");
			tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, defaultPrefsGet.getInt("FontSize1", 11));
			tv.setTextColor(0xffBDBDBD);
			
			this.view = LayoutInflater.from(getBaseContext()).inflate(R.layout.dialog_text_inflater, null);
			parent.addView(this.view);
			tv = (TextView)this.view.findViewById(R.id.tv);
			tv.setText(getResources().getString(R.string.LicenseAgreement5));
			tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, defaultPrefsGet.getInt("FontSize1", 11)+1);
			tv.setTextColor(0xffffffff);
			
			this.view = LayoutInflater.from(getBaseContext()).inflate(R.layout.dialog_text_inflater, null);
			parent.addView(this.view); 
			tv = (TextView)this.view.findViewById(R.id.tv);
			tv.setText(getResources().getString(R.string.LicenseAgreement6)+ "\n");
			tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, defaultPrefsGet.getInt("FontSize1", 11));
			tv.setTextColor(0xffBDBDBD);
			
			this.view = LayoutInflater.from(getBaseContext()).inflate(R.layout.dialog_text_inflater, null);
			parent.addView(this.view); 
			tv = (TextView)this.view.findViewById(R.id.tv);
			tv.setText(getResources().getString(R.string.LicenseAgreement7));
			tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, defaultPrefsGet.getInt("FontSize1", 11)+1);
			tv.setTextColor(0xffffffff);
			
			this.view = LayoutInflater.from(getBaseContext()).inflate(R.layout.dialog_text_inflater, null);
			parent.addView(this.view); 
			tv = (TextView)this.view.findViewById(R.id.tv);
			tv.setText(getResources().getString(R.string.LicenseAgreement8) + "\n");
			tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, defaultPrefsGet.getInt("FontSize1", 11));
			tv.setTextColor(0xffBDBDBD);
			
			this.view = LayoutInflater.from(getBaseContext()).inflate(R.layout.dialog_text_inflater, null);
			parent.addView(this.view); 
			tv = (TextView)this.view.findViewById(R.id.tv);
			tv.setText(getResources().getString(R.string.LicenseAgreement9));
			tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, defaultPrefsGet.getInt("FontSize1", 11)+1);
			tv.setTextColor(0xffffffff);
			
			this.view = LayoutInflater.from(getBaseContext()).inflate(R.layout.dialog_text_inflater, null);
			parent.addView(this.view); 
			tv = (TextView)this.view.findViewById(R.id.tv);
			tv.setText(getResources().getString(R.string.LicenseAgreement10) + "\n");
			tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, defaultPrefsGet.getInt("FontSize1", 11));
			tv.setTextColor(0xffBDBDBD);
			
			this.view = LayoutInflater.from(getBaseContext()).inflate(R.layout.dialog_text_inflater, null);
			parent.addView(this.view); 
			tv = (TextView)this.view.findViewById(R.id.tv);
			tv.setText(getResources().getString(R.string.LicenseAgreement11));
			tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, defaultPrefsGet.getInt("FontSize1", 11)+1);
			tv.setTextColor(0xffffffff);
			
			this.view = LayoutInflater.from(getBaseContext()).inflate(R.layout.dialog_text_inflater, null);
			parent.addView(this.view); 
			tv = (TextView)this.view.findViewById(R.id.tv);
			tv.setText(getResources().getString(R.string.LicenseAgreement12) + "\n");
			tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, defaultPrefsGet.getInt("FontSize1", 11));
			tv.setTextColor(0xffBDBDBD);
			
			this.view = LayoutInflater.from(getBaseContext()).inflate(R.layout.dialog_text_inflater, null);
			parent.addView(this.view); 
			tv = (TextView)this.view.findViewById(R.id.tv);
			tv.setText(getResources().getString(R.string.LicenseAgreement13));
			tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, defaultPrefsGet.getInt("FontSize1", 11)+1);
			tv.setTextColor(0xffffffff);
			
			this.view = LayoutInflater.from(getBaseContext()).inflate(R.layout.dialog_text_inflater, null);
			parent.addView(this.view); 
			tv = (TextView)this.view.findViewById(R.id.tv);
			tv.setText(getResources().getString(R.string.LicenseAgreement14) + "\n");
			tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, defaultPrefsGet.getInt("FontSize1", 11));
			tv.setTextColor(0xffBDBDBD);
			
			this.view = LayoutInflater.from(getBaseContext()).inflate(R.layout.dialog_text_inflater, null);
			parent.addView(this.view); 
			tv = (TextView)this.view.findViewById(R.id.tv);
			tv.setText(getResources().getString(R.string.LicenseAgreement15));
			tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, defaultPrefsGet.getInt("FontSize1", 11)+1);
			tv.setTextColor(0xffffffff);
			
			this.view = LayoutInflater.from(getBaseContext()).inflate(R.layout.dialog_text_inflater, null);
			parent.addView(this.view); 
			tv = (TextView)this.view.findViewById(R.id.tv);
			tv.setText(getResources().getString(R.string.LicenseAgreement16) + "\n");
			tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, defaultPrefsGet.getInt("FontSize1", 11));
			tv.setTextColor(0xffBDBDBD);
		
		}
		catch(Exception ex){}
	}
	
	/**
	 * Settings help: five heading and body pairs, the last from PreferenceAbout4 and
	 * PreferenceAbout5.
	 */
	public void PreferencesHelp()
	{
		try
		{	
			
			final Dialog MyDialog = new Dialog(this.context);
	    	MyDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	    	MyDialog.setContentView(R.layout.dialog_text_default);
	    	MyDialog.setCancelable(true);
	    	MyDialog.show();
	    	
	    	tv = (TextView)MyDialog.findViewById(R.id.tv1);
	    	tv.setText(getResources().getString(R.string.MenuBottomHelp));
	    	if(iconColor.equals("color_red")){tv.setBackgroundResource(R.drawable.tab_menu_red);}
	    	else if(iconColor.equals("color_blue")){tv.setBackgroundResource(R.drawable.tab_menu_blue);}
	    	else if(iconColor.equals("color_purple")){tv.setBackgroundResource(R.drawable.tab_menu_purple);}
	    	else if(iconColor.equals("color_green")){tv.setBackgroundResource(R.drawable.tab_menu_green);}
	    	else if(iconColor.equals("color_orange")){tv.setBackgroundResource(R.drawable.tab_menu_orange);}
	    	else if(iconColor.equals("color_black")){tv.setBackgroundResource(R.drawable.tab_menu_black);}
	    	
	    	
	    	ViewGroup parent = (ViewGroup)MyDialog.findViewById(R.id.parent);
			this.view = LayoutInflater.from(getBaseContext()).inflate(R.layout.dialog_text_inflater, null);
			parent.addView(this.view);
			tv = (TextView)this.view.findViewById(R.id.tv);
			tv.setText(getResources().getString(R.string.SettingsHelp1));
			tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, defaultPrefsGet.getInt("FontSize1", 11)+1);
			tv.setTextColor(0xffffffff);
			
			this.view = LayoutInflater.from(getBaseContext()).inflate(R.layout.dialog_text_inflater, null);
			parent.addView(this.view); 
			tv = (TextView)this.view.findViewById(R.id.tv);
			tv.setText(getResources().getString(R.string.SettingsHelp2) + "\n");
			tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, defaultPrefsGet.getInt("FontSize1", 11));
			tv.setTextColor(0xffBDBDBD);
			
			this.view = LayoutInflater.from(getBaseContext()).inflate(R.layout.dialog_text_inflater, null);
			parent.addView(this.view);
			tv = (TextView)this.view.findViewById(R.id.tv);
			tv.setText(getResources().getString(R.string.SettingsHelp5));
			tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, defaultPrefsGet.getInt("FontSize1", 11)+1);
			tv.setTextColor(0xffffffff);
			
			this.view = LayoutInflater.from(getBaseContext()).inflate(R.layout.dialog_text_inflater, null);
			parent.addView(this.view); 
			tv = (TextView)this.view.findViewById(R.id.tv);
			tv.setText(getResources().getString(R.string.SettingsHelp6)+ "\n");
			tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, defaultPrefsGet.getInt("FontSize1", 11));
			tv.setTextColor(0xffBDBDBD);
			
			this.view = LayoutInflater.from(getBaseContext()).inflate(R.layout.dialog_text_inflater, null);
			parent.addView(this.view); 
			tv = (TextView)this.view.findViewById(R.id.tv);
			tv.setText(getResources().getString(R.string.SettingsHelp7));
			tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, defaultPrefsGet.getInt("FontSize1", 11)+1);
			tv.setTextColor(0xffffffff);
			
			this.view = LayoutInflater.from(getBaseContext()).inflate(R.layout.dialog_text_inflater, null);
			parent.addView(this.view); 
			tv = (TextView)this.view.findViewById(R.id.tv);
			tv.setText(getResources().getString(R.string.SettingsHelp8) + "\n");
			tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, defaultPrefsGet.getInt("FontSize1", 11));
			tv.setTextColor(0xffBDBDBD);
			
			this.view = LayoutInflater.from(getBaseContext()).inflate(R.layout.dialog_text_inflater, null);
			parent.addView(this.view); 
			tv = (TextView)this.view.findViewById(R.id.tv);
			tv.setText(getResources().getString(R.string.SettingsHelp9));
			tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, defaultPrefsGet.getInt("FontSize1", 11)+1);
			tv.setTextColor(0xffffffff);
			
			this.view = LayoutInflater.from(getBaseContext()).inflate(R.layout.dialog_text_inflater, null);
			parent.addView(this.view); 
			tv = (TextView)this.view.findViewById(R.id.tv);
			tv.setText(getResources().getString(R.string.SettingsHelp10)+ "\n");
			tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, defaultPrefsGet.getInt("FontSize1", 11));
			tv.setTextColor(0xffBDBDBD);		
			
			this.view = LayoutInflater.from(getBaseContext()).inflate(R.layout.dialog_text_inflater, null);
			parent.addView(this.view); 
			tv = (TextView)this.view.findViewById(R.id.tv);
			tv.setText(getResources().getString(R.string.PreferenceAbout4));
			tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, defaultPrefsGet.getInt("FontSize1", 11)+1);
			tv.setTextColor(0xffffffff);
			
			this.view = LayoutInflater.from(getBaseContext()).inflate(R.layout.dialog_text_inflater, null);
			parent.addView(this.view); 
			tv = (TextView)this.view.findViewById(R.id.tv);
			tv.setText(getResources().getString(R.string.PreferenceAbout5)+ "\n\n");
			tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, defaultPrefsGet.getInt("FontSize1", 11));
			tv.setTextColor(0xffBDBDBD);
		}
		catch(Exception ex){}
	}
	
	/**
	 * Builds the long-press menu for a row from the section in ContextMenu. Each item id packs the
	 * row's view id and an action digit as id * 10 + digit, so one handler can recover both.
	 * Example: profile 12 gives Edit 121, Icon 122, Rename 123, Delete 124, Move up 125, Move down
	 * 126 and Copy 127. Sections without a branch add no items.
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) 
	{
		int id = v.getId()*10;
		if(ContextMenu.equals("Profiles"))
	    {
	    	menu.add(0, id+1, 0, getResources().getString(R.string.ContextMenuEdit));
	    	menu.add(0, id+3, 0, getResources().getString(R.string.ContextMenuRename));
	    	menu.add(0, id+7, 0, getResources().getString(R.string.ContextMenuCopy));
	    	menu.add(0, id+4, 0, getResources().getString(R.string.ContextMenuDelete));
	    	menu.add(0, id+2, 0, getResources().getString(R.string.ContextMenuIcon));
	    	menu.add(0, id+5, 0, getResources().getString(R.string.ContextMenuMoveUp));
	    	menu.add(0, id+6, 0, getResources().getString(R.string.ContextMenuMoveDown));
	    }
		else if(ContextMenu.equals("Chargers"))
		{			
	    	// Charger 7 gives items 74, 71, 72, 73 with contextMenu 1; battery view 1000007 gives
	    	// 71, 72, 73 with contextMenu 2.
	    	if(v.getId()<1000000)
	    	{
	    		contextMenu = 1;
	    		menu.add(0, (v.getId()*10)+4, 0, getResources().getString(R.string.ActivityChargerTypeChange));
	    		menu.add(0, (v.getId()*10)+1, 0, getResources().getString(R.string.RuleAssign));
	    		menu.add(0, (v.getId()*10)+2, 0, getResources().getString(R.string.RuleEdit));
	    		menu.add(0, (v.getId()*10)+3, 0, getResources().getString(R.string.RuleDelete));
	    		
	    	}
	    	else
	    	{
	    		contextMenu = 2;
	    		menu.add(0, ((v.getId()-1000000)*10)+1, 0, getResources().getString(R.string.RuleAssign)); 
	    		menu.add(0, ((v.getId()-1000000)*10)+2, 0, getResources().getString(R.string.RuleEdit)); 
	    		menu.add(0, ((v.getId()-1000000)*10)+3, 0, getResources().getString(R.string.RuleDelete)); 
	    	}
	    }
		else if(ContextMenu.equals("Timers"))
		{
			menu.add(0, (v.getId()*10)+1, 0, getResources().getString(R.string.ContextMenuAssignTimer)); 
			menu.add(0, (v.getId()*10)+2, 0, getResources().getString(R.string.ContextMenuEditTimer)); 
			menu.add(0, (v.getId()*10)+3, 0, getResources().getString(R.string.ContextMenuDeleteTimer));
		}
	    else if(ContextMenu.equals("Locations"))
	    {
	    	menu.add(0, id+1, 0, getResources().getString(R.string.ContextMenuAsignLocationIn));
	    	menu.add(0, id+2, 0, getResources().getString(R.string.ContextMenuAsignLocationOt));
	    	menu.add(0, id+3, 0, getResources().getString(R.string.ContextMenuTitleLocation));
	    	menu.add(0, id+4, 0, getResources().getString(R.string.ContextMenuDeleteLocation));
	    }
	    else if(ContextMenu.equals("Calendars"))
	    {
	    	menu.add(0, id+1, 0, getResources().getString(R.string.ContextMenuAsignCalendar));
	    	menu.add(0, id+2, 0, getResources().getString(R.string.ContextMenuEditCalendar));
	    	menu.add(0, id+3, 0, getResources().getString(R.string.ContextMenuDeleteCalendar));
	    }
		
		super.onCreateContextMenu(menu, v, menuInfo);
	}
	
    @Override
    public boolean onContextItemSelected(MenuItem item) 
    {    	
    	// Example: item 127 gives id 12 and digit 7, which on Profiles copies profile 12 through
    	// ProfileDialogAdd. ContextMenu must still hold the section the menu was built for; the
    	// Locations refresh timer keeps it at Locations while it redraws.
    	int id = item.getItemId()/10;    	
    	int caseID = item.getItemId()-(id*10);
    	
    	if(ContextMenu.equals("Profiles"))
    	{
	    	if(caseID == 1){ProfileEdit(id);}	
	    	else if(caseID == 2){ProfileIcon(id);}
	    	else if(caseID == 3){ProfileRename(id);}
	    	else if(caseID == 4){ProfileDelete(id);}
	    	else if(caseID == 5){ProfileMove(id,"UP");}
	    	else if(caseID == 6){ProfileMove(id,"DOWN");}
	    	else if(caseID == 7){ProfileDialogAdd(id);}
    	}
    	else if(ContextMenu.equals("Chargers"))
    	{
    		// contextMenu 1 sends the digits to charger actions and 2 to battery actions; digit 4
    		// exists for chargers alone.
    		if (contextMenu ==1)
    		{
    			if(caseID == 4){ChargerChangeType(id);}
    			else if(caseID == 1){ChargerAssignToProfile(id);}
		    	else if(caseID == 2){ChargerEditTime(id);}
		    	else if(caseID == 3){ChargerDelete(id);}
    		}
    		else if (contextMenu ==2)
    		{
    			if(caseID == 1){BatteryAssignToProfile(id);}
		    	else if(caseID == 2){BatteryLevelDialog(id);}
		    	else if(caseID == 3){BatteryDelete(id);}
    		}
    	}
    	else if(ContextMenu.equals("Timers"))
    	{
    		if(caseID == 1){TimerAssignToProfile(id);}
	    	else if(caseID == 2){TimerEdit(id);}
	    	else if(caseID == 3){TimerDelete(id);}
    	}	
	    else if(ContextMenu.equals("Locations"))
	    {
	    	if(caseID == 1){LocationsAssignIn(id);}
	    	else if(caseID == 2){LocationsAssignOut(id);}
	    	else if(caseID == 3){LocationsSetTitle(id);}
	    	else if(caseID == 4){LocationsDelete(id);}
	    }
	    else if(ContextMenu.equals("Calendars"))
	    {
	    	if(caseID == 1){CalendarAssignWord(id);}
	    	else if(caseID == 2){CalendarEditWord(id);}
	    	else if(caseID == 3){CalendarDelete(id);}
	    }
	    
	    return super.onContextItemSelected(item);
    }
	
	/**
	 * Bottom menu on Profiles: Add opens ProfileDialogAdd(0) for a new profile and Help opens
	 * ProfileHelp; the middle button and its divider are hidden. Each button clears the flag and
	 * the group before acting.
	 */
	public void MenuBottomProfiles()
	{
		try
		{
			MenuBottomIsVisible = true;
			viewGroupBottom.removeAllViews();
			viewBottom = LayoutInflater.from(getBaseContext()).inflate(R.layout.menu_bottom, null);
			viewGroupBottom.addView(viewBottom);
	
			Button btMenuBottom1 = (Button)viewBottom.findViewById(R.id.btMenuBottom1);
			if(iconColor.equals("color_red")){btMenuBottom1.setBackgroundResource(R.drawable.tab_menu_red);}
	    	else if(iconColor.equals("color_blue")){btMenuBottom1.setBackgroundResource(R.drawable.tab_menu_blue);}
	    	else if(iconColor.equals("color_purple")){btMenuBottom1.setBackgroundResource(R.drawable.tab_menu_purple);}
	    	else if(iconColor.equals("color_green")){btMenuBottom1.setBackgroundResource(R.drawable.tab_menu_green);}
	    	else if(iconColor.equals("color_orange")){btMenuBottom1.setBackgroundResource(R.drawable.tab_menu_orange);}
	    	else if(iconColor.equals("color_black")){btMenuBottom1.setBackgroundResource(R.drawable.tab_menu_black);}
			btMenuBottom1.setText(getResources().getString(R.string.ActivityProfilesAddProfile));
	    	btMenuBottom1.setOnClickListener(new View.OnClickListener() 
			{						
				@Override
				public void onClick(View v) 
				{
					MenuBottomIsVisible = false;
					viewGroupBottom.removeAllViews();
					ProfileDialogAdd(0);
				}
			});
							
			Button btMenuBottom2 = (Button)viewBottom.findViewById(R.id.btMenuBottom2);
	    	btMenuBottom2.setVisibility(View.GONE);
	    	viewBottom.findViewById(R.id.vwMenuBottom2).setVisibility(View.GONE);
	    	
			Button btMenuBottom3 = (Button)viewBottom.findViewById(R.id.btMenuBottom3);
			if(iconColor.equals("color_red")){btMenuBottom3.setBackgroundResource(R.drawable.tab_menu_red);}
	    	else if(iconColor.equals("color_blue")){btMenuBottom3.setBackgroundResource(R.drawable.tab_menu_blue);}
	    	else if(iconColor.equals("color_purple")){btMenuBottom3.setBackgroundResource(R.drawable.tab_menu_purple);}
	    	else if(iconColor.equals("color_green")){btMenuBottom3.setBackgroundResource(R.drawable.tab_menu_green);}
	    	else if(iconColor.equals("color_orange")){btMenuBottom3.setBackgroundResource(R.drawable.tab_menu_orange);}
	    	else if(iconColor.equals("color_black")){btMenuBottom3.setBackgroundResource(R.drawable.tab_menu_black);}
			btMenuBottom3.setText(getResources().getString(R.string.MenuBottomHelp));
	    	btMenuBottom3.setOnClickListener(new View.OnClickListener() 
			{						
				@Override
				public void onClick(View v) 
				{
					MenuBottomIsVisible = false;
					viewGroupBottom.removeAllViews();
					ProfileHelp();
				}
			});
		}
		catch(Exception ex){}
	}


    /**
     * Fast-switch bottom menu with a single Help button; the other two buttons and both dividers
     * are hidden.
     */
    public void MenuBottomFastSwitch(){

        try {
            MenuBottomIsVisible = true;
            viewGroupBottom.removeAllViews();
            viewBottom = LayoutInflater.from(getBaseContext()).inflate(R.layout.menu_bottom, null);
            viewGroupBottom.addView(viewBottom);
            Button btMenuBottom1 = (Button) viewBottom.findViewById(R.id.btMenuBottom1);
            Button hiddenButton;
            View separator;
            if (iconColor.equals("color_red")) {
                btMenuBottom1.setBackgroundResource(R.drawable.tab_menu_red);
            } else if (iconColor.equals("color_blue")) {
                btMenuBottom1.setBackgroundResource(R.drawable.tab_menu_blue);
            } else if (iconColor.equals("color_purple")) {
                btMenuBottom1.setBackgroundResource(R.drawable.tab_menu_purple);
            } else if (iconColor.equals("color_green")) {
                btMenuBottom1.setBackgroundResource(R.drawable.tab_menu_green);
            } else if (iconColor.equals("color_orange")) {
                btMenuBottom1.setBackgroundResource(R.drawable.tab_menu_orange);
            } else if (iconColor.equals("color_black")) {
                btMenuBottom1.setBackgroundResource(R.drawable.tab_menu_black);
            }

            btMenuBottom1.setText(getResources().getString(R.string.MenuBottomHelp));
            btMenuBottom1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MenuBottomIsVisible = false;
                    viewGroupBottom.removeAllViews();
                    FastSwitchHelp();
                }
            });

            separator = viewBottom.findViewById(R.id.vwMenuBottom1);
            separator.setVisibility(View.GONE);

            hiddenButton = (Button) viewBottom.findViewById(R.id.btMenuBottom2);
            hiddenButton.setVisibility(View.GONE);
            separator = viewBottom.findViewById(R.id.vwMenuBottom2);
            separator.setVisibility(View.GONE);

            hiddenButton = (Button) viewBottom.findViewById(R.id.btMenuBottom3);
            hiddenButton.setVisibility(View.GONE);

        } catch (Exception e) {}

    }

    /**
     * Chargers bottom menu: Add rule opens ChargerDialog0 and Help opens ChargerHelp; the middle
     * button and first divider are hidden.
     */
    public void MenuBottomCharger() {
        MenuBottomIsVisible = true;
        viewGroupBottom.removeAllViews();
        viewBottom = LayoutInflater.from(getBaseContext()).inflate(R.layout.menu_bottom, null);
        viewGroupBottom.addView(viewBottom);
        Button btMenuBottom1 = (Button) viewBottom.findViewById(R.id.btMenuBottom1);
        Button btMenuBottom2;
        Button btMenuBottom3;
        View vwMenuBottom1;
        if (iconColor.equals("color_red")) {
            btMenuBottom1.setBackgroundResource(R.drawable.tab_menu_red);
        } else if (iconColor.equals("color_blue")) {
            btMenuBottom1.setBackgroundResource(R.drawable.tab_menu_blue);
        } else if (iconColor.equals("color_purple")) {
            btMenuBottom1.setBackgroundResource(R.drawable.tab_menu_purple);
        } else if (iconColor.equals("color_green")) {
            btMenuBottom1.setBackgroundResource(R.drawable.tab_menu_green);
        } else if (iconColor.equals("color_orange")) {
            btMenuBottom1.setBackgroundResource(R.drawable.tab_menu_orange);
        } else if (iconColor.equals("color_black")) {
            btMenuBottom1.setBackgroundResource(R.drawable.tab_menu_black);
        }

        btMenuBottom1.setText(getResources().getString(R.string.ActivityAddRule));
        btMenuBottom1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MenuBottomIsVisible = false;
                viewGroupBottom.removeAllViews();
                ChargerDialog0();
            }
        });

        vwMenuBottom1 = viewBottom.findViewById(R.id.vwMenuBottom1);
        vwMenuBottom1.setVisibility(View.GONE);
        btMenuBottom2 = (Button) viewBottom.findViewById(R.id.btMenuBottom2);
        btMenuBottom2.setVisibility(View.GONE);

        btMenuBottom3 = (Button) viewBottom.findViewById(R.id.btMenuBottom3);
        if (iconColor.equals("color_red")) {
            btMenuBottom3.setBackgroundResource(R.drawable.tab_menu_red);
        } else if (iconColor.equals("color_blue")) {
            btMenuBottom3.setBackgroundResource(R.drawable.tab_menu_blue);
        } else if (iconColor.equals("color_purple")) {
            btMenuBottom3.setBackgroundResource(R.drawable.tab_menu_purple);
        } else if (iconColor.equals("color_green")) {
            btMenuBottom3.setBackgroundResource(R.drawable.tab_menu_green);
        } else if (iconColor.equals("color_orange")) {
            btMenuBottom3.setBackgroundResource(R.drawable.tab_menu_orange);
        } else if (iconColor.equals("color_black")) {
            btMenuBottom3.setBackgroundResource(R.drawable.tab_menu_black);
        }

        btMenuBottom3.setText(getResources().getString(R.string.MenuBottomHelp));
        btMenuBottom3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MenuBottomIsVisible = false;
                viewGroupBottom.removeAllViews();
                ChargerHelp();
            }
        });

    }

    /**
     * Timers bottom menu: Add rule opens TimerAddDialog1 and Help opens TimerHelp; the middle
     * button and first divider are hidden.
     */
    public void MenuBottomTimers() {
        MenuBottomIsVisible = true;
        viewGroupBottom.removeAllViews();
        viewBottom = LayoutInflater.from(getBaseContext()).inflate(R.layout.menu_bottom, null);
        viewGroupBottom.addView(viewBottom);
        Button btMenuBottom1 = (Button) viewBottom.findViewById(R.id.btMenuBottom1);
        Button btMenuBottom2;
        Button btMenuBottom3;
        View vwMenuBottom1;
        if (iconColor.equals("color_red")) {
            btMenuBottom1.setBackgroundResource(R.drawable.tab_menu_red);
        } else if (iconColor.equals("color_blue")) {
            btMenuBottom1.setBackgroundResource(R.drawable.tab_menu_blue);
        } else if (iconColor.equals("color_purple")) {
            btMenuBottom1.setBackgroundResource(R.drawable.tab_menu_purple);
        } else if (iconColor.equals("color_green")) {
            btMenuBottom1.setBackgroundResource(R.drawable.tab_menu_green);
        } else if (iconColor.equals("color_orange")) {
            btMenuBottom1.setBackgroundResource(R.drawable.tab_menu_orange);
        } else if (iconColor.equals("color_black")) {
            btMenuBottom1.setBackgroundResource(R.drawable.tab_menu_black);
        }

        btMenuBottom1.setText(getResources().getString(R.string.ActivityAddRule));
        btMenuBottom1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MenuBottomIsVisible = false;
                viewGroupBottom.removeAllViews();
                TimerAddDialog1();
            }
        });

        vwMenuBottom1 = viewBottom.findViewById(R.id.vwMenuBottom1);
        vwMenuBottom1.setVisibility(View.GONE);
        btMenuBottom2 = (Button) viewBottom.findViewById(R.id.btMenuBottom2);
        btMenuBottom2.setVisibility(View.GONE);

        btMenuBottom3 = (Button) viewBottom.findViewById(R.id.btMenuBottom3);
        if (iconColor.equals("color_red")) {
            btMenuBottom3.setBackgroundResource(R.drawable.tab_menu_red);
        } else if (iconColor.equals("color_blue")) {
            btMenuBottom3.setBackgroundResource(R.drawable.tab_menu_blue);
        } else if (iconColor.equals("color_purple")) {
            btMenuBottom3.setBackgroundResource(R.drawable.tab_menu_purple);
        } else if (iconColor.equals("color_green")) {
            btMenuBottom3.setBackgroundResource(R.drawable.tab_menu_green);
        } else if (iconColor.equals("color_orange")) {
            btMenuBottom3.setBackgroundResource(R.drawable.tab_menu_orange);
        } else if (iconColor.equals("color_black")) {
            btMenuBottom3.setBackgroundResource(R.drawable.tab_menu_black);
        }

        btMenuBottom3.setText(getResources().getString(R.string.MenuBottomHelp));
        btMenuBottom3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MenuBottomIsVisible = false;
                viewGroupBottom.removeAllViews();
                TimerHelp();
            }
        });

    }


    /**
     * Settings bottom menu with a single Help button opening PreferencesHelp.
     */
    public void MenuBottomPreferences() {
        try {
            MenuBottomIsVisible = true;
            viewGroupBottom.removeAllViews();

            viewBottom = LayoutInflater.from(getBaseContext()).inflate(R.layout.menu_bottom, null);
            viewGroupBottom.addView(viewBottom);

            Button btMenuBottom1 = (Button) viewBottom.findViewById(R.id.btMenuBottom1);
            if (iconColor.equals("color_red")) {
                btMenuBottom1.setBackgroundResource(R.drawable.tab_menu_red);
            } else if (iconColor.equals("color_blue")) {
                btMenuBottom1.setBackgroundResource(R.drawable.tab_menu_blue);
            } else if (iconColor.equals("color_purple")) {
                btMenuBottom1.setBackgroundResource(R.drawable.tab_menu_purple);
            } else if (iconColor.equals("color_green")) {
                btMenuBottom1.setBackgroundResource(R.drawable.tab_menu_green);
            } else if (iconColor.equals("color_orange")) {
                btMenuBottom1.setBackgroundResource(R.drawable.tab_menu_orange);
            } else if (iconColor.equals("color_black")) {
                btMenuBottom1.setBackgroundResource(R.drawable.tab_menu_black);
            }
            btMenuBottom1.setText(getResources().getString(R.string.MenuBottomHelp));
            btMenuBottom1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MenuBottomIsVisible = false;
                    viewGroupBottom.removeAllViews();
                    PreferencesHelp();
                }
            });

            viewBottom.findViewById(R.id.vwMenuBottom1).setVisibility(View.GONE);
            Button btDefault = (Button) viewBottom.findViewById(R.id.btMenuBottom2);
            btDefault.setVisibility(View.GONE);
            viewBottom.findViewById(R.id.vwMenuBottom2).setVisibility(View.GONE);
            btDefault = (Button) viewBottom.findViewById(R.id.btMenuBottom3);
            btDefault.setVisibility(View.GONE);
        } catch (Exception e) {
        }

    }

    /**
     * The Locations bottom area has two button rows split by a line. The first row toggles
     * automatic position capture for cell, Wi-Fi or both, and starting one sets an end one hour
     * ahead. The second row has Add rule (shown when a position source is usable), a show or hide
     * toggle for the current-position block, and Help.
     */
    public void MenuBottomLocations() {
        MenuBottomIsVisible = true;
        viewGroupBottom.removeAllViews();

        viewBottom = LayoutInflater.from(getBaseContext()).inflate(R.layout.menu_bottom, null);
        viewGroupBottom.addView(viewBottom);

        Button btAutoCatch = (Button) viewBottom.findViewById(R.id.btMenuBottom1);
        if (iconColor.equals("color_red")) {
            btAutoCatch.setBackgroundResource(R.drawable.tab_menu_red);
        } else if (iconColor.equals("color_blue")) {
            btAutoCatch.setBackgroundResource(R.drawable.tab_menu_blue);
        } else if (iconColor.equals("color_purple")) {
            btAutoCatch.setBackgroundResource(R.drawable.tab_menu_purple);
        } else if (iconColor.equals("color_green")) {
            btAutoCatch.setBackgroundResource(R.drawable.tab_menu_green);
        } else if (iconColor.equals("color_orange")) {
            btAutoCatch.setBackgroundResource(R.drawable.tab_menu_orange);
        } else if (iconColor.equals("color_black")) {
            btAutoCatch.setBackgroundResource(R.drawable.tab_menu_black);
        }
        btAutoCatch.setText(R.string.ActivityLocationAutoCatchCell);
        btAutoCatch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MenuBottomIsVisible = false;
                viewGroupBottom.removeAllViews();

                // A tap while capture is on stops it; otherwise capture starts with a new end. The
                // three buttons share the same end keys, so the latest start sets the end for both
                // kinds.
                if (defaultPrefsGet.getBoolean("PositionAutoCatchCell", false)) {
                    defaultPrefsPut.putBoolean("PositionAutoCatchCell", false);
                    defaultPrefsPut.commit();

                    Toast.makeText(context, R.string.ActivityLocationAutoCatchCellStoped, Toast.LENGTH_LONG).show();
                } else {

                    Date anotherCurDate = new Date();
                    SimpleDateFormat formatter = new SimpleDateFormat("HH");
                    int HH = Integer.parseInt(formatter.format(anotherCurDate));
                    formatter = new SimpleDateFormat("mm");
                    int MM = Integer.parseInt(formatter.format(anotherCurDate));

                    // The end time is one hour from now, wrapping past midnight while the minutes
                    // stay as they are. For example, 14:25 gives 15:25 and 23:40 gives 0:40.
                    // The rule service reads the end as PositionAutoCatchEndms.
                    HH = HH + 1;
                    if (HH > 23)
                        HH = 0;

                    defaultPrefsPut.putInt("PositionAutoCatchEndHH", HH);
                    defaultPrefsPut.putInt("PositionAutoCatchEndMM", MM);
                    defaultPrefsPut.putLong("PositionAutoCatchEndms", anotherCurDate.getTime() / 60000 * 60000 + 3600000);

                    defaultPrefsPut.putBoolean("PositionAutoCatchCell", true);
                    defaultPrefsPut.commit();

                    // The toast shows the hour unpadded and the minute through the mm formatter,
                    // for example 0:05.
                    Toast.makeText(context, getResources().getString(R.string.ActivityLocationAutoCatchCellStop) + " " + HH + ":" + formatter.format(anotherCurDate), Toast.LENGTH_LONG).show();
                }
            }
        });

        btAutoCatch = (Button) viewBottom.findViewById(R.id.btMenuBottom2);
        if (iconColor.equals("color_red")) {
            btAutoCatch.setBackgroundResource(R.drawable.tab_menu_red);
        } else if (iconColor.equals("color_blue")) {
            btAutoCatch.setBackgroundResource(R.drawable.tab_menu_blue);
        } else if (iconColor.equals("color_purple")) {
            btAutoCatch.setBackgroundResource(R.drawable.tab_menu_purple);
        } else if (iconColor.equals("color_green")) {
            btAutoCatch.setBackgroundResource(R.drawable.tab_menu_green);
        } else if (iconColor.equals("color_orange")) {
            btAutoCatch.setBackgroundResource(R.drawable.tab_menu_orange);
        } else if (iconColor.equals("color_black")) {
            btAutoCatch.setBackgroundResource(R.drawable.tab_menu_black);
        }
        btAutoCatch.setText(R.string.ActivityLocationAutoCatchWiFi);
        btAutoCatch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MenuBottomIsVisible = false;
                viewGroupBottom.removeAllViews();

                if (defaultPrefsGet.getBoolean("PositionAutoCatchWiFi", false)) {
                    defaultPrefsPut.putBoolean("PositionAutoCatchWiFi", false);
                    defaultPrefsPut.commit();

                    Toast.makeText(context, R.string.ActivityLocationAutoCatchWiFiStoped, Toast.LENGTH_LONG).show();
                } else {

                    Date anotherCurDate = new Date();
                    SimpleDateFormat formatter = new SimpleDateFormat("HH");
                    int HH = Integer.parseInt(formatter.format(anotherCurDate));
                    formatter = new SimpleDateFormat("mm");
                    int MM = Integer.parseInt(formatter.format(anotherCurDate));

                    HH = HH + 1;
                    if (HH > 23)
                        HH = 0;

                    defaultPrefsPut.putInt("PositionAutoCatchEndHH", HH);
                    defaultPrefsPut.putInt("PositionAutoCatchEndMM", MM);
                    defaultPrefsPut.putLong("PositionAutoCatchEndms", anotherCurDate.getTime() / 60000 * 60000 + 3600000);

                    defaultPrefsPut.putBoolean("PositionAutoCatchWiFi", true);
                    defaultPrefsPut.commit();

                    Toast.makeText(context, getResources().getString(R.string.ActivityLocationAutoCatchWifiStop) + " " + HH + ":" + formatter.format(anotherCurDate), Toast.LENGTH_LONG).show();
                }
            }
        });

        btAutoCatch = (Button) viewBottom.findViewById(R.id.btMenuBottom3);
        if (iconColor.equals("color_red")) {
            btAutoCatch.setBackgroundResource(R.drawable.tab_menu_red);
        } else if (iconColor.equals("color_blue")) {
            btAutoCatch.setBackgroundResource(R.drawable.tab_menu_blue);
        } else if (iconColor.equals("color_purple")) {
            btAutoCatch.setBackgroundResource(R.drawable.tab_menu_purple);
        } else if (iconColor.equals("color_green")) {
            btAutoCatch.setBackgroundResource(R.drawable.tab_menu_green);
        } else if (iconColor.equals("color_orange")) {
            btAutoCatch.setBackgroundResource(R.drawable.tab_menu_orange);
        } else if (iconColor.equals("color_black")) {
            btAutoCatch.setBackgroundResource(R.drawable.tab_menu_black);
        }
        btAutoCatch.setText(R.string.ActivityLocationAutoCatchBoth);
        btAutoCatch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MenuBottomIsVisible = false;
                viewGroupBottom.removeAllViews();

                // Both stop together only when cell and Wi-Fi are on; with one on, a tap turns
                // both on and sets a new end.
                if (defaultPrefsGet.getBoolean("PositionAutoCatchCell", false) && defaultPrefsGet.getBoolean("PositionAutoCatchWiFi", false)) {
                    defaultPrefsPut.putBoolean("PositionAutoCatchCell", false);
                    defaultPrefsPut.putBoolean("PositionAutoCatchWiFi", false);
                    defaultPrefsPut.commit();
                    Toast.makeText(context, R.string.ActivityLocationAutoCatchBothStoped, Toast.LENGTH_LONG).show();
                } else {

                    Date anotherCurDate = new Date();
                    SimpleDateFormat formatter = new SimpleDateFormat("HH");
                    int HH = Integer.parseInt(formatter.format(anotherCurDate));
                    formatter = new SimpleDateFormat("mm");
                    int MM = Integer.parseInt(formatter.format(anotherCurDate));

                    HH = HH + 1;
                    if (HH > 23)
                        HH = 0;

                    defaultPrefsPut.putInt("PositionAutoCatchEndHH", HH);
                    defaultPrefsPut.putInt("PositionAutoCatchEndMM", MM);
                    defaultPrefsPut.putLong("PositionAutoCatchEndms", anotherCurDate.getTime() / 60000 * 60000 + 3600000);

                    defaultPrefsPut.putBoolean("PositionAutoCatchCell", true);
                    defaultPrefsPut.putBoolean("PositionAutoCatchWiFi", true);
                    defaultPrefsPut.commit();
                    Toast.makeText(context, getResources().getString(R.string.ActivityLocationAutoCatchBothStop) + " " + HH + ":" + formatter.format(anotherCurDate), Toast.LENGTH_LONG).show();
                }
            }
        });

        // A line and a second menu_bottom go below the first row; viewBottom now refers to the
        // second row for the buttons that follow.
        viewBottom = LayoutInflater.from(getBaseContext()).inflate(R.layout.layout_inflater_line, null);
        viewGroupBottom.addView(viewBottom);

        viewBottom = LayoutInflater.from(getBaseContext()).inflate(R.layout.menu_bottom, null);
        viewGroupBottom.addView(viewBottom);

        currentAddress = defaultPrefsGet.getString("currentAddress", "");
        currentLatLon = defaultPrefsGet.getString("currentLatLon", "");
        currentCell = defaultPrefsGet.getString("currentCell", "");

        APMisEnabled = Settings.System.getInt(context.getApplicationContext().getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0) == 1;

        // && binds tighter than ||, so the button shows when airplane mode is off and an address
        // or cell is known, or whenever Wi-Fi is on; airplane mode on with Wi-Fi on still shows
        // it.
        if (!APMisEnabled && (currentAddress.length() > 0 || currentCell.length() > 0) || wifiManager.isWifiEnabled()) {

            Button btMenuBottom1 = (Button) viewBottom.findViewById(R.id.btMenuBottom1);
            if (iconColor.equals("color_red")) {
                btMenuBottom1.setBackgroundResource(R.drawable.tab_menu_red);
            } else if (iconColor.equals("color_blue")) {
                btMenuBottom1.setBackgroundResource(R.drawable.tab_menu_blue);
            } else if (iconColor.equals("color_purple")) {
                btMenuBottom1.setBackgroundResource(R.drawable.tab_menu_purple);
            } else if (iconColor.equals("color_green")) {
                btMenuBottom1.setBackgroundResource(R.drawable.tab_menu_green);
            } else if (iconColor.equals("color_orange")) {
                btMenuBottom1.setBackgroundResource(R.drawable.tab_menu_orange);
            } else if (iconColor.equals("color_black")) {
                btMenuBottom1.setBackgroundResource(R.drawable.tab_menu_black);
            }
            btMenuBottom1.setText(getResources().getString(R.string.ActivityAddRule));
            btMenuBottom1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MenuBottomIsVisible = false;
                    viewGroupBottom.removeAllViews();
                    LocationsSave();
                }
            });
        } else {
            Button btDefault = (Button) viewBottom.findViewById(R.id.btMenuBottom1);
            btDefault.setVisibility(View.GONE);
            viewBottom.findViewById(R.id.vwMenuBottom1).setVisibility(View.GONE);
        }

        Button btMenuBottom2 = (Button) viewBottom.findViewById(R.id.btMenuBottom2);
        if (iconColor.equals("color_red")) {
            btMenuBottom2.setBackgroundResource(R.drawable.tab_menu_red);
        } else if (iconColor.equals("color_blue")) {
            btMenuBottom2.setBackgroundResource(R.drawable.tab_menu_blue);
        } else if (iconColor.equals("color_purple")) {
            btMenuBottom2.setBackgroundResource(R.drawable.tab_menu_purple);
        } else if (iconColor.equals("color_green")) {
            btMenuBottom2.setBackgroundResource(R.drawable.tab_menu_green);
        } else if (iconColor.equals("color_orange")) {
            btMenuBottom2.setBackgroundResource(R.drawable.tab_menu_orange);
        } else if (iconColor.equals("color_black")) {
            btMenuBottom2.setBackgroundResource(R.drawable.tab_menu_black);
        }
        if (defaultPrefsGet.getBoolean("WindowLocationShow", true))
            btMenuBottom2.setText(getResources().getString(R.string.ActivityLocationHide));
        else
            btMenuBottom2.setText(getResources().getString(R.string.ActivityLocationShow));


        btMenuBottom2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MenuBottomIsVisible = false;
                viewGroupBottom.removeAllViews();

                // The flipped preference takes effect in the LocationsContext redraw; this menu
                // was removed above, so its label is read again when the menu is next built.
                if (defaultPrefsGet.getBoolean("WindowLocationShow", true)) {
                    btMenuBottom2.setText(getResources().getString(R.string.ActivityLocationHide));

                    defaultPrefsPut.putBoolean("WindowLocationShow", false);
                    defaultPrefsPut.commit();

                    LocationsContext();
                } else {

                    btMenuBottom2.setText(getResources().getString(R.string.ActivityLocationShow));

                    defaultPrefsPut.putBoolean("WindowLocationShow", true);
                    defaultPrefsPut.commit();

                    LocationsContext();
                }
            }
        });

        Button btMenuBottom3 = (Button) viewBottom.findViewById(R.id.btMenuBottom3);
        if (iconColor.equals("color_red")) {
            btMenuBottom3.setBackgroundResource(R.drawable.tab_menu_red);
        } else if (iconColor.equals("color_blue")) {
            btMenuBottom3.setBackgroundResource(R.drawable.tab_menu_blue);
        } else if (iconColor.equals("color_purple")) {
            btMenuBottom3.setBackgroundResource(R.drawable.tab_menu_purple);
        } else if (iconColor.equals("color_green")) {
            btMenuBottom3.setBackgroundResource(R.drawable.tab_menu_green);
        } else if (iconColor.equals("color_orange")) {
            btMenuBottom3.setBackgroundResource(R.drawable.tab_menu_orange);
        } else if (iconColor.equals("color_black")) {
            btMenuBottom3.setBackgroundResource(R.drawable.tab_menu_black);
        }
        btMenuBottom3.setText(getResources().getString(R.string.MenuBottomHelp));
        btMenuBottom3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MenuBottomIsVisible = false;
                viewGroupBottom.removeAllViews();
                LocationsHelp();
            }
        });
    }

    /**
     * Calendars bottom menu: Add rule opens CalendarAddWord1 and Help opens CalendarHelp; the
     * middle button and its divider are hidden.
     */
    public void MenuBottomCalendars() {
        try {
            MenuBottomIsVisible = true;
            viewGroupBottom.removeAllViews();

            viewBottom = LayoutInflater.from(getBaseContext()).inflate(R.layout.menu_bottom, null);
            viewGroupBottom.addView(viewBottom);

            Button btMenuBottom1 = (Button) viewBottom.findViewById(R.id.btMenuBottom1);
            if (iconColor.equals("color_red")) {
                btMenuBottom1.setBackgroundResource(R.drawable.tab_menu_red);
            } else if (iconColor.equals("color_blue")) {
                btMenuBottom1.setBackgroundResource(R.drawable.tab_menu_blue);
            } else if (iconColor.equals("color_purple")) {
                btMenuBottom1.setBackgroundResource(R.drawable.tab_menu_purple);
            } else if (iconColor.equals("color_green")) {
                btMenuBottom1.setBackgroundResource(R.drawable.tab_menu_green);
            } else if (iconColor.equals("color_orange")) {
                btMenuBottom1.setBackgroundResource(R.drawable.tab_menu_orange);
            } else if (iconColor.equals("color_black")) {
                btMenuBottom1.setBackgroundResource(R.drawable.tab_menu_black);
            }
            btMenuBottom1.setText(getResources().getString(R.string.ActivityAddRule));
            btMenuBottom1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MenuBottomIsVisible = false;
                    viewGroupBottom.removeAllViews();
                    CalendarAddWord1();
                }
            });

            Button btDefault = (Button) viewBottom.findViewById(R.id.btMenuBottom2);
            btDefault.setVisibility(View.GONE);
            viewBottom.findViewById(R.id.vwMenuBottom2).setVisibility(View.GONE);


            btDefault = (Button) viewBottom.findViewById(R.id.btMenuBottom3);
            if (iconColor.equals("color_red")) {
                btDefault.setBackgroundResource(R.drawable.tab_menu_red);
            } else if (iconColor.equals("color_blue")) {
                btDefault.setBackgroundResource(R.drawable.tab_menu_blue);
            } else if (iconColor.equals("color_purple")) {
                btDefault.setBackgroundResource(R.drawable.tab_menu_purple);
            } else if (iconColor.equals("color_green")) {
                btDefault.setBackgroundResource(R.drawable.tab_menu_green);
            } else if (iconColor.equals("color_orange")) {
                btDefault.setBackgroundResource(R.drawable.tab_menu_orange);
            } else if (iconColor.equals("color_black")) {
                btDefault.setBackgroundResource(R.drawable.tab_menu_black);
            }
            btDefault.setText(getResources().getString(R.string.MenuBottomHelp));
            btDefault.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MenuBottomIsVisible = false;
                    viewGroupBottom.removeAllViews();
                    CalendarHelp();
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * MENU shows the bottom menu for the current section. BACK with a bottom menu shown closes it.
     * BACK without one, and HOME when delivered, set ContextMenu to Profiles and finish. Other
     * keys go to the default handler.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if ((keyCode == KeyEvent.KEYCODE_MENU)) {
            if (ContextMenu.equals("Profiles"))
                MenuBottomProfiles();
            else if (ContextMenu.equals("FastSwitch"))
                MenuBottomFastSwitch();
            else if (ContextMenu.equals("Chargers"))
                MenuBottomCharger();
            else if (ContextMenu.equals("Timers"))
                MenuBottomTimers();
            else if (ContextMenu.equals("Locations"))
                MenuBottomLocations();
            else if (ContextMenu.equals("Calendars"))
                MenuBottomCalendars();
            else if (ContextMenu.equals("Preferences"))
                MenuBottomPreferences();

        } else if (keyCode == KeyEvent.KEYCODE_BACK && MenuBottomIsVisible) {
            MenuBottomIsVisible = false;
            viewGroupBottom.removeAllViews();
        } else if (keyCode == KeyEvent.KEYCODE_BACK && !MenuBottomIsVisible) {

            // Profiles is set before finish, so the pause stores Profiles in either branch of
            // onPause.
            ContextMenu = "Profiles";

            finish();
            return super.onKeyDown(keyCode, event);

        } else if ((keyCode == KeyEvent.KEYCODE_HOME)) {

            ContextMenu = "Profiles";

            finish();
            return super.onKeyDown(keyCode, event);

        } else {
            return super.onKeyDown(keyCode, event);
        }
        // MENU and BACK-with-menu end here, returning false without calling super, so the default
        // BACK handling does not run for them.
        return false;

    }


    /*
     * Inflates the top bar in the chosen colour, tints the icon of the current
     * section white and the others grey, and wires each icon to open its section.
     */
    public void MenuTop() {
        try {
            // The top group is cleared first, so later calls, such as after a colour change,
            // replace the bar instead of stacking a second one.
            viewGroupTop.removeAllViews();
            if (iconColor.equals("color_red")) {
                viewTop = LayoutInflater.from(getBaseContext())
                        .inflate(R.layout.action_bar_red, null);
            } else if (iconColor.equals("color_blue")) {
                viewTop = LayoutInflater.from(getBaseContext())
                        .inflate(R.layout.action_bar_blue, null);
            } else if (iconColor.equals("color_purple")) {
                viewTop = LayoutInflater.from(getBaseContext())
                        .inflate(R.layout.action_bar_purple, null);
            } else if (iconColor.equals("color_green")) {
                viewTop = LayoutInflater.from(getBaseContext())
                        .inflate(R.layout.action_bar_green, null);
            } else if (iconColor.equals("color_orange")) {
                viewTop = LayoutInflater.from(getBaseContext())
                        .inflate(R.layout.action_bar_orange, null);
            } else if (iconColor.equals("color_black")) {
                viewTop = LayoutInflater.from(getBaseContext())
                        .inflate(R.layout.action_bar_black, null);
            }
            viewGroupTop.addView(viewTop);

            // The seven icons are final locals so each touch listener can retint all of them.
            final ImageView ivProfiles = (ImageView) viewTop.findViewById(R.id.ivProfiles);
            final ImageView ivFastSwitch = (ImageView) viewTop.findViewById(R.id.ivFastSwitch);
            final ImageView ivCharger = (ImageView) viewTop.findViewById(R.id.ivPower);
            final ImageView ivTimers = (ImageView) viewTop.findViewById(R.id.ivTimers);
            final ImageView ivLocations = (ImageView) viewTop.findViewById(R.id.ivLocations);
            final ImageView ivCalendars = (ImageView) viewTop.findViewById(R.id.ivCalendars);
            final ImageView ivPreferences = (ImageView) viewTop.findViewById(R.id.ivPreferences);

            // Profiles
            if (ContextMenu.equals("Profiles")) {
                // Tints are ARGB ints: -4342339 is opaque grey
                // 0xFFBDBDBD. ContextMenu must equal the section name exactly, case included, or
                // every icon stays grey.
                ivProfiles.setColorFilter(Color.WHITE);
            } else {
                ivProfiles.setColorFilter(-4342339);
            }
            ivProfiles.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Touch-down clears the bottom menu and shows the pressed tint; touch-up sets
                    // refresh, makes this icon white and the rest grey, and builds its section.
                    // Other touch actions return false.
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        viewGroupBottom.removeAllViews();
                        ivProfiles.setColorFilter(-13750738);
                    } else if (event.getAction() == MotionEvent.ACTION_UP) {
                        refresh = false;
                        ivProfiles.setColorFilter(Color.WHITE);
                        ivFastSwitch.setColorFilter(-4342339);
                        ivCharger.setColorFilter(-4342339);
                        ivTimers.setColorFilter(-4342339);
                        ivLocations.setColorFilter(-4342339);
                        ivCalendars.setColorFilter(-4342339);
                        ivPreferences.setColorFilter(-4342339);
                        ProfileContext();
                    } else {
                        return false;
                    }
                    return true;
                }
            });

            //Fast switch
            if (ContextMenu.equals("FastSwitch")) {
                ivFastSwitch.setColorFilter(Color.WHITE);
            } else {
                ivFastSwitch.setColorFilter(-4342339);
            }
            ivFastSwitch.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        viewGroupBottom.removeAllViews();
                        ivFastSwitch.setColorFilter(-13750738);
                    } else if (event.getAction() == MotionEvent.ACTION_UP) {
                        refresh = false;
                        ivProfiles.setColorFilter(-4342339);
                        ivFastSwitch.setColorFilter(Color.WHITE);
                        ivCharger.setColorFilter(-4342339);
                        ivTimers.setColorFilter(-4342339);
                        ivLocations.setColorFilter(-4342339);
                        ivCalendars.setColorFilter(-4342339);
                        ivPreferences.setColorFilter(-4342339);
                        FastSwitchContext();
                    } else {
                        return false;
                    }
                    return true;
                }
            });

            //Charger
            if (ContextMenu.equals("Chargers")) {
                ivCharger.setColorFilter(Color.WHITE);
            } else {
                ivCharger.setColorFilter(-4342339);
            }
            ivCharger.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        viewGroupBottom.removeAllViews();
                        ivCharger.setColorFilter(-13750738);
                    } else if (event.getAction() == MotionEvent.ACTION_UP) {
                        refresh = false;
                        ivProfiles.setColorFilter(-4342339);
                        ivFastSwitch.setColorFilter(-4342339);
                        ivCharger.setColorFilter(Color.WHITE);
                        ivTimers.setColorFilter(-4342339);
                        ivLocations.setColorFilter(-4342339);
                        ivCalendars.setColorFilter(-4342339);
                        ivPreferences.setColorFilter(-4342339);
                        ChargersContext();
                    } else {
                        return false;
                    }
                    return true;
                }
            });

            // Timers
            if (ContextMenu.equals("Timers")) {
                ivTimers.setColorFilter(Color.WHITE);
            } else {
                ivTimers.setColorFilter(-4342339);
            }
            ivTimers.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        viewGroupBottom.removeAllViews();
                        ivTimers.setColorFilter(-13750738);
                    } else if (event.getAction() == MotionEvent.ACTION_UP) {
                        refresh = false;
                        ivProfiles.setColorFilter(-4342339);
                        ivFastSwitch.setColorFilter(-4342339);
                        ivCharger.setColorFilter(-4342339);
                        ivTimers.setColorFilter(Color.WHITE);
                        ivLocations.setColorFilter(-4342339);
                        ivCalendars.setColorFilter(-4342339);
                        ivPreferences.setColorFilter(-4342339);
                        TimersContext();
                    } else {
                        return false;
                    }
                    return true;
                }
            });

            // Locations
            if (ContextMenu.equals("Locations")) {
                ivLocations.setColorFilter(Color.WHITE);
            } else {
                ivLocations.setColorFilter(-4342339);
            }
            ivLocations.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        viewGroupBottom.removeAllViews();
                        ivLocations.setColorFilter(-13750738);
                    } else if (event.getAction() == MotionEvent.ACTION_UP) {
                        // Locations is the one icon that turns refresh on, so the refresh timer
                        // redraws this section while it is shown.
                        refresh = true;
                        ivProfiles.setColorFilter(-4342339);
                        ivFastSwitch.setColorFilter(-4342339);
                        ivCharger.setColorFilter(-4342339);
                        ivTimers.setColorFilter(-4342339);
                        ivLocations.setColorFilter(Color.WHITE);
                        ivCalendars.setColorFilter(-4342339);
                        ivPreferences.setColorFilter(-4342339);
                        LocationsContext();
                    } else {
                        return false;
                    }
                    return true;
                }
            });

            // Calendars
            if (ContextMenu.equals("Calendars")) {
                ivCalendars.setColorFilter(Color.WHITE);
            } else {
                ivCalendars.setColorFilter(-4342339);
            }
            ivCalendars.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        viewGroupBottom.removeAllViews();
                        ivCalendars.setColorFilter(-13750738);
                    } else if (event.getAction() == MotionEvent.ACTION_UP) {
                        refresh = false;
                        ivProfiles.setColorFilter(-4342339);
                        ivFastSwitch.setColorFilter(-4342339);
                        ivCharger.setColorFilter(-4342339);
                        ivTimers.setColorFilter(-4342339);
                        ivLocations.setColorFilter(-4342339);
                        ivCalendars.setColorFilter(Color.WHITE);
                        ivPreferences.setColorFilter(-4342339);
                        CalendarContext();
                    } else {
                        return false;
                    }
                    return true;
                }
            });

            // Preferences
            if (ContextMenu.equals("Preferences")) {
                ivPreferences.setColorFilter(Color.WHITE);
            } else {
                ivPreferences.setColorFilter(-4342339);
            }
            ivPreferences.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        viewGroupBottom.removeAllViews();
                        ivPreferences.setColorFilter(-13750738);
                    } else if (event.getAction() == MotionEvent.ACTION_UP) {
                        refresh = false;
                        ivProfiles.setColorFilter(-4342339);
                        ivFastSwitch.setColorFilter(-4342339);
                        ivCharger.setColorFilter(-4342339);
                        ivTimers.setColorFilter(-4342339);
                        ivLocations.setColorFilter(-4342339);
                        ivCalendars.setColorFilter(-4342339);
                        ivPreferences.setColorFilter(Color.WHITE);
                        PreferencesContext();
                    } else {
                        return false;
                    }
                    return true;
                }
            });


        } catch (Exception e) {

        }
    }
	
}
