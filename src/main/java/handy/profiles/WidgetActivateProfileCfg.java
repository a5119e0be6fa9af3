package handy.profiles;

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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;

import easy.profiles.v2.R;

import easy.profiles.v2.ClassDatabase;
import easy.profiles.v2.ClassIcons;
import handy.profiles.common.hidden.HiddenApplyProfile;

/**
 * Configuration screen for WidgetActivateProfile. It lists profiles in a dialog and stores the
 * picked one under keys ending in the widget id. It then draws the widget once and returns
 * RESULT_OK.
 */
public class WidgetActivateProfileCfg  extends Activity
{	
	//Database
	ClassDatabase profileDb;
	Cursor cursor;

	//Preferences
	SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;

	//Android
	Context context;

	//Widget
	AppWidgetManager widgetManager;
	Dialog dialog;

	//Layout
	TextView textView;
	
	//Intent extras
	int 
		widgetId = AppWidgetManager.INVALID_APPWIDGET_ID,
		count = 0;
	
	//Icon lib
	ClassIcons iconSets = new ClassIcons();
	
	//Vars
	String iconColor = "";
	String profileTitle = "";
	
	@Override
	protected void onCreate(Bundle save)
	{
		try
		{
			//Super
			super.onCreate(save);
			
			//Context
			context = this;
			prefs = PreferenceManager.getDefaultSharedPreferences(context);
			prefsEditor = PreferenceManager.getDefaultSharedPreferences(context).edit();
			iconColor = prefs.getString("iconColor", "color_black");		

			//Get profiles
			profileDb = new ClassDatabase(context);
			
			//Receive and store widget id
			Bundle extras = getIntent().getExtras();
			if(extras!=null)
			{
				//Widget
				widgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);

				Log.d("WidgetActivateProfileCfg", Integer.toString(widgetId));
			}
			else
			{
				//Wrong usage, quit
				finish();
			}


			//Widget manager
			widgetManager = AppWidgetManager.getInstance(context);

			//Create dialog
			dialog = new Dialog(context);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.dialog_assign_profile);
			// Not cancelable, so the dialog only closes by picking a profile or when no profiles
			// exist.
			dialog.setCancelable(false);
			dialog.show();

			//Parent
			ViewGroup parent = (ViewGroup)dialog.findViewById(R.id.parent);

			//Go to database
			profileDb.openRO();

			//Profiles query
			cursor = profileDb.readProfilesCustom(new String[]{"profileName,_id,icon"});

			//If we have profiles
			if(cursor.moveToFirst()==true)
			{
				// One row per profile. Each listener keeps its own id, icon and name, because the
				// cursor is closed before any click happens.
				do
				{
					//Item
					View item = LayoutInflater.from(getBaseContext()).inflate(R.layout.dialog_assign_profile_profile, null);
					parent.addView(item);

					//Member object
					class ProfileClickListener implements View.OnClickListener
					{	
						/**
						 * Writes profileTitle on the outer activity, not on a copy.
						 */
						WidgetActivateProfileCfg activity;
						int id, icon;
						String name;
						
						public ProfileClickListener(WidgetActivateProfileCfg context, int profileId, int profileIcon, String profileName)
						{
							//Set vars
							activity = context;
							id = profileId;
							icon = profileIcon;
							name = profileName;
						}
						
						@Override
						public void onClick(View view)
						{
							//Store profile id in widget prefs
							prefsEditor.putInt("WidgetIdProfile"+widgetId, id);
							// The icon and name stored come from the picked row.
							prefsEditor.putInt("WidgetIdIcon"+widgetId, icon);

							//Is widget title enabled ( default choice )
							if(prefs.getBoolean("WidgetTitleEnabled", true)==true)
							{
								//Set profile title at the widget
								activity.profileTitle = name; 	
							}
							else
							{
								//No title on widget ( empty string )
								activity.profileTitle = "";
							}

							//Put profile name in prefs, so the title shows once titles are enabled
							prefsEditor.putString("WidgetIdName"+widgetId, name);

							//Apply this settings
							prefsEditor.commit();
							prefsEditor.clear();

							//Inflate widget
							RemoteViews remoteWidget = new RemoteViews(getPackageName(), R.layout.widget);

							//Update widget LAYOUT
							if(iconColor.equals("color_red"))
								remoteWidget.setImageViewResource(R.id.ivWidget, iconSets.red[icon]);
							else if(iconColor.equals("color_blue"))
								remoteWidget.setImageViewResource(R.id.ivWidget, iconSets.blue[icon]);
							else if(iconColor.equals("color_purple"))
								remoteWidget.setImageViewResource(R.id.ivWidget, iconSets.purple[icon]);
							else if(iconColor.equals("color_green"))
								remoteWidget.setImageViewResource(R.id.ivWidget, iconSets.green[icon]);
							else if(iconColor.equals("color_orange"))
								remoteWidget.setImageViewResource(R.id.ivWidget, iconSets.orange[icon]);
							else if(iconColor.equals("color_black"))
								remoteWidget.setImageViewResource(R.id.ivWidget, iconSets.grey[icon]);

							//Set up profile activation
							Bundle profileDetails = new Bundle();
							// The same extras that WidgetActivateProfile builds, so a later redraw
							// gives the same click target.
							profileDetails.putInt("id", id);
							profileDetails.putString("ProfileActivatedBy", "Manual");
							Intent in = new Intent();
							in.setClass(context, HiddenApplyProfile.class);
							in.setAction(HiddenApplyProfile.class.getName());
							in.putExtras(profileDetails);	
							
							//widgetId used for requestCode field, otherwise extras won't be updated
							PendingIntent pending = PendingIntent.getActivity(context, widgetId, in, PendingIntent.FLAG_CANCEL_CURRENT);
							remoteWidget.setOnClickPendingIntent(R.id.Widget, pending);		

							//Is widget title enabled ( default choice )
							if(prefs.getBoolean("WidgetTitleEnabled", true)==true)
							{
								//Set profile title at the widget
								remoteWidget.setTextViewText(R.id.tv, "("+prefs.getString("WidgetIdName"+widgetId, "Handy Profiles")+")");
							}
							else
							{
								//No title on widget
								remoteWidget.setTextViewText(R.id.tv, "");
							}

							//Update widget UI
							widgetManager.updateAppWidget(widgetId, remoteWidget);

							//Confirm
							Intent result = new Intent();
							result.putExtra("KEY", widgetId);
							// RESULT_OK tells the host to keep the new widget.
							setResult(RESULT_OK, result);
							
							//Dismiss dialog
							dialog.dismiss();
							// Finishing here ends the configuration. Cursor and database were
							// already closed at the end of onCreate.
							finish();
						}
					}
					
					//Profile id
					int id = cursor.getInt(1);
					
					//profile title
					String profile_list_item = cursor.getString(0);
					
					//OnClick
					item.setOnClickListener(new ProfileClickListener(this, id, cursor.getInt(2), profile_list_item));
					
					//Set text
					textView = (TextView)item.findViewById(R.id.tv);
					textView.setText(profile_list_item);    
				}
				while(cursor.moveToNext());
			}
			else
			{
				//No profiles found
				dialog.dismiss();
				// Finishing without RESULT_OK leaves the default cancelled result, so the host
				// drops the widget.
				Toast.makeText(context, getResources().getString(R.string.ToastMissingProfiles), Toast.LENGTH_LONG).show();
				finish();
			}

			//Close cursor
			cursor.close();

			//Close database
			profileDb.close();
		}
		catch(Exception e)
		{
			//Something went wrong
			finish();
		}
	}
}
