/*
 * Draws each home-screen widget of this provider as a tappable shortcut that opens
 * HiddenApplyProfile for a stored profile. Both onReceive and onUpdate lead to RefreshWidget,
 * which reads per-widget keys ("WidgetIdIcon", "WidgetIdName" and "WidgetIdProfile" plus the
 * widget id) and the global "iconColor" and "WidgetTitleEnabled" settings from default shared
 * preferences. Any exception during a refresh is shown as a toast.
 */
package easy.profiles.v2;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.RemoteViews;
import android.widget.Toast;

import handy.profiles.common.hidden.HiddenApplyProfile;

public class WidgetActivateProfile extends AppWidgetProvider {
  /**
   * Reassigned at the start of every RefreshWidget call, so each refresh reads current
   * preferences.
   */
  SharedPreferences defaultPrefsGet;
  /**
   * Colour-specific icon arrays, indexed by the icon number stored for each widget.
   */
  ClassIcons icons = new ClassIcons();
  String iconColor = "";
  
  @Override
  public void onDeleted(Context context, int[] appWidgetIds) {
    super.onDeleted(context, appWidgetIds);
  }
  
  @Override
  public void onDisabled(Context context) {
    super.onDisabled(context);
  }
  
  @Override
  public void onEnabled(Context context) {
    super.onEnabled(context);
  }
  
  @Override
  public void onReceive(Context context, Intent intent) {
    super.onReceive(context, intent);
    // super.onReceive already routes update broadcasts to onUpdate, so an update broadcast
    // refreshes the widgets twice; every other broadcast this receiver gets also redraws every
    // instance.
    try {
      AppWidgetManager manager = AppWidgetManager.getInstance(context);
      int[] ids = manager.getAppWidgetIds(new ComponentName(context, WidgetActivateProfile.class));
      // Nothing is redrawn when no instance of this provider is placed.
      if ((ids != null) && (ids.length > 0)) {
        RefreshWidget(context, AppWidgetManager.getInstance(context), ids);
      }
    } catch (Exception ex) {
      Toast.makeText(context, ex.toString(), Toast.LENGTH_LONG).show();
    }
  }
  
  @Override
  public void onUpdate(Context context, AppWidgetManager appWidgetManager, 
      int[] appWidgetIds) {
    super.onUpdate(context, appWidgetManager, appWidgetIds);
    RefreshWidget(context, appWidgetManager, appWidgetIds);
  }
  
  /**
   * Builds a complete RemoteViews for each id and pushes it, replacing whatever that widget showed
   * before.
   */
  public void RefreshWidget(Context context, 
      AppWidgetManager appWidgetManager, int[] appWidgetIds) {
    try {
      defaultPrefsGet = PreferenceManager.getDefaultSharedPreferences(context);
      iconColor = defaultPrefsGet.getString("iconColor", "color_orange");
      final int N = appWidgetIds.length;
      for (int i = 0; i < N; i++) {
        int appWidgetId = appWidgetIds[i];
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget);
        // The colour picks the array and the stored icon number picks the entry, defaulting to 0;
        // e.g. "color_blue" with "WidgetIdIcon12" = 3 gives icons.blue[3]. An unknown colour sets
        // no image, and an out-of-range number throws, which skips the remaining widgets.
        if (iconColor.equals("color_red") == true) {
          views.setImageViewResource(R.id.ivWidget, icons.red[defaultPrefsGet.getInt("WidgetIdIcon" + appWidgetId, 0)]);
        } else if (iconColor.equals("color_blue") == true) {
          views.setImageViewResource(R.id.ivWidget, icons.blue[defaultPrefsGet.getInt("WidgetIdIcon" + appWidgetId, 0)]);
        } else if (iconColor.equals("color_purple") == true) {
          views.setImageViewResource(R.id.ivWidget, icons.purple[defaultPrefsGet.getInt("WidgetIdIcon" + appWidgetId, 0)]);
        } else if (iconColor.equals("color_green") == true) {
          views.setImageViewResource(R.id.ivWidget, icons.green[defaultPrefsGet.getInt("WidgetIdIcon" + appWidgetId, 0)]);
        } else if (iconColor.equals("color_orange") == true) {
          views.setImageViewResource(R.id.ivWidget, icons.orange[defaultPrefsGet.getInt("WidgetIdIcon" + appWidgetId, 0)]);
        } else if (iconColor.equals("color_black") == true) {
          views.setImageViewResource(R.id.ivWidget, icons.grey[defaultPrefsGet.getInt("WidgetIdIcon" + appWidgetId, 0)]);
        }
        // Titles are on unless disabled, and the stored name is wrapped in parentheses, e.g.
        // "Work" becomes "(Work)".
        if (defaultPrefsGet.getBoolean("WidgetTitleEnabled", true) == true) {
          views.setTextViewText(R.id.twWidget, "(" + defaultPrefsGet.getString("WidgetIdName" + appWidgetId, "Handy Profiles") + ")");
        } else {
          views.setTextViewText(R.id.twWidget, "");
        }
        
        Bundle extras = new Bundle();
        // A widget with no stored profile sends id 0.
        extras.putInt("id", defaultPrefsGet.getInt("WidgetIdProfile" + appWidgetId, 0));
        extras.putString("ProfileActivatedBy", "Manual");
        Intent settings = new Intent();
        settings.setClass(context, HiddenApplyProfile.class);
        settings.setAction(HiddenApplyProfile.class.getName());
        settings.putExtras(extras);
        // Intents that differ only in extras count as equal for PendingIntent, so the widget id as
        // request code keeps one per widget, and FLAG_CANCEL_CURRENT replaces the old one so new
        // extras take effect.
        PendingIntent ai = PendingIntent.getActivity(context, appWidgetId, settings, PendingIntent.FLAG_CANCEL_CURRENT);
        views.setOnClickPendingIntent(R.id.Widget, ai);
        appWidgetManager.updateAppWidget(appWidgetId, views);
      }
    } catch (Exception ex) {
      Toast.makeText(context, ex.toString(), Toast.LENGTH_LONG).show();
    }
  }
}
