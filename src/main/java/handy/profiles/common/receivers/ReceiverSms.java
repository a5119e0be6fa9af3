/*
 * Adjusts the ringer when an SMS arrives, following the user's call-filter settings. onReceive
 * takes the sender's number from the message PDUs and resolves it to a contact through the
 * contacts provider. Depending on the per-profile filter type, it then applies either a contact
 * rule or a group rule, and starts a CallFilterTimer. Every method shares the instance fields, and
 * those depend on onReceive running first: it sets context, preferences, phoneNumber, profileId
 * and the audio manager. Every exception is swallowed without logging.
 */
package handy.profiles.common.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.telephony.gsm.SmsMessage;

import handy.profiles.common.classes.ProfileHelper;

public class ReceiverSms extends BroadcastReceiver {
    /**
     * Never used in the shown code.
     */
    ProfileHelper profileHelper = new ProfileHelper();
    AudioManager audioManager;
    Cursor cursor;

    /**
     * Read from "CallFilterEnabled". 0 turns the filter off; 1 to 4 select the behaviour in the
     * apply methods.
     */
    int callFilterMode = 0;
    int ringerMode = 0;
    int profileId = 0;
    /**
     * -1 means no contact was found; lookupContact overwrites it with a PhoneLookup _id.
     */
    int contactId = -1;
    String contactName = "";
    /**
     * Starts empty, so a broadcast without extras fails the length check in onReceive and leaves
     * the ringer alone.
     */
    String phoneNumber = "";
    String lastNumber = "";

    boolean callActive = false;
    /**
     * Set only by checkGroupMembership, which resets it to false before searching.
     */
    boolean groupMatched = false;
    SharedPreferences preferences;
    Context context;

    /**
     * Mode 1 always silences and mode 3 always rings. Mode 2 silences only contacts ticked for the
     * current profile, and mode 4 rings only those contacts. The key is
     * "CallFilterContact+<profileId>+<contactId>". An unknown sender uses contactId -1, which is
     * normally unticked. Any other mode leaves the ringer unchanged.
     */
    public void applyContactFilter() {
        try {
            if (callFilterMode == 1)
                audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
            else if (callFilterMode == 2) {
                if (preferences.getBoolean("CallFilterContact+" + profileId + "+" + contactId, false)) {
                    audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
                }
                else {
                    audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
                }
            }
            else if (callFilterMode == 3)
                audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
            else if (callFilterMode == 4) {
                if (preferences.getBoolean("CallFilterContact+" + profileId + "+" + contactId, false)) {
                    audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
                }
                else {
                    audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
                }
            }
        }
        catch (Exception e) {
        }
    }

    /**
     * Uses the same four modes as applyContactFilter, except that modes 2 and 4 test group
     * membership instead of a per-contact flag.
     */
    public void applyGroupFilter() {
        try {
            if (callFilterMode == 1)
                audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
            else if (callFilterMode == 2) {
                checkGroupMembership();
                if (groupMatched)
                    audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
                else
                    audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
            }
            else if (callFilterMode == 3)
                audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
            else if (callFilterMode == 4) {
                checkGroupMembership();
                if (groupMatched) {
                    audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
                }
                else {
                    audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
                }
            }
        }
        catch (Exception e) {
        }
    }

