/*
 * Tests the profile editor for one profile, id 3, which setUp creates and opens. Setting rows are
 * found by their title text in middleGroup and then clicked or opened as dialogs. Each test checks
 * the ClassDatabase column the action writes and the row's redrawn summary. Dialog tests also
 * check that Cancel leaves stored values and device state (alarm volume, brightness mode) as they
 * were. A fake contacts provider and package manager entries give the contact and app pickers data
 * to show.
 */
package handy.profiles.common.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import easy.profiles.v2.ClassDatabase;
import easy.profiles.v2.QueryOnlyProvider;
import easy.profiles.v2.R;

@RunWith(RobolectricTestRunner.class)
public class ActivityProfilesEditTest {

	static final int ID = 3;
	Application ctx;
	ActivityProfilesEdit activity;

	@Before
	public void setUp() {
		ctx = RuntimeEnvironment.getApplication();
		// The profile is created as the main screen creates it
		ClassDatabase db = new ClassDatabase(ctx);
		db.openRW();
		db.alterTables();
		db.AddProfileToDatabase(ID, "Work");
		db.close();
		// The id extra makes the editor load and save profile 3's row.
		activity = Robolectric.buildActivity(ActivityProfilesEdit.class,
				new Intent(ctx, ActivityProfilesEdit.class).putExtra("id", ID)).setup().get();
	}

