package handy.profiles.common.receivers;

import android.content.Context;

import easy.profiles.v2.ClassDatabase;
import easy.profiles.v2.ClassDatabaseWiFi;

import handy.profiles.common.classes.ProfileHelper;

/**
 * One Wi-Fi scan pass of ReceiverWifiScan off the main thread: checks the location rules, commits, clears ReceiverWifiOn.
 */
public class WifiScanTask implements Runnable {

    ReceiverWifiScan receiver;
    Context context;

    public WifiScanTask(ReceiverWifiScan receiver, Context context) {
        this.receiver = receiver;
        this.context = context;
    }

    @Override
    public void run() {
        try {
            // checkWifiLocations opens and closes the profile database around each query itself.
            receiver.profileDatabase = new ClassDatabase(context);
            receiver.locationDatabase = new ClassDatabaseWiFi(context);
            receiver.locationDatabase.openRW();

            receiver.checkWifiLocations(context);

            receiver.editor.putBoolean("ReceiverWifiOn", false);
            receiver.editor.commit();
            receiver.locationDatabase.close();
        } catch (Exception e) {
            ProfileHelper.logError(context, "WifiScanTask(run) " + e.toString());
        }
    }
}
