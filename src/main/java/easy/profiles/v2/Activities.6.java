package easy.profiles.v2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Every method here expects context, db, defaultPrefsGet and iconColor to be set already. A null
 * iconColor throws on equals, and the empty catch blocks turn any such failure into a silent
 * no-op.
 */
@SuppressWarnings("deprecation")	
public class Activities extends Activity {

	// Helper classes
	ClassBasic bc = new ClassBasic();    
    ClassIcons icons = new ClassIcons();    

    // Declare the database
	ClassDatabase db;

	// Other variables
	Context context;
	View view;
    View viewMiddle;
    
	ViewGroup viewGroupMiddle;

	TextView tv;
	ImageView iv;
	Cursor c;

	// Preference variables
	SharedPreferences defaultPrefsGet;
	SharedPreferences.Editor defaultPrefsPut;
	
	// Declare variables
	String ContextMenu;
	String iconColor;
	String text = "";
	boolean refresh = false;

    // ###################################################################
    // - Begin Help context menu
    // ###################################################################  	 

    public void LocationsHelp () { 	
    	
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
       		// Heading rows use FontSize1 plus one dip (default 11, so 12), while body rows use
       		// FontSize1 itself.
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
		// Each run lasts 60 seconds and ticks every 10 seconds. Every call starts its own timer,
		// so calling this twice while refresh is on gives two parallel chains.
		CountDownTimer refreshCountDown = new CountDownTimer(60000L, 10000L) {

			@Override
			public void onTick(long millisUntilFinished) {
				// The flag is checked on every tick rather than cancelling the timer, so turning
				// refresh off stops updates at the next tick. The running timer still counts down
				// to its end.
				if (refresh) {
					LocationsContext();
				}
			}

			@Override
			public void onFinish() {
				// Restart the timer
				if (refresh) {
					// This starts a fresh 60 second timer, which keeps the refresh going for as
					// long as the flag stays true. Once the flag is false the chain ends here.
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
            // Adding a word requires at least one profile. Without one the dialog is closed again
            // and a toast explains why.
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
	        	        	// This dialog is closed before the word-entry dialog is opened, so
	        	        	// only one of them is ever on screen.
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
            // The listeners use only the captured final values, so closing the cursor and the
            // database after the loop does not affect later clicks.
            c.close();	        

            // Close database
        	db.close();    

        } catch (Exception e) {
		}   			
    }

    public void CalendarAddWord2(final int profileId) {

    	try {
    		// The field is shared by both edit dialogs, so it is reset here to stop text left over
    		// from an earlier dialog being saved without any typing.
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
    			// The OK handler reads this field, not the EditText, so the field must be kept in
    			// step with every edit.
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

    				// With empty input the dialog stays open and nothing is written.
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
	    	            // The new id is one above the larger of the highest stored id and the
	    	            // "LastCalendarId" preference (default 1). For example, with a highest row
	    	            // of 7 and a preference of 9 the id is 10, and with 12 and 9 it is 13. On
	    	            // an empty table (0 and 1) the first id is 2.
	    	            if (!c.moveToFirst()) {
	    	            	// Get the highest ID from database
			             	c = db.findLastCalendarId();
			             	if (c.moveToLast()) {
			             		iddb = c.getInt(0);
			             	}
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
    	
    	try {
			// This records that the calendar list is the one currently on screen.
			ContextMenu = "Calendars";
			setTitle(getResources().getString(R.string.TitleCalendars));
			
	    	// The list is rebuilt from scratch on every call, so old rows must be removed first or
	    	// they would be duplicated.
	    	viewGroupMiddle.removeAllViews();
	
	    	db.openRO();
	
	        c = db.queryCalendarsCustom(new String[] { "_id,keyword,profile,enabled" }, null, null);
	        // With no rows, or when bc.appExpired() returns true, the info texts are shown instead
	        // of the list.
	        if (c.moveToFirst() && !bc.appExpired()) { 
	
	        	// Middle: Add the calendar words
	            do {
	            	viewMiddle = LayoutInflater.from(getBaseContext()).inflate(R.layout.layout_inflater_calendars, null);
	                viewGroupMiddle.addView(viewMiddle);
	                // The row view's id is set to the calendar _id before the view is registered
	                // for the context menu.
	                viewMiddle.setId(c.getInt(0));    
	                
	                registerForContextMenu(viewMiddle);
	            	// These values are captured when the row is built. The click handler toggles
	            	// based on this snapshot, and CalendarContext then rebuilds every row so the
	            	// snapshot is current again.
	            	final int calendarId = c.getInt(0);
		        	final int enabled = c.getInt(3);
	
		    		viewMiddle.setOnClickListener(new View.OnClickListener() {
		    			public void onClick(View v) {

		    				// Enable
           	        		if (enabled == 0) {
           	            		// The outer method closed the database when the list was built, so
           	            		// each click opens its own writable connection.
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
		                final Cursor ic = db.readProfileCustom(c.getInt(2), new String[] {"profileName,icon"});
		                if (ic.moveToFirst()) {
		                	tv.setText(ic.getString(0));

		            		// Highlight the profile if this rule activated it, else show it grey
				            if (defaultPrefsGet.getString("ProfileActivatedBy", "").equals("Calendar") || defaultPrefsGet.getString("ProfileActivatedBy", "").equals("CalendarOff")) { 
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
								    	// The stored icon value is used directly as an index into
								    	// the icon arrays, so it must lie within every array's
								    	// bounds. An out of range value throws, and the empty
								    	// catch then silently stops building the list.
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
		                // The nested cursor is closed on every pass while the outer cursor stays
		                // open.
		                ic.close();
		            }
	
		            // Text: Calendar word with id
		            tv = (TextView) viewMiddle.findViewById(R.id.tv);
	            	tv.setText(getResources().getString(R.string.ActivityLocationWord) + " " + c.getString(1) + " (ID " + c.getString(0) + ")");
		    		tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, defaultPrefsGet.getInt("FontSize1", 11));
		    		// Only enabled rows are switched to white. Disabled rows keep the colour from
		    		// the layout.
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
						// The profile column is overwritten, so a word has at most one profile at
						// a time.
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
    
    public void CalendarEditWord(final int id) {    	

    	try {
        	// Open database
        	db.openRO();
    		
			// A fresh cursor starts before the first row, so moveToNext lands on the first match.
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
    		// The field already holds the stored keyword, so pressing OK without editing writes
    		// the same word back. An unknown id leaves the field empty, and then OK does nothing.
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
        
    public void CalendarDelete(int id) {

		try {
			// Open database
			db.openRW();
			
        	// The list is rebuilt after the delete so the removed row disappears.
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

}
