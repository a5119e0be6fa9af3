/*
 * Registers a single call-state listener the first time any broadcast reaches this receiver. Later
 * broadcasts in the same process find the static handler already set and change nothing.
 */
package handy.profiles.common.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import easy.profiles.v2.ReceiverCallHandler;

public class ReceiverCall extends BroadcastReceiver {

	// One handler for the process: each phone-state broadcast would otherwise add another.
	static ReceiverCallHandler phoneListener;

    @Override
    public void onReceive(Context context, Intent intent) {
    	TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		if (phoneListener == null) {
		// The handler keeps the context of that first broadcast.
		phoneListener = new ReceiverCallHandler(context);
		telephonyManager.listen(phoneListener,PhoneStateListener.LISTEN_CALL_STATE);
		}
    }
}
