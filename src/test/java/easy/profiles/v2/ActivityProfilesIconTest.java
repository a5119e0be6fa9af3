package easy.profiles.v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The icon picker, opened by the main screen's Icon item. */
@RunWith(RobolectricTestRunner.class)
public class ActivityProfilesIconTest {

	static Intent iconIntent(Activities a, int id) {
		ActivitiesProfilesTest.contextItem(a.findViewById(id), a.getString(R.string.ContextMenuIcon));
		return shadowOf(a).getNextStartedActivity();
	}

	/** Opens the picker as the main screen asks for it and taps the icon at this grid position. */
	static ActivityProfilesIcon choose(Intent intent, int position) {
		ActivityProfilesIcon picker = Robolectric.buildActivity(ActivityProfilesIcon.class, intent).setup().get();
		GridView grid = picker.findViewById(R.id.GridView);
		// Scroll the chosen icon into view, as a user would
		grid.setSelection(position);
		shadowOf(Looper.getMainLooper()).idle();
		grid.getChildAt(position - grid.getFirstVisiblePosition()).findViewById(R.id.ivIcons).performClick();
		return picker;
	}

	static int icon(Activities a, int id) {
		ClassDatabase db = new ClassDatabase(a).openRO();
		Cursor c = db.readProfileCustom(id, new String[] { "icon" });
		c.moveToFirst();
		int icon = c.getInt(0);
		c.close();
		db.close();
		return icon;
	}

	@Test
	public void choosingAnIconSavesIt() {
		Activities a = ActivitiesProfilesTest.start().get();
		// Profile 3 is not the current one: only its row changes
		assertTrue(choose(iconIntent(a, 3), 7).isFinishing());
		assertEquals(7, icon(a, 3));
		assertEquals(-1, PreferenceManager.getDefaultSharedPreferences(a).getInt("CurrentProfileIcon", -1));
		// For the current profile the preference follows; icon 30 lies below the first screenful
		PreferenceManager.getDefaultSharedPreferences(a).edit().putInt("CurrentProfileId", 2).commit();
		choose(iconIntent(a, 2), 30);
		assertEquals(30, icon(a, 2));
		assertEquals(30, PreferenceManager.getDefaultSharedPreferences(a).getInt("CurrentProfileIcon", -1));
	}
}
