package handy.profiles.common.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import handy.profiles.common.classes.ProfileHelper;
import handy.profiles.common.database.ProfileDatabase;
import handy.profiles.common.database.ProfileDatabase2;

public class ReceiverStart extends BroadcastReceiver {
	final ProfileHelper profileHelper = new ProfileHelper();
	
	@Override
	public void onReceive(Context context, Intent intent) {
		try{
			ProfileDatabase profileDatabase = new ProfileDatabase(context);
				profileDatabase.openWritable();
			 	profileDatabase.cleanUp();
			 	profileDatabase.closeDatabase();
			 	
			ProfileDatabase2 profileDatabase2 = new ProfileDatabase2(context);
				profileDatabase2.openWritable();
				profileDatabase2.cleanUp();
			 	profileDatabase2.closeDatabase();
		}
		catch(Exception e){ProfileHelper.logError(context, "StartService(onReceive) " + e.toString());}
		
		if(PreferenceManager.getDefaultSharedPreferences(context).getInt("PowerManagementSensitivity", 5) > 5)
			PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("PowerManagementSensitivity", 1).commit();
			
		ProfileHelper.refreshService(context);
	}
}
