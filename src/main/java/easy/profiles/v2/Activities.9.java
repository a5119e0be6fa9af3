package easy.profiles.v2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.TimePicker.OnTimeChangedListener;
import android.widget.Toast;

/**
 * The fields c, tv, iv, view, viewMiddle and the time/day ints are scratch slots shared by all
 * methods here. Any call may overwrite what another left in them.
 */
public class Activities extends Activity {
	 	
    Context context;
	ClassDatabase db;
	ClassBasic bc = new ClassBasic();
	String 	text = "";	
	SharedPreferences defaultPrefsGet;
	
	Cursor c;
	ImageView iv;
	TextView tv;
	/**
	 * These hold the start (HH1:MM1) and end (HH2:MM2) times of the charger rule being edited.
	 */
	int HH1 = 0;
	int MM1 = 0;
	int HH2 = 0;
	int MM2 = 0;
	
	String iconColor;
	
	// CONTEXT
	String ContextMenu;
	
	// CONTEXT AND LAYOUTS
	View view, viewMiddle;
	ViewGroup viewGroupMiddle;
	
	// ICONS
	ClassIcons icons = new ClassIcons();

	// Rule time and days, shared by the timer and charger dialogs
	int HH = 0;
	int MM = 0;
	int day1 = 0;
	int day2 = 0;
	int day3 = 0;
	int day4 = 0;
	int day5 = 0;
	int day6 = 0;
	int day7 = 0;
	int odd = 0;
	int even = 0;

	
	/**
	 * The type codes written are 1, 2 and 3, matching the labels AC, USB and AC+USB. The dialog
	 * closes before the write, and the list is rebuilt after it.
	 */
	public void ChargerChangeType(final int id) {
		// Any exception ends the method with no message, possibly after the dialog is already
		// showing.
		try {
			final Dialog dialog = new Dialog(context);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.dialog_assign_profile);
		    dialog.setCancelable(true);
		    dialog.show();
		    
		    tv = (TextView)dialog.findViewById(R.id.tv);
		    tv.setText(R.string.ActivityChargerType);
		    
		    final ViewGroup parent = (ViewGroup)dialog.findViewById(R.id.parent);
		    
			// Two separator lines go above the choices.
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
			// The single projection string lists the name first, so the name is read from column 0
			// and the id from column 1.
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
							// The write uses the charger id captured in `fc` and the profile id
							// captured for this row.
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
	 * This edits one charger rule's time window and days. Nothing is stored unless Ok is pressed.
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
			// `iconColor` must be set before this is called. An unmatched value leaves the header
			// background unchanged.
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
			// If the charger row is missing, the pickers and boxes start from whatever the shared
			// fields last held.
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
	    	// The picker values are copied into fields because the Ok handler reads the fields,
	    	// not the pickers.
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
	    	// Only the value 1 checks a box. Any other stored value shows it unchecked.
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
	    			// Each box is written back as exactly 1 or 0.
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
	    			// The argument order must match `updateCharger`: id, start time, end time,
	    			// seven days, odd, even.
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
	 * The charger list is refreshed after the delete, so the removed row disappears.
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
		try {
			ContextMenu = "Timers";
			setTitle(getResources().getString(R.string.TitleTimers));
			// The old rows are cleared first, so repeated calls, including the one after each
			// toggle, do not stack duplicates.
			viewGroupMiddle.removeAllViews();
		
			
			db.openRO();
			c = db.readTimers();
			// An empty timer table or an expired app both show the three info blocks instead of
			// rows. The cursor is closed in both cases.
			if(c.moveToFirst() && !bc.appExpired()) {
				do {
					viewMiddle = LayoutInflater.from(getBaseContext()).inflate(R.layout.layout_inflater_timers, null);
					viewGroupMiddle.addView(viewMiddle);
					// Each row's view id is the timer id, so the row registered for the context
					// menu identifies its rule.
					viewMiddle.setId(c.getInt(0));
			 		registerForContextMenu(viewMiddle);
			 		// These are copied into finals because the click listener runs after the
			 		// cursor has been closed at the end of this method.
			 		final int timerId = c.getInt(0);
			 		final int profileId = c.getInt(12);
			 		final int enabled = c.getInt(13);
			 		
			 		// A row shows the enabled icon only when column 13 is 1, at least one weekday
			 		// column (3 to 9) is 1, and at least one of even (11) or odd (10) is 1. For
			 		// example, a rule enabled for Monday with odd and even both 0 gets no icon.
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
			 		// The title is one step larger than the shared font-size preference, giving 12
			 		// when the default of 11 applies.
			 		tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, defaultPrefsGet.getInt("FontSize1", 11)+1);
			 		
					// This nested cursor is read while `c` is still open on the same read-only
					// connection. It is closed each pass, whether or not it found a row.
					Cursor ic = db.readProfileCustom(profileId, new String[] { "profileName,icon" });	 		
			 		if (ic.moveToFirst()) {
		
			 			// A profile id of 0 or less shows the "not set" text, but only when the
			 			// profile query returned a row. Otherwise the title keeps its layout text.
			 			if (profileId > 0) {
					 		tv.setText(ic.getString(0));
			 			} else {
			 				tv.setText(getResources().getString(R.string.ActivityLocationNotSet));
			 			}
			 			
						// The row is highlighted only when both the stored rule id matches this
						// timer and the activating rule type is "Timer". A charger rule with the
						// same id does not match.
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
							// `enabled` is the state when the list was built. The list is rebuilt
							// after each toggle, so the next click sees the new state.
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

					// Pads to two digits; for example, 7 and 5 become "07:05".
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
					// A set day is white only when the rule is enabled. A set day on a disabled
					// rule keeps the layout colour, and an unset day always gets the grey value.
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
				
				// A separator line follows the last row. It is added only when rows were built.
				viewMiddle = LayoutInflater.from(getBaseContext()).inflate(R.layout.layout_inflater_line, null);
				viewGroupMiddle.addView(viewMiddle);
				
				
			} else {
				viewMiddle = LayoutInflater.from(getBaseContext()).inflate(R.layout.layout_inflater_info, null);
				viewGroupMiddle.addView(viewMiddle);
				tv = (TextView) viewMiddle.findViewById(R.id.tv1);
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

	

}
