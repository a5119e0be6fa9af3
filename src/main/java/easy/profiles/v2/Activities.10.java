package easy.profiles.v2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Deprecation is suppressed for TimePicker's setCurrentHour, setCurrentMinute and getCurrentHour
 * calls. db, context, defaultPrefsGet, defaultPrefsPut and iconColor must be set before any dialog
 * method is called.
 */
@SuppressWarnings("deprecation")
public class Activities extends Activity {

	ClassDatabase db;
	Cursor c;
	Context context;
	SharedPreferences defaultPrefsGet;
	SharedPreferences.Editor defaultPrefsPut;
	View view;
	TextView tv;
	String iconColor;

	// //////////////////////////////SELECT PROFILE FOR TIMER//////////////////////////////////////////////////
	public void TimerAddDialog1() {
		// Any exception here is swallowed and the caller gets no signal.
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
					// The projection is one string "profileName,_id", so column 0 is the name and
					// column 1 the id. Both are copied into finals because the cursor is closed
					// long before any row is clicked.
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
				// With no profiles there is nothing to pick, so the dialog closes at once and a
				// toast explains why.
				dialog.dismiss();
				Toast.makeText(context, getResources().getString(R.string.ToastMissingProfiles), Toast.LENGTH_LONG).show();
			}
			c.close();
			db.close();
		} catch (Exception e) {
		}
	}

	// //////////////////////////////////ADD NEW TIMER////////////////////////////
	int HH = 0, MM = 0, day1 = 0, day2 = 0, day3 = 0, day4 = 0, day5 = 0, day6 = 0, day7 = 0, odd = 0, even = 0;

	/**
	 * fId is the chosen profile's id and is stored with the timer; fProfileName is only shown.
	 */
	public void TimerAddDialog2(final int fId, String fProfileName) {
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

			Date CurDate = new Date();
			SimpleDateFormat formatterHH = new SimpleDateFormat("HH");
			String hh = formatterHH.format(CurDate);
			SimpleDateFormat formatterMM = new SimpleDateFormat("mm");
			String mm = formatterMM.format(CurDate);

			// The "HH" pattern gives 24-hour zero-padded text, so "07" parses to 7 and the range
			// is 0 to 23, matching the 24-hour picker.
			HH = Integer.parseInt(hh);
			MM = Integer.parseInt(mm);

			TimePicker tp = (TimePicker) dialog.findViewById(R.id.timePicker);
			tp.setIs24HourView(true);
			tp.setCurrentHour(HH);
			tp.setCurrentMinute(MM);
			// HH and MM change only through this listener; if the user never touches the picker,
			// Ok saves the current time set above.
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

					// Each day and the odd and even flags are stored as 1 for checked and 0 for
					// unchecked, in the order addTimer takes them.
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
					// Only the last row is read; on an empty cursor iddb stays 0 and the
					// preference decides.
					if (c.moveToLast()) {
						iddb = c.getInt(0);
					}
					c.close();

					// Default 1 means an empty table with no stored preference yields id 2. Taking
					// the larger of the two and adding 1 gives an id above both, e.g. last row 7
					// and preference 9 give 10. Because the preference is kept, an id stays used
					// up even after its row is deleted.
					int idpf = defaultPrefsGet.getInt("LastTimerId", 1);

					int id;
					if (iddb > idpf) {
						id = iddb + 1;
					} else {
						id = idpf + 1;
					}

					// The preference is committed before the insert, so if addTimer throws, that
					// id is skipped rather than handed out twice.
					defaultPrefsPut.putInt("LastTimerId", id);
					defaultPrefsPut.commit();

					db.addTimer(id, HH, MM, day1, day2, day3, day4, day5, day6, day7, odd, even, fId);
					db.close();
					dialog.cancel();
					// Runs only after the write and db.close(), so it sees the new timer.
					TimersContext();
				}
			});
		} catch (Exception e) {
		}
	}

	// ////////////////////////////////ASSIGN PROFILE TO TIMER/////////////////
	public void TimerAssignToProfile(final int fTimerId) {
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
							// The list query already closed the database, so the click reopens it
							// for writing.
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
			// If no row matches, the fields keep whatever the last dialog left in them.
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
			// Blocking descendant focus stops the picker's inner fields from taking focus, so the
			// stored time shows without a field being selected for typing.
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
			// A box is only ticked for a stored 1. Any other value leaves it as the layout defines
			// it, and Ok then writes back 0 or 1 from the box.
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
			// Headings use FontSize1 + 1 and body text uses FontSize1; with the default of 11 that
			// is 12 dp and 11 dp.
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
}
