package easy.profiles.v2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

/**
 * Shared base for screens that use the context menu, the text dialogs and the bottom menu bar.
 * ContextMenu, iconColor, context, defaultPrefsGet and viewGroupBottom must be set before these
 * methods run.
 */
public class Activities extends Activity
{	
	/**
	 * In expressions such as ContextMenu.equals(...), this String field hides the
	 * android.view.ContextMenu type, so those calls compare the field. In type positions, such as
	 * the menu parameter, the name still means the Android type. It picks which item set
	 * onCreateContextMenu builds and how onContextItemSelected dispatches. Both must see the same
	 * value.
	 */
	String ContextMenu;
	boolean MenuBottomIsVisible = false;
	
	SharedPreferences defaultPrefsGet;
	
	/**
	 * Shows a title bar with the license text below it, built as sixteen rows that alternate
	 * between a heading and a body.
	 */
	public void PreferencesLicenseAgreement()
	{
		// Any exception thrown after show() ends the build silently. The dialog stays open with
		// only the rows added so far.
		try
		{	
			
			// The dialog is built on this.context, not on this activity, so that field must be set
			// first.
			final Dialog MyDialog = new Dialog(this.context);
	    	// Window features must be requested before setContentView, or Android throws.
	    	MyDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	    	MyDialog.setContentView(R.layout.dialog_text_default);
	    	MyDialog.setCancelable(true);
	    	MyDialog.show();
	    	
	    	tv = (TextView)MyDialog.findViewById(R.id.tv1);
	    	tv.setText(getResources().getString(R.string.LicenseAgreementA));
	    	// A colour name not in this chain leaves the background from the layout.
	    	if(iconColor.equals("color_red")){tv.setBackgroundResource(R.drawable.tab_menu_red);}
	    	else if(iconColor.equals("color_blue")){tv.setBackgroundResource(R.drawable.tab_menu_blue);}
	    	else if(iconColor.equals("color_purple")){tv.setBackgroundResource(R.drawable.tab_menu_purple);}
	    	else if(iconColor.equals("color_green")){tv.setBackgroundResource(R.drawable.tab_menu_green);}
	    	else if(iconColor.equals("color_orange")){tv.setBackgroundResource(R.drawable.tab_menu_orange);}
	    	else if(iconColor.equals("color_black")){tv.setBackgroundResource(R.drawable.tab_menu_black);}
	    	
	    	
	    	ViewGroup parent = (ViewGroup)MyDialog.findViewById(R.id.parent);
			// With a null root the inflated row loses the root layout params from its XML. addView
			// then applies the parent's default params. this.view only keeps the last row added.
			this.view = LayoutInflater.from(getBaseContext()).inflate(R.layout.dialog_text_inflater, null);
			parent.addView(this.view);
			tv = (TextView)this.view.findViewById(R.id.tv);
			tv.setText(getResources().getString(R.string.LicenseAgreement1));
			// Unit 1 is TypedValue.COMPLEX_UNIT_DIP. Headings are one step larger than bodies:
			// with the default of 11, headings are 12dp and bodies 11dp.
			tv.setTextSize(1, defaultPrefsGet.getInt("FontSize1", 11)+1);
			tv.setTextColor(0xffffffff);
			
			this.view = LayoutInflater.from(getBaseContext()).inflate(R.layout.dialog_text_inflater, null);
			parent.addView(this.view); 
			tv = (TextView)this.view.findViewById(R.id.tv);
			// The trailing newline leaves a blank line between one body and the next heading.
			tv.setText(getResources().getString(R.string.LicenseAgreement2) + "\n");
			tv.setTextSize(1, defaultPrefsGet.getInt("FontSize1", 11));
			tv.setTextColor(0xffBDBDBD);
			
			this.view = LayoutInflater.from(getBaseContext()).inflate(R.layout.dialog_text_inflater, null);
			parent.addView(this.view);
			tv = (TextView)this.view.findViewById(R.id.tv);
			tv.setText(getResources().getString(R.string.LicenseAgreement3));
			tv.setTextSize(1, defaultPrefsGet.getInt("FontSize1", 11)+1);
			tv.setTextColor(0xffffffff);
			
			this.view = LayoutInflater.from(getBaseContext()).inflate(R.layout.dialog_text_inflater, null);
			parent.addView(this.view); 
			tv = (TextView)this.view.findViewById(R.id.tv);
			tv.setText(getResources().getString(R.string.LicenseAgreement4) + "\n");
			tv.setTextSize(1, defaultPrefsGet.getInt("FontSize1", 11));
			tv.setTextColor(0xffBDBDBD);
			
			this.view = LayoutInflater.from(getBaseContext()).inflate(R.layout.dialog_text_inflater, null);
			parent.addView(this.view);
			tv = (TextView)this.view.findViewById(R.id.tv);
			tv.setText(getResources().getString(R.string.LicenseAgreement5));
			tv.setTextSize(1, defaultPrefsGet.getInt("FontSize1", 11)+1);
			tv.setTextColor(0xffffffff);
			
			this.view = LayoutInflater.from(getBaseContext()).inflate(R.layout.dialog_text_inflater, null);
			parent.addView(this.view); 
			tv = (TextView)this.view.findViewById(R.id.tv);
			tv.setText(getResources().getString(R.string.LicenseAgreement6)+ "\n");
			tv.setTextSize(1, defaultPrefsGet.getInt("FontSize1", 11));
			tv.setTextColor(0xffBDBDBD);
			
			this.view = LayoutInflater.from(getBaseContext()).inflate(R.layout.dialog_text_inflater, null);
			parent.addView(this.view); 
			tv = (TextView)this.view.findViewById(R.id.tv);
			tv.setText(getResources().getString(R.string.LicenseAgreement7));
			tv.setTextSize(1, defaultPrefsGet.getInt("FontSize1", 11)+1);
			tv.setTextColor(0xffffffff);
			
			this.view = LayoutInflater.from(getBaseContext()).inflate(R.layout.dialog_text_inflater, null);
			parent.addView(this.view); 
			tv = (TextView)this.view.findViewById(R.id.tv);
			tv.setText(getResources().getString(R.string.LicenseAgreement8) + "\n");
			tv.setTextSize(1, defaultPrefsGet.getInt("FontSize1", 11));
			tv.setTextColor(0xffBDBDBD);
			
			this.view = LayoutInflater.from(getBaseContext()).inflate(R.layout.dialog_text_inflater, null);
			parent.addView(this.view); 
			tv = (TextView)this.view.findViewById(R.id.tv);
			tv.setText(getResources().getString(R.string.LicenseAgreement9));
			tv.setTextSize(1, defaultPrefsGet.getInt("FontSize1", 11)+1);
			tv.setTextColor(0xffffffff);
			
			this.view = LayoutInflater.from(getBaseContext()).inflate(R.layout.dialog_text_inflater, null);
			parent.addView(this.view); 
			tv = (TextView)this.view.findViewById(R.id.tv);
			tv.setText(getResources().getString(R.string.LicenseAgreement10) + "\n");
			tv.setTextSize(1, defaultPrefsGet.getInt("FontSize1", 11));
			tv.setTextColor(0xffBDBDBD);
			
			this.view = LayoutInflater.from(getBaseContext()).inflate(R.layout.dialog_text_inflater, null);
			parent.addView(this.view); 
			tv = (TextView)this.view.findViewById(R.id.tv);
			tv.setText(getResources().getString(R.string.LicenseAgreement11));
			tv.setTextSize(1, defaultPrefsGet.getInt("FontSize1", 11)+1);
			tv.setTextColor(0xffffffff);
			
			this.view = LayoutInflater.from(getBaseContext()).inflate(R.layout.dialog_text_inflater, null);
			parent.addView(this.view); 
			tv = (TextView)this.view.findViewById(R.id.tv);
			tv.setText(getResources().getString(R.string.LicenseAgreement12) + "\n");
			tv.setTextSize(1, defaultPrefsGet.getInt("FontSize1", 11));
			tv.setTextColor(0xffBDBDBD);
			
			this.view = LayoutInflater.from(getBaseContext()).inflate(R.layout.dialog_text_inflater, null);
			parent.addView(this.view); 
			tv = (TextView)this.view.findViewById(R.id.tv);
			tv.setText(getResources().getString(R.string.LicenseAgreement13));
			tv.setTextSize(1, defaultPrefsGet.getInt("FontSize1", 11)+1);
			tv.setTextColor(0xffffffff);
			
			this.view = LayoutInflater.from(getBaseContext()).inflate(R.layout.dialog_text_inflater, null);
			parent.addView(this.view); 
			tv = (TextView)this.view.findViewById(R.id.tv);
			tv.setText(getResources().getString(R.string.LicenseAgreement14) + "\n");
			tv.setTextSize(1, defaultPrefsGet.getInt("FontSize1", 11));
			tv.setTextColor(0xffBDBDBD);
			
			this.view = LayoutInflater.from(getBaseContext()).inflate(R.layout.dialog_text_inflater, null);
			parent.addView(this.view); 
			tv = (TextView)this.view.findViewById(R.id.tv);
			tv.setText(getResources().getString(R.string.LicenseAgreement15));
			tv.setTextSize(1, defaultPrefsGet.getInt("FontSize1", 11)+1);
			tv.setTextColor(0xffffffff);
			
			this.view = LayoutInflater.from(getBaseContext()).inflate(R.layout.dialog_text_inflater, null);
			parent.addView(this.view); 
			tv = (TextView)this.view.findViewById(R.id.tv);
			tv.setText(getResources().getString(R.string.LicenseAgreement16) + "\n");
			tv.setTextSize(1, defaultPrefsGet.getInt("FontSize1", 11));
			tv.setTextColor(0xffBDBDBD);
		
		}
		catch(Exception ex){}
	}
	
