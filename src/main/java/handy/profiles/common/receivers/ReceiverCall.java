package handy.profiles.common.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import easy.profiles.v2.ReceiverCallHandler;

public class ReceiverCall extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    	TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		ReceiverCallHandler phoneListener = new ReceiverCallHandler(context);
		telephonyManager.listen(phoneListener,PhoneStateListener.LISTEN_CALL_STATE);
    }
}
