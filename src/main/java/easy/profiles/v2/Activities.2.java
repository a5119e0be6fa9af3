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
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Every method reads context, db, defaultPrefsGet, iconColor and viewGroupMiddle without assigning
 * them. If any is null, the method stops at its first use and the exception is only logged through
 * bc.Debug.
 */
public class Activities extends Activity {

	Context context;
    SharedPreferences defaultPrefsGet;
    SharedPreferences.Editor defaultPrefsPut;
	ClassDatabase db;
	ClassBasic bc = new ClassBasic();
	ClassIcons icons = new ClassIcons();
	Cursor c;
	View view, viewMiddle;
	ViewGroup viewGroupMiddle;
	TextView tv;
	ImageView iv;
	String ContextMenu, iconColor;
	int colorWhite = Color.WHITE;
	
	/**
	 * Rebuilds the profile list from scratch. It adds one inflated row per profile, then a
	 * separator line, or adds three info blocks instead.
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
					// Column 0 must parse as an int. A non-numeric id throws, and the outer catch
					// stops rendering with only the rows added so far.
					viewMiddle.setId(Integer.parseInt(c.getString(0)));
					// Create context menu
					registerForContextMenu(viewMiddle);
					// Click
					final int finalId = Integer.parseInt(c.getString(0));
					viewMiddle.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							bc.ApplyProfile(context, finalId, "Manual", 0, false, true);
						}
					});
					// Name
					tv = (TextView) viewMiddle.findViewById(R.id.profileName);
					tv.setText(c.getString(1));
					// Name text is FontSize1 + 1. With the default that is 11 + 1 = 12 dip, while
					// the detail lines below use FontSize1 unchanged.
					tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, defaultPrefsGet.getInt("FontSize1", 11) + 1 );
					// Only the row whose id equals CurrentProfileId gets a coloured tab. With the
					// default 0, no row is highlighted unless a profile has id 0.
					if (defaultPrefsGet.getInt("CurrentProfileId", 0) == finalId) {
						// If iconColor matches none of the six names, the layout's default
						// background stays.
						if (iconColor.equals("color_red")) { tv.setBackgroundResource(R.drawable.tab_menu_red); } else if (iconColor.equals("color_blue")) { tv.setBackgroundResource(R.drawable.tab_menu_blue); } else if (iconColor.equals("color_purple")) { tv.setBackgroundResource(R.drawable.tab_menu_purple); } else if (iconColor.equals("color_green")) { tv.setBackgroundResource(R.drawable.tab_menu_green); } else if (iconColor.equals("color_orange")) { tv.setBackgroundResource(R.drawable.tab_menu_orange); } else if (iconColor.equals("color_black")) { tv.setBackgroundResource(R.drawable.tab_menu_red); }
					}
					// Icon
					iv = (ImageView) viewMiddle.findViewById(R.id.ProfileImage);
					if (defaultPrefsGet.getInt("CurrentProfileId", 0) == finalId) {
						// Column 2 indexes the icon arrays. A value outside an array's bounds
						// throws and ends the whole list through the outer catch.
						if (iconColor.equals("color_red")) { iv.setImageResource(icons.red[c.getInt(2)]); } else if (iconColor.equals("color_blue")) { iv.setImageResource(icons.blue[c.getInt(2)]); } else if (iconColor.equals("color_purple")) { iv.setImageResource(icons.purple[c.getInt(2)]); } else if (iconColor.equals("color_green")) { iv.setImageResource(icons.green[c.getInt(2)]); } else if (iconColor.equals("color_orange")) { iv.setImageResource(icons.orange[c.getInt(2)]); } else if (iconColor.equals("color_black")) { iv.setImageResource(icons.red[c.getInt(2)]); }
						// Indicator Timer
						if (defaultPrefsGet.getString("ProfileActivatedBy", "").equals("Timer")) {
							// iv is reused for the indicator. At most one of the timer, location
							// or calendar icons is set, and only for the current profile.
							iv = (ImageView) viewMiddle.findViewById(R.id.iconTimer);
							if (iconColor.equals("color_red")) { iv.setImageResource(R.drawable.icon_72_alarm_red); } else if (iconColor.equals("color_blue")) { iv.setImageResource(R.drawable.icon_72_alarm_blue); } else if (iconColor.equals("color_purple")) { iv.setImageResource(R.drawable.icon_72_alarm_purple); } else if (iconColor.equals("color_green")) { iv.setImageResource(R.drawable.icon_72_alarm_green); } else if (iconColor.equals("color_orange")) { iv.setImageResource(R.drawable.icon_72_alarm_orange); } else if (iconColor.equals("color_black")) { iv.setImageResource(R.drawable.icon_72_alarm_red); }
						// Indicator Location
						} else if (defaultPrefsGet.getString("ProfileActivatedBy", "").equals("Location")) {
							iv = (ImageView) viewMiddle.findViewById(R.id.iconLocation);
							if (iconColor.equals("color_red")) { iv.setImageResource(R.drawable.icon_72_locations_red); } else if (iconColor.equals("color_blue")) { iv.setImageResource(R.drawable.icon_72_locations_blue); } else if (iconColor.equals("color_purple")) { iv.setImageResource(R.drawable.icon_72_locations_purple); } else if (iconColor.equals("color_green")) { iv.setImageResource(R.drawable.icon_72_locations_green); } else if (iconColor.equals("color_orange")) { iv.setImageResource(R.drawable.icon_72_locations_orange); } else if (iconColor.equals("color_black")) { iv.setImageResource(R.drawable.icon_72_locations_red); }
						// Indicator Calendar
						} else if (defaultPrefsGet.getString("ProfileActivatedBy", "").equals("Calendar") || defaultPrefsGet.getString("ProfileActivatedBy", "").equals("CalendarOff")) {
							// "Calendar" and "CalendarOff" share the same calendar indicator.
							iv = (ImageView) viewMiddle.findViewById(R.id.iconCalendar);
							if (iconColor.equals("color_red")) { iv.setImageResource(R.drawable.icon_72_calendar_red); } else if (iconColor.equals("color_blue")) { iv.setImageResource(R.drawable.icon_72_calendar_blue); } else if (iconColor.equals("color_purple")) { iv.setImageResource(R.drawable.icon_72_calendar_purple); } else if (iconColor.equals("color_green")) { iv.setImageResource(R.drawable.icon_72_calendar_green); } else if (iconColor.equals("color_orange")) { iv.setImageResource(R.drawable.icon_72_calendar_orange); } else if (iconColor.equals("color_black")) { iv.setImageResource(R.drawable.icon_72_calendar_red); }
						}
					} else {
						// Rows that are not current always get the grey icon and no activation
						// indicator.
						iv.setImageResource(icons.grey[c.getInt(2)]);
					}
					// Information
					tv = (TextView) viewMiddle.findViewById(R.id.lip010Profile);
						// Each lipNNN line turns white only when its column is set. Otherwise it
						// keeps the layout's colour, so dimmed lines mark unused settings.
						if (c.getInt(3) != 0) { tv.setTextColor(colorWhite); }
						tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, defaultPrefsGet.getInt("FontSize1", 11) );
					tv = (TextView) viewMiddle.findViewById(R.id.lip020Profile);
						if (c.getInt(4) != 0) { tv.setTextColor(colorWhite); }
						tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, defaultPrefsGet.getInt("FontSize1", 11) );
					tv = (TextView) viewMiddle.findViewById(R.id.lip030Profile);
						if (c.getInt(5) != 0) { tv.setTextColor(colorWhite); }
						tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, defaultPrefsGet.getInt("FontSize1", 11) );
					// Columns 6 and 7 are read as strings and may be null. The local catch keeps a
					// null from aborting the rest of the row, but that line then keeps its layout
					// text size.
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
						// The column order is not sequential. lip150 reads column 22 and lip180
						// reads column 23, so moving a column means updating these indexes too.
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
						// Column 21 is read only when column 20 is 0, because || short-circuits. A
						// null in column 21 is caught locally.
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
						// This getString has no local try. A null here reaches the outer catch and
						// ends the list at this row.
						if (c.getString(27).length() > 0) { tv.setTextColor(colorWhite); }
						tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, defaultPrefsGet.getInt("FontSize1", 11) );
				} while (c.moveToNext());
				// Line
				viewMiddle = LayoutInflater.from(getBaseContext()).inflate(R.layout.layout_inflater_line, null);
				// The separator is appended once, after the last row.
				viewGroupMiddle.addView(viewMiddle);
			} else {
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
			// Both close calls sit inside the try, after all rows are built.
			c.close();
			db.close();
		} catch (Exception e) {
			bc.Debug(context, "Activities(ProfileContext)" + e.toString());
		}
	}

	/**
	 * Seeds four default profiles at most once, guarded by the CreatedDefaultProfiles preference.
	 */
	public void ProfileCreateDefault() {
		try {
			if (defaultPrefsGet.getBoolean("CreatedDefaultProfiles", false) == false) {
				db.openRW();
				c = db.readProfiles();
				// Seeding happens only when the profile table is empty. If any profile exists,
				// nothing is written, but the flag below is still set, so seeding is never tried
				// again.
				if (!c.moveToFirst()) {
					
					// Delete timer
					db.dropTableTimers();
					
					// Profile 1
					db.AddProfileToDatabase(1, getResources().getString(R.string.ActivityProfilesCreateDefaultP1));
					db.saveProfileCustomInteger(1, "ScreenBrightness", 1);
					db.saveProfileCustomInteger(1, "ScreenBrightnessMode", 1);
					// ScreenTimeOut is in milliseconds: 300000 = 5 min, 60000 = 1 min and 30000 =
					// 30 s.
					db.saveProfileCustomInteger(1, "ScreenTimeOut", 300000);
					db.saveProfileCustomInteger(1, "SoundRingerMode", 1);
					db.saveProfileCustomInteger(1, "WirelessWifi", 1);
					db.addTimer(1, 8, 0, 1, 1, 1, 1, 1, 0, 0, 1, 1, 1);
					db.addTimer(2, 9, 0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 1);
					// Icon values index the icons arrays used by ProfileContext, so 22, 12, 18 and
					// 35 must stay within those arrays.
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
				db.close();

				// The flag is written only after seeding succeeds. If seeding throws, the next
				// call retries, but only if the profile table is still empty by then.
				defaultPrefsPut.putBoolean("CreatedDefaultProfiles", true);
				defaultPrefsPut.commit();
			}
		} catch (Exception e) {
			bc.Debug(context, "Activities(ProfileCreateDefault)" + e.toString());
		}
	}
	
	/**
	 * Shows a help dialog with a coloured title and four text blocks added below the R.id.parent
	 * container.
	 */
	public void ProfileHelp() {
		try {
			Dialog dialog = new Dialog(context);
			// The no-title feature must be requested before setContentView, which the Dialog
			// requires.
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
			tv.setTextColor(-1);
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
			tv.setTextColor(-1);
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
}
