/*
 * On each broadcast the stored package set is emptied and refilled from the listener service's
 * active notifications, so packages whose notifications are gone drop out.
 */
package handy.profiles.common.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.service.notification.StatusBarNotification;

import handy.profiles.common.classes.AppPackages;
import handy.profiles.common.classes.ProfileHelper;

/**
 * Re-syncs AppPackages with the notifications the listener service shows right now.
 */
public class NotificationReceiver extends BroadcastReceiver
{
  ServiceNotificationListener service;

  public NotificationReceiver(ServiceNotificationListener service)
  {
    this.service = service;
  }

  @Override
  public void onReceive(Context context, Intent intent)
  {
    try
    {
      AppPackages.clearPackages(context);
      // Each addPackage reads and commits the whole set again, and a package with several
      // notifications is kept once. An exception here leaves the set holding only the packages
      // added so far.
      for (StatusBarNotification sbn : service.getActiveNotifications())
      {
        AppPackages.addPackage(context, sbn.getPackageName());
      }
    }
    catch (Exception e)
    {
      ProfileHelper.logError(context, "NotificationReceiver(onReceive)" + e.toString());
    }
  }
}
