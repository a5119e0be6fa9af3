package easy.profiles.v2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Every action here reads context, defaultPrefsGet, defaultPrefsPut, db and iconColor, which this
 * class never sets, so they must be assigned before any action runs. Each method catches Exception
 * and does nothing with it, so a missing field makes the action stop without any message.
 */
public class Activities extends Activity {


	/** VARIABLES **/
	boolean finish = true;
	Cursor c;
	Context context;
	String iconColor;
	SharedPreferences defaultPrefsGet;
	SharedPreferences.Editor defaultPrefsPut;
	TextView tv;
	View view;
	ClassDatabase db;
	ClassBasic bc = new ClassBasic();


	/** PREFERENCES COLOR **/
	public void PreferencesColor() {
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
					// The key "iconColor" is written synchronously with commit. This way
					// bc.Notification and MenuTop, which run next, can use the new colour. The
					// dialog is closed only after that.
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
			// The stored default is false, so the first toggle on a fresh install turns the widget
			// title on. PreferencesContext runs after the commit so the screen shows the new
			// value.
			boolean WidgetTitle = defaultPrefsGet.getBoolean("WidgetTitleEnabled", false);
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
		try {
			int limiter = 100;
			final Dialog dialog = new Dialog(context);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.dialog_history);
			dialog.setCancelable(true);
			dialog.show();

			// Some space
			ViewGroup parent = (ViewGroup) dialog.findViewById(R.id.parent);
			// Two spacer lines are added above the history rows.
			view = LayoutInflater.from(getBaseContext()).inflate(R.layout.layout_inflater_line, null);	
			parent.addView(view);
			view = LayoutInflater.from(getBaseContext()).inflate(R.layout.layout_inflater_line, null);	
			parent.addView(view);

			// History, at most 100 entries
			db.openRO();
			c = db.HistoryQuery();
			// An empty history closes the dialog at once and shows a toast instead of an empty
			// list.
			if (c.moveToFirst()) {
				do {
					View view = LayoutInflater.from(getBaseContext()).inflate(R.layout.dialog_history_textview, null);	
					parent.addView(view);
					tv = (TextView) view.findViewById(R.id.tv1);
					// Columns 0 to 3 of each history row go to tv1 to tv4 in that order, so the
					// query must return at least four columns.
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
			// feedback paths. Nothing in this class sets it back to true.
			finish = false;
			context.startActivity(new Intent(context, HiddenDatabaseBackup.class));
		} catch (Exception e) {}
	}


	/** PREFERENCES RESTORE **/
	public void PreferencesRestore() {
		try {
			final Dialog dialog = new Dialog(context);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.dialog_confirm);
			dialog.setCancelable(true);
			dialog.show();
			tv = (TextView) dialog.findViewById(R.id.DialogTitle);
			tv.setText(getResources().getString(R.string.ActivitySettingsRestore1));
			// The strings compared here must match the values written by the colour dialog. Any
			// other value, such as a colour added only to that dialog, leaves the title with its
			// layout background.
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
					defaultPrefsPut.commit();
					// Reset database.
					db.openRW();
					// All seven tables are dropped before alterTables runs, and the database is
					// closed before ProfileCreateDefault runs.
					db.dropTableProfiles();
					db.dropTableChargers();
					db.dropTableBattery();
					db.dropTableTimers();
					db.dropTableLocations();
					db.dropTableCalendars();
					db.dropTableHistory();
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
		try {
			// The stored default is true, so the first call disables the app and stops the
			// service.
			boolean AppIsEnabled = defaultPrefsGet.getBoolean("AppIsEnabled", true);
			if (AppIsEnabled) {
				defaultPrefsPut.putBoolean("AppIsEnabled", false);
				defaultPrefsPut.commit();
				bc.ServiceStop(context);
				PreferencesContext();
			} else {
				// Re-enabling happens only while bc.appExpired() is false. If it is true, the flag
				// and the service stay as they are and the user sees nothing.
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
			// Headings are one dip larger than the body text. With the default FontSize1 of 11,
			// headings use 12 and answers use 11.
			tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (defaultPrefsGet.getInt("FontSize1", 11)+1));
			tv.setTextColor(Color.WHITE);
			view = LayoutInflater.from(getBaseContext()).inflate(R.layout.dialog_text_inflater, null);	
			parent.addView(view);
			tv = (TextView) view.findViewById(R.id.tv);
			// The trailing newline puts a blank line between one answer and the next heading. The
			// last answer gets two.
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
		try {
			finish=false;
			Intent emailIntent = new Intent(Intent.ACTION_SEND);
			String aEmailList[] = {"feedback@profiles.example"};
			emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, aEmailList);
			// If the package lookup fails, the version stays empty and the subject ends with "()".
			String apkVersionNm = "";
			try {
				PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
				apkVersionNm = packageInfo.versionName;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Handy Profiles Feedback (" + apkVersionNm + ")");
			emailIntent.setType("text/html");
			// The chooser is started from this activity, not from context, so the user can pick
			// which app sends the email.
			startActivity(Intent.createChooser(emailIntent, "Email:"));
		} catch (Exception e) {}
	}


}
