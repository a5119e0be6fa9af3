package easy.profiles.v2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import handy.profiles.common.hidden.HiddenApplyProfile;

@RunWith(RobolectricTestRunner.class)
public class ServicePernamentTest {

	Context context = RuntimeEnvironment.getApplication();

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
		db.updateBatteryForProfile(1, 4);
		// Any charger, all day, every day.
		db.insertCharger(1, 0, 0, 23, 59, 1, 1, 1, 1, 1, 1, 1, 1, 1, 6, 3);
		db.close();
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		prefs.edit().putInt("CurrentProfileId", 2).putString("ProfileActivatedBy", "Manual").commit();
		ServicePernament service = Robolectric.buildService(ServicePernament.class).create().get();
		service.bc.expiration = Long.MAX_VALUE;

		assertEquals(null, battery(50, 0));
		Intent drop = battery(19, 0);
		assertEquals(4, drop.getIntExtra("id", 0));
		assertEquals("Battery", drop.getStringExtra("ProfileActivatedBy"));

		Intent plug = battery(19, 1);
		assertEquals(HiddenApplyProfile.class.getName(), plug.getComponent().getClassName());
		assertEquals(6, plug.getIntExtra("id", 0));
		assertEquals("Charger", plug.getStringExtra("ProfileActivatedBy"));
		assertEquals(2, prefs.getInt("ThenApplyProfile", 0));
		Robolectric.buildActivity(HiddenApplyProfile.class, plug).setup();
		assertEquals(6, prefs.getInt("CurrentProfileId", 0));

		Intent unplug = battery(19, 0);
		assertEquals(2, unplug.getIntExtra("id", 0));
		assertEquals("ChargerOff", unplug.getStringExtra("ProfileActivatedBy"));
		Robolectric.buildActivity(HiddenApplyProfile.class, unplug).setup();
		assertEquals(2, prefs.getInt("CurrentProfileId", 0));
	}
}
