/*
 * Feeds ReceiverCall two phone-state broadcasts and checks through ShadowTelephonyManager that one
 * ReceiverCallHandler is registered and also held in the static ReceiverCall.phoneListener. Call
 * filter mode 1 is set in the preferences, and ReceiverSmsTest's Contacts provider knows only
 * another number. Under these conditions a ringing call must set the ringer silent and send an SMS
 * to the caller.
 */
package handy.profiles.common.receivers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;

import easy.profiles.v2.ClassBasic;
import easy.profiles.v2.ReceiverCallHandler;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTelephonyManager;

@RunWith(RobolectricTestRunner.class)
public class ReceiverCallTest {

	// Two phone-state broadcasts register one handler; under filter mode 1 a ringing call silences the ringer
	// and the profile's reply goes to the whole number, though the caller is not a contact.
	@Test
	public void registersHandlerOnceAndFilterSilencesRinging() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// The field is static and can keep a handler from an earlier test, so it is cleared to
		// start as a fresh process would.
		ReceiverCall.phoneListener = null;
		// As HiddenApplyProfile leaves it for profile 1 whose ExtraCallFilter is 1.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("CurrentProfileId", 1)
				.putInt("CallFilterEnabled", 1).putInt("CallFilterRingerMode", AudioManager.RINGER_MODE_NORMAL)
				.putString("ExtraCallFilterSmsText1", "Busy").commit();
		Robolectric.setupContentProvider(ReceiverSmsTest.Contacts.class, ContactsContract.AUTHORITY);
		AudioManager audioManager = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
		audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
		ShadowTelephonyManager telephony = shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));
		Intent intent = new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED);

		new ReceiverCall().onReceive(app, intent);
		ReceiverCallHandler handler = (ReceiverCallHandler) telephony.getListener();
		// A second, new receiver instance can only find the first handler through the static
		// field; assertSame shows the handler was kept, not replaced.
		new ReceiverCall().onReceive(app, intent);
		assertSame(handler, telephony.getListener());
		assertSame(handler, ReceiverCall.phoneListener);

		// Behind the expiry check: the one ClassBasic the handler holds.
		Field bc = ReceiverCallHandler.class.getDeclaredField("bc");
		bc.setAccessible(true);
		((ClassBasic) bc.get(handler)).expiration = Long.MAX_VALUE;
		telephony.setCallState(TelephonyManager.CALL_STATE_RINGING, "+420123456789");
		// Setting the call state notifies the registered listener; idling then runs whatever it
		// posted before the ringer and SMS are checked.
		ShadowLooper.idleMainLooper();
		assertEquals(AudioManager.RINGER_MODE_SILENT, audioManager.getRingerMode());
		assertEquals("+420123456789", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
	}
}
