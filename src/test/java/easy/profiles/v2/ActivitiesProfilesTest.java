/*
 * Robolectric tests of profile handling on the main screen: the profile list with its add, copy,
 * rename, delete, move, edit and icon actions, plus the fast-switch screen with its temporary
 * switch. `start`, `top`, `menu`, `contextItem`, `pick`, `typeOk` and `rows` drive the UI and
 * flatten cursors, and ActivitiesRulesTest reuses them. Each step acts through views, context
 * menus or dialogs, then compares the database in position order (`profiles`) with what the screen
 * lists (`listed`). Started screens are only checked through the intents that `nextStarted` takes
 * off the queue; they are not run.
 */
package easy.profiles.v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Profile jobs of the main screen, driven through its views, menus and dialogs. */
@RunWith(RobolectricTestRunner.class)
public class ActivitiesProfilesTest {

	/** The main screen, put behind the expiry check before it resumes. */
	static ActivityController<Activities> start() {
		// The expiry field is set between `create` and `start`, so it is in place before the
		// screen starts.
		ActivityController<Activities> controller = Robolectric.buildActivity(Activities.class).create();
		controller.get().bc.expiration = Long.MAX_VALUE;
		// `visible()` attaches the window so its views take the touches and clicks the tests send.
		return controller.start().resume().visible();
	}

	/** Touches a top-bar icon: down, then up. */
	static void top(Activities a, int icon) {
		View view = a.findViewById(icon);
		// The icons are driven by touch events, so both halves of the gesture are sent, at (0,0)
		// with zero times.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
	}

	/** Presses MENU and clicks a bottom-menu button. */
	static void menu(Activities a, int button) {
		// Calls the activity's key handler directly with a MENU key-down to bring up the bottom
		// menu before its button is clicked.
		a.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		a.findViewById(button).performClick();
	}

