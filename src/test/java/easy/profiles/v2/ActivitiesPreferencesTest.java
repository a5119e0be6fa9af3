/*
 * Robolectric tests that open the main screen on its Preferences tab with the shared `open`
 * helper, click rows found by title, and then check the default SharedPreferences, the
 * ClassDatabase tables, dialogs, toasts and scheduled alarms. Backup, restore and the history
 * check also need the screen a click asked for; `runStarted` takes that intent, builds the
 * activity and pumps the main looper until it finishes, so it must come after the click.
 * `keywords`, `addKeyword` and `setProfileColumns` set up or read database state directly, and
 * each opens and closes its own ClassDatabase. `scheduled` matches AlarmManager entries by the
 * target class of their intents.
 */
package easy.profiles.v2;

import static easy.profiles.v2.ActivitiesLocationsTest.menuButton;
import static easy.profiles.v2.ActivitiesLocationsTest.open;
import static easy.profiles.v2.ActivitiesLocationsTest.query;
import static easy.profiles.v2.ActivitiesLocationsTest.string;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The Preferences section of the main screen, driven through its rows, the MENU key and the dialogs. */
@RunWith(RobolectricTestRunner.class)
public class ActivitiesPreferencesTest {

	final Context app = RuntimeEnvironment.getApplication();
	/**
	 * The preferences the screen writes its settings to, read back by the assertions.
	 */
	final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

	/** The Preferences row whose title is the given string. */
	static View row(Activities activity, int title) {
		// Only direct children of `viewGroupMiddle` are searched, in order, and the first match
		// wins.
		for (int i = 0; i < activity.viewGroupMiddle.getChildCount(); i++) {
			TextView tv = activity.viewGroupMiddle.getChildAt(i).findViewById(R.id.tv1);
			// `startsWith` rather than `equals` lets a row match when its title carries extra
			// text, as the About row does with the version name appended. Children without a `tv1`
			// are skipped.
			if (tv != null && tv.getText().toString().startsWith(string(title))) return activity.viewGroupMiddle.getChildAt(i);
		}
		throw new AssertionError("no row " + string(title));
	}

	/**
	 * Reads the text of the TextView with this id inside the view. The cast expects a TextView
	 * there.
	 */
	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	static int background(View view) {
		// The shadow drawable records the resource id it was created from, so backgrounds can be
		// compared with `R.drawable` ids.
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}

	/** Starts the activity the screen asked for, behind the expiry check where it has one, and waits for its worker thread. */
	static <T extends Activity> void runStarted(Activities activity, Class<T> type) throws InterruptedException {
		runStarted(activity, type, false);
	}

