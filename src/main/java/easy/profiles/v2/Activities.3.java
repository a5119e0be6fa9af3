package easy.profiles.v2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Activities extends Activity
{

	Cursor c;
	SharedPreferences defaultPrefsGet;
	SharedPreferences.Editor defaultPrefsPut;
	ClassDatabase db;
	ClassBasic bc = new ClassBasic();
	ClassIcons icons = new ClassIcons();
	
	String iconColor;
	String ContextMenu;
	
	int Min = 0;
	int MaxMin = 600;
	int ThenApplyProfile = 0;
	int NumberOfProfiles = 0;
	int positionG = 0;
	String time = "";
	int minutes = 0;
	int tempEndHH = 0;
	int tempEndMM = 0;
	Date anotherCurDate;
	SimpleDateFormat formatter;

	Context context;
	boolean finish = true;

	TextView tv;
	SeekBar seekBar;
	ViewGroup profiles;
	ViewGroup viewGroupMiddle;
	View view;
	View viewMiddle;
	ImageView iv;

    /**
     * Builds the fast-switch screen: one row per profile, a duration slider and a follow-up
     * spinner. Any exception is swallowed and leaves the screen partly built.
     */
    public void FastSwitchContext ()
    {
    	try
    	{
    		ContextMenu = "FastSwitch";
    		setTitle(getResources().getString(R.string.TitleSwitch));
    		viewGroupMiddle.removeAllViews();
       		viewMiddle = LayoutInflater.from(getBaseContext()).inflate(R.layout.activity_switch, null);
    		viewGroupMiddle.addView(viewMiddle);
 	       	tv = (TextView)viewMiddle.findViewById(R.id.ActivityProfilesSwitchHelp2);
    		tv.setText(R.string.ActivityProfilesSwitchHelp2);
    		tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, defaultPrefsGet.getInt("FontSize1", 11));
    		
        	db.openRO();
        	c = db.readProfiles();
        	NumberOfProfiles = c.getCount();
	    	
        	if (c.moveToFirst()) 
        	{
		    	profiles = (ViewGroup)findViewById(R.id.profiles);
		    	
            	do 
            	{
        			view = LayoutInflater.from(getBaseContext()).inflate(R.layout.layout_inflater_switch, null);
        			profiles.addView(view);
                	
        			iv = (ImageView)view.findViewById(R.id.ProfileIcon);
	        
		            // Column 2 is the icon index into the colour arrays; column 0 is the id and
		            // column 1 the name. An unlisted colour leaves the layout's default image.
		            if (iconColor.equals("color_red"))
		            	iv.setImageResource(icons.red[c.getInt(2)]);
		            else if (iconColor.equals("color_blue"))
		            	iv.setImageResource(icons.blue[c.getInt(2)]);
		            else if (iconColor.equals("color_purple"))
		            	iv.setImageResource(icons.purple[c.getInt(2)]);
		            else if (iconColor.equals("color_green"))
		            	iv.setImageResource(icons.green[c.getInt(2)]);
		            else if (iconColor.equals("color_orange"))
		            	iv.setImageResource(icons.orange[c.getInt(2)]);
		            else if (iconColor.equals("color_black"))
		            	iv.setImageResource(icons.grey[c.getInt(2)]);
		            
		        	tv = (TextView)view.findViewById(R.id.tv1);
		        	tv.setText(c.getString(1));
		        	
		        	// Copied to a final local so each row's listener keeps its own profile id
		        	// after the cursor moves on.
		        	final int id = c.getInt(0);
		        	
		        	ImageView iv1 = (ImageView)view.findViewById(R.id.ProfileIcon);
		            iv1.setOnClickListener(new View.OnClickListener()
		            {
						@Override
						public void onClick(View v)
						{
		        			bc.ApplyProfile(context, id, "Manual", 0, false, true);
		        			ContextMenu = "Profiles";
		        			finish();
						}
		            });
		            
		            ImageView iv2 = (ImageView)view.findViewById(R.id.menuTemporary);
		            iv2.setOnClickListener(new View.OnClickListener()
		            {
						@Override
						public void onClick(View v)
						{
							// Remember when the temporary profile ends and what to apply afterwards
							defaultPrefsPut.putInt("TemporaryEndHH", tempEndHH);
							defaultPrefsPut.putInt("TemporaryEndMM", tempEndMM);
							defaultPrefsPut.putInt("ThenApplyProfile", ThenApplyProfile);
							// Position 0 is the timer entry, whose value is the current profile
							// id. It stores -1 as the fixed follow-up. Any other entry stores the
							// chosen profile's id.
							if (positionG != 0)
								defaultPrefsPut.putInt("ThenApplyProfileFix", ThenApplyProfile);
							else
								defaultPrefsPut.putInt("ThenApplyProfileFix", -1);
							
							// Written synchronously before the temporary profile is applied and
							// the activity closes.
							defaultPrefsPut.commit();
							
		        			bc.ApplyProfile(context, id, "Temporary", 0, false, true);
		        			ContextMenu = "Profiles";
		        			finish();
						}
		            });
            	}
	            while (c.moveToNext());
        	
		        // The summary view must be bound before FastSwitchCountTime writes into it.
		        tv = (TextView)viewMiddle.findViewById(R.id.tv);
		        FastSwitchCountTime(Min);
		        FastSwitchSeekBar();
		        FastSwitchSpinner();
        	}
        	else
        	{
        		// With no profiles there is nothing to switch to, so the main screen is started
        		// again and this one closes.
        		Toast.makeText(context, getResources().getString(R.string.ActivityProfilesSwitchError), Toast.LENGTH_LONG).show();
				context.startActivity(new Intent(context, Activities.class));
				finish();
        	}
        	
        	c.close();
        	db.close();
    	}
    	
    	catch (Exception e)	{}
    }
    
    /**
     * Picks the slider that matches the icon colour and wires it and the minus and plus buttons to
     * Min.
     */
    public void FastSwitchSeekBar ()
    {
    	try
    	{
			if (iconColor.equals("color_red"))
				seekBar = (SeekBar)viewMiddle.findViewById(R.id.sbActivityProfileSwitchRed);
			else if (iconColor.equals("color_blue"))
				seekBar = (SeekBar)viewMiddle.findViewById(R.id.sbActivityProfileSwitchBlue);
			else if (iconColor.equals("color_purple"))
				seekBar = (SeekBar)viewMiddle.findViewById(R.id.sbActivityProfileSwitchPurple);
			else if (iconColor.equals("color_green"))
				seekBar = (SeekBar)viewMiddle.findViewById(R.id.sbActivityProfileSwitchGreen);
			else if (iconColor.equals("color_orange"))
				seekBar = (SeekBar)viewMiddle.findViewById(R.id.sbActivityProfileSwitchOrange);
			else if (iconColor.equals("color_black"))
				seekBar = (SeekBar)viewMiddle.findViewById(R.id.sbActivityProfileSwitchRed);

			// Progress is overwritten with Min two lines below.
			seekBar.incrementProgressBy(10);
			seekBar.setMax(MaxMin);
			seekBar.setProgress(Min);
			seekBar.setVisibility(View.VISIBLE);
	
			seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
			{
				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {}
				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {}
	
				@Override
				public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
				{
					Min = progress;
					// Slider values below 5 are held at 5 minutes.
					if (Min < 5)
						Min = 5;
					FastSwitchCountTime(Min);
				}
			});
	
			Button DialogButtonMinus = (Button)findViewById(R.id.Minus);
			DialogButtonMinus.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					
					// The minus button never takes Min below 5.
					if (Min > 5)
					{
						Min --;
					}
					// setProgress also fires onProgressChanged, which recounts the time again.
					seekBar.setProgress(Min);
					FastSwitchCountTime(Min);
				}
			});
	
			Button DialogButtonPlus = (Button)findViewById(R.id.Plus);
			DialogButtonPlus.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// The plus button stops at 300, although the slider itself reaches MaxMin.
					if (Min < 300)
					{
						Min ++;
					}
					seekBar.setProgress(Min);
					FastSwitchCountTime(Min);
				}
			});
    	}
	    catch (Exception e)	{}
    }
    
    /**
     * Shows the clock time at which a temporary profile of the given length ends, in 24-hour form,
     * wrapping past midnight.
     */
    public void FastSwitchCountTime (int progress)
    {
    	try
    	{
			anotherCurDate = new Date();
			formatter = new SimpleDateFormat("HH");
			time = formatter.format(anotherCurDate);
			tempEndHH = Integer.parseInt(time);
			formatter = new SimpleDateFormat("mm");
			time = formatter.format(anotherCurDate);
			tempEndMM = Integer.parseInt(time);
	
			// End time is now plus the chosen minutes, e.g. 23:50 + 30 gives 1460 min, so 24 h 20
			// min, wrapped to 0:20. The slider stops at MaxMin (600), so one 24-hour subtraction
			// is enough.
			minutes = tempEndHH * 60 + tempEndMM;
			minutes = minutes + progress;
			tempEndHH = minutes / 60;
			tempEndMM = minutes - tempEndHH * 60;
			if (tempEndHH > 23)
				tempEndHH = tempEndHH - 24;
			// Minutes below 10 get a leading zero, so 5 shows as "05". Hours are left unpadded.
			if (tempEndMM > 9)
				time = tempEndHH + ":" + tempEndMM;
			else
				time = tempEndHH + ":0" + tempEndMM;
			
			tv.setText(getResources().getString(R.string.ActivityProfilesSwitchHelp1) +  " " + time + " (" + Min + " min)." );
			tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, defaultPrefsGet.getInt("FontSize1", 11));
    	}
    	catch (Exception e) {}
    }

    /**
     * Spinner item. ArrayAdapter shows toString, so the label is what appears; value is a profile
     * id.
     */
    class FastSwitchMyData
    {
		String spinnerText;
		int value;
		
		public FastSwitchMyData(String spinnerText, int value)
		{
			this.spinnerText = spinnerText;
			this.value = value;
		}

		public String getSpinnerText()
		{
			return spinnerText;
		}
	
		public int getValue()
		{
			return value;
		}

		@Override
		public String toString()
		{
			return spinnerText;
		}
		
    }
    
    /**
     * Fills the follow-up spinner. Selecting an entry records its profile id and position for the
     * temporary switch.
     */
    public void FastSwitchSpinner ()
    {
    	try
    	{
    		int ip = 0;
    		// One slot more than the profile count, for the timer entry at index 0. The size comes
    		// from the count read in FastSwitchContext, so that must run first.
    		FastSwitchMyData[] datas = new FastSwitchMyData[NumberOfProfiles + 1];
        	datas[ip] = new FastSwitchMyData(getResources().getString(R.string.ActivityProfilesSwitchActivateProfileByTimer), defaultPrefsGet.getInt("CurrentProfileId", 0));
    		FastSwitchMyData[] items = datas;
        	ip ++;
        	
        	db.openRO();
        	c = db.readProfiles();
			// A fresh cursor sits before the first row, so moveToNext visits every profile.
			while (c.moveToNext())
			{
				items[ip] = new FastSwitchMyData(getResources().getString(R.string.ActivityProfilesSwitchActivateProfileThis) + " " + c.getString(1), c.getInt(0));
				ip ++;
			}
    	
			c.close();
			db.close();
						
			Spinner s = (Spinner)viewMiddle.findViewById(R.id.srActivityProfileSwitch);
			ArrayAdapter<FastSwitchMyData> adapter = new ArrayAdapter<FastSwitchMyData>(context, android.R.layout.simple_spinner_item, items);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			s.setAdapter(adapter);
			s.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
			{
				
				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
				{
					FastSwitchMyData d = items[position];
        			ThenApplyProfile = d.getValue();
        			positionG = position;
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {}
			});
		}
		catch (Exception e)	{}
    }
    
    /**
     * Shows the help dialog with the title tinted to the icon colour and two text blocks.
     */
    public void FastSwitchHelp ()
    {
    	try
    	{
    		Dialog dialog = new Dialog(context);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.dialog_text_default);
			dialog.setCancelable(true);
			dialog.show();
	        
			tv = (TextView)dialog.findViewById(R.id.tv1);
			tv.setText(getResources().getString(R.string.MenuBottomHelp));
			if (iconColor.equals("color_red"))
				tv.setBackgroundResource(R.drawable.tab_menu_red);
			else if (iconColor.equals("color_blue"))
				tv.setBackgroundResource(R.drawable.tab_menu_blue);
			else if (iconColor.equals("color_purple"))
				tv.setBackgroundResource(R.drawable.tab_menu_purple);
			else if (iconColor.equals("color_green"))
				tv.setBackgroundResource(R.drawable.tab_menu_green);
			else if (iconColor.equals("color_orange"))
				tv.setBackgroundResource(R.drawable.tab_menu_orange);
			else if (iconColor.equals("color_black"))
				tv.setBackgroundResource(R.drawable.tab_menu_black);
			
			ViewGroup parent = (ViewGroup)dialog.findViewById(R.id.parent);
			view = LayoutInflater.from(getBaseContext()).inflate(R.layout.dialog_text_inflater, null);
			parent.addView(view);

			tv = (TextView)view.findViewById(R.id.tv);
			tv.setText(getResources().getString(R.string.Help3));
			// The first block is one unit larger than the user font size, which sets it apart as a
			// heading.
			tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, defaultPrefsGet.getInt("FontSize1", 11) +1);
			tv.setTextColor(Color.WHITE);

			view = LayoutInflater.from(getBaseContext()).inflate(R.layout.dialog_text_inflater, null);
			parent.addView(view);

			tv = (TextView)view.findViewById(R.id.tv);
			tv.setText(getResources().getString(R.string.Help4) + "\n\n");
			tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, defaultPrefsGet.getInt("FontSize1", 11));
			tv.setTextColor(0xffbdbdbd);

    	}
    	
    	catch (Exception e)	{}
    }

}
