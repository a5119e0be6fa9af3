/*
 * Drives ServicePernament under Robolectric and checks which profile it asks for and what it
 * queues when the battery or the location changes. Each test first seeds ClassDatabase and the
 * default shared preferences, then builds the service, because the service reads both when it
 * reacts. The battery test sends sticky broadcasts through battery() and runs each
 * HiddenApplyProfile intent it gets back, so CurrentProfileId moves as it would on a device. The
 * location test sets a last known network location, calls Locations() and polls the preferences
 * until the new position has been written.
 */
package easy.profiles.v2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import handy.profiles.common.hidden.HiddenApplyProfile;
import handy.profiles.common.services.ServiceLocationTest;

@RunWith(RobolectricTestRunner.class)
public class ServicePernamentTest {

	Context context = RuntimeEnvironment.getApplication();

	/**
	 * Sends a sticky ACTION_BATTERY_CHANGED with this level and plug state and idles the main
	 * looper so the service's receiver handles it. It then returns the next activity the
	 * application started, which Robolectric gives as null when nothing was started.
	 */
	private Intent battery(int level, int plugged) {
		context.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", level).putExtra("plugged", plugged));
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	@Test
	public void levelDropAndPlugInAskForTheirProfiles_unplugAppliesTheQueuedOne() {
		ClassDatabase db = new ClassDatabase(context);
		db.openRW();
		db.alterTables();
		db.AddProfileToDatabase(2, "Normal");
		db.AddProfileToDatabase(6, "Desk");
		db.insertBattery(20);
		// Battery threshold 20 is tied to profile 4, so a drop below 20 should ask for profile 4.
		db.updateBatteryForProfile(1, 4);
		// Any charger, all day, every day.
		db.insertCharger(1, 0, 0, 23, 59, 1, 1, 1, 1, 1, 1, 1, 1, 1, 6, 3);
		db.close();
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// Profile 2 is marked as manually chosen before the service exists, so the service's first
		// reading already sees it.
		prefs.edit().putInt("CurrentProfileId", 2).putString("ProfileActivatedBy", "Manual").commit();
		ServicePernament service = Robolectric.buildService(ServicePernament.class).create().get();
		service.bc.expiration = Long.MAX_VALUE;

		// At level 50 nothing starts. The drop to 19, below the stored 20, asks for profile 4 with
		// Battery as the reason.
		assertEquals(null, battery(50, 0));
		Intent drop = battery(19, 0);
		assertEquals(4, drop.getIntExtra("id", 0));
		assertEquals("Battery", drop.getStringExtra("ProfileActivatedBy"));

		// Plugging in at the same level matches the charger rule and asks for profile 6. The
		// profile that was current, 2, is saved under ThenApplyProfile for the unplug.
		Intent plug = battery(19, 1);
		assertEquals(HiddenApplyProfile.class.getName(), plug.getComponent().getClassName());
		assertEquals(6, plug.getIntExtra("id", 0));
		assertEquals("Charger", plug.getStringExtra("ProfileActivatedBy"));
		assertEquals(2, prefs.getInt("ThenApplyProfile", 0));
		// The service only launches HiddenApplyProfile. Running that activity is what makes
		// profile 6 current, and the unplug step below needs it to be current.
		Robolectric.buildActivity(HiddenApplyProfile.class, plug).setup();
		assertEquals(6, prefs.getInt("CurrentProfileId", 0));

		// Unplugging asks for the queued profile 2 with ChargerOff as the reason, and running it
		// restores 2 as current.
		Intent unplug = battery(19, 0);
		assertEquals(2, unplug.getIntExtra("id", 0));
		assertEquals("ChargerOff", unplug.getStringExtra("ProfileActivatedBy"));
		Robolectric.buildActivity(HiddenApplyProfile.class, unplug).setup();
		assertEquals(2, prefs.getInt("CurrentProfileId", 0));
	}

	// Leaving a place whose leave rule goes back (mode 1) while a charger profile holds queues the rule's profile.
	@Test
	@Config(shadows = ServiceLocationTest.OneAddressGeocoder.class)
	public void leavingAPlaceUnderAChargerProfileQueuesTheLeaveProfile() throws Exception {
		ClassDatabase db = new ClassDatabase(context);
		db.openRW();
		db.alterTables();
		// Location 1 is saved at the same text that currentLatLon holds below, so the service
		// starts out at that place. Its leave rule is enabled, uses mode 1 and names profile 7.
		db.saveLocation(1, "Lat: 48.15, Lon: 17.11", 1, "");
		db.updateLocationCustom(1, "enabled", "1");
		db.updateLocationCustom(1, "whatNext", "1");
		db.updateLocationCustom(1, "wnProfile", "7");
		db.close();
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		prefs.edit().putInt("CurrentProfileId", 6).putString("ProfileActivatedBy", "Charger")
				.putString("currentLatLon", "Lat: 48.15, Lon: 17.11").commit();
		// The last known network position is far from location 1, so the next reading counts as
		// leaving it.
		Location location = new Location(LocationManager.NETWORK_PROVIDER);
		location.setLatitude(50.0871);
		location.setLongitude(14.4213);
		shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, location);

		Robolectric.buildService(ServicePernament.class).create().get().Locations();
		// The update happens off the test thread, so the loop polls up to 100 times, 50 ms apart
		// (about five seconds), before the asserts. The expected text has two decimals: 50.0871
		// appears as 50.08.
		for (int i = 0; i < 100 && !prefs.getString("currentLatLon", "").equals("Lat: 50.08, Lon: 14.42"); i++)
			Thread.sleep(50);
		assertEquals("Lat: 50.08, Lon: 14.42", prefs.getString("currentLatLon", ""));
		assertEquals(7, prefs.getInt("ThenApplyProfile", 0));
	}
}
