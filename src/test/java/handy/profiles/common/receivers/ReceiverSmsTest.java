/*
 * Broadcasts an SMS_RECEIVED intent carrying one PDU, under call filter mode 2 for profile 5. The
 * key CallFilterContact+5+42 is set, built from the current profile id and the contact id. The
 * test checks that a message from contact 42 silences the ringer at once, and that the ringer is
 * back at CallFilterRingerMode three seconds later. ReceiverCallTest also uses the Contacts
 * provider.
 */
package handy.profiles.common.receivers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;

import java.time.Duration;

import easy.profiles.v2.QueryOnlyProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ReceiverSmsTest {

	/** The phone's contacts: one contact, id 42, with the number the SMS comes from. */
	public static class Contacts extends QueryOnlyProvider {
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(projection);
			if (uri.getLastPathSegment().equals("+31641600986")) {
				cursor.addRow(new Object[] { "Anna", "42" });
			}
			return cursor;
		}
	}

	@Test
	public void smsFromListedContactUnderFilterMode2SilencesRinger_thenRestores() {
		Context context = RuntimeEnvironment.getApplication();
		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
		PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("CallFilterEnabled", 2)
				.putInt("CurrentProfileId", 5).putBoolean("CallFilterContact+5+42", true)
				.putInt("CallFilterRingerMode", AudioManager.RINGER_MODE_NORMAL).commit();
		AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);

		// SMS-DELIVER from +31641600986, "How are you?"
		byte[] pdu = new java.math.BigInteger("07911326040000F0040B911346610089F60000208062917314080CC8F71D14969741F977FD07", 16).toByteArray();
		context.sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED").putExtra("pdus", new Object[] { pdu }));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());

		// Three seconds of looper time let the delayed restore run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
	}
}
