/*
 * Draws widgets that are each tied to one profile through per-instance preference keys
 * ("WidgetIdProfile", "WidgetIdIcon" and "WidgetIdName" followed by the widget id), which the
 * configuration activity writes. Each instance gets its own RemoteViews and its own click
 * PendingIntent. A tap launches HiddenApplyProfile with that profile's id and "ProfileActivatedBy"
 * set to "Manual". onReceive redraws every instance on any broadcast it gets, and all exceptions
 * in the drawing path are swallowed.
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

import easy.profiles.v2.ClassIcons;
import handy.profiles.common.hidden.HiddenApplyProfile;

public class WidgetActivateProfile extends AppWidgetProvider
{	
	//Icon lib
	ClassIcons iconSets = new ClassIcons();
	
	//Shared Preferences for widgets
	SharedPreferences prefs;
	/**
	 * Reread on every redraw, so a colour change shows the next time the widgets are drawn.
	 */
	String iconColor = "";
	
	/**
	 * Loops over the ids and redraws each instance on its own, using the values stored under that
	 * id.
	 */
	public void updateWidgets(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds)
	{		
		
		// An exception stops the loop, so instances after the failing one keep their previous
		// look.
		try
		{
			//Prefs
			prefs = PreferenceManager.getDefaultSharedPreferences(context);
			
			//Get icons color
			iconColor = prefs.getString("iconColor", "color_black");		

			//Go over widget ids
			for (int widgetId : appWidgetIds)
			{
				//Get widget layout
				RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget);
				
				//Icon
				if(iconColor.equals("color_red"))
					remoteViews.setImageViewResource(R.id.ivWidget, iconSets.red[prefs.getInt("WidgetIdIcon"+widgetId,0)]);
				else if(iconColor.equals("color_blue"))
					remoteViews.setImageViewResource(R.id.ivWidget, iconSets.blue[prefs.getInt("WidgetIdIcon"+widgetId, 0)]);
				else if(iconColor.equals("color_purple"))
					remoteViews.setImageViewResource(R.id.ivWidget, iconSets.purple[prefs.getInt("WidgetIdIcon"+widgetId, 0)]);
				else if(iconColor.equals("color_green"))
					remoteViews.setImageViewResource(R.id.ivWidget, iconSets.green[prefs.getInt("WidgetIdIcon"+widgetId, 0)]);		
				else if(iconColor.equals("color_orange"))
					remoteViews.setImageViewResource(R.id.ivWidget, iconSets.orange[prefs.getInt("WidgetIdIcon"+widgetId, 0)]);		
				else if(iconColor.equals("color_black"))
					remoteViews.setImageViewResource(R.id.ivWidget, iconSets.grey[prefs.getInt("WidgetIdIcon"+widgetId, 0)]);				

				//Show title
				if(prefs.getBoolean("WidgetTitleEnabled", true)==true)
				{
					// Title in parentheses, "Handy Profiles" when no name is stored.
					remoteViews.setTextViewText(R.id.tv, "("+prefs.getString("WidgetIdName"+widgetId, "Handy Profiles")+")");
				}
				else
				{
					// An empty string clears the label instead of leaving the previous title in
					// place.
					remoteViews.setTextViewText(R.id.tv, "");
				}

				//Set up profile activation
				Bundle profileDetails = new Bundle();
				// An id with no stored profile, such as one not yet configured, falls back to
				// profile id 0.
				profileDetails.putInt("id", prefs.getInt("WidgetIdProfile"+widgetId, 0));
				profileDetails.putString("ProfileActivatedBy", "Manual");
				Intent in = new Intent();
				in.setClass(context, HiddenApplyProfile.class);
				// The action is set along with the explicit class, so the intent carries the class
				// name in both fields.
				in.setAction(HiddenApplyProfile.class.getName());
				in.putExtras(profileDetails);	
				
				//widgetId used for requestCode field, otherwise extras won't be updated
				PendingIntent pending = PendingIntent.getActivity(context, widgetId, in, PendingIntent.FLAG_CANCEL_CURRENT);
				remoteViews.setOnClickPendingIntent(R.id.Widget, pending);				
				
				//Update widget
				appWidgetManager.updateAppWidget(widgetId, remoteViews);
			}
		}
		catch(Exception e)
		{
			//Error
		}
	}
	
	/**
	 * Keys stored under the deleted ids are not removed here.
	 */
	public void onDeleted(Context context, int[] appWidgetIds)
	{	
		//Nothing
		super.onDeleted(context, appWidgetIds);
	}
	
	public void onDisabled(Context context) 
	{
		//Nothing
		super.onDisabled(context);	
	}
	
	public void onEnabled(Context context) 
	{
        super.onEnabled(context);
	}
	
	public void onReceive(Context context, Intent intent)
	{
		super.onReceive(context, intent);

		try
		{
			//Update widget
			AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
			// Only instances of this provider are redrawn, not those of the Widget provider.
			int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, WidgetActivateProfile.class));
			if (appWidgetIds != null && appWidgetIds.length > 0) 
			{
				// A fresh manager instance is fetched here rather than reusing the local one, and
				// both refer to the same system service.
				updateWidgets(context, AppWidgetManager.getInstance(context), appWidgetIds);
			}
		}
		catch(Exception e)
		{
			//Error
		}
	}
	
	/**
	 * super.onUpdate runs first, then the instance-by-instance redraw.
	 */
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds)
	{	
		//Force super
		super.onUpdate(context, appWidgetManager, appWidgetIds);
		
		//Call custom update
		updateWidgets(context, appWidgetManager, appWidgetIds);
	}
}