	// The n-th setting row (0-based) whose title is the given string
	View row(int title, String suffix, int n) {
		// The suffix is added to the title for rows whose label carries one, such as " (3)" for a
		// numbered start-app slot.
		String text = ctx.getString(title) + suffix;
		ViewGroup list = activity.middleGroup;
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView tv1 = (TextView) list.getChildAt(i).findViewById(R.id.tv1);
			// Because of short-circuiting, n is counted down only on rows whose text matches. With
			// n = 1 the second matching row is returned. A missing row fails the test with an
			// AssertionError naming the text.
			if (tv1 != null && tv1.getText().toString().equals(text) && n-- == 0)
				return list.getChildAt(i);
		}
		throw new AssertionError("no row " + text);
	}

	View row(int title) {
		return row(title, "", 0);
	}

	String value(View row) {
		return ((TextView) row.findViewById(R.id.tv2)).getText().toString();
	}

	/**
	 * Reads one column of profile 3 as text. dbInt parses it, so a NULL column makes
	 * Integer.parseInt throw.
	 */
	String column(String name) {
		ClassDatabase db = new ClassDatabase(ctx);
		db.openRO();
		Cursor c = db.readProfileCustom(ID, new String[] { name });
		c.moveToFirst();
		String value = c.getString(0);
		c.close();
		db.close();
		return value;
	}

	int dbInt(String name) {
		return Integer.parseInt(column(name));
	}

	String dbString(String name) {
		return column(name);
	}

	/**
	 * getLatestDialog returns the most recently shown dialog, so a dialog opened from inside
	 * another one is returned ahead of its parent.
	 */
	Dialog open(View row) {
		row.performClick();
		return ShadowDialog.getLatestDialog();
	}

	void click(Dialog dialog, int id) {
		dialog.findViewById(id).performClick();
	}

	@Test
	public void rowCycleSavesNextValueAndRedraws() {
		String[] texts = { ctx.getString(R.string.ScreenRotationEE), ctx.getString(R.string.ScreenRotationDD),
				ctx.getString(R.string.ScreenRotation2) };
		// The row count is taken before any clicks, so the final check proves that each redraw
		// replaces the rows.
		int rows = activity.middleGroup.getChildCount();
		for (int i = 0; i < 3; i++) {
			row(R.string.ScreenRotation1).performClick();
			// Each click stores the next of three values and wraps around: 1, 2, then 0. The
			// summaries shown are EE, DD and 2.
			assertEquals((i + 1) % 3, dbInt("ScreenRotation"));
			assertEquals(texts[i], value(row(R.string.ScreenRotation1)));
		}
		// The list is rebuilt, not appended to
		assertEquals(rows, activity.middleGroup.getChildCount());
	}

	// The seven app rows each read their own column of readProfile's projection (45..51)
	@Test
	public void appNotifyRowsReadTheColumnTheirClickSaves() {
		// titles and columns are parallel arrays. Each click on an untouched row stores 1, and its
		// summary becomes ExtraNotifyAppE.
		int[] titles = { R.string.ExtraNotifyEmail1, R.string.ExtraNotifyGcalednar1, R.string.ExtraNotifyGmail1,
				R.string.ExtraNotifyGTalk1, R.string.ExtraNotifyFBMApp1, R.string.ExtraNotifyImo1,
				R.string.ExtraNotifyWhatsApp1 };
		String[] columns = { "ExtraNotifyEmail", "ExtraNotifyGcalendar", "ExtraNotifyGmail", "ExtraNotifyGtalk",
				"ExtraNotifyFBM", "ExtraNotifyImo", "ExtraNotifyWhatsApp" };
		for (int i = 0; i < titles.length; i++) {
			row(titles[i]).performClick();
			assertEquals(1, dbInt(columns[i]));
			assertEquals(ctx.getString(R.string.ExtraNotifyAppE), value(row(titles[i])));
		}
	}

	@Test
	public void volumeDialogOkSavesAndCancelSavesNothing() {
		AudioManager audio = (AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE);
		// The stream starts at 6, so both the live change to 3 and the restore after Cancel can be
		// seen.
		audio.setStreamVolume(AudioManager.STREAM_ALARM, 6, 0);
		// The preview sound the alarm dialog plays
		ShadowMediaPlayer.addMediaInfo(
				DataSource.toDataSource(ctx, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM)),
				new ShadowMediaPlayer.MediaInfo(1000, 0));

		Dialog dialog = open(row(R.string.VolumeAlarm1));
		((SeekBar) dialog.findViewById(R.id.SeekBar)).setProgress(3);
		// Moving the seek bar changes the stream volume at once, before OK is pressed.
		assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_ALARM));
		click(dialog, R.id.DialogButtonOk);
		assertFalse(dialog.isShowing());
		// OK sets VolumeAlarm to 1 to turn the setting on, keeps the level 3 in
		// VolumeAlarmSeekBar, and the summary shows that level.
		assertEquals(1, dbInt("VolumeAlarm"));
		assertEquals(3, dbInt("VolumeAlarmSeekBar"));
		assertEquals(ctx.getString(R.string.VolumeLevel) + " 3.", value(row(R.string.VolumeAlarm1)));

		// The stream is put back to 6 so the restore after Cancel differs from both the saved 3
		// and the dragged 5.
		audio.setStreamVolume(AudioManager.STREAM_ALARM, 6, 0);
		dialog = open(row(R.string.VolumeAlarm1));
		((SeekBar) dialog.findViewById(R.id.SeekBar)).setProgress(5);
		click(dialog, R.id.DialogButtonCancel);
		assertFalse(dialog.isShowing());
		assertEquals(3, dbInt("VolumeAlarmSeekBar"));
		// The stream gets back the volume it had before the dialog opened
		assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_ALARM));
	}

	// The default alarm sound was removed: the preview fails, the dialog's buttons still work
	@Test
	public void volumeDialogWithoutPlayableSoundStillCancels() {
		AudioManager audio = (AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE);
		audio.setStreamVolume(AudioManager.STREAM_ALARM, 6, 0);
		// Preparing the default alarm sound now throws IOException, so the dialog opens without a
		// playable preview.
		ShadowMediaPlayer.addException(
				DataSource.toDataSource(ctx, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM)),
				new java.io.IOException("removed"));

		Dialog dialog = open(row(R.string.VolumeAlarm1));
		click(dialog, R.id.DialogButtonCancel);
		assertFalse(dialog.isShowing());
		assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_ALARM));
	}

	@Test
	public void brightnessDialogOkSavesAndCancelSavesNothing() {
		// The system starts in automatic mode at level 40, so the restore of the mode after Cancel
		// can be checked.
		Settings.System.putInt(ctx.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
				Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
		Settings.System.putInt(ctx.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 40);

		Dialog dialog = open(row(R.string.ScreenBrightness1));
		((SeekBar) dialog.findViewById(R.id.SeekBar)).setProgress(191);
		click(dialog, R.id.DialogButtonOk);
		// OK stores brightness 191 with mode 0, and the summary shows 74%.
		assertEquals(1, dbInt("ScreenBrightness"));
		assertEquals(0, dbInt("ScreenBrightnessMode"));
		assertEquals(191, dbInt("ScreenBrightnessSeekBar"));
		assertEquals(ctx.getString(R.string.ScreenBrightness5) + " 74%.", value(row(R.string.ScreenBrightness1)));

		dialog = open(row(R.string.ScreenBrightness1));
		// Toggling the box and then cancelling leaves the stored mode at 0.
		click(dialog, R.id.CheckBox);
		click(dialog, R.id.DialogButtonCancel);
		assertFalse(dialog.isShowing());
		assertEquals(0, dbInt("ScreenBrightnessMode"));
		// The system mode forced to manual while the dialog was open is given back
		assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC, Settings.System.getInt(
				ctx.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, -1));
	}

	@Test
	public void timeoutDialogOkSavesAndCancelSavesNothing() {
		Dialog dialog = open(row(R.string.ScreenTimeOut1));
		((SeekBar) dialog.findViewById(R.id.SeekBar)).setProgress(90000);
		click(dialog, R.id.DialogButtonOk);
		// The time-out is kept in milliseconds, and the summary shows 90000 as 1 min.
		assertEquals(90000, dbInt("ScreenTimeOut"));
		assertEquals(ctx.getString(R.string.ScreenTimeOut3) + " 1 min.", value(row(R.string.ScreenTimeOut1)));

		dialog = open(row(R.string.ScreenTimeOut1));
		((SeekBar) dialog.findViewById(R.id.SeekBar)).setProgress(30000);
		click(dialog, R.id.DialogButtonCancel);
		assertFalse(dialog.isShowing());
		// Cancel keeps the 90000 saved earlier, not the 30000 just dragged to.
		assertEquals(90000, dbInt("ScreenTimeOut"));
	}

	@Test
	public void forwardingSavesNumberAndResetClearsIt() {
		Dialog dialog = open(row(R.string.ExtraCallForwarding1));
		((EditText) dialog.findViewById(R.id.DialogEditText)).setText("5551234");
		click(dialog, R.id.DialogButtonOk);
		assertEquals("5551234", dbString("ExtraCallForwarding"));
		assertEquals(ctx.getString(R.string.ExtraCallForwarding1c) + " 5551234.",
				value(row(R.string.ExtraCallForwarding1)));

		// The second item writes its own column; the box stores "0" (forwarding off)
		dialog = open(row(R.string.ExtraCallForwarding1, "", 1));
		// Ticking cb and pressing OK stores "0" in ExtraCallForwarding2, and the second row's
		// summary becomes ExtraCallForwarding2b.
		click(dialog, R.id.cb);
		click(dialog, R.id.DialogButtonOk);
		assertEquals("0", dbString("ExtraCallForwarding2"));
		assertEquals(ctx.getString(R.string.ExtraCallForwarding2b), value(row(R.string.ExtraCallForwarding1, "", 1)));

		dialog = open(row(R.string.ExtraCallForwarding1));
		// Reopening shows the saved number already in the edit box.
		assertEquals("5551234", ((EditText) dialog.findViewById(R.id.DialogEditText)).getText().toString());
		// Reset empties only the first item's column and leaves the second item's "0" as it was.
		click(dialog, R.id.DialogButtonReset);
		assertEquals("", dbString("ExtraCallForwarding"));
		assertEquals("0", dbString("ExtraCallForwarding2"));
		assertEquals(ctx.getString(R.string.ExtraCallForwarding1a), value(row(R.string.ExtraCallForwarding1)));
	}

	@Test
	public void startAppPickerSavesPackageAndTitle() {
		// A launchable app is registered for the MAIN/LAUNCHER query so the picker can list it.
		// nonLocalizedLabel gives it the label Notes.
		ResolveInfo app = new ResolveInfo();
		app.activityInfo = new ActivityInfo();
		app.activityInfo.name = "org.example.notes.Main";
		app.activityInfo.packageName = "org.example.notes";
		app.activityInfo.applicationInfo = new ApplicationInfo();
		app.activityInfo.applicationInfo.packageName = "org.example.notes";
		app.activityInfo.applicationInfo.nonLocalizedLabel = "Notes";
		shadowOf(ctx.getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), app);

		// The " (3)" row is the third start-app slot. It writes StartPackage3 and
		// StartPackageName3 and leaves StartPackage empty.
		Dialog dialog = open(row(R.string.ExtraNotifyPackage1, " (3)", 0));
		ViewGroup list = (ViewGroup) dialog.findViewById(R.id.parent);
		View notes = null;
		// Notes is found by its label, not by position. If it is missing, notes stays null and the
		// click below throws.
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView tv = (TextView) list.getChildAt(i).findViewById(R.id.tv);
			if (tv != null && tv.getText().toString().equals("Notes"))
				notes = list.getChildAt(i);
		}
		notes.performClick();
		assertFalse(dialog.isShowing());
		assertEquals("org.example.notes", dbString("StartPackage3"));
		assertEquals("Notes", dbString("StartPackageName3"));
		assertEquals("", dbString("StartPackage"));
		assertEquals(ctx.getString(R.string.ExtraNotifyPackage5) + " Notes.",
				value(row(R.string.ExtraNotifyPackage1, " (3)", 0)));

		// The first entry stands for no app
		dialog = open(row(R.string.ExtraNotifyPackage1, " (3)", 0));
		((ViewGroup) dialog.findViewById(R.id.parent)).getChildAt(2).performClick();
		assertEquals("", dbString("StartPackage3"));
		assertEquals(ctx.getString(R.string.ExtraNotifyPackage2), value(row(R.string.ExtraNotifyPackage1, " (3)", 0)));
	}

	@Test
	public void callFilterOkSavesModeAndContactChoices() {
		// One phone contact, id 17
		ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, new QueryOnlyProvider() {
			// Every query gets the same single row. MatrixCursor.addRow throws unless the
			// projection has exactly three columns, filled in order with id 17, the name Anna and
			// the value 1.
			public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
				MatrixCursor c = new MatrixCursor(projection);
				c.addRow(new Object[] { "17", "Anna", "1" });
				return c;
			}
		});

		Dialog filter = open(row(R.string.ExtraCallFilter1));
		// rb2 and rb8 set the filter's mode and its option before contacts are picked.
		click(filter, R.id.rb2);
		click(filter, R.id.rb8);
		Dialog contacts = open(filter.findViewById(R.id.list));
		// The contact's row carries the contact id, 17, as its view id. Clicking it writes Anna
		// into the filter's list view.
		contacts.findViewById(17).performClick();
		assertEquals("Anna", ((TextView) filter.findViewById(R.id.list)).getText().toString());
		// The contact dialog is closed first so that OK goes to the filter dialog underneath.
		contacts.dismiss();
		click(filter, R.id.DialogButtonOk);
		assertFalse(filter.isShowing());

		// The database stores mode 2, while the preference written for the same choice holds 1.
		assertEquals(2, dbInt("ExtraCallFilter"));
		assertEquals(ctx.getString(R.string.ExtraCallFilter3) + " " + ctx.getString(R.string.ExtraCallFilterB),
				value(row(R.string.ExtraCallFilter1)));
		// The keys ReceiverCallHandler reads for this profile
		android.content.SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
		assertEquals(1, prefs.getInt("ExtraCallFilter" + ID, 0));
		// Contact choices are stored as one boolean key per profile and contact, here
		// CallFilterContact+3+17.
		assertTrue(prefs.getBoolean("CallFilterContact+" + ID + "+17", false));
		assertFalse(prefs.getBoolean("ExtraCallFilterBlockUnknow" + ID, true));
	}
}
