/*
 * Lets the user pick an icon for one profile from a grid. onResume reads the icon color
 * preference, opens the database read-write, sets the base layout and reads the profile id from
 * the intent; a nonzero id builds the screen through Icons. Icons adds a header with the profile's
 * text from the database, a divider and a grid fed by ImageAdapter. Tapping a cell stores its
 * position as the profile's icon. If that profile is the current one, it also updates preferences,
 * the status-bar notification and the widget, then closes the screen. onPause closes the cursor
 * and database that onResume and Icons opened.
 */
package easy.profiles.v2;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

public class ActivityProfilesIcon extends Activity {
	Context context;
	ClassBasic basic = new ClassBasic();
	ClassIcons icons = new ClassIcons();
	/**
	 * Reader and editor on the same default preferences; the editor only writes
	 * CurrentProfileIcon, which ClassBasic.Notification reads back.
	 */
	SharedPreferences defaultPrefsGet;
	SharedPreferences.Editor defaultPrefsPut;	
	ClassDatabase database;
	Cursor cursor;
	/**
	 * Chooses both the header background and which ClassIcons array fills the grid; it is reread
	 * on every onResume.
	 */
	String iconColor;
	GridView grid_main;
	/**
	 * Profile being edited, taken from the "id" extra; 0 leaves the screen empty.
	 */
	int id = 0;
	View view;	
	TextView textView;
	
	ViewGroup viewGroupTop;
	View viewTop;
	
	ViewGroup viewGroupMiddle;
	View viewMiddle;
	
	ViewGroup viewGroupBottom;
	View viewBottom;


	@Override
	protected void onResume() {
		super.onResume();	
		
		//===  Get default data			
		context = this;
		defaultPrefsGet = PreferenceManager.getDefaultSharedPreferences(context);
		defaultPrefsPut = PreferenceManager.getDefaultSharedPreferences(context).edit();	
		iconColor = defaultPrefsGet.getString("iconColor","color_orange");
							
    	// Opened here and closed in onPause, so each visit gets a fresh connection that the grid's
    	// click handler also uses.
    	database = new ClassDatabase(context);	
    	database.openRW();
		setContentView(R.layout.activity_default);
		setTitle(getResources().getString(R.string.TitleProfiles));

		//===  Get layout fields		
        viewGroupTop = (ViewGroup) findViewById(R.id.viewGroupTop);
        viewGroupMiddle = (ViewGroup) findViewById(R.id.viewGroupMiddle);
        viewGroupBottom = (ViewGroup) findViewById(R.id.viewGroupBottom);

        try{
        //=== Get id from intent
	        id = getIntent().getExtras().getInt("id");
	        
	    //=== Show activity
	        if (id != 0){
	        	Icons();
	        }
        }catch(Exception e){
    		finish();  // finish activity      	
       	}
	}

    @Override
    protected void onPause() {
        super.onPause();
        // cursor is null when Icons never ran, for example when id was 0.
        if (cursor != null) cursor.close();
       	database.close();
    }   

	
	 //===  Fill layout
	  public void Icons(){
       try{
    	    // Clears earlier content so a second onResume does not stack a second header and grid.
    	    viewGroupTop.removeAllViews(); 
	    	
	    //=== Get profile data    
	        cursor = database.readProfile(id);
	        // readProfile returns the profile's row; the cursor must be moved onto it before
	        // column 1 can be read.
	        cursor.moveToFirst();     
    		
	    //=== Text with header   		    	
			viewTop = LayoutInflater.from(getBaseContext()).inflate(R.layout.layout_inflater_text, null);
	        viewGroupTop.addView(viewTop);        
	        textView = (TextView) viewTop.findViewById(R.id.tv1);
	        textView.setText(cursor.getString(1));
	        if (iconColor.equals("color_red")) viewTop.setBackgroundResource(R.drawable.tab_menu_red);
	        else if (iconColor.equals("color_blue")) viewTop.setBackgroundResource(R.drawable.tab_menu_blue);
	        else if (iconColor.equals("color_purple")) viewTop.setBackgroundResource(R.drawable.tab_menu_purple);
	        else if (iconColor.equals("color_green")) viewTop.setBackgroundResource(R.drawable.tab_menu_green);
	        else if (iconColor.equals("color_orange")) viewTop.setBackgroundResource(R.drawable.tab_menu_orange);
	        else if (iconColor.equals("color_black")) viewTop.setBackgroundResource(R.drawable.tab_menu_red);
	        // Closed as soon as the header text is read; onPause closes it again in case an
	        // exception skipped this line.
	        cursor.close();
	        
	      //=== Line    
			viewTop = LayoutInflater.from(getBaseContext()).inflate(R.layout.layout_inflater_line, null);
	        viewGroupTop.addView(viewTop);        
	        
	    //=== Grid    
			viewTop = LayoutInflater.from(getBaseContext()).inflate(R.layout.activity_icons, null);
	        viewGroupTop.addView(viewTop);        	        
	        grid_main = (GridView) viewTop.findViewById(R.id.GridView);
	        grid_main.setAdapter(new ImageAdapter(context));				        
		}catch(Exception e){
      	}	    
	  }   


