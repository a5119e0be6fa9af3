/*
 * Keeps a record, through AppPackages, of which packages have notifications posted. Each posted
 * notification adds its package and each removed one removes it. The record is emptied when the
 * service is created. A broadcast receiver for one custom action is registered in onCreate and
 * unregistered in onDestroy, so it lives exactly as long as the listener.
 */
package handy.profiles.common.services;

import android.content.Context;
import android.content.IntentFilter;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import handy.profiles.common.classes.AppPackages;

public class ServiceNotificationListener extends NotificationListenerService 
{
   private String tag = this.getClass().getSimpleName();    
   private NotificationReceiver notificationReceiver;
   private Context context;
    
   @Override
   public void onCreate() 
   {
     super.onCreate();
     context = this;
     notificationReceiver = new NotificationReceiver(this);
        
     IntentFilter filter = new IntentFilter();
     filter.addAction("com.msd.handyprofiles.NOTIFICATION_LISTENER_SERVICE_EXAMPLE");
     registerReceiver(notificationReceiver,filter);
     
     // Starts the record empty for this listener instance, so entries left in storage from before
     // creation are dropped.
     if (AppPackages.hasPackages(context))
       AppPackages.clearPackages(context);
   }

    @Override
    public void onDestroy() 
    {
        super.onDestroy();

        unregisterReceiver(notificationReceiver);
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) 
    {
      AppPackages.addPackage(context, sbn.getPackageName());
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) 
    {
      AppPackages.removePackage(context, sbn.getPackageName());
    }
  
}
