package easy.profiles.v2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

/**
 * Dialogs for adding charger and battery-level triggers and assigning them to profiles. The
 * context, db, iconColor and both preference fields must be set before any of these methods runs,
 * because each dialog reads them with no null check.
 */
public class Activities extends Activity
{
	Context					context;
	ClassBasic				bc			= new ClassBasic();
	TextView				tv;
	Cursor					c;
	SharedPreferences		defaultPrefsGet;
	SharedPreferences.Editor	defaultPrefsPut;
	ClassDatabase			db;
	SeekBar					seekBar;
	String 					iconColor;
	View					view;
	int						HH1			= 0;
	int						MM1			= 0;
	int						HH2			= 0;
	int						MM2			= 0;
	int						day1		= 0;
	int						day2		= 0;
	int						day3		= 0;
	int						day4		= 0;
	int						day5		= 0;
	int						day6		= 0;
	int						day7		= 0;
	int						odd			= 0;
	int						even		= 0;
	int						Progress	= 0;

	/**
	 * First step of the charger flow. AC, USB and AC+USB pass charger type 1, 2 and 3 on to
	 * ChargerDialog1. The battery entry opens BatteryLevelDialog with id 0, which means a new
	 * battery level.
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

			// Each dialog gets two separator lines before its clickable rows.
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
	 * An id of 0 creates a new battery level and then asks for a profile. Any other id loads that
	 * row and updates its level in place.
	 */
	public void BatteryLevelDialog(final int id)
	{
		try
		{
			final Dialog dialog = new Dialog(context);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setCancelable(true);

			// iconColor must be one of these six values. With any other value no layout is set,
			// the view lookups below fail, and the exception is caught and logged.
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
			if(iconColor.equals("color_black"))
			{
				tv.setBackgroundResource(R.drawable.tab_menu_black);
			}

			// New entries start at 30. Existing ones take column 1 of their battery row.
			Progress = 30;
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
			chkBox.setVisibility(CheckBox.GONE);

			// The range is 0 to 50, but the listener below keeps the stored value between 5 and
			// 50.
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
						db.insertBattery(Progress);
						// The cursor starts before the first row, so moveToNext lands on the
						// newest battery. Its column 0 is the id handed to profile assignment.
						c = db.queryBatteryLast();
						c.moveToNext();
						int batteryId = c.getInt(0);
						BatteryAssignToProfile(batteryId);
						c.close();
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
	 * Lists every profile. Tapping one links battery id to that profile. With no profiles, the
	 * dialog closes and a toast is shown instead.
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
			// This is one array element holding both names. The cursor reads column 0 as the name
			// and column 1 as the id.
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
	 * Second step of the charger flow: pick the profile that the charger type applies to. With no
	 * profiles, it closes and shows a toast.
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
	 * Last step of the charger flow: time window and day filters for the chosen profile and
	 * charger type.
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

			// The time fields are reset on every open, so values from an earlier dialog are not
			// carried over. They only change through the pickers' listeners. If the pickers are
			// left untouched, the window is 00:00 to 23:59.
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

			// All seven days plus odd and even start checked. On OK each box is stored as 1 when
			// checked and 0 when not.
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
					// The id is committed before the insert. A later call still moves past it even
					// if the insert fails.
					defaultPrefsPut.putInt("LastChargerId", id);
					defaultPrefsPut.commit();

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
	 * Help text in heading and body pairs. Headings are white and one unit larger than the
	 * FontSize1 preference, which defaults to 11. Bodies are grey at that size.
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
			// Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so sizes are in density-independent pixels.
			tv.setTextSize(1, defaultPrefsGet.getInt("FontSize1", 11) + 1);
			tv.setTextColor(0xffffffff);

			view = LayoutInflater.from(getBaseContext()).inflate(R.layout.dialog_text_inflater,null);
			parent.addView(view);
			tv = (TextView)view.findViewById(R.id.tv);
			tv.setText(getResources().getString(R.string.ActivityChargerHelp2)  + "\n");
			tv.setTextSize(1, defaultPrefsGet.getInt("FontSize1", 11));
			tv.setTextColor(0xffbdbdbd);

			view = LayoutInflater.from(getBaseContext()).inflate(R.layout.dialog_text_inflater,null);
			parent.addView(view);
			tv = (TextView)view.findViewById(R.id.tv);
			tv.setText(getResources().getString(R.string.ActivityChargerHelp3));
			tv.setTextSize(1, defaultPrefsGet.getInt("FontSize1", 11) + 1);
			tv.setTextColor(0xffffffff);

			view = LayoutInflater.from(getBaseContext()).inflate(R.layout.dialog_text_inflater,null);
			parent.addView(view);
			tv = (TextView)view.findViewById(R.id.tv);
			tv.setText(getResources().getString(R.string.ActivityChargerHelp4) + "\n");
			tv.setTextSize(1, defaultPrefsGet.getInt("FontSize1", 11));
			tv.setTextColor(0xffbdbdbd);

			view = LayoutInflater.from(getBaseContext()).inflate(R.layout.dialog_text_inflater,null);
			parent.addView(view);
			tv = (TextView)view.findViewById(R.id.tv);
			tv.setText(getResources().getString(R.string.Help1));
			tv.setTextSize(1, defaultPrefsGet.getInt("FontSize1", 11) + 1);
			tv.setTextColor(0xffffffff);

			view = LayoutInflater.from(getBaseContext()).inflate(R.layout.dialog_text_inflater,null);
			parent.addView(view);
			tv = (TextView)view.findViewById(R.id.tv);
			tv.setText(getResources().getString(R.string.Help2) + "\n\n");
			tv.setTextSize(1, defaultPrefsGet.getInt("FontSize1", 11));
			tv.setTextColor(0xffbdbdbd);
		} catch(Exception e)
		{
		}
	}

}
