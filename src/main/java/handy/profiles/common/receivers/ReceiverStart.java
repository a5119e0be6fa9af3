/*
 * At startup, runs the database's table alteration twice, each time through a fresh connection. It
 * then clamps the power-management sensitivity and refreshes the service.
 */
package handy.profiles.common.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import handy.profiles.common.classes.ProfileHelper;
import easy.profiles.v2.ClassDatabase;

public class ReceiverStart extends BroadcastReceiver {
	final ProfileHelper profileHelper = new ProfileHelper();
	
	@Override
	public void onReceive(Context context, Intent intent) {
		try{
			ClassDatabase profileDatabase = new ClassDatabase(context);
				profileDatabase.openRW();
			 	profileDatabase.alterTables();
			 	profileDatabase.close();
			 	
			ClassDatabase profileDatabase2 = new ClassDatabase(context);
				profileDatabase2.openRW();
				profileDatabase2.alterTables();
			 	profileDatabase2.close();
		}
		catch(Exception e){ProfileHelper.logError(context, "StartService(onReceive) " + e.toString());}
		
		// Stored values above 5 are reset to 1; for example, 8 becomes 1. An unset value reads as
		// 5 and is left unchanged.
		if(PreferenceManager.getDefaultSharedPreferences(context).getInt("PowerManagementSensitivity", 5) > 5)
			PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("PowerManagementSensitivity", 1).commit();
			
		// This still runs if the database step threw, because that exception is caught and logged
		// above.
		ProfileHelper.refreshService(context);
	}
}