	  //=== Update widget ===
      public void UpdateWidget(){       
      	// Request code 202 with the Widget receiver is the same pair ClassBasic uses, so this
      	// matches its widget PendingIntent; the alarm time is now, which gives an immediate
      	// one-off broadcast.
      	PendingIntent piWidget = PendingIntent.getBroadcast(context, 202, new Intent(context, Widget.class),0);
      	AlarmManager amWidget = (AlarmManager)getSystemService(ALARM_SERVICE);
      	amWidget.set(AlarmManager.RTC, System.currentTimeMillis() , piWidget);   			  
      }

	    
		//===  Grid  ===
		public class ImageAdapter extends BaseAdapter {
			Context mContext;
	        public static final int ACTIVITY_CREATE=10;
			
			public ImageAdapter(Context c) {
				mContext = c;
			}

			//---returns the number of images---
			public int getCount() {
			    // Fixed cell count; each position indexes the chosen ClassIcons array directly, so
			    // every color array needs at least 39 entries.
			    return 39;
			}

			//---returns the item---
			public Object getItem(int position) {
				// Cells are handled entirely inside getView, so no item object or id is looked up.
				return null;
			}

			//---returns the ID of an item---
			public long getItemId(int position) {
				return 0;
			}

			//---returns the icon view---
			public View getView(final int pos, View convertView, ViewGroup parent) {
				// Recycled views are reused; the listener and image are set again below on every
				// call, so a reused cell shows its new position.
				if(convertView == null){
					LayoutInflater inflater = getLayoutInflater();
					convertView = inflater.inflate(R.layout.layout_inflater_icons, null);
				}
	
					final int position = pos;
					ImageView imageView = (ImageView)convertView.findViewById(R.id.ivIcons);	
					imageView.setOnClickListener(new View.OnClickListener(){
						@Override
						public void onClick(View v) {
							//=== Add icon to database
							database.saveProfileCustomInteger(id, "icon", pos);														
							//=== Update preferences if this is the current profile
							int idCurrent = defaultPrefsGet.getInt("CurrentProfileId",0);
							// Only the active profile needs its cached icon, notification and
							// widget refreshed; alarm 0 rebuilds the notification without
							// vibration or sound.
							if (idCurrent == id){
								defaultPrefsPut.putInt("CurrentProfileIcon", pos);
								defaultPrefsPut.commit();	
								basic.Notification(context,0);
								UpdateWidget();
							}
							// Runs after any tap, whether or not the profile is current.
							finish();  // finish activity 
						}										
					});
					
					//=== Set icon by color
					if (iconColor.equals("color_red")){
						imageView.setImageResource(icons.red[position]);
					}else if (iconColor.equals("color_blue")){
						imageView.setImageResource(icons.blue[position]);
					}else if (iconColor.equals("color_purple")){
						imageView.setImageResource(icons.purple[position]);
					}else if (iconColor.equals("color_green")){
						imageView.setImageResource(icons.green[position]);
					}else if (iconColor.equals("color_orange")){
						imageView.setImageResource(icons.orange[position]);
					}else if (iconColor.equals("color_black")){
						// "color_black" draws from the grey array.
						imageView.setImageResource(icons.grey[position]);
					}
				
				return convertView;
			}
		}	     		  
}
