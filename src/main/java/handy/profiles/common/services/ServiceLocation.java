/*
 * Started service that, on each start command, reloads the default preferences, a new
 * ClassDatabase and the pending profile id stored under ThenApplyProfile (-1 when absent). It then
 * hands itself to a LocationWorker running on a new thread. ServiceRules starts it on every pass
 * where location checks are enabled.
 */
package handy.profiles.common.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.preference.PreferenceManager;

import easy.profiles.v2.ClassDatabase;

public class ServiceLocation extends Service
{
  int retryCount = 0;
  int thenApplyProfile = 0;
  SharedPreferences preferences; 
  SharedPreferences.Editor editor; 
  Context context;
  ClassDatabase database;
 
  @Override
  public int onStartCommand(Intent intent, int flags, int startId)
  {
    super.onStartCommand(intent, flags, startId);
    
    context = this;
    preferences = PreferenceManager.getDefaultSharedPreferences(context);
    editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
    database = new ClassDatabase(context);
    
    thenApplyProfile = preferences.getInt("ThenApplyProfile", -1);     

    runLocationTask();
    return Service.START_NOT_STICKY;
  }
  
  @Override
  public IBinder onBind(Intent intent)
  {
    return null;
  }
  
  private void runLocationTask()
  {
    // The worker runs off the main thread, so onStartCommand returns at once. START_NOT_STICKY
    // means the system does not recreate the service if it is killed.
    new Thread(new LocationWorker(this)).start();
  }
}
