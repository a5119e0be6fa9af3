package easy.profiles.v2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.net.Uri;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Activity whose settings screen is built in code: each option is an inflated row added to
 * viewGroupMiddle, separated by line rows. Before PreferencesContext runs, context,
 * defaultPrefsGet, defaultPrefsPut and viewGroupMiddle must already be set.
 */
public class Activities extends Activity {

	/**
	 * Holds the name of the screen currently shown; PreferencesContext sets it to "Preferences".
	 */
	String ContextMenu;

	boolean br;

 	/**
 	 * Rebuilt from an empty string each time the settings screen is drawn, so text from earlier
 	 * calls never carries over.
 	 */
 	String text = "";

	/**
	 * White marks a row as active or set; rows for disabled options are left in the layout's
	 * default colour.
	 */
	int colorWhite = Color.WHITE;

	SharedPreferences defaultPrefsGet;
	SharedPreferences.Editor defaultPrefsPut;

	Context context;

	ViewGroup viewGroupMiddle;
	View viewMiddle;

	TextView tv;

	ClassBasic bc = new ClassBasic();

	/**
	 * Starts true. The handlers that open the store clear it before calling startActivity.
	 */
	boolean finish = true;

	/**
	 * Redraws the whole settings list from the stored preferences. Toggle handlers call it again
	 * after saving, so every row always shows the saved value. Any exception ends the build
	 * silently, and the rows added so far stay on screen.
	 */
	public void PreferencesContext() {
		try {
			ContextMenu = "Preferences";
 			this.setTitle(this.getResources().getString(R.string.TitleSettings));

			// Needed because this method is called again to redraw; without it, every redraw would
			// append a second copy of all rows.
			viewGroupMiddle.removeAllViews();

			// Inflating with a null parent ignores the root view's layout_* attributes. addView
			// then gives the row default layout parameters.
			viewMiddle = LayoutInflater.from(this.getBaseContext()).inflate(R.layout.layout_inflater_feature, null);
			viewGroupMiddle.addView(viewMiddle);
			// A missing key counts as true, so a fresh install asks before activating a profile.
			if (defaultPrefsGet.getBoolean("AskBeforeProfileActivation", true) == true) {
				tv = (TextView) viewMiddle.findViewById(R.id.tv1);
				tv.setText(this.getResources().getString(R.string.ApplyProfileConfirm));
				tv.setTextColor(colorWhite);
				tv = (TextView) viewMiddle.findViewById(R.id.tv2);
				tv.setText(this.getResources().getString(R.string.ApplyProfileConfirmE));
				// Descriptions use the stored "FontSize1" in dp, 11 when the key is missing. The
				// titles keep the layout's size.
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
					// Flips the flag and commits before redrawing. The redraw reads the flag
					// again, and an uncommitted editor change would not be visible to it.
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
					// Runs after PreferencesWidgetTitle, so the call sees the setting that was
					// just changed.
					bc.Notification(context, 0);
				}
			});
 			viewMiddle = LayoutInflater.from(this.getBaseContext()).inflate(R.layout.layout_inflater_line, null);
			viewGroupMiddle.addView(viewMiddle);

 			viewMiddle = LayoutInflater.from(this.getBaseContext()).inflate(R.layout.layout_inflater_feature,null);
			viewGroupMiddle.addView(viewMiddle);
			// Only 11, 12 and 13 have a description. Any other stored value leaves this row with
			// the layout's default texts, though the size is still applied elsewhere.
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
					// If the stored size is outside 11 to 13, no branch writes a value. The commit
					// then saves nothing and the size never cycles back.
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
            // A non-empty "lastBackup" string counts as proof that a backup exists. It controls
            // the colour of both the backup and the restore rows.
            if(defaultPrefsGet.getString("lastBackup","").length()>0)
                br = true;
            else
                br = false;

 			viewMiddle = LayoutInflater.from(this.getBaseContext()).inflate(R.layout.layout_inflater_feature,null);
			viewGroupMiddle.addView(viewMiddle);
            tv = (TextView) viewMiddle.findViewById(R.id.tv1);
            tv.setText(this.getResources().getString(R.string.ActivitySettingsBackup1));
            // The backup row only turns white once a backup has been recorded. Until then, both
            // texts keep the layout colour.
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
            // The restore row is highlighted by the same flag, so restoring looks active only
            // after a backup exists.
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
                        // Cleared before startActivity, so it stays false even if no app handles
                        // the market: URI and the exception is swallowed.
                        finish = false;
						// A market: URI needs an installed store app. Without one, startActivity
						// throws, and the empty catch leaves the user on this screen.
						Uri uri = Uri.parse("market://details?id=easy.profiles.v2");
						Intent intent = new Intent("android.intent.action.VIEW", uri);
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
 					Intent intent = new Intent(Intent.ACTION_SEND);
					intent.setType("text/plain");
					intent.putExtra(Intent.EXTRA_SUBJECT, "Handy Profiles");
					intent.putExtra(Intent.EXTRA_TEXT,
							getResources().getString(R.string.ShareIt3)+" https://play.google.com/store/apps/details?id=easy.profiles.v2");
					// A chooser lets the user pick a sharing app each time instead of using a
					// saved default.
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
						Intent intent = new Intent("android.intent.action.VIEW", uri);
						startActivity(intent);
					}
					catch (Exception e) { ; }
 				}
			});
 			viewMiddle = LayoutInflater.from(this.getBaseContext()).inflate(R.layout.layout_inflater_line, null);
			viewGroupMiddle.addView(viewMiddle);

 			viewMiddle = LayoutInflater.from(this.getBaseContext()).inflate(R.layout.layout_inflater_feature,null);
			viewGroupMiddle.addView(viewMiddle);
			// A missing key counts as enabled, so the row shows the "disable" wording by default.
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

			// getPackageInfo declares the checked NameNotFoundException. The outer catch handles
			// it, and in that case the About row is never added.
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			// Each part below is prefixed with a space, so the finished text starts with a space.
			text = "";
			text = text+" "+this.getResources().getString(R.string.PreferenceAbout2);
			// Remaining days until expiration (expiration is in seconds)
			text = text+" "+Long.toString((bc.expiration-System.currentTimeMillis()/1000L)/60L/60L/24L);
			text = text+" "+this.getResources().getString(R.string.PreferenceAbout3);
 			viewMiddle = LayoutInflater.from(this.getBaseContext()).inflate(R.layout.layout_inflater_feature,null);
			viewGroupMiddle.addView(viewMiddle);
			tv = (TextView) viewMiddle.findViewById(R.id.tv1);
			// If versionName is null, string concatenation shows it as "null".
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
						Intent intent = new Intent("android.intent.action.VIEW", uri);
						startActivity(intent);
					}
					catch (Exception e) { ; }
 				}
			});
  			viewMiddle = LayoutInflater.from(this.getBaseContext()).inflate(R.layout.layout_inflater_line, null);
			viewGroupMiddle.addView(viewMiddle);

  		} catch (Exception e) {}
	}
}
