/*
 * Draws a home screen widget from the default shared preferences: the stored current profile name
 * as its title when titles are enabled, and that profile's icon from the chosen colour set.
 * Tapping the widget opens Activities with a "FastSwitch" extra. onReceive runs for every
 * broadcast this provider gets. After the base class has dispatched it, onReceive looks up every
 * placed instance and redraws them all through updateWidget. An update broadcast therefore draws
 * twice, once through super.onReceive into onUpdate and once more afterwards.
 */
package handy.profiles;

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

import easy.profiles.v2.R;

import easy.profiles.v2.Activities;
import easy.profiles.v2.ClassIcons;

/**
 * Home screen widget showing the current profile's name and icon. Tapping any instance opens
 * Activities with ContextMenu "FastSwitch".
 */
public class Widget extends AppWidgetProvider
{	
	//Shared Preferences for widgets
	SharedPreferences prefs;
	
	//Icon lib
	ClassIcons iconSets = new ClassIcons();
	
	//Vars
	String 
		currentProfileName = "",
		iconColor = "";
	/**
	 * The starting value is always replaced on update by the stored index, which defaults to 0.
	 */
	int currentProfileIcon = 1;
	
	//Widget
	int widgetIds[] = null;
	/**
	 * Set in onReceive, but updateWidget uses its own parameter of the same name, which hides this
	 * field.
	 */
	AppWidgetManager appWidgetManager = null;
	
	/**
	 * Builds a single RemoteViews and applies it to all given ids at once, so every instance shows
	 * identical content.
	 */
	public void updateWidget(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds)
	{		
		//Prefs
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// The default "color_black" selects the grey icon array. A value matching none of the six
		// names leaves the layout's own image unchanged.
		iconColor = prefs.getString("iconColor", "color_black");
		currentProfileName = prefs.getString("CurrentProfileName", "");
		// Index into the ClassIcons colour arrays, 0 when nothing is stored.
		currentProfileIcon = prefs.getInt("CurrentProfileIcon", 0);

		//Get widget layout
		RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget);
		
		//Open app
		Bundle contextMenu = new Bundle();
		contextMenu.putString("ContextMenu", "FastSwitch");
		Intent in = new Intent(context, Activities.class);
		in.putExtras(contextMenu);	
		// Request code 0 with FLAG_UPDATE_CURRENT keeps one shared PendingIntent and refreshes its
		// extras on each redraw.
		PendingIntent pending = PendingIntent.getActivity(context, 0, in, PendingIntent.FLAG_UPDATE_CURRENT);
		remoteViews.setOnClickPendingIntent(R.id.Widget, pending);		

		//Widget title
		if(prefs.getBoolean("WidgetTitleEnabled", true)==true)
		{
			remoteViews.setTextViewText(R.id.tv, currentProfileName);
		}
		else
		{
			// An empty string is set explicitly so the label shows blank rather than any text the
			// layout holds.
			remoteViews.setTextViewText(R.id.tv, "");
		}
		
		//Icon
		if(iconColor.equals("color_red"))
			remoteViews.setImageViewResource(R.id.ivWidget, iconSets.red[currentProfileIcon]);
		else if(iconColor.equals("color_blue"))
			remoteViews.setImageViewResource(R.id.ivWidget, iconSets.blue[currentProfileIcon]);
		else if(iconColor.equals("color_purple"))
			remoteViews.setImageViewResource(R.id.ivWidget, iconSets.purple[currentProfileIcon]);
		else if(iconColor.equals("color_green"))
			remoteViews.setImageViewResource(R.id.ivWidget, iconSets.green[currentProfileIcon]);	
		else if(iconColor.equals("color_orange"))
			remoteViews.setImageViewResource(R.id.ivWidget, iconSets.orange[currentProfileIcon]);
		else if(iconColor.equals("color_black"))
			remoteViews.setImageViewResource(R.id.ivWidget, iconSets.grey[currentProfileIcon]);
		
		//Update widget
		appWidgetManager.updateAppWidget(appWidgetIds, remoteViews);
	}
	
	public void onEnabled(Context context) 
	{
        super.onEnabled(context);
	}
	
	public void onReceive(Context context, Intent intent)
	{
		super.onReceive(context, intent);

		//Update widget
		appWidgetManager = AppWidgetManager.getInstance(context);
		// Only instances of this provider class are returned, not those of other widget providers
		// in the app.
		widgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, Widget.class));
		// With no instances placed there is nothing to redraw, so updateWidget is skipped.
		if (widgetIds != null && widgetIds.length > 0) 
		{
			updateWidget(context, AppWidgetManager.getInstance(context), widgetIds);
		}
	}

	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds)
	{		
		//On update this receiver
		super.onUpdate(context, appWidgetManager, appWidgetIds);
		updateWidget(context, appWidgetManager, appWidgetIds);
	}


}