    /**
     * Fills contactId and contactName from PhoneLookup. If several rows match, the last one wins.
     */
    public void lookupContact() {
        try {
            Uri contactUri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNumber));
            String[] projection = new String[] { ContactsContract.PhoneLookup.DISPLAY_NAME, ContactsContract.PhoneLookup._ID };
            cursor = context.getContentResolver().query(contactUri, projection, null, null, null);
            while (cursor.moveToNext()) {
                contactId = Integer.parseInt(cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.PhoneLookup._ID)));
                contactName = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.PhoneLookup.DISPLAY_NAME));
            }
            cursor.close();

            // Retries with the last nine characters when the full number found nothing and is at
            // least 12 long. For example, "+000123456789" (13 chars) becomes "123456789". The
            // field itself is overwritten with the shortened number.
            if (contactId == -1 && phoneNumber.length() >= 12) {
                phoneNumber = phoneNumber.substring(phoneNumber.length() - 9, phoneNumber.length());
                Uri contactUri2 = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNumber));
                String[] projection2 = new String[] { ContactsContract.PhoneLookup.DISPLAY_NAME, ContactsContract.PhoneLookup._ID };
                cursor = context.getContentResolver().query(contactUri2, projection2, null, null, null);
                while (cursor.moveToNext()) {
                    contactId = Integer.parseInt(cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.PhoneLookup._ID)));
                    contactName = cursor.getString(cursor
                            .getColumnIndexOrThrow(ContactsContract.PhoneLookup.DISPLAY_NAME));
                }
                cursor.close();
            }
        }
        catch (Exception e) {

        }

    }

    /**
     * Scans groups in title order and stops at the first match. Only groups ticked for this
     * profile under "CallFilterGroup+<profileId>+<title>" are checked. Membership is decided by
     * comparing display names with contactName, not contact ids.
     */
    public void checkGroupMembership() {
        try {
            groupMatched = false;
            final Uri URI = ContactsContract.Groups.CONTENT_URI;
            String[] FIELDS = { ContactsContract.Groups.TITLE, ContactsContract.Groups._ID };
            Cursor c = context.getContentResolver().query(URI, FIELDS, null, null,
                    ContactsContract.Groups.TITLE + " ASC");
            while (c.moveToNext() && !groupMatched) {
                String name = c.getString(c.getColumnIndex(ContactsContract.Groups.TITLE));
                String groupId = c.getString(c.getColumnIndex(ContactsContract.Groups._ID));
                if (preferences.getBoolean("CallFilterGroup+" + profileId + "+" + name, false)) {

                    Uri uri_mth = ContactsContract.Data.CONTENT_URI;
                    String[] projection = { ContactsContract.Data.CONTACT_ID, ContactsContract.Data.DISPLAY_NAME };
                    // data1 of a group-membership row holds the group's _id, and the mimetype
                    // argument limits the rows to memberships.
                    String where = "data1=" + groupId + " and mimetype=?";
                    Cursor mtch_cursor = context.getContentResolver().query(uri_mth, projection, where,
                            new String[] { ContactsContract.CommonDataKinds.GroupMembership.CONTENT_ITEM_TYPE }, null);
                    if (mtch_cursor.moveToFirst()) {
                        do {
                            try {
                                String displayName = mtch_cursor
                                        .getString(mtch_cursor.getColumnIndex(ContactsContract.Data.DISPLAY_NAME));
                                if (displayName.equals(contactName))
                                    groupMatched = true;
                            }
                            catch (Exception e) {
                            }
                        }
                        while (mtch_cursor.moveToNext() && !groupMatched);
                    }
                    mtch_cursor.close();
                }
            }
            c.close();
        }
        catch (Exception e) {
        }
    }

    /**
     * Puts back the ringer mode saved under "CallFilterRingerMode". It is not called in the shown
     * code.
     */
    public void restoreRingerMode() {
        try {
            audioManager.setRingerMode(preferences.getInt("CallFilterRingerMode", 0));
        }
        catch (Exception e) {
        }

    }

    @Override
    public void onReceive(Context Context, Intent intent) {
        // Stored in a field because lookupContact and checkGroupMembership read it.
        context = Context;
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        callFilterMode = preferences.getInt("CallFilterEnabled", 0);
        try {
            if (callFilterMode != 0) {
                Bundle bundle = intent.getExtras();
                SmsMessage[] msgs = null;

                if (bundle != null) {
                    // ---retrieve the SMS message received---
                    Object[] pdus = (Object[])bundle.get("pdus");
                    msgs = new SmsMessage[pdus.length];
                    // Each PDU overwrites phoneNumber, so with multipart messages the last part's
                    // sender is the one used.
                    for (int i = 0; i < msgs.length; i++) {
                        msgs[i] = SmsMessage.createFromPdu((byte[])pdus[i]);
                        phoneNumber = msgs[i].getOriginatingAddress();
                    }
                }
                if (phoneNumber.length() > 0) {
                    audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
                    ringerMode = preferences.getInt("CallFilterRingerMode", 0);
                    profileId = preferences.getInt("CurrentProfileId", 0);

                    lookupContact();
                    // The filter type defaults to 1 (contact). Values other than 1 or 2 skip
                    // filtering, but the timer still starts.
                    if (preferences.getInt("ExtraCallFilter" + profileId, 1) == 1)
                        applyContactFilter();
                    else if (preferences.getInt("ExtraCallFilter" + profileId, 1) == 2)
                        applyGroupFilter();

                    // Passes this receiver and the millisecond values 2000 and 1000 to the timer,
                    // then starts it.
                    CallFilterTimer callFilterTimer = new CallFilterTimer(this, 2000L, 1000L);
                    callFilterTimer.start();
                }
            }
        }
        catch (Exception e) {
        }
    }
}
