/*
 * Broadcast receiver that starts the app's service through ClassBasic.ServiceStart and sends any
 * failure to the debug log.
 */
package easy.profiles.v2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class StartService extends BroadcastReceiver
{
	Context context;
	ClassBasic bc = new ClassBasic();
	
	@Override
	public void onReceive(Context context, Intent intent) {
	    try
	    {
    		bc.ServiceStart(context);
	    }catch (Exception e)
	    {
	    	bc.Debug(context, "StartService(onReceive)"+e.toString());
	    }
	}
}