	/**
	 * Same layout and row styling as PreferencesLicenseAgreement, using the help strings. The last
	 * body gets two newlines.
	 */
	public void PreferencesHelp()
	{
		try
		{	
			
			final Dialog MyDialog = new Dialog(this.context);
	    	MyDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	    	MyDialog.setContentView(R.layout.dialog_text_default);
	    	MyDialog.setCancelable(true);
	    	MyDialog.show();
	    	
	    	tv = (TextView)MyDialog.findViewById(R.id.tv1);
	    	tv.setText(getResources().getString(R.string.MenuBottomHelp));
	    	if(iconColor.equals("color_red")){tv.setBackgroundResource(R.drawable.tab_menu_red);}
	    	else if(iconColor.equals("color_blue")){tv.setBackgroundResource(R.drawable.tab_menu_blue);}
	    	else if(iconColor.equals("color_purple")){tv.setBackgroundResource(R.drawable.tab_menu_purple);}
	    	else if(iconColor.equals("color_green")){tv.setBackgroundResource(R.drawable.tab_menu_green);}
	    	else if(iconColor.equals("color_orange")){tv.setBackgroundResource(R.drawable.tab_menu_orange);}
	    	else if(iconColor.equals("color_black")){tv.setBackgroundResource(R.drawable.tab_menu_black);}
	    	
	    	
	    	ViewGroup parent = (ViewGroup)MyDialog.findViewById(R.id.parent);
			this.view = LayoutInflater.from(getBaseContext()).inflate(R.layout.dialog_text_inflater, null);
			parent.addView(this.view);
			tv = (TextView)this.view.findViewById(R.id.tv);
			tv.setText(getResources().getString(R.string.SettingsHelp1));
			tv.setTextSize(1, defaultPrefsGet.getInt("FontSize1", 11)+1);
			tv.setTextColor(0xffffffff);
			
			this.view = LayoutInflater.from(getBaseContext()).inflate(R.layout.dialog_text_inflater, null);
			parent.addView(this.view); 
			tv = (TextView)this.view.findViewById(R.id.tv);
			tv.setText(getResources().getString(R.string.SettingsHelp2) + "\n");
			tv.setTextSize(1, defaultPrefsGet.getInt("FontSize1", 11));
			tv.setTextColor(0xffBDBDBD);
			
			this.view = LayoutInflater.from(getBaseContext()).inflate(R.layout.dialog_text_inflater, null);
			parent.addView(this.view);
			tv = (TextView)this.view.findViewById(R.id.tv);
			tv.setText(getResources().getString(R.string.SettingsHelp5));
			tv.setTextSize(1, defaultPrefsGet.getInt("FontSize1", 11)+1);
			tv.setTextColor(0xffffffff);
			
			this.view = LayoutInflater.from(getBaseContext()).inflate(R.layout.dialog_text_inflater, null);
			parent.addView(this.view); 
			tv = (TextView)this.view.findViewById(R.id.tv);
			tv.setText(getResources().getString(R.string.SettingsHelp6)+ "\n");
			tv.setTextSize(1, defaultPrefsGet.getInt("FontSize1", 11));
			tv.setTextColor(0xffBDBDBD);
			
			this.view = LayoutInflater.from(getBaseContext()).inflate(R.layout.dialog_text_inflater, null);
			parent.addView(this.view); 
			tv = (TextView)this.view.findViewById(R.id.tv);
			tv.setText(getResources().getString(R.string.SettingsHelp7));
			tv.setTextSize(1, defaultPrefsGet.getInt("FontSize1", 11)+1);
			tv.setTextColor(0xffffffff);
			
			this.view = LayoutInflater.from(getBaseContext()).inflate(R.layout.dialog_text_inflater, null);
			parent.addView(this.view); 
			tv = (TextView)this.view.findViewById(R.id.tv);
			tv.setText(getResources().getString(R.string.SettingsHelp8) + "\n");
			tv.setTextSize(1, defaultPrefsGet.getInt("FontSize1", 11));
			tv.setTextColor(0xffBDBDBD);
			
			this.view = LayoutInflater.from(getBaseContext()).inflate(R.layout.dialog_text_inflater, null);
			parent.addView(this.view); 
			tv = (TextView)this.view.findViewById(R.id.tv);
			tv.setText(getResources().getString(R.string.SettingsHelp9));
			tv.setTextSize(1, defaultPrefsGet.getInt("FontSize1", 11)+1);
			tv.setTextColor(0xffffffff);
			
			this.view = LayoutInflater.from(getBaseContext()).inflate(R.layout.dialog_text_inflater, null);
			parent.addView(this.view); 
			tv = (TextView)this.view.findViewById(R.id.tv);
			tv.setText(getResources().getString(R.string.SettingsHelp10)+ "\n");
			tv.setTextSize(1, defaultPrefsGet.getInt("FontSize1", 11));
			tv.setTextColor(0xffBDBDBD);		
			
			this.view = LayoutInflater.from(getBaseContext()).inflate(R.layout.dialog_text_inflater, null);
			parent.addView(this.view); 
			tv = (TextView)this.view.findViewById(R.id.tv);
			tv.setText(getResources().getString(R.string.PreferenceAbout4));
			tv.setTextSize(1, defaultPrefsGet.getInt("FontSize1", 11)+1);
			tv.setTextColor(0xffffffff);
			
			this.view = LayoutInflater.from(getBaseContext()).inflate(R.layout.dialog_text_inflater, null);
			parent.addView(this.view); 
			tv = (TextView)this.view.findViewById(R.id.tv);
			tv.setText(getResources().getString(R.string.PreferenceAbout5)+ "\n\n");
			tv.setTextSize(1, defaultPrefsGet.getInt("FontSize1", 11));
			tv.setTextColor(0xffBDBDBD);
		}
		catch(Exception ex){}
	}
	
