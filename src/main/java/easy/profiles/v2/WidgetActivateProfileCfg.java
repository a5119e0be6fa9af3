/*
 * Configuration screen opened for a newly placed widget: a non-cancelable dialog lists every
 * profile from ClassDatabase, one inflated row each. Tapping a row reads that profile's name and
 * icon, stores them with its id under keys suffixed by the widget id, draws the widget at once and
 * returns RESULT_OK with the widget id. When there are no profiles or anything throws, the
 * activity finishes without setting a result.
 */
package easy.profiles.v2;

import android.app.Activity;
import android.app.Dialog;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;

import handy.profiles.common.hidden.HiddenApplyProfile;

public class WidgetActivateProfileCfg extends Activity {
  /**
   * Target widget id; suffix for the stored preference keys and request code of the click intent.
   */
  int awID = 0;
  /**
   * Filled from the tapped profile's row and kept if that row is not found.
   */
  int iconID = 0;
  ClassIcons icons = new ClassIcons();
  String iconColor = "";
  String profileName = "";
  TextView tv;
  AppWidgetManager awm;
  Dialog dialog;
  ClassDatabase db;
  Cursor c;
  Context context;
  SharedPreferences defaultPrefsGet;
  SharedPreferences.Editor defaultPrefsPut;
  
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    try {
      super.onCreate(savedInstanceState);
      context = this;
      defaultPrefsGet = PreferenceManager.getDefaultSharedPreferences(context);
      // One editor for the activity's lifetime; the click handler writes through it and commits.
      defaultPrefsPut = PreferenceManager.getDefaultSharedPreferences(context).edit();
      iconColor = defaultPrefsGet.getString("iconColor", "color_orange");
      db = new ClassDatabase(context);
      Intent i = getIntent();
      Bundle extras = i.getExtras();
      if (extras != null) {
        // INVALID_APPWIDGET_ID stands in when the launch intent lacks the id extra.
        awID = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
      } else {
        finish();
      }
      awm = AppWidgetManager.getInstance(context);
      
      dialog = new Dialog(context);
      dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
      dialog.setContentView(R.layout.dialog_assign_profile);
      // Not cancelable, so the dialog closes only through a profile tap, an empty list or an
      // exception.
      dialog.setCancelable(false);
      dialog.show();
      ViewGroup parent = (ViewGroup) dialog.findViewById(R.id.parent);
      db.openRO();
      // The projection is one string, so the cursor columns come back as name at index 0 and id at
      // index 1.
      c = db.readProfilesCustom(new String[] {
        "profileName,_id"
      });
      if (c.moveToFirst() == true) {
        do {
          View view = LayoutInflater.from(getBaseContext()).inflate(R.layout.dialog_assign_profile_profile, null);
          parent.addView(view);
          // Final copies are captured because the cursor has moved on by the time a row is tapped.
          final int fId = c.getInt(1);
          final String fProfileName = c.getString(0);
          view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              try {
                // The listing connection is closed once onCreate finishes, so the handler reopens
                // the database for its own lookup.
                db.openRO();
                Cursor ic = db.readProfileCustom(fId, new String[] {
                  "profileName,icon"
                });
                if (ic.moveToFirst() == true) {
                  profileName = ic.getString(0);
                  iconID = ic.getInt(1);
                }
                ic.close();
                db.close();
                
                defaultPrefsPut.putInt("WidgetIdProfile" + awID, fId);
                defaultPrefsPut.putInt("WidgetIdIcon" + awID, iconID);
                defaultPrefsPut.putString("WidgetIdName" + awID, profileName);
                // commit writes synchronously, so a later provider refresh already finds these
                // keys.
                defaultPrefsPut.commit(); 
                RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget);
                // Same colour-to-array choice as the provider, with the icon number just read; an
                // out-of-range number lands in the catch below.
                if (iconColor.equals("color_red") == true) {
                  views.setImageViewResource(R.id.ivWidget, icons.red[iconID]);
                } else if (iconColor.equals("color_blue") == true) {
                  views.setImageViewResource(R.id.ivWidget, icons.blue[iconID]);
                } else if (iconColor.equals("color_purple") == true) {
                  views.setImageViewResource(R.id.ivWidget, icons.purple[iconID]);
                } else if (iconColor.equals("color_green") == true) {
                  views.setImageViewResource(R.id.ivWidget, icons.green[iconID]);
                } else if (iconColor.equals("color_orange") == true) {
                  views.setImageViewResource(R.id.ivWidget, icons.orange[iconID]);
                } else if (iconColor.equals("color_black") == true) {
                  views.setImageViewResource(R.id.ivWidget, icons.grey[iconID]);
                }
                // The title is always shown here; the "WidgetTitleEnabled" setting applies on the
                // provider's next refresh.
                views.setTextViewText(R.id.twWidget, "(" + profileName + ")");
                Bundle extras = new Bundle();
                extras.putInt("id", fId);
                extras.putString("ProfileActivatedBy", "Manual");
                Intent settings = new Intent();
                settings.setClass(context, HiddenApplyProfile.class);
                settings.setAction(HiddenApplyProfile.class.getName());
                settings.putExtras(extras);
                // The request code is the widget id, as the provider's refresh uses, so each widget
                // keeps its own PendingIntent.
                PendingIntent ai = PendingIntent.getActivity(context, awID, settings, PendingIntent.FLAG_CANCEL_CURRENT);
                views.setOnClickPendingIntent(R.id.Widget, ai);
                awm.updateAppWidget(awID, views);
              
                // The host keeps the new widget only when the configuration activity returns
                // RESULT_OK with its id.
                Intent resultValue = new Intent();
                resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, awID);
                setResult(RESULT_OK, resultValue);
                dialog.dismiss();
                finish();
              } catch (Exception ex) {
                // On failure the activity closes without a result, so the host does not add the
                // widget.
                dialog.dismiss();
                finish();
              }
            }  
          });
          tv = (TextView) view.findViewById(R.id.tv);
          tv.setText(fProfileName);
        } while (c.moveToNext());
      } else {
        // With no profiles to choose, the user is told so and the activity closes without a
        // result.
        dialog.dismiss();
        Toast.makeText(context, getResources().getString(R.string.ToastMissingProfiles), Toast.LENGTH_LONG).show();
        finish();
      }
      c.close();
      db.close();
    } catch (Exception ex) {
      // Setup failures close the activity without a result.
      finish();
    }
  }
}
