/*
 * Home-screen widget that shows the active profile's name and icon, read from default preferences,
 * and opens Activities in FastSwitch mode when tapped. Both onReceive and onUpdate lead to
 * RefreshWidget, which builds one RemoteViews and pushes it to the given widget ids.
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

public class Widget extends AppWidgetProvider
{
	ClassIcons icons = new ClassIcons();
	SharedPreferences defaultPrefsGet;
	String ActiveProfileName = "";
	String iconColor = "";
	int ActiveProfileIcon = 1;
	int appWidgetIds[] = null;
	AppWidgetManager appWidgetManager = null;
	
	@Override
	public void onEnabled(Context context) {
	    super.onEnabled(context);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
	    super.onReceive(context, intent);

		// onReceive looks up every placed instance of this provider itself, so any broadcast
		// delivered to the widget refreshes them all; nothing is done when none is placed. For
		// update broadcasts, super.onReceive also calls onUpdate, so those refresh twice.
		appWidgetManager = AppWidgetManager.getInstance(context);
		appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, Widget.class));
		if ( appWidgetIds != null && appWidgetIds.length > 0 ) {
			RefreshWidget(context, AppWidgetManager.getInstance(context), appWidgetIds);
		}
	}
	
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds)
	{
		super.onUpdate(context, appWidgetManager, appWidgetIds);
		RefreshWidget(context, appWidgetManager, appWidgetIds);
	}
	
	public void RefreshWidget(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds)
	{
		defaultPrefsGet = PreferenceManager.getDefaultSharedPreferences(context);
	    iconColor = defaultPrefsGet.getString("iconColor", "color_orange");
	    ActiveProfileName = defaultPrefsGet.getString("CurrentProfileName", "");
	    // The default of 0 and any stored value are used directly as indexes into the ClassIcons
	    // colour arrays.
	    ActiveProfileIcon = defaultPrefsGet.getInt("CurrentProfileIcon", 0);
		RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget);
	    Bundle bundle = new Bundle();
	    bundle.putString("ContextMenu", "FastSwitch");
	    Intent intent = new Intent(context, Activities.class);
    	intent.putExtras(bundle);
	    // Request code 0 with FLAG_CANCEL_CURRENT replaces the earlier pending intent on each
	    // refresh, so the tap always carries the current extras.
	    PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
		views.setOnClickPendingIntent(R.id.Widget, pendingIntent);

	    if ( defaultPrefsGet.getBoolean("WidgetTitleEnabled", true) )
	    {
	    	views.setTextViewText(R.id.twWidget, ActiveProfileName);
	    }
	    else
	    {
	    	views.setTextViewText(R.id.twWidget, "");
	    }
	    // "color_black" selects the grey icon array. Any other unrecognised colour sets no image,
	    // so the layout's image stays as it is.
	    if (iconColor.equals("color_red")) { views.setImageViewResource(R.id.ivWidget, icons.red[ActiveProfileIcon]); }
	    else if (iconColor.equals("color_blue")) { views.setImageViewResource(R.id.ivWidget, icons.blue[ActiveProfileIcon]); }
	    else if (iconColor.equals("color_purple")) { views.setImageViewResource(R.id.ivWidget, icons.purple[ActiveProfileIcon]); }
	    else if (iconColor.equals("color_green")) { views.setImageViewResource(R.id.ivWidget, icons.green[ActiveProfileIcon]); }
	    else if (iconColor.equals("color_orange")) { views.setImageViewResource(R.id.ivWidget, icons.orange[ActiveProfileIcon]); }
	    else if (iconColor.equals("color_black")) { views.setImageViewResource(R.id.ivWidget, icons.grey[ActiveProfileIcon]); }
    	// One call updates every id in the array with the same views.
    	appWidgetManager.updateAppWidget(appWidgetIds, views);
	}
}
