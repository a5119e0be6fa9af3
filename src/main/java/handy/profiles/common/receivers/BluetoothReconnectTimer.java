/*
 * Runs once when the countdown ends: if the device address is still marked connected in the
 * receiver's preferences, it looks up that device's enabled Bluetooth rule and applies its
 * profileIn profile through ProfileHelper.
 */
package handy.profiles.common.receivers;

import android.content.Context;
import android.database.Cursor;
import android.os.CountDownTimer;
import android.util.Log;

import easy.profiles.v2.ClassDatabase;

import handy.profiles.common.classes.ProfileHelper;

/**
 * Applies the device's profileIn rule when a Bluetooth connection still stands after the delay.
 */
public class BluetoothReconnectTimer extends CountDownTimer {

	ReceiverBluetooth receiver;
	String deviceAddress;
	Context context;

	public BluetoothReconnectTimer(ReceiverBluetooth receiver, long millisInFuture, long countDownInterval,
			String deviceAddress, Context context) {
		super(millisInFuture, countDownInterval);
		this.receiver = receiver;
		this.deviceAddress = deviceAddress;
		this.context = context;
	}

	@Override
	public void onTick(long millisUntilFinished) {
	}

	@Override
	public void onFinish() {
		try {
			// ReceiverBluetooth sets this false on a disconnect.
			if (receiver.preferences.getBoolean("Connected:" + deviceAddress, false)) {
				ClassDatabase profileDatabase = new ClassDatabase(context);
				profileDatabase.openRO();
				// Only enabled rules with a profile other than '0' match, and only the first row
				// is used; column 0 is the profile and column 1 the rule id.
				Cursor c = profileDatabase.queryBluetoothCustom(new String[] { "profileIn,_id" },
						"deviceAddress=? and enabled='1' and profileIn!='0'", new String[] { deviceAddress });
				if (c.moveToFirst()) {
					// The profile is applied with wait true and enforce false; any failure in this
					// method is only written to the log.
					ProfileHelper.activateProfile(context, c.getInt(0), "BlueTooth", c.getInt(1), true, false, false);
				}
				c.close();
				profileDatabase.close();
			}
		}
		catch(Exception e){Log.e("BluetoothReconnectTimer", e.toString());}
	}
}
