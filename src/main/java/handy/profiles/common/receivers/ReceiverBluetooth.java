/*
 * Tracks Bluetooth link state per device and switches profiles when a device disconnects. On
 * connect it records a "Connected:" flag for the device address and starts a
 * BluetoothReconnectTimer. On disconnect it clears that flag and looks up an enabled rule for the
 * address whose profileOut is set, then activates that profile. Any exception is only logged.
 */
package handy.profiles.common.receivers;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.preference.PreferenceManager;
import android.util.Log;

import handy.profiles.common.classes.ProfileHelper;
import easy.profiles.v2.ClassDatabase;

public class ReceiverBluetooth extends BroadcastReceiver{
	
	SharedPreferences preferences;
	SharedPreferences.Editor editor;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		try{
			preferences = PreferenceManager.getDefaultSharedPreferences(context);
	        // The master switch defaults to true, so an unset preference still lets link changes
	        // be handled.
	        if(preferences.getBoolean("AppIsEnabled", true)){
				editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
				int activatedProfileId;
				BluetoothDevice device;
				String action = intent.getAction();
				if (BluetoothDevice.ACTION_ACL_CONNECTED.equals(action)){
	                device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
	                // The flag key is "Connected:" followed by the device's hardware address, so
	                // each device keeps its own entry. commit writes it synchronously before the
	                // timer is started.
	                editor.putBoolean("Connected:" + device.getAddress(), true);
	                editor.commit();
	                // Passes this receiver, the millisecond values 10000 and 5000, the device
	                // address and the context to the timer, then starts it.
	                new BluetoothReconnectTimer(this, 10000L, 5000L, device.getAddress(), context).start();
	            }
				if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action)){
	            	device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
	            	editor.putBoolean("Connected:" + device.getAddress(), false);
	            	editor.commit();
	            	
	            	ClassDatabase profileDatabase = new ClassDatabase(context);
					profileDatabase.openRO();
	            	
	            	// Column 0 is the profile to switch to and column 1 is the rule id. Rules that
	            	// are disabled, or whose profileOut is '0', are excluded.
	            	Cursor c = profileDatabase.queryBluetoothCustom(new String[] { "profileOut,_id" }, "deviceAddress='" + device.getAddress() + "' and enabled='1' and profileOut!='0'", null);
	            	while (c.moveToNext()) {
						activatedProfileId = c.getInt(0);
						// Because of the break, only the first matching row is used. Its profile
						// is activated with source "BlueTooth" and its rule id.
						ProfileHelper.activateProfile(context, activatedProfileId, "BlueTooth", c.getInt(1), true, false, false);
						break;
					}
					c.close();
					profileDatabase.close();
	            }
	        }
		}
		catch(Exception e){Log.e("ReceiverBluetooth", e.toString());}
	}
}