	/** As above; with leave, the user leaves the started screen at once, while its worker thread runs. */
	static <T extends Activity> void runStarted(Activities activity, Class<T> type, boolean leave) throws InterruptedException {
		// Takes the next queued start intent off the activity shadow, so each start can be checked
		// only once. The class check fails if the screen asked for another activity.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		// Built from the same intent so the started activity sees its extras.
		ActivityController<T> controller = Robolectric.buildActivity(type, intent).create();
		// The expiry field is set after `create` and before `start`, so the check sees the
		// far-future value when the activity starts.
		if (controller.get() instanceof HiddenDatabaseRestore) ((HiddenDatabaseRestore) controller.get()).bc.expiration = Long.MAX_VALUE;
		T started = controller.start().resume().get();
		// Pausing and stopping straight after resume mimics the user leaving while the background
		// work is still running.
		if (leave) controller.pause().stop();
		// Polls up to 3000 times at 10 ms, about 30 s in all. Each `idle` runs tasks the worker
		// thread posted to the main looper, which is where the activity can finish.
		for (int i = 0; i < 3000 && !started.isFinishing(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(started.isFinishing());
	}

	/**
	 * Counts the rows of the calendars table with a `count(*)` projection on a read-only
	 * connection.
	 */
	static int keywords() {
		ClassDatabase db = new ClassDatabase(RuntimeEnvironment.getApplication()).openRO();
		Cursor c = db.queryCalendarsCustom(new String[] { "count(*)" }, null, null);
		c.moveToFirst();
		int n = c.getInt(0);
		c.close();
		db.close();
		return n;
	}

	static void addKeyword(int id, String keyword) {
		ClassDatabase db = new ClassDatabase(RuntimeEnvironment.getApplication()).openRW();
		db.insertCalendar(id, 1, keyword);
		db.close();
	}

	/**
	 * The rows under test toggle or step a stored setting on each click, and their subtitle
	 * follows the new value.
	 */
	@Test
	public void askWidgetTitleAndTextSizeRowsSwitchTheirSettings() {
		Activities activity = open(R.id.ivPreferences);

		row(activity, R.string.ApplyProfileConfirm).performClick();
		// The default passed is true, so this only passes if the click stored false.
		assertFalse(prefs.getBoolean("AskBeforeProfileActivation", true));
		assertEquals(string(R.string.ApplyProfileConfirmD), text(row(activity, R.string.ApplyProfileConfirm), R.id.tv2));
		// A rule's request now applies without asking
		activity.bc.ApplyProfile(activity, 2, "Timer", 1, true, true);
		// The extra is read with a default of true, so a missing "wait" extra fails this just as a
		// true one would.
		assertFalse(shadowOf(activity).getNextStartedActivity().getBooleanExtra("wait", true));

		// The widget title shows as on by default, so the first click turns it off
		row(activity, R.string.ActivitySettingsWidgetTitle1).performClick();
		assertFalse(prefs.getBoolean("WidgetTitleEnabled", true));
		assertEquals(string(R.string.ActivitySettingsWidgetTitleD), text(row(activity, R.string.ActivitySettingsWidgetTitle1), R.id.tv2));

		row(activity, R.string.ActivitySettingsTextSize).performClick();
		// Read with a default of 11, so 12 shows that one click stored a new size.
		assertEquals(12, prefs.getInt("FontSize1", 11));
		assertEquals(string(R.string.ActivitySettingsTextSize12), text(row(activity, R.string.ActivitySettingsTextSize), R.id.tv2));
	}

	@Test
	public void colourIsStoredAndTheBarsAndDialogsFollowIt() {
		Activities activity = open(R.id.ivPreferences);
		row(activity, R.string.ActivitySettingsColor1).performClick();
		// Picks the blue option in the colour dialog that the row opened.
		ShadowDialog.getLatestDialog().findViewById(R.id.ll_blue).performClick();
		assertEquals("color_blue", prefs.getString("iconColor", ""));
		// The top bar and the bottom menu button change at once, with no restart of the screen.
		assertEquals(R.drawable.tab_menu_blue, background(activity.viewGroupTop.getChildAt(0)));
		assertEquals(R.drawable.tab_menu_blue, background(menuButton(activity, 0, R.id.btMenuBottom1)));
		row(activity, R.string.ActivitySettingsFAQ1).performClick();
		// A dialog opened after the change also takes the blue title background.
		assertEquals(R.drawable.tab_menu_blue, background(ShadowDialog.getLatestDialog().findViewById(R.id.tv1)));
	}

	@Test
	public void historyShowsTheProfilesApplied() throws Exception {
		Activities activity = open(R.id.ivProfiles);
		// Clicks the profile whose view id is 3, which starts its manual application.
		activity.viewGroupMiddle.findViewById(3).performClick();
		runStarted(activity, handy.profiles.common.hidden.HiddenApplyProfile.class);

		activity = open(R.id.ivPreferences);
		row(activity, R.string.ActivitySettingsHistory1).performClick();
		ViewGroup parent = ShadowDialog.getLatestDialog().findViewById(R.id.parent);
		// Three history entries; the last one, index 2, is the manual application just made, shown
		// with the default name of profile 3.
		assertEquals(3, parent.getChildCount());
		assertEquals(string(R.string.ActivityProfilesCreateDefaultP3), text(parent.getChildAt(2), R.id.tv2));
		assertEquals(string(R.string.ServiceApplyProfileManual), text(parent.getChildAt(2), R.id.tv3));
	}

	@Test
	public void backupWritesTheFilesAndRestoreReadsThemBack() throws Exception {
		// Sets three kinds of state for the backup to capture: a keyword row, a colour preference
		// and two profile columns.
		addKeyword(5, "Gym");
		prefs.edit().putString("iconColor", "color_green").commit();
		Activities activity = open(R.id.ivPreferences);
		setProfileColumns(0, 1);

		row(activity, R.string.ActivitySettingsBackup1).performClick();
		runStarted(activity, HiddenDatabaseBackup.class);
		// The backup writes under "Handy Profiles" on external storage; a non-empty Calendars.cfg
		// and a stored "lastBackup" show it ran.
		assertTrue(new File(Environment.getExternalStorageDirectory(), "Handy Profiles/Calendars.cfg").length() > 0);
		assertTrue(prefs.getString("lastBackup", "").length() > 0);

		// All three kinds of state are changed after the backup, so the restore must read the
		// files to bring back the old values.
		ClassDatabase db = new ClassDatabase(app).openRW();
		db.deleteCalendar(5);
		db.close();
		setProfileColumns(1, 0);
		prefs.edit().putString("iconColor", "color_red").commit();

		row(activity, R.string.ActivitySettingsRestore1).performClick();
		// Restore asks for confirmation first; OK leads to the restore screen that `runStarted`
		// then drives.
		ShadowDialog.getLatestDialog().findViewById(R.id.DialogButtonOk).performClick();
		runStarted(activity, HiddenDatabaseRestore.class);
		assertEquals(string(R.string.ActivitySettingsRestore3), ShadowToast.getTextOfLatestToast());
		assertEquals("Gym", query("calendars", "keyword", 5));
		assertEquals("color_green", prefs.getString("iconColor", ""));
		// The columns alterTables adds come back too
		db.openRO();
		// A single projection string holding both column names yields two columns, read by index
		// below.
		Cursor c = db.readProfileCustom(1, new String[] { "ShowNotification,ExtraNotifyWhatsApp" });
		assertTrue(c.moveToFirst());
		// 0 and 1 are the values set before the backup, not the 1 and 0 set after it.
		assertEquals(0, c.getInt(0));
		assertEquals(1, c.getInt(1));
		c.close();
		db.close();
	}

	@Test
	public void restoreGoesOnWhenTheUserLeavesItsScreen() throws Exception {
		addKeyword(5, "Gym");
		Activities activity = open(R.id.ivPreferences);
		row(activity, R.string.ActivitySettingsBackup1).performClick();
		runStarted(activity, HiddenDatabaseBackup.class);
		ClassDatabase db = new ClassDatabase(app).openRW();
		db.deleteCalendar(5);
		db.close();

		row(activity, R.string.ActivitySettingsRestore1).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.DialogButtonOk).performClick();
		// With leave set, the screen is paused and stopped at once, yet the keyword must still
		// come back.
		runStarted(activity, HiddenDatabaseRestore.class, true);
		assertEquals(string(R.string.ActivitySettingsRestore3), ShadowToast.getTextOfLatestToast());
		assertEquals("Gym", query("calendars", "keyword", 5));
	}

	/**
	 * Writes the two integer columns of profile 1 that the backup test later checks.
	 */
	static void setProfileColumns(int showNotification, int notifyWhatsApp) {
		ClassDatabase db = new ClassDatabase(RuntimeEnvironment.getApplication()).openRW();
		db.saveProfileCustomInteger(1, "ShowNotification", showNotification);
		db.saveProfileCustomInteger(1, "ExtraNotifyWhatsApp", notifyWhatsApp);
		db.close();
	}

	@Test
	public void resetClearsSettingsAndRulesAndRecreatesTheDefaultProfiles() {
		addKeyword(5, "Gym");
		Activities activity = open(R.id.ivPreferences);
		// One click stores "FontSize1", so the reset can be seen removing it.
		row(activity, R.string.ActivitySettingsTextSize).performClick();
		ClassDatabase db = new ClassDatabase(app).openRW();
		// Deleting profile 4 means that finding four profiles after the reset shows the defaults
		// were recreated.
		db.deleteProfile(4);
		db.close();

		row(activity, R.string.ActivitySettingsReset1).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.DialogButtonOk).performClick();
		assertFalse(prefs.contains("FontSize1"));
		// Zero keyword rows shows the reset also cleared the rules added at the start.
		assertEquals(0, keywords());
		db.openRO();
		Cursor c = db.readProfiles();
		assertEquals(4, c.getCount());
		c.close();
		db.close();
	}

