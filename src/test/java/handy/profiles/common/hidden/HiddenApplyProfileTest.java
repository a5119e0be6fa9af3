/*
 * Runs HiddenApplyProfile against profiles written to the app database the way the editor writes
 * them. It then inspects the shadowed audio, wifi, power and notification services, the default
 * preferences, the history table and the status notification posted under id 10. The tests trace
 * direct application of settings, the app-notification alarm on stop and removal of the
 * notification. They also cover the temporary follow-up profile, the confirm dialog with OK,
 * Cancel and timeout, the screen-off bypass and the delayed app launch.
 */
package handy.profiles.common.hidden;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import easy.profiles.v2.ClassDatabase;
import easy.profiles.v2.R;
import handy.profiles.common.classes.AppPackages;

/** Applying a profile: handy HiddenApplyProfile started with the extras ClassBasic.ApplyProfile sends. */
@RunWith(RobolectricTestRunner.class)
public class HiddenApplyProfileTest {

	/**
	 * Robolectric gives each test a fresh application, so these preferences start empty and
	 * CurrentProfileId reads as the default 0 until a profile is applied.
	 */
	Application app;
	SharedPreferences prefs;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		prefs = PreferenceManager.getDefaultSharedPreferences(app);
	}

	// As the app creates a profile: openRW, alterTables, AddProfileToDatabase, then the editor's columns.
	void addProfile(int id, String name, Object... columns) {
		// The varargs come as name/value pairs: String values go to saveProfileCustomString and
		// every other value is cast to Integer. For example, ("icon", 5, "StartPackage", "x")
		// saves one integer column and one string column, and an odd count throws
		// ArrayIndexOutOfBoundsException.
		ClassDatabase db = new ClassDatabase(app);
		db.openRW();
		db.alterTables();
		db.AddProfileToDatabase(id, name);
		for (int i = 0; i < columns.length; i += 2) {
			if (columns[i + 1] instanceof String) {
				db.saveProfileCustomString(id, (String) columns[i], (String) columns[i + 1]);
			} else {
				db.saveProfileCustomInteger(id, (String) columns[i], (Integer) columns[i + 1]);
			}
		}
		db.close();
	}

	// The extras of ClassBasic.ApplyProfile.
	ActivityController<HiddenApplyProfile> start(int id, String activatedBy, int idRule, boolean wait) {
		// setup() takes the activity through create, start and resume, so the profile is applied,
		// or the confirm dialog shown, before this returns; the returned controller lets a test
		// pause and stop it later.
		Intent intent = new Intent(app, HiddenApplyProfile.class).setAction(HiddenApplyProfile.class.getName())
				.putExtra("id", id).putExtra("ProfileActivatedBy", activatedBy).putExtra("idRule", idRule)
				.putExtra("wait", wait);
		return Robolectric.buildActivity(HiddenApplyProfile.class, intent).setup();
	}

	/**
	 * Each applied profile adds one history row, so this count shows whether a profile was applied
	 * not at all, once or twice.
	 */
	int historyRows() {
		ClassDatabase db = new ClassDatabase(app);
		db.openRO();
		Cursor c = db.HistoryQuery();
		int n = c.getCount();
		c.close();
		db.close();
		return n;
	}

	Notification statusNotification() {
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(10);
	}

	@Test
	public void appliesSettingsAndRecordsTheProfile() {
		// The seek-bar values are the expected levels: ring volume 2, media volume 4 and
		// brightness 128. SoundRingerMode 3 ends in silent mode, and icon 5 becomes
		// CurrentProfileIcon.
		addProfile(3, "Meeting", "icon", 5, "SoundRingerMode", 3, "VolumeRing", 1, "VolumeRingSeekBar", 2,
				"VolumeMedia", 1, "VolumeMediaSeekBar", 4, "WirelessWifi", 1, "ScreenBrightness", 1,
				"ScreenBrightnessMode", 0, "ScreenBrightnessSeekBar", 128);
		AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
		WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		// Wifi starts disabled so that turning it on can be seen.
		wifi.setWifiEnabled(false);

		HiddenApplyProfile activity = start(3, "Timer", 4, false).get();

		assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
		assertEquals(2, audio.getStreamVolume(AudioManager.STREAM_RING));
		assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertTrue(wifi.isWifiEnabled());
		assertEquals(128, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1));
		// The window takes brightness in the range 0..1, so the setting 128 becomes 128/255 ≈
		// 0.502, checked within 0.001.
		assertEquals(128 / 255f, activity.getWindow().getAttributes().screenBrightness, 0.001f);
		assertEquals(3, prefs.getInt("CurrentProfileId", 0));
		assertEquals("Meeting", prefs.getString("CurrentProfileName", ""));
		assertEquals(5, prefs.getInt("CurrentProfileIcon", 0));

		ClassDatabase db = new ClassDatabase(app);
		db.openRO();
		Cursor c = db.HistoryQuery();
		assertTrue(c.moveToFirst());
		// History columns by index: 1 is the profile name, 2 the localized trigger text, and 3 the
		// rule id as a string, here "4".
		assertEquals("Meeting", c.getString(1));
		assertEquals(app.getString(R.string.ServiceApplyProfileTimer), c.getString(2));
		assertEquals("4", c.getString(3));
		c.close();
		db.close();

		Notification n = statusNotification();
		assertNotNull(n);
		assertEquals("Meeting " + app.getString(R.string.ServiceApplyProfileTimer), n.tickerText.toString());
	}

	// On its stop, a profile whose app switch is on sounds the message alarm for a notification of that app only.
	@Test
	public void appSwitchSoundsTheMessageAlarmForItsAppsNotification() {
		addProfile(1, "Home");
		addProfile(2, "Chat", "ExtraNotifyWhatsApp", 1);
		AppPackages.addPackage(app, "com.whatsapp");

		// Each start is paused and stopped because the alarm is checked after the stop. Profile 1
		// has no app switch, so there is no vibration. Profile 2 has the WhatsApp switch but only
		// another package is listed, so again none. Once com.whatsapp is listed again, it
		// vibrates.
		start(1, "Manual", 0, false).pause().stop();
		assertNull(statusNotification().vibrate);

		AppPackages.removePackage(app, "com.whatsapp");
		AppPackages.addPackage(app, "org.example.music");
		start(2, "Manual", 0, false).pause().stop();
		assertNull(statusNotification().vibrate);

		AppPackages.addPackage(app, "com.whatsapp");
		start(2, "Manual", 0, false).pause().stop();
		// In an Android vibrate array the first entry is the delay, and on and off times then
		// alternate: a 0 ms wait, then three 250 ms pulses, each followed by 250 ms off.
		assertArrayEquals(new long[] { 0, 250, 250, 250, 250, 250, 250 }, statusNotification().vibrate);
	}

	// ShowNotification 0 takes the status notification away again; a manual switch records no rule id.
	@Test
	public void profileWithoutNotificationRemovesItAndManualRecordsNoRule() {
		addProfile(1, "Home");
		addProfile(2, "Night", "ShowNotification", 0);
		// Home is applied first so that a notification exists, and profile 2 must be what removes
		// it.
		start(1, "Manual", 0, false);
		assertNotNull(statusNotification());

		// Rule id 7 is passed on purpose with a manual trigger, so the "N/A" below shows that the
		// rule id is dropped.
		start(2, "Manual", 7, false);

		assertNull(statusNotification());
		assertEquals(2, prefs.getInt("CurrentProfileId", 0));
		ClassDatabase db = new ClassDatabase(app);
		db.openRO();
		Cursor c = db.HistoryQuery();
		assertTrue(c.moveToFirst());
		assertEquals("Night", c.getString(1));
		assertEquals("N/A", c.getString(3));
		c.close();
		db.close();
	}

	// A temporary profile names the one to follow: the fixed follow-up wins over ThenApplyProfile.
	@Test
	public void temporaryProfileNamesTheFollowUp() {
		addProfile(1, "Home");
		addProfile(2, "Night");
		addProfile(5, "Cinema");
		prefs.edit().putInt("ThenApplyProfile", 1).commit();
		start(5, "Temporary", 0, false);
		assertEquals("Home", prefs.getString("ThenApplyProfileName", ""));
		assertEquals("Temporary", prefs.getString("ProfileActivatedBy", ""));

		// ThenApplyProfile still holds 1 here, so getting the name Night proves
		// ThenApplyProfileFix is read first.
		prefs.edit().putInt("ThenApplyProfileFix", 2).commit();
		start(5, "Temporary", 0, false);
		assertEquals("Night", prefs.getString("ThenApplyProfileName", ""));
		assertEquals("Cinema", prefs.getString("CurrentProfileName", ""));
	}

	Dialog confirmDialog() {
		// Takes Robolectric's latest dialog; the assertions fail the test unless one exists and is
		// still showing.
		Dialog d = ShadowDialog.getLatestDialog();
		assertNotNull(d);
		assertTrue(d.isShowing());
		return d;
	}

	@Test
	public void confirmOkAppliesOnce() {
		addProfile(4, "Work", "SoundRingerMode", 2);
		// wait is true and the screen reports interactive by default, so the dialog is shown
		// instead of applying; CurrentProfileId stays 0 until it is answered.
		HiddenApplyProfile activity = start(4, "Location", 1, true).get();
		Dialog d = confirmDialog();
		assertEquals(app.getString(R.string.ApplyProfileConfirmTitle) + " Work",
				((TextView) d.findViewById(R.id.DialogTitle)).getText().toString());
		assertEquals(0, prefs.getInt("CurrentProfileId", 0));

		d.findViewById(R.id.DialogButtonOk).performClick();
		ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);

		assertFalse(d.isShowing());
		assertEquals(4, prefs.getInt("CurrentProfileId", 0));
		assertEquals(AudioManager.RINGER_MODE_VIBRATE, ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).getRingerMode());
		// The timeout after OK does not apply the profile a second time.
		assertEquals(1, historyRows());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void confirmCancelAppliesNothingEvenAfterTimeout() {
		addProfile(4, "Work");
		HiddenApplyProfile activity = start(4, "Location", 1, true).get();

		confirmDialog().findViewById(R.id.DialogButtonCancel).performClick();
		// The full ten seconds pass after Cancel, so a timeout still pending would show up as a
		// history row or a current profile.
		ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);

		assertTrue(activity.isFinishing());
		assertEquals(0, prefs.getInt("CurrentProfileId", 0));
		assertEquals(0, historyRows());
	}

	@Test
	public void unansweredConfirmAppliesAtTimeout() {
		addProfile(4, "Work");
		start(4, "Location", 1, true);
		Dialog d = confirmDialog();

		// Split in two to pin the timeout: nothing applies within 9 s, and the profile has applied
		// by 10 s.
		ShadowLooper.idleMainLooper(9, TimeUnit.SECONDS);
		assertEquals(0, prefs.getInt("CurrentProfileId", 0));
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

		assertFalse(d.isShowing());
		assertEquals(4, prefs.getInt("CurrentProfileId", 0));
		assertEquals(1, historyRows());
	}

	// Nobody can answer with the screen off, so the profile is applied at once.
	@Test
	public void screenOffAppliesWithoutConfirm() {
		addProfile(4, "Work");
		shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE)).turnScreenOn(false);

		start(4, "Location", 1, true);

		assertNull(ShadowDialog.getLatestDialog());
		assertEquals(4, prefs.getInt("CurrentProfileId", 0));
	}

	@Test
	public void startAppLaunchesAfterDelay() {
		addProfile(6, "Car", "StartPackage", "com.example.navi");
		// The resolve info answers a MAIN/LAUNCHER query limited to the package, naming the
		// activity class the test then expects to be started.
		ResolveInfo info = new ResolveInfo();
		info.activityInfo = new ActivityInfo();
		info.activityInfo.packageName = "com.example.navi";
		info.activityInfo.name = "com.example.navi.Main";
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.example.navi"), info);

		HiddenApplyProfile activity = start(6, "Manual", 0, false).get();
		assertEquals(6, prefs.getInt("CurrentProfileId", 0));
		// Right after setup the profile is applied, but no app has started and the activity stays
		// open; the launch and the finish both come within the next five seconds.
		assertNull(shadowOf(app).getNextStartedActivity());
		assertFalse(activity.isFinishing());

		ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);

		Intent started = shadowOf(app).getNextStartedActivity();
		assertNotNull(started);
		assertEquals("com.example.navi.Main", started.getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}
}
