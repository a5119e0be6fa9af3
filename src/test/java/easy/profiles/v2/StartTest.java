/*
 * Launches Activities with Robolectric while the app is expired and checks the visible result. Two
 * repeating alarms are registered first so that their removal can be observed. The middle and
 * bottom view groups are then inspected for the notice and the menu.
 */
package easy.profiles.v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import handy.profiles.common.services.ServiceRules;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	// With the real expiry date the launcher shows the notice and cancels the alarms ServiceStart sets.
	@Test
	public void expiredLauncherShowsNoticeAndStopsRuleAlarms() {
		Application app = RuntimeEnvironment.getApplication();
		AlarmManager alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		// The alarms are service PendingIntents with request codes 200 and 201: ServiceRules every
		// minute and ServicePernament every five minutes.
		alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 60000, 60000,
				PendingIntent.getService(app, 200, new Intent(app, ServiceRules.class), 0));
		alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 90000, 300000,
				PendingIntent.getService(app, 201, new Intent(app, ServicePernament.class), 0));
		// This precondition makes the later count of 0 show that the activity removed both alarms.
		assertEquals(2, shadowOf(alarmManager).getScheduledAlarms().size());

		Activities activity = Robolectric.buildActivity(Activities.class).setup().get();

		// The notice is looked up inside viewGroupMiddle, so a tv1 elsewhere on the screen is not
		// matched.
		TextView notice = (TextView) activity.findViewById(R.id.viewGroupMiddle).findViewById(R.id.tv1);
		assertTrue(notice.getText().toString().contains(activity.getString(R.string.AppExpired)));
		assertEquals(0, shadowOf(alarmManager).getScheduledAlarms().size());

		// MENU on the notice opens no bottom menu, and the screen stays up.
		activity.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		// An empty bottom group means the MENU key added no menu rows while the notice was shown.
		assertEquals(0, ((ViewGroup) activity.findViewById(R.id.viewGroupBottom)).getChildCount());
	}
}