	String iconColor;
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) 
	{
		// Menu item ids pack the view id and the action: item id = view id * 10 + action. For view
		// 42, Rename is 423. onContextItemSelected splits it back into 42 and 3. Actions must stay
		// in 1..9, or they would run into the next view's ids.
		int id = v.getId()*10;
		if(ContextMenu.equals("Profiles"))
	    {
	    	// The order of the add calls only sets the display order. The +N codes are what
	    	// onContextItemSelected matches, so they may differ from that order.
	    	menu.add(0, id+1, 0, getResources().getString(R.string.ContextMenuEdit));
	    	menu.add(0, id+3, 0, getResources().getString(R.string.ContextMenuRename));
	    	menu.add(0, id+7, 0, getResources().getString(R.string.ContextMenuCopy));
	    	menu.add(0, id+4, 0, getResources().getString(R.string.ContextMenuDelete));
	    	menu.add(0, id+2, 0, getResources().getString(R.string.ContextMenuIcon));
	    	menu.add(0, id+5, 0, getResources().getString(R.string.ContextMenuMoveUp));
	    	menu.add(0, id+6, 0, getResources().getString(R.string.ContextMenuMoveDown));
	    }
		else if(ContextMenu.equals("Chargers"))
		{			
	    	// View ids of 1000000 and above go to a second item set. The offset is removed before
	    	// packing: view 1000005 gives items 51, 52 and 53, which decode to id 5.
	    	if(v.getId()<1000000)
	    	{
	    		// The item id does not say which set was built, so this field records it for
	    		// onContextItemSelected. A charger and a battery entry with the same base id yield
	    		// the same item ids.
	    		contextMenu = 1;
	    		menu.add(0, (v.getId()*10)+4, 0, getResources().getString(R.string.ActivityChargerTypeChange));
	    		menu.add(0, (v.getId()*10)+1, 0, getResources().getString(R.string.RuleAssign));
	    		menu.add(0, (v.getId()*10)+2, 0, getResources().getString(R.string.RuleEdit));
	    		menu.add(0, (v.getId()*10)+3, 0, getResources().getString(R.string.RuleDelete));
	    		
	    	}
	    	else
	    	{
	    		contextMenu = 2;
	    		menu.add(0, ((v.getId()-1000000)*10)+1, 0, getResources().getString(R.string.RuleAssign)); 
	    		menu.add(0, ((v.getId()-1000000)*10)+2, 0, getResources().getString(R.string.RuleEdit)); 
	    		menu.add(0, ((v.getId()-1000000)*10)+3, 0, getResources().getString(R.string.RuleDelete)); 
	    	}
	    }
		else if(ContextMenu.equals("Timers"))
		{
			menu.add(0, (v.getId()*10)+1, 0, getResources().getString(R.string.ContextMenuAssignTimer)); 
			menu.add(0, (v.getId()*10)+2, 0, getResources().getString(R.string.ContextMenuEditTimer)); 
			menu.add(0, (v.getId()*10)+3, 0, getResources().getString(R.string.ContextMenuDeleteTimer));
		}
	    else if(ContextMenu.equals("Locations"))
	    {
	    	menu.add(0, id+1, 0, getResources().getString(R.string.ContextMenuAsignLocationIn));
	    	menu.add(0, id+2, 0, getResources().getString(R.string.ContextMenuAsignLocationOt));
	    	menu.add(0, id+3, 0, getResources().getString(R.string.ContextMenuTitleLocation));
	    	menu.add(0, id+4, 0, getResources().getString(R.string.ContextMenuDeleteLocation));
	    }
	    else if(ContextMenu.equals("Calendars"))
	    {
	    	menu.add(0, id+1, 0, getResources().getString(R.string.ContextMenuAsignCalendar));
	    	menu.add(0, id+2, 0, getResources().getString(R.string.ContextMenuEditCalendar));
	    	menu.add(0, id+3, 0, getResources().getString(R.string.ContextMenuDeleteCalendar));
	    }
		
		// onCreateContextMenu has no try block. A null ContextMenu field throws here, before any
		// item is added.
		super.onCreateContextMenu(menu, v, menuInfo);
	}
	
	/**
	 * 1 means the charger item set, 2 the set for view ids offset by 1000000. It is only written
	 * in onCreateContextMenu.
	 */
	int contextMenu = 1;
	
    @Override
    public boolean onContextItemSelected(MenuItem item) 
    {    	
    	// Reverses the packing from onCreateContextMenu: 423 gives id 42 and caseID 423 - 420 = 3.
    	int id = item.getItemId()/10;    	
    	int caseID = item.getItemId()-(id*10);
    	
    	if(ContextMenu.equals("Profiles"))
    	{
	    	if(caseID == 1){ProfileEdit(id);}	
	    	else if(caseID == 2){ProfileIcon(id);}
	    	else if(caseID == 3){ProfileRename(id);}
	    	else if(caseID == 4){ProfileDelete(id);}
	    	else if(caseID == 5){ProfileMove(id,"UP");}
	    	else if(caseID == 6){ProfileMove(id,"DOWN");}
	    	else if(caseID == 7){ProfileDialogAdd(id);}
    	}
    	else if(ContextMenu.equals("Chargers"))
    	{
    		// Relies on contextMenu still holding the value set when this menu was built.
    		if (contextMenu ==1)
    		{
    			if(caseID == 4){ChargerChangeType(id);}
    			else if(caseID == 1){ChargerAssignToProfile(id);}
		    	else if(caseID == 2){ChargerEditTime(id);}
		    	else if(caseID == 3){ChargerDelete(id);}
    		}
    		else if (contextMenu ==2)
    		{
    			if(caseID == 1){BatteryAssignToProfile(id);}
		    	else if(caseID == 2){BatteryLevelDialog(id);}
		    	else if(caseID == 3){BatteryDelete(id);}
    		}
    	}
    	else if(ContextMenu.equals("Timers"))
    	{
    		if(caseID == 1){TimerAssignToProfile(id);}
	    	else if(caseID == 2){TimerEdit(id);}
	    	else if(caseID == 3){TimerDelete(id);}
    	}	
	    else if(ContextMenu.equals("Locations"))
	    {
	    	if(caseID == 1){LocationsAssignIn(id);}
	    	else if(caseID == 2){LocationsAssignOut(id);}
	    	else if(caseID == 3){LocationsSetTitle(id);}
	    	else if(caseID == 4){LocationsDelete(id);}
	    }
	    else if(ContextMenu.equals("Calendars"))
	    {
	    	if(caseID == 1){CalendarAssignWord(id);}
	    	else if(caseID == 2){CalendarEditWord(id);}
	    	else if(caseID == 3){CalendarDelete(id);}
	    }
	    
	    // The super result is returned whether or not a case above handled the item.
	    return super.onContextItemSelected(item);
    }
	
	Context context;
	View view;
	View viewBottom;
	ViewGroup viewGroupBottom;
	TextView tv;
	
	/**
	 * Rebuilds the bottom bar for the profile list: an add button and a help button, with the
	 * middle button and its divider hidden.
	 */
	public void MenuBottomProfiles()
	{
		try
		{
			// Set before any view work, so it stays true even if a later step throws into the
			// empty catch.
			MenuBottomIsVisible = true;
			// Clearing first keeps repeated calls from stacking several bars in the container.
			viewGroupBottom.removeAllViews();
			viewBottom = LayoutInflater.from(getBaseContext()).inflate(R.layout.menu_bottom, null);
			viewGroupBottom.addView(viewBottom);
	
			Button btMenuBottom1 = (Button)viewBottom.findViewById(R.id.btMenuBottom1);
			if(iconColor.equals("color_red")){btMenuBottom1.setBackgroundResource(R.drawable.tab_menu_red);}
	    	else if(iconColor.equals("color_blue")){btMenuBottom1.setBackgroundResource(R.drawable.tab_menu_blue);}
	    	else if(iconColor.equals("color_purple")){btMenuBottom1.setBackgroundResource(R.drawable.tab_menu_purple);}
	    	else if(iconColor.equals("color_green")){btMenuBottom1.setBackgroundResource(R.drawable.tab_menu_green);}
	    	else if(iconColor.equals("color_orange")){btMenuBottom1.setBackgroundResource(R.drawable.tab_menu_orange);}
	    	else if(iconColor.equals("color_black")){btMenuBottom1.setBackgroundResource(R.drawable.tab_menu_black);}
			btMenuBottom1.setText(getResources().getString(R.string.ActivityProfilesAddProfile));
	    	btMenuBottom1.setOnClickListener(new View.OnClickListener() 
			{						
				@Override
				public void onClick(View v) 
				{
					// Both buttons hide the bar and clear the flag before opening the next dialog.
					MenuBottomIsVisible = false;
					viewGroupBottom.removeAllViews();
					ProfileDialogAdd(0);
				}
			});
							
			Button btMenuBottom2 = (Button)viewBottom.findViewById(R.id.btMenuBottom2);
	    	btMenuBottom2.setVisibility(View.GONE);
	    	viewBottom.findViewById(R.id.vwMenuBottom2).setVisibility(View.GONE);
	    	
			Button btMenuBottom3 = (Button)viewBottom.findViewById(R.id.btMenuBottom3);
			if(iconColor.equals("color_red")){btMenuBottom3.setBackgroundResource(R.drawable.tab_menu_red);}
	    	else if(iconColor.equals("color_blue")){btMenuBottom3.setBackgroundResource(R.drawable.tab_menu_blue);}
	    	else if(iconColor.equals("color_purple")){btMenuBottom3.setBackgroundResource(R.drawable.tab_menu_purple);}
	    	else if(iconColor.equals("color_green")){btMenuBottom3.setBackgroundResource(R.drawable.tab_menu_green);}
	    	else if(iconColor.equals("color_orange")){btMenuBottom3.setBackgroundResource(R.drawable.tab_menu_orange);}
	    	else if(iconColor.equals("color_black")){btMenuBottom3.setBackgroundResource(R.drawable.tab_menu_black);}
			btMenuBottom3.setText(getResources().getString(R.string.MenuBottomHelp));
	    	btMenuBottom3.setOnClickListener(new View.OnClickListener() 
			{						
				@Override
				public void onClick(View v) 
				{
					MenuBottomIsVisible = false;
					viewGroupBottom.removeAllViews();
					ProfileHelp();
				}
			});
		}
		catch(Exception ex){}
	}
}
