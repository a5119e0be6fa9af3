/*
 * Exercises both widget providers through Robolectric's ShadowAppWidgetManager. createWidget
 * instantiates a widget, getViewFor returns its inflated views, and the helpers read the text and
 * icon resource or click the root to capture the Intent it starts. The app passes state to the
 * providers only through the default shared preferences and ClassDatabase. Tests write the keys
 * the providers read (CurrentProfileName, CurrentProfileIcon, iconColor, the per-widget WidgetId
 * keys) and then trigger a redraw. The configuration tests drive the profile picker dialog and
 * check both the stored keys and the redrawn widget.
 */
package easy.profiles.v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import handy.profiles.common.hidden.HiddenApplyProfile;

/** The two home-screen widgets: the current profile, and a widget that activates a chosen profile. */
@RunWith(RobolectricTestRunner.class)
public class WidgetTest {

	Application app;
	SharedPreferences prefs;
	ShadowAppWidgetManager widgets;
	/**
	 * ClassIcons holds one icon array per colour, indexed by icon number. The expected resource is
	 * read from it, e.g. blue[5] for icon 5 with color_blue.
	 */
	ClassIcons icons = new ClassIcons();

	@Before
	public void setUp() {
		// These are fetched before each test because every Robolectric test runs against a fresh
		// application.
		app = RuntimeEnvironment.getApplication();
		prefs = PreferenceManager.getDefaultSharedPreferences(app);
		widgets = shadowOf(AppWidgetManager.getInstance(app));
	}

	String text(View widget) {
		return ((TextView) widget.findViewById(R.id.twWidget)).getText().toString();
	}

	int icon(View widget) {
		// getCreatedFromResId gives the resource id the drawable was loaded from, which is
		// compared with the ClassIcons entries.
		return shadowOf(((ImageView) widget.findViewById(R.id.ivWidget)).getDrawable()).getCreatedFromResId();
	}

	// A tap on the widget's root: the Intent it starts.
	Intent tap(View widget) {
		// Clicking the root fires the widget's pending intent. Idling the main looper lets it
		// dispatch before the started activity is read, and that read returns null if nothing
		// started.
		widget.findViewById(R.id.Widget).performClick();
		ShadowLooper.idleMainLooper();
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void currentProfileWidgetDrawsProfileAndOpensFastSwitch() {
		// The widget exists before the preferences are written. Only the onReceive call below
		// makes it draw the new values.
		int id = widgets.createWidget(Widget.class, R.layout.widget);
		// What HiddenApplyProfile writes, then the refresh broadcast it sends.
		prefs.edit().putString("CurrentProfileName", "Meeting").putInt("CurrentProfileIcon", 5)
				.putString("iconColor", "color_blue").commit();
		// The broadcast is delivered straight to a new provider instance, which redraws every
		// widget of that provider from the preferences.
		new Widget().onReceive(app, new Intent(app, Widget.class));

		View widget = widgets.getViewFor(id);
		assertEquals("Meeting", text(widget));
		// color_blue selects the blue array, and icon 5 selects its sixth entry.
		assertEquals((int) icons.blue[5], icon(widget));

		Intent opened = tap(widget);
		assertNotNull(opened);
		assertEquals(Activities.class.getName(), opened.getComponent().getClassName());
		assertEquals("FastSwitch", opened.getStringExtra("ContextMenu"));
	}

	// With the widget title switched off (Preferences), the name is left out; the icon stays.
	@Test
	public void currentProfileWidgetWithTitleOffShowsNoName() {
		// Here the preferences are written before createWidget, so the widget's first draw already
		// uses them.
		prefs.edit().putString("CurrentProfileName", "Meeting").putInt("CurrentProfileIcon", 2)
				.putBoolean("WidgetTitleEnabled", false).commit();
		int id = widgets.createWidget(Widget.class, R.layout.widget);

		View widget = widgets.getViewFor(id);
		assertEquals("", text(widget));
		// No iconColor is stored in this test, and the expected icon comes from the orange array.
		assertEquals((int) icons.orange[2], icon(widget));
	}

	/** Two profiles: Home (1) and Work (2, icon 7). */
	void homeAndWork() {
		ClassDatabase db = new ClassDatabase(app);
		db.openRW();
		db.alterTables();
		db.AddProfileToDatabase(1, "Home");
		db.AddProfileToDatabase(2, "Work");
		// Work's icon is set after the row is created, so the picker must read it from the
		// database rather than from a default.
		db.saveProfileCustomInteger(2, "icon", 7);
		db.close();
	}

	@Test
	public void activateProfileWidgetStoresChosenProfileAndStartsIt() {
		homeAndWork();
		int id = widgets.createWidget(WidgetActivateProfile.class, R.layout.widget);

		// The configure intent carries the widget id, which the screen uses to name the keys it
		// writes.
		Activity cfg = Robolectric.buildActivity(WidgetActivateProfileCfg.class,
				new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id))
				.setup().get();
		Dialog dialog = ShadowDialog.getLatestDialog();
		ViewGroup rows = (ViewGroup) dialog.findViewById(R.id.parent);
		// The picker shows one row per profile, Home first, so Work is the child at index 1.
		assertEquals(2, rows.getChildCount());
		View work = rows.getChildAt(1);
		assertEquals("Work", ((TextView) work.findViewById(R.id.tv)).getText().toString());
		work.performClick();

		// Each key ends with the widget id, so several widgets keep separate profiles, icons and
		// names.
		assertEquals(2, prefs.getInt("WidgetIdProfile" + id, 0));
		assertEquals(7, prefs.getInt("WidgetIdIcon" + id, 0));
		assertEquals("Work", prefs.getString("WidgetIdName" + id, ""));
		assertTrue(cfg.isFinishing());
		// RESULT_OK with the widget id in the result intent is what the home screen needs to keep
		// a newly configured widget.
		assertEquals(Activity.RESULT_OK, shadowOf(cfg).getResultCode());
		assertEquals(id, shadowOf(cfg).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));

