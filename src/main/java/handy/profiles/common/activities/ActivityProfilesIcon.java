/*
 * Shows one profile's title, a coloured divider line and an icon grid, for the profile whose id
 * arrives in the "id" extra. The screen is built again on every resume. onResume reads the icon
 * colour, opens the database read-only, sets the base layout and calls loadProfile. onPause closes
 * the cursor and the database, so they are open only between resume and pause. The Calligraphy
 * context wrapper and the default font set in onCreate apply the custom font to inflated text.
 */
package handy.profiles.common.activities;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import easy.profiles.v2.R;

import easy.profiles.v2.ClassDatabase;
import handy.profiles.common.classes.AppConstants;
import easy.profiles.v2.ClassIcons;
import handy.profiles.common.classes.ProfileHelper;
import uk.co.chrisjenx.calligraphy.CalligraphyConfig;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class ActivityProfilesIcon extends Activity 
{
	//Layout 
	TextView titleView;
	/**
	 * Only topGroup is filled; middleGroup and bottomGroup are looked up but left empty.
	 */
	ViewGroup
		topGroup,
		middleGroup,
		bottomGroup;
	GridView iconGrid;
	
	//Database
	ClassDatabase profileDb;
	Cursor cursor;
	
	//Profile helper
	ProfileHelper profileHelper = new ProfileHelper();
	
	//Icon lib
	ClassIcons iconSets = new ClassIcons();
	
	//Layout
	View currentView;
	
	//Declare preferences
	SharedPreferences prefs; 
	/**
	 * Created on each resume but never written to in this class.
	 */
	SharedPreferences.Editor prefsEditor;
	String iconColor; 
	
	//Android
	Context context;
	
	//Profile
	int
		profileId = 0,
		profileIcon = 0;
	
	@Override
	protected void attachBaseContext(Context newBase)
	{
		// Wrapping the base context is what lets Calligraphy apply fonts to views inflated by this
		// activity.
		super.attachBaseContext(new CalligraphyContextWrapper(newBase));
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		//Init
		super.onCreate(savedInstanceState);
		// Sets the default font for all views built after this point, before onResume inflates any
		// layout.
		CalligraphyConfig.initDefault(AppConstants.FONT_PATH, R.attr.fontPath);
	}
	
    /**
     * The cursor is null only if loadProfile never ran; the database is closed on every pause.
     */
    protected void onPause()
	{
	    //Super
		super.onPause();

		//Close cursor
		if(cursor!=null)
			cursor.close();

		//Close database
		profileDb.close();
	}
		
	protected void onResume()
	{
		//Super
		super.onResume();
		
		//Context
		context = this;

		//Shared Preferences
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// The editor comes from a second call for the same default preferences file.
		prefsEditor = PreferenceManager.getDefaultSharedPreferences(context).edit();
		iconColor = prefs.getString("iconColor", "color_black");		

		//Go to database
		profileDb = new ClassDatabase(context);
		// Opened here and closed in onPause, so each resume reopens it.
		profileDb.openRO();

		//Set layout
		setContentView(R.layout.activity_default);

		//Layout init
		topGroup = (ViewGroup)findViewById(R.id.viewGroupTop);
		middleGroup = (ViewGroup)findViewById(R.id.viewGroupMiddle);
		bottomGroup = (ViewGroup)findViewById(R.id.viewGroupBottom);

		// If the intent has no extras, getExtras() returns null and the exception ends the
		// activity.
		try
		{
			//Get extras
			profileId = getIntent().getExtras().getInt("id");
			// A missing "id" key gives 0, and so does an explicit 0; either way the screen keeps
			// only the empty base layout.
			if(profileId!=0)
			{
				//Load layout
				loadProfile();
			}
		}		
		catch(Exception e)
		{
			finish();
		}		
	}
	
	protected void onStart() 
	{
		//Super
		super.onStart();
	}
	
	protected void onStop()
	{
		//Super
		super.onStop();	
	}

	/**
	 * Clears topGroup and rebuilds it in order: title, divider, then the icon grid. A missing
	 * profile row leaves the group empty.
	 */
	public void loadProfile()
	{
		try
		{
			//Remove all views
			topGroup.removeAllViews();

			// The single string is the column list "profileName,icon", so column 0 is the name and
			// column 1 is the icon index.
			cursor = profileDb.readProfileCustom(profileId, new String[]{"profileName,icon"});
			if(cursor.moveToFirst()==true)
			{
				//Title 
				currentView = LayoutInflater.from(getBaseContext()).inflate(R.layout.layout_inflater_text, null);
				topGroup.addView(currentView);

				titleView = (TextView)currentView.findViewById(R.id.tv);
				titleView.setText(cursor.getString(0));
				// Only the title gets the fixed black background; the divider below takes its
				// colour from the icon colour setting.
				titleView.setBackgroundColor(getResources().getColor(R.color.black_menu));    

				currentView = LayoutInflater.from(getBaseContext()).inflate(R.layout.line_2, null);
				topGroup.addView(currentView);

				// "color_black" on Honeycomb or later, or any unknown value, falls through to
				// blue; on older versions "color_black" gives red.
				if(iconColor.equals("color_red"))
					currentView.setBackgroundColor(getResources().getColor(R.color.red));
				else if(iconColor.equals("color_blue"))
					currentView.setBackgroundColor(getResources().getColor(R.color.blue));
				else if(iconColor.equals("color_purple"))
					currentView.setBackgroundColor(getResources().getColor(R.color.purple));
				else if(iconColor.equals("color_green"))
					currentView.setBackgroundColor(getResources().getColor(R.color.green));		
				else if(iconColor.equals("color_orange"))
					currentView.setBackgroundColor(getResources().getColor(R.color.orange));									
				//Black icons before Honeycomb use a red line
				else if(iconColor.equals("color_black")&&Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
					currentView.setBackgroundColor(getResources().getColor(R.color.red));					
				//Fallback to blue
				else
					currentView.setBackgroundColor(getResources().getColor(R.color.blue));                   

				currentView = LayoutInflater.from(getBaseContext()).inflate(R.layout.activity_icons, null);
				topGroup.addView(currentView);

				iconGrid = (GridView)currentView.findViewById(R.id.GridView);
				// The adapter receives this activity twice, both as the activity and as the
				// context stored in onResume.
				iconGrid.setAdapter(new IconGridAdapter(this, context));

				// profileIcon is assigned after the adapter is created, so while the adapter is
				// being built the field still holds its earlier value, which is 0 on the first
				// load.
				profileIcon = cursor.getInt(1);
			}
			
			//Close cursor
			cursor.close();
		}
		catch(Exception e)
		{
			//Something is broken
		}
	}
}
