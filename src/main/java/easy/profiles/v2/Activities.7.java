package easy.profiles.v2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

public class Activities extends Activity {

	Cursor c;

	SharedPreferences defaultPrefsGet;
	
	View view, viewMiddle;

	ViewGroup viewGroupMiddle;
	
	ImageView iv;

	TextView tv;

	ClassBasic bc = new ClassBasic();
	ClassIcons icons = new ClassIcons();

	ClassDatabase db;
	Context context;
	String text = "";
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
	String iconColor;

	String ContextMenu;

	/**
	 * This shows a help dialog with two heading and body pairs. A null iconColor or
	 * defaultPrefsGet throws partway through, leaving the dialog shown but incomplete, since the
	 * catch is empty.
	 */
	public void CalendarHelp() {
		try {
			
			final Dialog d = new Dialog(context);
			d.requestWindowFeature(Window.FEATURE_NO_TITLE);
			d.setContentView(R.layout.dialog_text_default);
			d.setCancelable(true);
			// The dialog is shown before its text rows are added. Views added to parent afterwards
			// still appear in it.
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
			// Headings are one dip larger than body text, so with the default FontSize1 of 11 they
			// are 12 dip and the body is 11.
			tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, defaultPrefsGet.getInt("FontSize1", 11)+1);
			tv.setTextColor(Color.WHITE);


			// First body text
			view = LayoutInflater.from(this.getBaseContext()).inflate(R.layout.dialog_text_inflater, null);
			parent.addView(view);
			tv = (TextView) view.findViewById(R.id.tv);
			// The trailing newlines leave a blank gap before the next heading.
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


	public void ChargersContext(){
		try{
			// This records that the charger and battery list is the one currently shown.
			ContextMenu = "Chargers";
			setTitle(getResources().getString(R.string.TitleCharger));

			// Every enable or disable click rebuilds the whole list, so the old rows must be
			// removed first. BatteryContext never clears, so it relies on being called from here.
			viewGroupMiddle.removeAllViews();
			db.openRO();
			c = db.queryChargers();
			// Rows are listed only if the app has not expired. When nothing is listed, the
			// separator line below is not added either.
			if (c.moveToFirst() && !bc.appExpired()){
				do {
					viewMiddle = LayoutInflater.from(this.getBaseContext()).inflate(R.layout.layout_inflater_chargers, null);
					viewGroupMiddle.addView(viewMiddle);
					// Charger rows use the plain rule id as the view id. Battery rows add an
					// offset so the two kinds of row cannot share an id.
					viewMiddle.setId(c.getInt(0));
					registerForContextMenu(viewMiddle);
					final int ruleId = c.getInt(0);
					// The column positions follow queryChargers: 0 id, 1-4 start and end hour and
					// minute, 5-11 weekdays, 12 odd, 13 even, 14 profile id, 15 enabled, 16
					// charger type.
					final int profileId = c.getInt(14);
					final int enabled = c.getInt(15);


					// The on/off icon is swapped only when the rule is enabled (column 15), has at
					// least one weekday set and has odd or even set. In every other case the
					// layout's default image stays.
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

					// The result has the profile name at index 0 and the icon number at index 1.
					Cursor ic = db.readProfileCustom(profileId,new String[] { "profileName,icon" });
					if( ic.moveToFirst() ) 
					{
						tv = (TextView) viewMiddle.findViewById(R.id.tvTitle);
						tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, defaultPrefsGet.getInt("FontSize1", 11)+1);
						// A profile id of zero or less shows the "not set" text. If
						// readProfileCustom returns no row, the title, background and image all
						// keep their layout defaults.
						if (profileId > 0){
							tv.setText(ic.getString(0));	
						}else{
							tv.setText(getResources().getString(R.string.ActivityLocationNotSet));
						}
						// Rule ids from the charger and battery tables can be equal, so the
						// highlight also requires ProfileActivatedBy to be "Charger". The battery
						// list checks for "Battery" instead.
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
							// The icon number stored with the profile indexes the icon arrays
							// directly. A value outside an array throws, and the empty catch then
							// stops building the remaining rows.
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

					// The enabled value is captured when the row is built. The click writes the
					// opposite state, then the rebuild reads the new value back into fresh rows.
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


					// This local variable shadows the text field.
					String text = "";
					tv = (TextView) viewMiddle.findViewById(R.id.tvTime1);
					if (enabled == 1)tv.setTextColor(Color.WHITE);
					// Type 1 shows AC and type 2 shows USB. Any other value, including 0, shows
					// AC+USB.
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

					// Hours and minutes are padded to two digits, so 7, 5, 18, 30 becomes
					// "07:05-18:30".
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

					day1 = c.getInt(5);
					tv = (TextView) viewMiddle.findViewById(R.id.tvDay1);
					tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, defaultPrefsGet.getInt("FontSize1", 11));
					// A day that is set on an enabled rule turns white, and a day that is not set
					// turns dark grey. A day that is set on a disabled rule keeps the layout
					// colour.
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

				// One separator line follows the last row of the list, and it is added only when
				// the list had rows.
				viewMiddle = LayoutInflater.from(this.getBaseContext()).inflate(R.layout.layout_inflater_line, null);
				viewGroupMiddle.addView(viewMiddle);

			}
			c.close();
			db.close();
			// The battery rows are appended below the charger rows. This runs even when there are
			// no charger rows, but it is skipped if anything above throws, because the catch is
			// empty.
			BatteryContext();
		}catch (Exception e) {
		}
	}

	public void BatteryContext(){
		try{

			db.openRO();
			c = db.queryBatteries();
			if (c.moveToFirst() && !bc.appExpired()){
				do {
					viewMiddle = LayoutInflater.from(this.getBaseContext()).inflate(R.layout.layout_inflater_chargers, null);
					viewGroupMiddle.addView(viewMiddle);
					// Offset keeps battery view ids apart from charger view ids
					viewMiddle.setId(c.getInt(0)+1000000);
					registerForContextMenu(viewMiddle);

					// The column positions follow queryBatteries: 0 id, 1 level, 2 enabled, 3
					// profile id.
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
							// Clicking a battery row rebuilds both lists through ChargersContext
							// rather than BatteryContext, because only ChargersContext clears
							// viewGroupMiddle first. Calling BatteryContext alone would append a
							// second copy of the battery rows.
							ChargersContext();
						}
					});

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
					// Value 4 is View.INVISIBLE, so the weekday and odd/even cells keep their
					// space and battery rows line up with charger rows.
					tv.setVisibility(4);
					tv = (TextView) viewMiddle.findViewById(R.id.tvDay2);
					tv.setVisibility(4);
					tv = (TextView) viewMiddle.findViewById(R.id.tvDay3);
					tv.setVisibility(4);
					tv = (TextView) viewMiddle.findViewById(R.id.tvDay4);
					tv.setVisibility(4);
					tv = (TextView) viewMiddle.findViewById(R.id.tvDay5);
					tv.setVisibility(4);
					tv = (TextView) viewMiddle.findViewById(R.id.tvDay6);
					tv.setVisibility(4);
					tv = (TextView) viewMiddle.findViewById(R.id.tvDay7);
					tv.setVisibility(4);
					tv = (TextView) viewMiddle.findViewById(R.id.odd);
					tv.setVisibility(4);
					tv = (TextView) viewMiddle.findViewById(R.id.even);
					tv.setVisibility(4);


				} while (c.moveToNext());

				viewMiddle = LayoutInflater.from(this.getBaseContext()).inflate(R.layout.layout_inflater_line, null);
				viewGroupMiddle.addView(viewMiddle);
			}
			c.close();
			db.close();
		}catch (Exception e) {
		}
	}

}