	@Test
	public void disableStopsTheServicesAndTheWidgetAlarmAndEnableStartsThem() {
		Activities activity = open(R.id.ivPreferences);
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		// Opening the screen schedules the widget alarm, so its removal can be observed.
		assertTrue(scheduled(alarms, Widget.class));

		row(activity, R.string.ActivitySettingsDisable1).performClick();
		assertFalse(prefs.getBoolean("AppIsEnabled", true));
		assertFalse(scheduled(alarms, Widget.class));
		// Robolectric's PendingIntent.equals ignores the kind, so also check the cancel used the broadcast kind it was set with
		assertNull(PendingIntent.getService(app, 202, new Intent(app, Widget.class), PendingIntent.FLAG_NO_CREATE));
		// Disabling also leaves no alarm aimed at the rules service or the permanent service.
		assertFalse(scheduled(alarms, handy.profiles.common.services.ServiceRules.class));
		assertFalse(scheduled(alarms, ServicePernament.class));
		assertEquals(string(R.string.ActivitySettingsDisableD), text(row(activity, R.string.ActivitySettingsDisable1), R.id.tv2));

		// A second click re-enables the app and brings back the rules and widget alarms.
		row(activity, R.string.ActivitySettingsDisable1).performClick();
		assertTrue(prefs.getBoolean("AppIsEnabled", false));
		assertTrue(scheduled(alarms, handy.profiles.common.services.ServiceRules.class));
		assertTrue(scheduled(alarms, Widget.class));
	}