		View widget = widgets.getViewFor(id);
		// The chosen profile's name is drawn in parentheses, and its icon again comes from the
		// orange array.
		assertEquals("(Work)", text(widget));
		assertEquals((int) icons.orange[7], icon(widget));
		Intent started = tap(widget);
		assertNotNull(started);
		assertEquals(HiddenApplyProfile.class.getName(), started.getComponent().getClassName());
		assertEquals(2, started.getIntExtra("id", 0));
		assertEquals("Manual", started.getStringExtra("ProfileActivatedBy"));

		// The provider's own redraw keeps the chosen profile.
		new WidgetActivateProfile().onReceive(app, new Intent(app, WidgetActivateProfile.class));
		widget = widgets.getViewFor(id);
		assertEquals("(Work)", text(widget));
		assertEquals(2, tap(widget).getIntExtra("id", 0));

		// The widget's intent applies that profile.
		Robolectric.buildActivity(HiddenApplyProfile.class, started).setup();
		assertEquals(2, prefs.getInt("CurrentProfileId", 0));
	}

	// The handy twin of the configuration screen: the picked profile's icon and name, not the current one's.
	@Test
	public void handyActivateProfileCfgStoresAndDrawsPickedProfile() {
		homeAndWork();
		// The current profile is set to Home with icon 0, so a widget drawing the current profile
		// could not pass the Work checks below.
		prefs.edit().putString("CurrentProfileName", "Home").putInt("CurrentProfileIcon", 0).commit();
		int id = widgets.createWidget(WidgetActivateProfile.class, R.layout.widget);

		// This is the configuration activity from the handy package, built against the same widget
		// id and profiles.
		Robolectric.buildActivity(handy.profiles.WidgetActivateProfileCfg.class,
				new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id))
				.setup();
		((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.parent)).getChildAt(1).performClick();

		assertEquals(2, prefs.getInt("WidgetIdProfile" + id, 0));
		assertEquals(7, prefs.getInt("WidgetIdIcon" + id, 0));
		assertEquals("Work", prefs.getString("WidgetIdName" + id, ""));
		View widget = widgets.getViewFor(id);
		// In this variant the name is read from the tv view instead of twWidget, and the icon
		// comes from the grey array.
		assertEquals("(Work)", ((TextView) widget.findViewById(R.id.tv)).getText().toString());
		assertEquals((int) icons.grey[7], icon(widget));
	}
}
