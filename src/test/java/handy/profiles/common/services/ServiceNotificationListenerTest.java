/*
 * Checks that ServiceNotificationListener keeps the "AppPackages" string set in the default shared
 * preferences in step with the notifications it is told about. One notification is posted and then
 * removed, and the set is read back through packages() after each call.
 */
package handy.profiles.common.services;

import static org.junit.Assert.assertEquals;

import android.app.Notification;
import android.os.Process;
import android.preference.PreferenceManager;
import android.service.notification.StatusBarNotification;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ServiceNotificationListenerTest {

	// A posted notification adds its package to AppPackages, its removal takes it away.
	@Test
	public void postedAndRemovedNotificationTrackPackage() {
		ServiceNotificationListener service = Robolectric.buildService(ServiceNotificationListener.class).create().get();
		// The package and op package are both "com.example.chat", with id 1, no tag, uid 10001,
		// pid 0, an empty Notification, this process's user, no override group key and the current
		// time.
		StatusBarNotification sbn = new StatusBarNotification("com.example.chat", "com.example.chat", 1, null, 10001, 0,
				new Notification(), Process.myUserHandle(), null, System.currentTimeMillis());

		service.onNotificationPosted(sbn);
		assertEquals(Collections.singleton("com.example.chat"), packages(service));

		service.onNotificationRemoved(sbn);
		assertEquals(Collections.emptySet(), packages(service));
	}

	/**
	 * Falls back to an empty HashSet when the key is absent, so a missing key also equals the
	 * empty set.
	 */
	Set<String> packages(ServiceNotificationListener service) {
		return PreferenceManager.getDefaultSharedPreferences(service).getStringSet("AppPackages", new HashSet<String>());
	}
}