	static boolean scheduled(ShadowAlarmManager alarms, Class<?> target) {
		// Matches on the class name in each pending intent's saved intent and returns true on the
		// first match, false when none match.
		for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
			if (target.getName().equals(shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName())) return true;
		}
		return false;
	}

	@Test
	public void faqLicenceHelpAndAboutShowTheirTexts() throws Exception {
		Activities activity = open(R.id.ivPreferences);
		row(activity, R.string.ActivitySettingsFAQ1).performClick();
		// Each dialog is checked by its title and the text of its first paragraph.
		assertDialog(R.string.FAQ1, R.string.FAQ4a);
		row(activity, R.string.LicenseAgreementA).performClick();
		assertDialog(R.string.LicenseAgreementA, R.string.LicenseAgreement1);
		// The first bottom-menu button of tab 0 opens the help dialog.
		menuButton(activity, 0, R.id.btMenuBottom1).performClick();
		assertDialog(R.string.MenuBottomHelp, R.string.SettingsHelp1);
		ViewGroup parent = ShadowDialog.getLatestDialog().findViewById(R.id.parent);
		// The ninth paragraph, index 8, of the help dialog holds the About text.
		assertEquals(string(R.string.PreferenceAbout4), text(parent.getChildAt(8), R.id.tv));
		// The About row's title is the About string, a space, then the installed version name.
		assertEquals(string(R.string.PreferenceAbout1) + " " + app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName, text(row(activity, R.string.PreferenceAbout1), R.id.tv1));
		row(activity, R.string.PreferenceAbout1).performClick();
		// Clicking About opens the store page for this package.
		assertEquals("market://details?id=easy.profiles.v2", shadowOf(activity).getNextStartedActivity().getDataString());
	}

	/**
	 * Checks that the latest dialog is showing, that its `tv1` holds the title, and that the first
	 * child of its `parent` holds the first paragraph.
	 */
	static void assertDialog(int title, int first) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals(string(title), text(dialog.findViewById(android.R.id.content), R.id.tv1));
		ViewGroup parent = dialog.findViewById(R.id.parent);
		assertEquals(string(first), text(parent.getChildAt(0), R.id.tv));
	}
}
