/*
 * Tests the Bluetooth rule receiver by sending ACL connect and disconnect broadcasts. It then
 * reads the activation requests that the Requests shadow records from ProfileHelper, which the
 * shadow still forwards to the real methods. Setup stores profile 3 and rule row 1 for RULED, with
 * profileIn 3 and profileOut 4. A disconnect of RULED asks at once for profile 4, and OTHER asks
 * for nothing. A connect asks for profile 3 only after more than 9 and at most 11 seconds, and
 * only if it is not dropped first.
 */
package handy.profiles.common.receivers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;

import easy.profiles.v2.ClassDatabase;
import handy.profiles.common.classes.ProfileHelper;
import handy.profiles.common.hidden.HiddenApplyProfile;

/**
 * instrumentedPackages names ProfileHelper so Robolectric instruments it and the shadow's static
 * methods take the place of the real ones; ReceiverWifiScanTest uses the same configuration.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "handy.profiles.common.classes.ProfileHelper", shadows = ReceiverBluetoothTest.Requests.class)
public class ReceiverBluetoothTest {

	/**
	 * Notes each activation request a rule makes to ProfileHelper (id, activatedBy, idRule), then hands it on
	 * unchanged to the real ProfileHelper, so ClassBasic's expiry check still stops it. Shared by the rule tests.
	 */
	@Implements(ProfileHelper.class)
	public static class Requests {
		/**
		 * Entries are [id, activatedBy, idRule] as Integer, String and Integer, compared by equals
		 * against Arrays.asList, so both order and boxed types must match. The list is static and
		 * survives across tests.
		 */
		public static final List<List<Object>> made = new ArrayList<>(); // tests clear it first

		@Implementation
		protected static void activateProfile(Context context, int id, String activatedBy, int idRule, boolean wait,
				boolean enforce, boolean ringtone) {
			made.add(Arrays.asList(id, activatedBy, idRule));
			// @Direct makes the reflector call the original method body and bypass this shadow;
			// calling ProfileHelper directly would land here again and recurse.
			reflector(Real.class).activateProfile(context, id, activatedBy, idRule, wait, enforce, ringtone);
		}

		@Implementation
		protected static void applyProfile(Context context, int id, String activatedBy, int idRule, boolean wait,
				boolean enforce, boolean ringtone) {
			made.add(Arrays.asList(id, activatedBy, idRule));
			reflector(Real.class).applyProfile(context, id, activatedBy, idRule, wait, enforce, ringtone);
		}

		/** What follows a request behind the check: HiddenApplyProfile started with the extras ClassBasic.ApplyProfile sends (user setting: no confirm). */
		public static int follow(List<Object> request) {
			// Turns the prompt off, starts the activity with the request's three values and wait
			// set to false, and returns the resulting CurrentProfileId; a value equal to the
			// requested id shows the request was applied.
			Context context = RuntimeEnvironment.getApplication();
			PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("AskBeforeProfileActivation", false).commit();
			Intent intent = new Intent(context, HiddenApplyProfile.class).putExtra("id", (Integer) request.get(0))
					.putExtra("ProfileActivatedBy", (String) request.get(1)).putExtra("idRule", (Integer) request.get(2))
					.putExtra("wait", false);
			Robolectric.buildActivity(HiddenApplyProfile.class, intent).setup();
			return PreferenceManager.getDefaultSharedPreferences(context).getInt("CurrentProfileId", 0);
		}

		@ForType(ProfileHelper.class)
		interface Real {
			@Static @Direct
			void activateProfile(Context context, int id, String activatedBy, int idRule, boolean wait, boolean enforce, boolean ringtone);

			@Static @Direct
			void applyProfile(Context context, int id, String activatedBy, int idRule, boolean wait, boolean enforce, boolean ringtone);
		}
	}

	static final String RULED = "00:11:22:33:44:55";
	static final String OTHER = "66:77:88:99:AA:BB";
	Context context = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		Requests.made.clear();
		ClassDatabase db = new ClassDatabase(context);
		db.openRW();
		db.alterTables();
		db.AddProfileToDatabase(3, "Car");
		// Every rule field is stored as a string, profile ids included; the rule sits in row 1,
		// which is why each request carries idRule 1.
		db.createBluetoothRestore();
		db.saveBluetoothCustomString(1, "deviceAddress", RULED);
		db.saveBluetoothCustomString(1, "profileIn", "3");
		db.saveBluetoothCustomString(1, "profileOut", "4");
		db.saveBluetoothCustomString(1, "enabled", "1");
		db.close();
	}

	private void acl(String action, String address) {
		BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
		context.sendBroadcast(new Intent(action).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
		// Idling runs what the receiver does at once; any work it delays waits for the idleFor
		// calls.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void disconnectAsksForProfileOut_lastingConnectForProfileIn_otherDeviceNeither() {
		acl(BluetoothDevice.ACTION_ACL_DISCONNECTED, OTHER);
		acl(BluetoothDevice.ACTION_ACL_DISCONNECTED, RULED);
		assertEquals(Arrays.asList(Arrays.asList(4, "BlueTooth", 1)), Requests.made);

		// A connect dropped within the delay asks for nothing more than its disconnect.
		acl(BluetoothDevice.ACTION_ACL_CONNECTED, RULED);
		// Tracing the count: OTHER's disconnect added nothing, RULED's added one and this second
		// disconnect another. The connect adds none even after 11 s, so the size stays 2.
		acl(BluetoothDevice.ACTION_ACL_DISCONNECTED, RULED);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
		assertEquals(2, Requests.made.size());

		Requests.made.clear();
		acl(BluetoothDevice.ACTION_ACL_CONNECTED, OTHER);
		acl(BluetoothDevice.ACTION_ACL_CONNECTED, RULED);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
		assertEquals(0, Requests.made.size());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(Arrays.asList(Arrays.asList(3, "BlueTooth", 1)), Requests.made);
		assertEquals(3, Requests.follow(Requests.made.get(0)));
	}
}