	/** Long-presses a row and picks the context-menu item with this title. */
	static void contextItem(View row, String title) {
		// The long click must report that it was handled. The context menu then shows as an
		// AlertDialog whose list items are MenuItems.
		assertTrue(row.performLongClick());
		ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (((MenuItem) list.getAdapter().getItem(i)).getTitle().toString().equals(title)) {
				// Clicks the item by position with no item view, using the position as id.
				list.performItemClick(null, i, i);
				return;
			}
		}
		fail("no context item " + title);
	}

	/** Clicks the row with this text in the latest list dialog (dialog_assign_profile). */
	static void pick(String text) {
		// Matches the row text exactly, unlike the title-prefix match in
		// ActivitiesPreferencesTest.
		ViewGroup parent = ShadowDialog.getLatestDialog().findViewById(R.id.parent);
		for (int i = 0; i < parent.getChildCount(); i++) {
			TextView tv = parent.getChildAt(i).findViewById(R.id.tv);
			if (tv != null && tv.getText().toString().equals(text)) {
				parent.getChildAt(i).performClick();
				return;
			}
		}
		fail("no dialog row " + text);
	}

	/** Types a name into the latest text dialog and presses OK. */
	static Dialog typeOk(String text) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.DialogEditText)).setText(text);
		dialog.findViewById(R.id.DialogButtonOk).performClick();
		return dialog;
	}

	static Intent nextStarted(Activities a) {
		return shadowOf(a).getNextStartedActivity();
	}

	/** Rows of one query as "col|col|…" strings. */
	static List<String> rows(Cursor c) {
		List<String> rows = new ArrayList<String>();
		while (c.moveToNext()) {
			StringBuilder row = new StringBuilder();
			for (int i = 0; i < c.getColumnCount(); i++) {
				row.append(i > 0 ? "|" : "").append(c.getString(i));
			}
			rows.add(row.toString());
		}
		c.close();
		return rows;
	}

	static List<String> profiles(Activities a) {
		ClassDatabase db = new ClassDatabase(a).openRO();
		// The four column names go in as one comma-joined projection string, and rows come ordered
		// by `position` rather than by id.
		List<String> rows = rows(db.readProfilesCustomOrder(new String[] { "_id,profileName,icon,ScreenTimeOut" }, "position ASC"));
		db.close();
		return rows;
	}

	static List<String> listed(Activities a) {
		ViewGroup middle = a.findViewById(R.id.viewGroupMiddle);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < middle.getChildCount(); i++) {
			// Only children with a `profileName` view count, each listed as "viewId name".
			TextView tv = middle.getChildAt(i).findViewById(R.id.profileName);
			if (tv != null) {
				names.add(middle.getChildAt(i).getId() + " " + tv.getText());
			}
		}
		return names;
	}

	@Test
	public void profiles() {
		ActivityController<Activities> screen = start();
		Activities a = screen.get();
		// First run: four default profiles, listed in position order
		assertEquals(Arrays.asList("1|Normal|22|300000", "2|Silent|12|60000", "3|Meeting|18|null", "4|Night|35|30000"), profiles(a));
		assertEquals(Arrays.asList("1 Normal", "2 Silent", "3 Meeting", "4 Night"), listed(a));

		// Tapping a profile asks for it to be applied by hand
		a.findViewById(2).performClick();
		Intent apply = nextStarted(a);
		assertEquals(handy.profiles.common.hidden.HiddenApplyProfile.class.getName(), apply.getComponent().getClassName());
		assertEquals(2, apply.getIntExtra("id", 0));
		assertEquals("Manual", apply.getStringExtra("ProfileActivatedBy"));
		// Defaults are chosen so a missing extra would fail: -1 for "idRule" and true for "wait".
		assertEquals(0, apply.getIntExtra("idRule", -1));
		assertFalse(apply.getBooleanExtra("wait", true));

		// Add: an empty name leaves the dialog open, a name is stored and opens the editor
		menu(a, R.id.btMenuBottom1);
		// OK with an empty name leaves the dialog showing and stores nothing.
		assertTrue(typeOk("").isShowing());
		// "hOME tAB" is stored as "Home tab": first letter upper case, the rest lower case. The
		// new row, id 5, has a null icon and screen timeout.
		assertFalse(typeOk("hOME tAB").isShowing());
		assertEquals("5|Home tab|null|null", profiles(a).get(4));
		Intent edit = nextStarted(a);
		assertEquals(handy.profiles.common.activities.ActivityProfilesEdit.class.getName(), edit.getComponent().getClassName());
		assertEquals(5, edit.getIntExtra("id", 0));
		screen.pause().resume(); // back from the editor, which keeps the profile list

		// Copy takes every setting of the source under the new name
		contextItem(a.findViewById(1), a.getString(R.string.ContextMenuCopy));
		// The copy of profile 1 gets id 6, the name "copy" turned into "Copy", and Normal's icon
		// 22 and timeout 300000.
		typeOk("copy");
		assertEquals("6|Copy|22|300000", profiles(a).get(5));
		// Rename
		contextItem(a.findViewById(6), a.getString(R.string.ContextMenuRename));
		// The rename dialog opens with the current name filled in.
		assertEquals("Copy", ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.DialogEditText)).getText().toString());
		typeOk("WORK");
		assertEquals("6|Work|22|300000", profiles(a).get(5));
		assertTrue(listed(a).contains("6 Work"));
		// Delete
		contextItem(a.findViewById(6), a.getString(R.string.ContextMenuDelete));
		assertEquals(5, profiles(a).size());
		assertEquals(5, listed(a).size());

		// Move down, then up again
		contextItem(a.findViewById(1), a.getString(R.string.ContextMenuMoveDown));
		assertEquals(Arrays.asList("2 Silent", "1 Normal", "3 Meeting", "4 Night", "5 Home tab"), listed(a));
		contextItem(a.findViewById(5), a.getString(R.string.ContextMenuMoveUp));
		assertEquals(Arrays.asList("2 Silent", "1 Normal", "3 Meeting", "5 Home tab", "4 Night"), listed(a));
		assertEquals("5|Home tab|null|null", profiles(a).get(3));

		// Edit and Icon open their screens with the profile's id
		contextItem(a.findViewById(3), a.getString(R.string.ContextMenuEdit));
		edit = nextStarted(a);
		assertEquals(handy.profiles.common.activities.ActivityProfilesEdit.class.getName(), edit.getComponent().getClassName());
		assertEquals(3, edit.getIntExtra("id", 0));
		screen.pause().resume();
		contextItem(a.findViewById(3), a.getString(R.string.ContextMenuIcon));
		Intent icon = nextStarted(a);
		assertEquals(ActivityProfilesIcon.class.getName(), icon.getComponent().getClassName());
		assertEquals(3, icon.getIntExtra("id", 0));
	}

	/** The fast-switch row of this profile. */
	static View switchRow(Activities a, String name) {
		ViewGroup rows = a.findViewById(R.id.profiles);
		for (int i = 0; i < rows.getChildCount(); i++) {
			if (((TextView) rows.getChildAt(i).findViewById(R.id.tv1)).getText().toString().equals(name)) {
				return rows.getChildAt(i);
			}
		}
		throw new AssertionError("no fast-switch row " + name);
	}

	@Test
	public void fastSwitch() {
		Activities a = start().get();
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(a);
		// Apply now
		top(a, R.id.ivFastSwitch);
		switchRow(a, "Meeting").findViewById(R.id.ProfileIcon).performClick();
		Intent apply = nextStarted(a);
		assertEquals(handy.profiles.common.hidden.HiddenApplyProfile.class.getName(), apply.getComponent().getClassName());
		assertEquals(3, apply.getIntExtra("id", 0));
		assertEquals("Manual", apply.getStringExtra("ProfileActivatedBy"));
		// Applying from the fast-switch screen also finishes the main screen, so later steps start
		// a fresh one.
		assertTrue(a.isFinishing());

		// Temporary for 61 minutes, then Silent
		prefs.edit().putInt("CurrentProfileId", 3).commit();
		a = start().get();
		top(a, R.id.ivFastSwitch);
		// One press of Plus with spinner position 2 gives the summary ending " (61 min).".
		a.findViewById(R.id.Plus).performClick();
		Spinner then = a.findViewById(R.id.srActivityProfileSwitch);
		then.setSelection(2);
		// Idling lets the spinner's selection listener run before the summary is read.
		shadowOf(Looper.getMainLooper()).idle();
		String shown = ((TextView) a.findViewById(R.id.tv)).getText().toString();
		assertTrue(shown, shown.endsWith(" (61 min)."));
		switchRow(a, "Night").findViewById(R.id.menuTemporary).performClick();
		apply = nextStarted(a);
		assertEquals(4, apply.getIntExtra("id", 0));
		assertEquals("Temporary", apply.getStringExtra("ProfileActivatedBy"));
		// Both follow-up keys hold 2 after the temporary switch chosen with spinner position 2.
		assertEquals(2, prefs.getInt("ThenApplyProfile", 0));
		assertEquals(2, prefs.getInt("ThenApplyProfileFix", 0));
		long end = prefs.getLong("TemporaryEndms", 0);
		// The end time written to "TemporaryEndms", formatted H:mm, appears in the summary.
		assertTrue(shown, shown.contains(" " + new SimpleDateFormat("H:mm").format(end) + " "));
		long left = end - System.currentTimeMillis();
		// Between 59 and 61 minutes remain, which allows for time passing during the test.
		assertTrue(left > 59 * 60000L && left <= 61 * 60000L);

		// The timer entry follows up with the profile current now, with no fixed one
		a = start().get();
		top(a, R.id.ivFastSwitch);
		shadowOf(Looper.getMainLooper()).idle();
		switchRow(a, "Night").findViewById(R.id.menuTemporary).performClick();
		// With no spinner choice, "ThenApplyProfile" is the current profile, 3 from above, and
		// "ThenApplyProfileFix" is -1.
		assertEquals(3, prefs.getInt("ThenApplyProfile", 0));
		assertEquals(-1, prefs.getInt("ThenApplyProfileFix", 0));
	}
}
