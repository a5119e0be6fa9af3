/*
 * Edits one stored profile on a single screen. onCreate takes the profile id from the launching
 * intent, runs alterTables and calls buildSettingsList, which reads the profile row by fixed
 * column index and fills middleGroup with a header row per section and one clickable row per
 * setting; each row gets a listener object holding this activity. The public show...Dialog and
 * pick...Ringtone methods build the editors: each opens the database, reads only its own columns
 * through readProfileCustom, closes it, and hands the dialog and its widgets to separate listener
 * classes. Fields such as volume, savedVolume, brightnessValue, timeoutValue, filterText and
 * groupsText are shared between one editor and its listeners, so opening a second editor
 * overwrites them. Ringtone picks come back through onActivityResult under request codes 2 and 3,
 * are saved, and trigger a rebuild, while onPause flags the profile for reapplication.
 */
package handy.profiles.common.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import easy.profiles.v2.R;

import easy.profiles.v2.ClassDatabase;
import handy.profiles.common.classes.AppConstants;
import handy.profiles.common.classes.ProfileHelper;
import handy.profiles.common.tools.FeatureChecker;
import uk.co.chrisjenx.calligraphy.CalligraphyConfig;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;
import com.b.a.a_2;
import com.google.analytics.tracking.android.EasyTracker;

import java.util.Arrays;
import java.util.List;

/**
 * The settings list and every dialog read iconColor to pick their accent. The dialogs map
 * color_black to red below Honeycomb and to blue from Honeycomb on. buildSettingsList has no
 * color_black branch at all.
 */
public class ActivityProfilesEdit extends Activity {

	/**
	 * Set to this activity in onCreate. Dialogs, ringtone title lookups and error reports all use
	 * it, so no other method here may run before onCreate.
	 */
	Context context;
	/**
	 * Only its logError method is used here, to report the exceptions that each try block catches.
	 */
	ProfileHelper utils = new ProfileHelper();
	/**
	 * Created in onCreate. Each method opens it just before a read or write and closes it right
	 * after, so no connection stays open between user actions.
	 */
	ClassDatabase profileDatabase;
	/**
	 * Read once in onCreate from the iconColor preference, with color_black as the default.
	 * Headers, accent strips and seekbar layouts choose their drawable, layout or color by exact
	 * match on color_red, color_blue, color_purple, color_green and color_orange.
	 */
	String iconColor;
	/**
	 * The contact row most recently inflated by loadContacts; it is overwritten for every contact.
	 */
	View listItemView;
	/**
	 * Holds the profile-name row at the top of the list. It is replaced on every rebuild.
	 */
	View textItemView;
	/**
	 * Scratch reference to the row buildSettingsList is filling. Each setting reassigns it, so
	 * each listener is handed the values it needs when the row is built, rather than reading this
	 * field later.
	 */
	View currentRow;
	/**
	 * The top, middle and bottom containers of activity_default, found in onCreate.
	 * buildSettingsList puts the name row in topGroup and everything else in middleGroup;
	 * bottomGroup is only looked up.
	 */
	ViewGroup topGroup;
	ViewGroup middleGroup;
	ViewGroup bottomGroup;
	/**
	 * Scratch TextView reassigned at almost every step, in the list and in every dialog. After any
	 * method returns it points at whichever text view was touched last, so nothing should rely on
	 * its value across calls.
	 */
	TextView valueText;
	/**
	 * Row id of the profile being edited, taken from the intent extra id. 0 means none was given,
	 * and onCreate then finishes the activity. Every database read and every call filter
	 * preference key built here includes it.
	 */
	int profileId = 0;
	/**
	 * Text color for rows whose setting is active. Inactive rows keep the layout's text color, so
	 * a white title and summary mark a setting the profile will change.
	 */
	int highlightColor = Color.WHITE;
	/**
	 * Default shared preferences. The call filter keeps its per-profile choices here, under keys
	 * that end with or embed profileId, rather than in the database.
	 */
	SharedPreferences prefs;
	/**
	 * Editor created once in onCreate. onPause writes to it and commits it.
	 */
	SharedPreferences.Editor prefsEditor;

	// Screen brightness
	int savedBrightnessMode = 0;
	/**
	 * Together with savedBrightnessMode above, keeps the device's brightness mode and level as
	 * read when the brightness dialog opens, before that dialog forces manual mode. Listeners
	 * holding this activity can read them.
	 */
	int savedBrightness = 0;
	/**
	 * brightnessMode and brightnessValue start as the profile's stored mode and 0 to 255 level.
	 * They fall back to 0 and 128 when the profile has brightness switched off.
	 */
	int brightnessMode = 0;
	int brightnessValue = 0;

	// Volume
	int savedVolume = 0;
	/**
	 * The level used by whichever volume dialog is open. It is loaded from that stream's SeekBar
	 * column, forced to 0 when outside 0 to the stream maximum, and applied to the stream at once.
	 * savedVolume above keeps the stream's level from before the dialog opened.
	 */
	int volume = 0;

	// Screen timeout
	int timeoutValue = 0;

	// Call filter
	TextView groupsText;
	/**
	 * Shared text buffer with four uses: the forwarding number in showCallForwardingDialog, the
	 * search text for loadContacts, and the comma-separated summary built by updateContactsSummary
	 * and updateGroupsSummary. showCallForwardingDialog, showContactsDialog and both summary
	 * methods reset it to empty first, so its content only holds for the last of them called.
	 */
	String filterText = "";
	/**
	 * The profile's ExtraCallFilter column, read when the call filter dialog opens. Values 1 to 4
	 * check rb1 to rb4; 0 leaves all four unchecked.
	 */
	int callFilterMode = 0;

	/**
	 * Accent strip of whichever dialog was opened last. The app list dialog also reuses it for the
	 * separator lines it inflates.
	 */
	View lineView;
	/**
	 * topContainer and middleContainer belong to the contacts dialog. loadContacts empties and
	 * refills middleContainer, so showContactsDialog must set both before loadContacts runs.
	 */
	ViewGroup topContainer;
	ViewGroup middleContainer;
	/**
	 * Search header inflated into topContainer; its DialogEditText is the one that receives the
	 * contact search watcher.
	 */
	View searchView;

	/**
	 * Rebuilds the whole list from one profile row, so it can run again after a picker returns.
	 * Both groups are emptied first; without that every rebuild would append a second copy of each
	 * row. Every value is read by fixed column index, so the indexes here must match the column
	 * order returned by ClassDatabase.readProfile.
	 */
	protected void buildSettingsList() {
		// One outer try wraps the whole build. A failure outside the per-setting try blocks, for
		// example in a section header, stops the rebuild with only the rows added so far and
		// reports the message through utils.logError.
		try {
			// Clean containers
			topGroup.removeAllViews();
			middleGroup.removeAllViews();

			// Open database
			profileDatabase.openRO();
			// readProfile returns the full row. If no row matches profileId, the cursor is empty,
			// moveToNext leaves it before the first row, and the first getString below throws into
			// the outer catch after both groups were already emptied.
			Cursor cursor = profileDatabase.readProfile(profileId);

			// Move to first record
			cursor.moveToNext();

			// Profile name
			textItemView = LayoutInflater.from(getBaseContext()).inflate(R.layout.layout_inflater_text, null);
			// The name row goes alone into topGroup with the menu background. Every setting row
			// and header goes into middleGroup.
			topGroup.addView(textItemView);
			valueText = (TextView) textItemView.findViewById(R.id.tv);
			valueText.setText(cursor.getString(1));
			valueText.setBackgroundColor(getResources().getColor(R.color.black_menu));

			// Section Basic
			currentRow = LayoutInflater.from(getBaseContext()).inflate(R.layout.layout_inflater_preference_medium,
					null);
			// Section header. Its background drawable and text color come from iconColor.
			// color_black, or any other value, matches no branch and keeps the layout's own
			// background and text color, unlike the dialogs, which map color_black to red or blue.
			middleGroup.addView(currentRow);
			valueText = (TextView) currentRow.findViewById(R.id.tv);
			valueText.setText(getResources().getString(R.string.ProfileEditBasic));
			if (iconColor.equals("color_red"))
				currentRow.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_menu_red_repeat));
			else if (iconColor.equals("color_blue"))
				currentRow.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_menu_blue_repeat));
			else if (iconColor.equals("color_purple"))
				currentRow.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_menu_purple_repeat));
			else if (iconColor.equals("color_green"))
				currentRow.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_menu_green_repeat));
			else if (iconColor.equals("color_orange"))
				currentRow.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_menu_orange_repeat));
			if (iconColor.equals("color_red"))
				valueText.setTextColor(getResources().getColor(R.color.red));
			else if (iconColor.equals("color_blue"))
				valueText.setTextColor(getResources().getColor(R.color.blue));
			else if (iconColor.equals("color_purple"))
				valueText.setTextColor(getResources().getColor(R.color.purple));
			else if (iconColor.equals("color_green"))
				valueText.setTextColor(getResources().getColor(R.color.green));
			else if (iconColor.equals("color_orange"))
				valueText.setTextColor(getResources().getColor(R.color.orange));

			// Show icon in bar
			try {
				// Column 43 holds the show-in-bar flag. 1 highlights the row and shows
				// ShowIconInBarE; any other value shows ShowIconInBarD. Each setting sits in its
				// own try so that a bad column only drops or half-fills its own row, and the rest
				// of the list still builds.
				final int show = cursor.getInt(43);
				currentRow = LayoutInflater.from(getBaseContext()).inflate(R.layout.layout_inflater_edit, null);
				middleGroup.addView(currentRow);
				valueText = (TextView) currentRow.findViewById(R.id.tv1);
				valueText.setText(getResources().getString(R.string.ShowIconInBar1));
				if (show == 1) {
					valueText.setTextColor(highlightColor);
					valueText = (TextView) currentRow.findViewById(R.id.tv2);
					valueText.setTextColor(highlightColor);
					valueText.setText(getResources().getString(R.string.ShowIconInBarE));
				} else {
					valueText = (TextView) currentRow.findViewById(R.id.tv2);
					valueText.setText(getResources().getString(R.string.ShowIconInBarD));
				}
				// The listener gets the flag as it was when this row was built. A later change is
				// only reflected after buildSettingsList runs again.
				currentRow.setOnClickListener(new ShowIconInBarClick(this, show));
			} catch (Exception e) {
				utils.logError(context, "EditProfile 24:" + e.toString());
			}

			// Screen
			currentRow = LayoutInflater.from(getBaseContext()).inflate(R.layout.layout_inflater_preference_medium,
					null);
			// Screen section. Its rows follow: brightness from columns 2, 28 and 29, timeout from
			// column 3 and rotation from column 4.
			middleGroup.addView(currentRow);
			valueText = (TextView) currentRow.findViewById(R.id.tv);
			valueText.setText(getResources().getString(R.string.Screen));
			if (iconColor.equals("color_red"))
				currentRow.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_menu_red_repeat));
			else if (iconColor.equals("color_blue"))
				currentRow.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_menu_blue_repeat));
			else if (iconColor.equals("color_purple"))
				currentRow.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_menu_purple_repeat));
			else if (iconColor.equals("color_green"))
				currentRow.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_menu_green_repeat));
			else if (iconColor.equals("color_orange"))
				currentRow.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_menu_orange_repeat));
			if (iconColor.equals("color_red"))
				valueText.setTextColor(getResources().getColor(R.color.red));
			else if (iconColor.equals("color_blue"))
				valueText.setTextColor(getResources().getColor(R.color.blue));
			else if (iconColor.equals("color_purple"))
				valueText.setTextColor(getResources().getColor(R.color.purple));
			else if (iconColor.equals("color_green"))
				valueText.setTextColor(getResources().getColor(R.color.green));
			else if (iconColor.equals("color_orange"))
				valueText.setTextColor(getResources().getColor(R.color.orange));

			// Brightness
			try {
				currentRow = LayoutInflater.from(getBaseContext()).inflate(R.layout.layout_inflater_edit, null);
				middleGroup.addView(currentRow);
				// Column 2 is the brightness on/off flag. When it is 1, column 28 equal to 1
				// selects the text ScreenBrightness4. Otherwise column 29 holds a level from 0 to
				// 255, shown as a percentage.
				if (cursor.getInt(2) == 1) {
					valueText = (TextView) currentRow.findViewById(R.id.tv1);
					valueText.setTextColor(highlightColor);
					valueText.setText(getResources().getString(R.string.ScreenBrightness1));
					valueText = (TextView) currentRow.findViewById(R.id.tv2);
					valueText.setTextColor(highlightColor);
					if (cursor.getInt(28) == 1) {
						valueText.setText(getResources().getString(R.string.ScreenBrightness4));
					} else {
						// Scales 0 to 255 onto 0 to 100 and truncates. A stored 128 gives 128 /
						// 255 × 100 = 50.19, shown as 50%; 255 gives 100%; 2 gives 0.78, shown as
						// 0%.
						float btLevel = (cursor.getInt(29) / 255.0f) * 100.0f;
						int btLevelInt = (int) btLevel;
						valueText.setText(getResources().getString(R.string.ScreenBrightness5) + " " + btLevelInt + "%.");
					}
				} else {
					valueText = (TextView) currentRow.findViewById(R.id.tv1);
					valueText.setText(getResources().getString(R.string.ScreenBrightness1));
					valueText = (TextView) currentRow.findViewById(R.id.tv2);
					valueText.setText(getResources().getString(R.string.ScreenBrightness2));
				}
				// Unlike the three-state toggles further down, this listener receives no stored
				// value, only this activity.
				currentRow.setOnClickListener(new ScreenBrightnessClick(this));
			} catch (Exception e) {
				utils.logError(context, "EditProfile 02:" + e.toString());
			}

			// Timeout
			try {
				currentRow = LayoutInflater.from(getBaseContext()).inflate(R.layout.layout_inflater_edit, null);
				middleGroup.addView(currentRow);
				// Column 3 is the timeout in milliseconds: 0 means not set and -1 shows
				// ScreenTimeOutD. Below 60000 it is shown in whole seconds; from 60000 up in whole
				// minutes by integer division. So 30000 shows 30 s, and 90000 shows 1 min, not
				// 1.5.
				if (cursor.getInt(3) != 0) {
					valueText = (TextView) currentRow.findViewById(R.id.tv1);
					valueText.setTextColor(highlightColor);
					valueText.setText(getResources().getString(R.string.ScreenTimeOut1));
					valueText = (TextView) currentRow.findViewById(R.id.tv2);
					valueText.setTextColor(highlightColor);
					if (cursor.getInt(3) == -1)
						valueText.setText(getResources().getString(R.string.ScreenTimeOutD));
					else if (cursor.getInt(3) < 60000) {
						int value = cursor.getInt(3) / 1000;
						valueText.setText(getResources().getString(R.string.ScreenTimeOut3) + " " + value + " s.");
					} else if (cursor.getInt(3) >= 60000) {
						int value = cursor.getInt(3) / 60000;
						valueText.setText(getResources().getString(R.string.ScreenTimeOut3) + " " + value + " min.");
					}
				} else {
					valueText = (TextView) currentRow.findViewById(R.id.tv1);
					valueText.setText(getResources().getString(R.string.ScreenTimeOut1));
					valueText = (TextView) currentRow.findViewById(R.id.tv2);
					valueText.setText(getResources().getString(R.string.ScreenTimeOut2));
				}
				currentRow.setOnClickListener(new ScreenTimeOutClick(this));
			} catch (Exception e) {
				utils.logError(context, "EditProfile 03:" + e.toString());
			}

			// Rotation
			try {
				currentRow = LayoutInflater.from(getBaseContext()).inflate(R.layout.layout_inflater_edit, null);
				middleGroup.addView(currentRow);
				// Column 4: 0 is not set, 1 shows ScreenRotationEE, 2 shows ScreenRotationDD. Any
				// other non-zero value highlights the row but leaves tv2 with the layout's own
				// text. Sync, airplane, Bluetooth, mobile data, Wi-Fi, speaker and the
				// notification-app rows below follow this same 0, 1, 2 pattern.
				if (cursor.getInt(4) != 0) {
					valueText = (TextView) currentRow.findViewById(R.id.tv1);
					valueText.setTextColor(highlightColor);
					valueText.setText(getResources().getString(R.string.ScreenRotation1));
					valueText = (TextView) currentRow.findViewById(R.id.tv2);
					valueText.setTextColor(highlightColor);
					if (cursor.getInt(4) == 1)
						valueText.setText(getResources().getString(R.string.ScreenRotationEE));
					else if (cursor.getInt(4) == 2)
						valueText.setText(getResources().getString(R.string.ScreenRotationDD));
				} else {
					valueText = (TextView) currentRow.findViewById(R.id.tv1);
					valueText.setText(getResources().getString(R.string.ScreenRotation1));
					valueText = (TextView) currentRow.findViewById(R.id.tv2);
					valueText.setText(getResources().getString(R.string.ScreenRotation2));
				}
				// The value is copied into a final local so the listener keeps this row's number
				// even though currentRow and the cursor move on.
				final int rotation = cursor.getInt(4);
				currentRow.setOnClickListener(new ScreenRotationClick(this, rotation));
			} catch (Exception e) {
				utils.logError(context, "EditProfile 04:" + e.toString());
			}

			// Section Sound
			currentRow = LayoutInflater.from(getBaseContext()).inflate(R.layout.layout_inflater_preference_medium,
					null);
			// Sound section: ringtones as URI strings in columns 5 and 6, ringer mode in column 7,
			// vibration in columns 8 and 9.
			middleGroup.addView(currentRow);
			valueText = (TextView) currentRow.findViewById(R.id.tv);
			valueText.setText(getResources().getString(R.string.Sound));
			if (iconColor.equals("color_red"))
				currentRow.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_menu_red_repeat));
			else if (iconColor.equals("color_blue"))
				currentRow.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_menu_blue_repeat));
			else if (iconColor.equals("color_purple"))
				currentRow.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_menu_purple_repeat));
			else if (iconColor.equals("color_green"))
				currentRow.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_menu_green_repeat));
			else if (iconColor.equals("color_orange"))
				currentRow.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_menu_orange_repeat));
			if (iconColor.equals("color_red"))
				valueText.setTextColor(getResources().getColor(R.color.red));
			else if (iconColor.equals("color_blue"))
				valueText.setTextColor(getResources().getColor(R.color.blue));
			else if (iconColor.equals("color_purple"))
				valueText.setTextColor(getResources().getColor(R.color.purple));
			else if (iconColor.equals("color_green"))
				valueText.setTextColor(getResources().getColor(R.color.green));
			else if (iconColor.equals("color_orange"))
				valueText.setTextColor(getResources().getColor(R.color.orange));

			// Notify ringtone
			try {
				currentRow = LayoutInflater.from(getBaseContext()).inflate(R.layout.layout_inflater_edit, null);
				middleGroup.addView(currentRow);
				// An empty string in column 5 means not set, which is also how onActivityResult
				// stores the system default notification sound. Any non-empty value is treated as
				// a URI to resolve.
				if (cursor.getString(5).length() > 0) {

					valueText = (TextView) currentRow.findViewById(R.id.tv1);
					valueText.setTextColor(highlightColor);
					valueText.setText(getResources().getString(R.string.SoundRingToneNotify1));

					try {
						// The stored URI is resolved to a display title. If RingtoneManager cannot
						// give a ringtone for it, the null Ringtone makes getTitle throw, and the
						// catch resets both texts to the unset look while the row keeps its
						// highlighted title color.
						final Uri notificationSoundUri = Uri.parse(cursor.getString(5));
						Ringtone rng = RingtoneManager.getRingtone(context, notificationSoundUri);
						String notificationSound = rng.getTitle(context);
						valueText = (TextView) currentRow.findViewById(R.id.tv2);
						valueText.setTextColor(highlightColor);
						valueText.setText(getResources().getString(R.string.SoundRingToneNotify3) + " "
								+ notificationSound + ".");
					} catch (Exception e) {
						// Restore default
						utils.logError(context, "SoundRingToneNotify1: " + e.toString());
						valueText = (TextView) currentRow.findViewById(R.id.tv1);
						valueText.setText(getResources().getString(R.string.SoundRingToneNotify1));
						valueText = (TextView) currentRow.findViewById(R.id.tv2);
						valueText.setText(getResources().getString(R.string.SoundRingToneNotify2));
					}
				} else {
					valueText = (TextView) currentRow.findViewById(R.id.tv1);
					valueText.setText(getResources().getString(R.string.SoundRingToneNotify1));
					valueText = (TextView) currentRow.findViewById(R.id.tv2);
					valueText.setText(getResources().getString(R.string.SoundRingToneNotify2));
				}
				// The click listener is attached on both paths, so an unresolvable sound can still
				// be replaced through the row.
				currentRow.setOnClickListener(new SoundRingToneNotifyClick(this));
			} catch (Exception e) {
				utils.logError(context, "EditProfile 05:" + e.toString());
			}

			// Voice Ringtone
			try {
				currentRow = LayoutInflater.from(getBaseContext()).inflate(R.layout.layout_inflater_edit, null);
				middleGroup.addView(currentRow);
				// Column 6 is the ringtone for calls, stored and displayed the same way.
				// onActivityResult stores the system default ringtone as an empty string.
				if (cursor.getString(6).length() > 0) {

					valueText = (TextView) currentRow.findViewById(R.id.tv1);
					valueText.setTextColor(highlightColor);
					valueText.setText(getResources().getString(R.string.SoundRingToneVoice1));

					try {
						final Uri notificationSoundUri = Uri.parse(cursor.getString(6));
						Ringtone rng = RingtoneManager.getRingtone(context, notificationSoundUri);
						String notificationSound = rng.getTitle(context);
						valueText = (TextView) currentRow.findViewById(R.id.tv2);
						valueText.setTextColor(highlightColor);
						valueText.setText(getResources().getString(R.string.SoundRingToneVoice3) + " "
								+ notificationSound + ".");
					} catch (Exception e) {
						// Restore default
						utils.logError(context, "SoundRingToneVoice1: " + e.toString());
						valueText = (TextView) currentRow.findViewById(R.id.tv1);
						valueText.setText(getResources().getString(R.string.SoundRingToneVoice1));
						valueText = (TextView) currentRow.findViewById(R.id.tv2);
						valueText.setText(getResources().getString(R.string.SoundRingToneVoice2));
					}
				} else {
					valueText = (TextView) currentRow.findViewById(R.id.tv1);
					valueText.setText(getResources().getString(R.string.SoundRingToneVoice1));
					valueText = (TextView) currentRow.findViewById(R.id.tv2);
					valueText.setText(getResources().getString(R.string.SoundRingToneVoice2));
				}
				currentRow.setOnClickListener(new SoundRingToneVoiceClick(this));
			} catch (Exception e) {
				utils.logError(context, "EditProfile 06:" + e.toString());
			}

			// Mode
			try {
				currentRow = LayoutInflater.from(getBaseContext()).inflate(R.layout.layout_inflater_edit, null);
				middleGroup.addView(currentRow);

				// Column 7 is the ringer mode: 1, 2 and 3 select SoundRingerModeA, B and C, and 0
				// means not set. showCallFilterDialog writes 1 here when it finds 0, so after the
				// call filter is opened this row shows as set at the next rebuild.
				if (cursor.getInt(7) != 0) {

					valueText = (TextView) currentRow.findViewById(R.id.tv1);
					valueText.setTextColor(highlightColor);
					valueText.setText(getResources().getString(R.string.SoundRingerMode1));
					valueText = (TextView) currentRow.findViewById(R.id.tv2);
					valueText.setTextColor(highlightColor);
					if (cursor.getInt(7) == 1)
						valueText.setText(getResources().getString(R.string.SoundRingerModeA));
					else if (cursor.getInt(7) == 2)
						valueText.setText(getResources().getString(R.string.SoundRingerModeB));
					else if (cursor.getInt(7) == 3)
						valueText.setText(getResources().getString(R.string.SoundRingerModeC));
				} else {
					valueText = (TextView) currentRow.findViewById(R.id.tv1);
					valueText.setText(getResources().getString(R.string.SoundRingerMode1));
					valueText = (TextView) currentRow.findViewById(R.id.tv2);
					valueText.setText(getResources().getString(R.string.SoundRingerMode2));
				}
				final int mode = cursor.getInt(7);
				currentRow.setOnClickListener(new SoundRingerModeClick(this, mode));
			} catch (Exception e) {
				utils.logError(context, "EditProfile 07:" + e.toString());
			}

			// Vibrate notify
			if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {
				// This row exists only below Jelly Bean. On newer versions column 8 is neither
				// shown nor editable here, even when it holds a value. Values 1 to 3 select
				// SoundVibrationNotifyA to C.
				try {
					currentRow = LayoutInflater.from(getBaseContext()).inflate(R.layout.layout_inflater_edit, null);
					middleGroup.addView(currentRow);

					if (cursor.getInt(8) != 0) {
						valueText = (TextView) currentRow.findViewById(R.id.tv1);
						valueText.setTextColor(highlightColor);
						valueText.setText(getResources().getString(R.string.SoundVibrationNotify1));
						valueText = (TextView) currentRow.findViewById(R.id.tv2);
						valueText.setTextColor(highlightColor);
						if (cursor.getInt(8) == 1)
							valueText.setText(getResources().getString(R.string.SoundVibrationNotifyA));
						else if (cursor.getInt(8) == 2)
							valueText.setText(getResources().getString(R.string.SoundVibrationNotifyB));
						else if (cursor.getInt(8) == 3)
							valueText.setText(getResources().getString(R.string.SoundVibrationNotifyC));
					} else {
						valueText = (TextView) currentRow.findViewById(R.id.tv1);
						valueText.setText(getResources().getString(R.string.SoundVibrationNotify1));
						valueText = (TextView) currentRow.findViewById(R.id.tv2);
						valueText.setText(getResources().getString(R.string.SoundVibrationNotify2));
					}
					final int mode = cursor.getInt(8);
					currentRow.setOnClickListener(new SoundVibrationNotifyClick(this, mode));
				} catch (Exception e) {
					utils.logError(context, "EditProfile 08:" + e.toString());
				}
			}

			// Vibrate voice
			try {
				currentRow = LayoutInflater.from(getBaseContext()).inflate(R.layout.layout_inflater_edit, null);
				middleGroup.addView(currentRow);

				// Column 9 uses the same 0 to 3 scheme for vibration on calls. Unlike column 8, it
				// is shown on every version.
				if (cursor.getInt(9) != 0) {
					valueText = (TextView) currentRow.findViewById(R.id.tv1);
					valueText.setTextColor(highlightColor);
					valueText.setText(getResources().getString(R.string.SoundVibrationVoice1));
					valueText = (TextView) currentRow.findViewById(R.id.tv2);
					valueText.setTextColor(highlightColor);
					if (cursor.getInt(9) == 1)
						valueText.setText(getResources().getString(R.string.SoundVibrationVoiceA));
					else if (cursor.getInt(9) == 2)
						valueText.setText(getResources().getString(R.string.SoundVibrationVoiceB));
					else if (cursor.getInt(9) == 3)
						valueText.setText(getResources().getString(R.string.SoundVibrationVoiceC));
				} else {
					valueText = (TextView) currentRow.findViewById(R.id.tv1);
					valueText.setText(getResources().getString(R.string.SoundVibrationVoice1));
					valueText = (TextView) currentRow.findViewById(R.id.tv2);
					valueText.setText(getResources().getString(R.string.SoundVibrationVoice2));
				}
				final int mode = cursor.getInt(9);
				currentRow.setOnClickListener(new SoundVibrationVoiceClick(this, mode));
			} catch (Exception e) {
				utils.logError(context, "EditProfile 09:" + e.toString());
			}

			// Section Volume
			currentRow = LayoutInflater.from(getBaseContext()).inflate(R.layout.layout_inflater_preference_medium,
					null);
			// Volume section. Columns 10 to 15 are the on/off flags for alarm, media,
			// notification, ring, system and voice, and columns 30 to 35 hold the matching levels
			// in the same order.
			middleGroup.addView(currentRow);
			valueText = (TextView) currentRow.findViewById(R.id.tv);
			valueText.setText(getResources().getString(R.string.Volume));
			if (iconColor.equals("color_red"))
				currentRow.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_menu_red_repeat));
			else if (iconColor.equals("color_blue"))
				currentRow.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_menu_blue_repeat));
			else if (iconColor.equals("color_purple"))
				currentRow.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_menu_purple_repeat));
			else if (iconColor.equals("color_green"))
				currentRow.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_menu_green_repeat));
			else if (iconColor.equals("color_orange"))
				currentRow.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_menu_orange_repeat));
			if (iconColor.equals("color_red"))
				valueText.setTextColor(getResources().getColor(R.color.red));
			else if (iconColor.equals("color_blue"))
				valueText.setTextColor(getResources().getColor(R.color.blue));
			else if (iconColor.equals("color_purple"))
				valueText.setTextColor(getResources().getColor(R.color.purple));
			else if (iconColor.equals("color_green"))
				valueText.setTextColor(getResources().getColor(R.color.green));
			else if (iconColor.equals("color_orange"))
				valueText.setTextColor(getResources().getColor(R.color.orange));

			// Alarm volume
			try {
				currentRow = LayoutInflater.from(getBaseContext()).inflate(R.layout.layout_inflater_edit, null);
				middleGroup.addView(currentRow);
				// A non-zero flag in column 10 shows the raw level from column 30 as a plain
				// number after VolumeLevel, not as a percentage. A stored 5 reads as VolumeLevel
				// 5.
				if (cursor.getInt(10) != 0) {
					valueText = (TextView) currentRow.findViewById(R.id.tv1);
					valueText.setTextColor(highlightColor);
					valueText.setText(getResources().getString(R.string.VolumeAlarm1));
					valueText = (TextView) currentRow.findViewById(R.id.tv2);
					valueText.setTextColor(highlightColor);
					valueText.setText(getResources().getString(R.string.VolumeLevel) + " " + cursor.getInt(30) + ".");
				} else {
					valueText = (TextView) currentRow.findViewById(R.id.tv1);
					valueText.setText(getResources().getString(R.string.VolumeAlarm1));
					valueText = (TextView) currentRow.findViewById(R.id.tv2);
					valueText.setText(getResources().getString(R.string.VolumeAlarm2));
				}
				// Each volume row's listener gets only this activity. The matching
				// show...VolumeDialog method reads its level from the database itself when it
				// opens.
				currentRow.setOnClickListener(new VolumeAlarmClick(this));
			} catch (Exception e) {
				utils.logError(context, "EditProfile 11:" + e.toString());
			}

			// Media volume
			try {
				currentRow = LayoutInflater.from(getBaseContext()).inflate(R.layout.layout_inflater_edit, null);
				middleGroup.addView(currentRow);
				if (cursor.getInt(11) != 0) {
					valueText = (TextView) currentRow.findViewById(R.id.tv1);
					valueText.setTextColor(highlightColor);
					valueText.setText(getResources().getString(R.string.VolumeMedia1));
					valueText = (TextView) currentRow.findViewById(R.id.tv2);
					valueText.setTextColor(highlightColor);
					valueText.setText(getResources().getString(R.string.VolumeLevel) + " " + cursor.getInt(31) + ".");
				} else {
					valueText = (TextView) currentRow.findViewById(R.id.tv1);
					valueText.setText(getResources().getString(R.string.VolumeMedia1));
					valueText = (TextView) currentRow.findViewById(R.id.tv2);
					valueText.setText(getResources().getString(R.string.VolumeMedia2));
				}
				currentRow.setOnClickListener(new VolumeMediaClick(this));
			} catch (Exception e) {
				utils.logError(context, "EditProfile 12:" + e.toString());
			}

			// Notify volume
			try {
				currentRow = LayoutInflater.from(getBaseContext()).inflate(R.layout.layout_inflater_edit, null);
				middleGroup.addView(currentRow);
				if (cursor.getInt(12) != 0) {
					valueText = (TextView) currentRow.findViewById(R.id.tv1);
					valueText.setTextColor(highlightColor);
					valueText.setText(getResources().getString(R.string.VolumeNotify1));
					valueText = (TextView) currentRow.findViewById(R.id.tv2);
					valueText.setTextColor(highlightColor);
					valueText.setText(getResources().getString(R.string.VolumeLevel) + " " + cursor.getInt(32) + ".");
				} else {
					valueText = (TextView) currentRow.findViewById(R.id.tv1);
					valueText.setText(getResources().getString(R.string.VolumeNotify1));
					valueText = (TextView) currentRow.findViewById(R.id.tv2);
					valueText.setText(getResources().getString(R.string.VolumeNotify2));
				}
				currentRow.setOnClickListener(new VolumeNotifyClick(this));
			} catch (Exception e) {
				utils.logError(context, "EditProfile 13:" + e.toString());
			}

			// Ring volume
			try {
				currentRow = LayoutInflater.from(getBaseContext()).inflate(R.layout.layout_inflater_edit, null);
				middleGroup.addView(currentRow);
				if (cursor.getInt(13) != 0) {
					valueText = (TextView) currentRow.findViewById(R.id.tv1);
					valueText.setTextColor(highlightColor);
					valueText.setText(getResources().getString(R.string.VolumeRing1));
					valueText = (TextView) currentRow.findViewById(R.id.tv2);
					valueText.setTextColor(highlightColor);
					valueText.setText(getResources().getString(R.string.VolumeLevel) + " " + cursor.getInt(33) + ".");
				} else {
					valueText = (TextView) currentRow.findViewById(R.id.tv1);
					valueText.setText(getResources().getString(R.string.VolumeRing1));
					valueText = (TextView) currentRow.findViewById(R.id.tv2);
					valueText.setText(getResources().getString(R.string.VolumeRing2));
				}
				currentRow.setOnClickListener(new VolumeRingClick(this));
			} catch (Exception e) {
				utils.logError(context, "EditProfile 14:" + e.toString());
			}

			// System volume
			try {
				currentRow = LayoutInflater.from(getBaseContext()).inflate(R.layout.layout_inflater_edit, null);
				middleGroup.addView(currentRow);
				if (cursor.getInt(14) != 0) {
					valueText = (TextView) currentRow.findViewById(R.id.tv1);
					valueText.setTextColor(highlightColor);
					valueText.setText(getResources().getString(R.string.VolumeSystem1));
					valueText = (TextView) currentRow.findViewById(R.id.tv2);
					valueText.setTextColor(highlightColor);
					valueText.setText(getResources().getString(R.string.VolumeLevel) + " " + cursor.getInt(34) + ".");
				} else {
					valueText = (TextView) currentRow.findViewById(R.id.tv1);
					valueText.setText(getResources().getString(R.string.VolumeSystem1));
					valueText = (TextView) currentRow.findViewById(R.id.tv2);
					valueText.setText(getResources().getString(R.string.VolumeSystem2));
				}
				currentRow.setOnClickListener(new VolumeSystemClick(this));
			} catch (Exception e) {
				utils.logError(context, "EditProfile 15:" + e.toString());
			}

			// Voice volume
			try {
				currentRow = LayoutInflater.from(getBaseContext()).inflate(R.layout.layout_inflater_edit, null);
				middleGroup.addView(currentRow);
				// Voice volume pairs flag column 15 with level column 35, the last of the six
				// pairs.
				if (cursor.getInt(15) != 0) {
					valueText = (TextView) currentRow.findViewById(R.id.tv1);
					valueText.setTextColor(highlightColor);
					valueText.setText(getResources().getString(R.string.VolumeVoice1));
					valueText = (TextView) currentRow.findViewById(R.id.tv2);
					valueText.setTextColor(highlightColor);
					valueText.setText(getResources().getString(R.string.VolumeLevel) + " " + cursor.getInt(35) + ".");
				} else {
					valueText = (TextView) currentRow.findViewById(R.id.tv1);
					valueText.setText(getResources().getString(R.string.VolumeVoice1));
					valueText = (TextView) currentRow.findViewById(R.id.tv2);
					valueText.setText(getResources().getString(R.string.VolumeVoice2));
				}
				currentRow.setOnClickListener(new VolumeVoiceClick(this));
			} catch (Exception e) {
				utils.logError(context, "EditProfile 16:" + e.toString());
			}

			// Section Wireless
			currentRow = LayoutInflater.from(getBaseContext()).inflate(R.layout.layout_inflater_preference_medium,
					null);
			// Wireless section. Rows appear as sync (37), airplane (16), Bluetooth (17), mobile
			// data (24) and Wi-Fi (18), so screen order does not follow column order.
			middleGroup.addView(currentRow);
			valueText = (TextView) currentRow.findViewById(R.id.tv);
			valueText.setText(getResources().getString(R.string.Wireless));
			if (iconColor.equals("color_red"))
				currentRow.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_menu_red_repeat));
			else if (iconColor.equals("color_blue"))
				currentRow.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_menu_blue_repeat));
			else if (iconColor.equals("color_purple"))
				currentRow.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_menu_purple_repeat));
			else if (iconColor.equals("color_green"))
				currentRow.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_menu_green_repeat));
			else if (iconColor.equals("color_orange"))
				currentRow.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_menu_orange_repeat));
			if (iconColor.equals("color_red"))
				valueText.setTextColor(getResources().getColor(R.color.red));
			else if (iconColor.equals("color_blue"))
				valueText.setTextColor(getResources().getColor(R.color.blue));
			else if (iconColor.equals("color_purple"))
				valueText.setTextColor(getResources().getColor(R.color.purple));
			else if (iconColor.equals("color_green"))
				valueText.setTextColor(getResources().getColor(R.color.green));
			else if (iconColor.equals("color_orange"))
				valueText.setTextColor(getResources().getColor(R.color.orange));

			// Wireless sync
			try {
				currentRow = LayoutInflater.from(getBaseContext()).inflate(R.layout.layout_inflater_edit, null);
				middleGroup.addView(currentRow);

				// Column 37 is the sync setting: 1 shows WirelessSyncE, 2 shows WirelessSyncD.
				if (cursor.getInt(37) != 0) {

					valueText = (TextView) currentRow.findViewById(R.id.tv1);
					valueText.setTextColor(highlightColor);
					valueText.setText(getResources().getString(R.string.WirelessSync1));
					valueText = (TextView) currentRow.findViewById(R.id.tv2);
					valueText.setTextColor(highlightColor);
					if (cursor.getInt(37) == 1)
						valueText.setText(getResources().getString(R.string.WirelessSyncE));
					else if (cursor.getInt(37) == 2)
						valueText.setText(getResources().getString(R.string.WirelessSyncD));
				} else {
					valueText = (TextView) currentRow.findViewById(R.id.tv1);
					valueText.setText(getResources().getString(R.string.WirelessSync1));
					valueText = (TextView) currentRow.findViewById(R.id.tv2);
					valueText.setText(getResources().getString(R.string.WirelessSync2));
				}
				final int value = cursor.getInt(37);
				currentRow.setOnClickListener(new WirelessSyncClick(this, value));
			} catch (Exception e) {
				utils.logError(context, "EditProfile 18:" + e.toString());
			}

			// Airplane mode
			if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN_MR1 || a_2.b()) {
				// The airplane row is added below Jelly Bean MR1, or on later versions only when
				// a_2.b() returns true. Otherwise column 16 keeps its value but has no row.
				try {
					currentRow = LayoutInflater.from(getBaseContext()).inflate(R.layout.layout_inflater_edit, null);
					middleGroup.addView(currentRow);

					if (cursor.getInt(16) != 0) {

						valueText = (TextView) currentRow.findViewById(R.id.tv1);
						valueText.setTextColor(highlightColor);
						valueText.setText(getResources().getString(R.string.WirelessAirplane1));
						valueText = (TextView) currentRow.findViewById(R.id.tv2);
						valueText.setTextColor(highlightColor);
						if (cursor.getInt(16) == 1)
							valueText.setText(getResources().getString(R.string.WirelessAirplaneE));
						else if (cursor.getInt(16) == 2)
							valueText.setText(getResources().getString(R.string.WirelessAirplaneD));
					} else {
						valueText = (TextView) currentRow.findViewById(R.id.tv1);
						valueText.setText(getResources().getString(R.string.WirelessAirplane1));
						valueText = (TextView) currentRow.findViewById(R.id.tv2);
						valueText.setText(getResources().getString(R.string.WirelessAirplane2));
					}
					final int value = cursor.getInt(16);
					currentRow.setOnClickListener(new WirelessAirplaneClick(this, value));
				} catch (Exception e) {
					utils.logError(context, "EditProfile 19:" + e.toString());
				}
			}

			// Bluetooth
			try {
				currentRow = LayoutInflater.from(getBaseContext()).inflate(R.layout.layout_inflater_edit, null);
				middleGroup.addView(currentRow);

				if (cursor.getInt(17) != 0) {

					valueText = (TextView) currentRow.findViewById(R.id.tv1);
					valueText.setTextColor(highlightColor);
					valueText.setText(getResources().getString(R.string.WirelessBluetooth1));
					valueText = (TextView) currentRow.findViewById(R.id.tv2);
					valueText.setTextColor(highlightColor);
					if (cursor.getInt(17) == 1)
						valueText.setText(getResources().getString(R.string.WirelessBluetoothE));
					else if (cursor.getInt(17) == 2)
						valueText.setText(getResources().getString(R.string.WirelessBluetoothD));
				} else {
					valueText = (TextView) currentRow.findViewById(R.id.tv1);
					valueText.setText(getResources().getString(R.string.WirelessBluetooth1));
					valueText = (TextView) currentRow.findViewById(R.id.tv2);
					valueText.setText(getResources().getString(R.string.WirelessBluetooth2));
				}
				final int value = cursor.getInt(17);
				currentRow.setOnClickListener(new WirelessBluetoothClick(this, value));
			} catch (Exception e) {
				utils.logError(context, "EditProfile 20:" + e.toString());
			}

			// Mobile data
			try {
				currentRow = LayoutInflater.from(getBaseContext()).inflate(R.layout.layout_inflater_edit, null);
				middleGroup.addView(currentRow);

				// Mobile data comes from column 24, which sits away from the other wireless
				// columns.
				if (cursor.getInt(24) != 0) {

					valueText = (TextView) currentRow.findViewById(R.id.tv1);
					valueText.setTextColor(highlightColor);
					valueText.setText(getResources().getString(R.string.WirelessMobileData1));
					valueText = (TextView) currentRow.findViewById(R.id.tv2);
					valueText.setTextColor(highlightColor);
					if (cursor.getInt(24) == 1)
						valueText.setText(getResources().getString(R.string.WirelessMobileDataE));
					else if (cursor.getInt(24) == 2)
						valueText.setText(getResources().getString(R.string.WirelessMobileDataD));
				} else {
					valueText = (TextView) currentRow.findViewById(R.id.tv1);
					valueText.setText(getResources().getString(R.string.WirelessMobileData1));
					valueText = (TextView) currentRow.findViewById(R.id.tv2);
					valueText.setText(getResources().getString(R.string.WirelessMobileData2));
				}
				final int value = cursor.getInt(24);
				currentRow.setOnClickListener(new WirelessMobileDataClick(this, value));
			} catch (Exception e) {
				utils.logError(context, "EditProfile 21:" + e.toString());
			}

			// Wi-Fi
			try {
				currentRow = LayoutInflater.from(getBaseContext()).inflate(R.layout.layout_inflater_edit, null);
				middleGroup.addView(currentRow);

				if (cursor.getInt(18) != 0) {

					valueText = (TextView) currentRow.findViewById(R.id.tv1);
					valueText.setTextColor(highlightColor);
					valueText.setText(getResources().getString(R.string.WirelessWifi1));
					valueText = (TextView) currentRow.findViewById(R.id.tv2);
					valueText.setTextColor(highlightColor);
					if (cursor.getInt(18) == 1)
						valueText.setText(getResources().getString(R.string.WirelessWifiE));
					else if (cursor.getInt(18) == 2)
						valueText.setText(getResources().getString(R.string.WirelessWifiD));
				} else {
					valueText = (TextView) currentRow.findViewById(R.id.tv1);
					valueText.setText(getResources().getString(R.string.WirelessWifi1));
					valueText = (TextView) currentRow.findViewById(R.id.tv2);
					valueText.setText(getResources().getString(R.string.WirelessWifi2));
				}
				final int value = cursor.getInt(18);
				currentRow.setOnClickListener(new WirelessWifiClick(this, value));
			} catch (Exception e) {
				utils.logError(context, "EditProfile 22:" + e.toString());
			}

			// Section notifications
			currentRow = LayoutInflater.from(getBaseContext()).inflate(R.layout.layout_inflater_preference_medium,
					null);
			// Notification-apps section, titled with ShowIconInBar1 like the icon row in the first
			// section. Every app row here uses 0 for not set, 1 for ExtraNotifyAppE and 2 for
			// ExtraNotifyAppD.
			middleGroup.addView(currentRow);
			valueText = (TextView) currentRow.findViewById(R.id.tv);
			valueText.setText(getResources().getString(R.string.ShowIconInBar1));
			if (iconColor.equals("color_red"))
				currentRow.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_menu_red_repeat));
			else if (iconColor.equals("color_blue"))
				currentRow.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_menu_blue_repeat));
			else if (iconColor.equals("color_purple"))
				currentRow.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_menu_purple_repeat));
			else if (iconColor.equals("color_green"))
				currentRow.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_menu_green_repeat));
			else if (iconColor.equals("color_orange"))
				currentRow.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_menu_orange_repeat));

			if (iconColor.equals("color_red"))
				valueText.setTextColor(getResources().getColor(R.color.red));
			else if (iconColor.equals("color_blue"))
				valueText.setTextColor(getResources().getColor(R.color.blue));
			else if (iconColor.equals("color_purple"))
				valueText.setTextColor(getResources().getColor(R.color.purple));
			else if (iconColor.equals("color_green"))
				valueText.setTextColor(getResources().getColor(R.color.green));
			else if (iconColor.equals("color_orange"))
				valueText.setTextColor(getResources().getColor(R.color.orange));

			// Call mode
			try {
				currentRow = LayoutInflater.from(getBaseContext()).inflate(R.layout.layout_inflater_edit, null);
				middleGroup.addView(currentRow);

				// Calls use column 21. A separator line follows only this row, inside the same
				// try, so if column 21 cannot be read the separator is missing as well.
				if (cursor.getInt(21) != 0) {

					valueText = (TextView) currentRow.findViewById(R.id.tv1);
					valueText.setTextColor(highlightColor);
					valueText.setText(getResources().getString(R.string.ExtraNotifyCalls1));
					valueText = (TextView) currentRow.findViewById(R.id.tv2);
					valueText.setTextColor(highlightColor);
					if (cursor.getInt(21) == 1)
						valueText.setText(getResources().getString(R.string.ExtraNotifyAppE));
					else if (cursor.getInt(21) == 2)
						valueText.setText(getResources().getString(R.string.ExtraNotifyAppD));
				} else {
					valueText = (TextView) currentRow.findViewById(R.id.tv1);
					valueText.setText(getResources().getString(R.string.ExtraNotifyCalls1));
					valueText = (TextView) currentRow.findViewById(R.id.tv2);
					valueText.setText(getResources().getString(R.string.ExtraNotifyCalls2));
				}
				final int mode = cursor.getInt(21);
				currentRow.setOnClickListener(new ExtraNotifyCallsClick(this, mode));

				// Separator
				currentRow = LayoutInflater.from(getBaseContext()).inflate(R.layout.layout_inflater_line, null);
				middleGroup.addView(currentRow);
			} catch (Exception e) {
				utils.logError(context, "EditProfile 32:" + e.toString());
			}

			// SMS mode
			try {
				currentRow = LayoutInflater.from(getBaseContext()).inflate(R.layout.layout_inflater_edit, null);
				middleGroup.addView(currentRow);

				// SMS use column 22, with the same 0, 1, 2 meaning.
				if (cursor.getInt(22) != 0) {

					valueText = (TextView) currentRow.findViewById(R.id.tv1);
					valueText.setTextColor(highlightColor);
					valueText.setText(getResources().getString(R.string.ExtraNotifySms1));
					valueText = (TextView) currentRow.findViewById(R.id.tv2);
					valueText.setTextColor(highlightColor);
					if (cursor.getInt(22) == 1)
						valueText.setText(getResources().getString(R.string.ExtraNotifyAppE));
					else if (cursor.getInt(22) == 2)
						valueText.setText(getResources().getString(R.string.ExtraNotifyAppD));
				} else {
					valueText = (TextView) currentRow.findViewById(R.id.tv1);
					valueText.setText(getResources().getString(R.string.ExtraNotifySms1));
					valueText = (TextView) currentRow.findViewById(R.id.tv2);
					valueText.setText(getResources().getString(R.string.ExtraNotifySms2));
				}
				final int mode = cursor.getInt(22);
				currentRow.setOnClickListener(new ExtraNotifySmsClick(this, mode));
			} catch (Exception e) {
				utils.logError(context, "EditProfile 31:" + e.toString());
			}

			// Email mode
			try {
				currentRow = LayoutInflater.from(getBaseContext()).inflate(R.layout.layout_inflater_edit, null);
				middleGroup.addView(currentRow);

				// The remaining app rows read, in screen order, columns 47 (email), 50 (calendar),
				// 48 (Gmail), 49 (Talk), 46 (Messenger), 51 (Imo) and 45 (WhatsApp).
				if (cursor.getInt(47) != 0) {

					valueText = (TextView) currentRow.findViewById(R.id.tv1);
					valueText.setTextColor(highlightColor);
					valueText.setText(getResources().getString(R.string.ExtraNotifyEmail1));
					valueText = (TextView) currentRow.findViewById(R.id.tv2);
					valueText.setTextColor(highlightColor);
					if (cursor.getInt(47) == 1)
						valueText.setText(getResources().getString(R.string.ExtraNotifyAppE));
					else if (cursor.getInt(47) == 2)
						valueText.setText(getResources().getString(R.string.ExtraNotifyAppD));
				} else {
					valueText = (TextView) currentRow.findViewById(R.id.tv1);
					valueText.setText(getResources().getString(R.string.ExtraNotifyEmail1));
					valueText = (TextView) currentRow.findViewById(R.id.tv2);
					valueText.setText(getResources().getString(R.string.ExtraNotifyEmail2));
				}
				final int mode = cursor.getInt(47);
				currentRow.setOnClickListener(new ExtraNotifyEmailClick(this, mode));
			} catch (Exception e) {
				utils.logError(context, "EditProfile 47:" + e.toString());
			}

			// Google Calendar mode
			try {
				currentRow = LayoutInflater.from(getBaseContext()).inflate(R.layout.layout_inflater_edit, null);
				middleGroup.addView(currentRow);

				if (cursor.getInt(50) != 0) {

					valueText = (TextView) currentRow.findViewById(R.id.tv1);
					valueText.setTextColor(highlightColor);
					valueText.setText(getResources().getString(R.string.ExtraNotifyGcalednar1));
					valueText = (TextView) currentRow.findViewById(R.id.tv2);
					valueText.setTextColor(highlightColor);
					if (cursor.getInt(50) == 1)
						valueText.setText(getResources().getString(R.string.ExtraNotifyAppE));
					else if (cursor.getInt(50) == 2)
						valueText.setText(getResources().getString(R.string.ExtraNotifyAppD));
				} else {
					valueText = (TextView) currentRow.findViewById(R.id.tv1);
					valueText.setText(getResources().getString(R.string.ExtraNotifyGcalednar1));
					valueText = (TextView) currentRow.findViewById(R.id.tv2);
					valueText.setText(getResources().getString(R.string.ExtraNotifyGcalednar2));
				}
				final int mode = cursor.getInt(50);
				currentRow.setOnClickListener(new ExtraNotifyCalendarClick(this, mode));
			} catch (Exception e) {
				utils.logError(context, "EditProfile 48:" + e.toString());
			}

			// Google Gmail mode
			try {
				currentRow = LayoutInflater.from(getBaseContext()).inflate(R.layout.layout_inflater_edit, null);
				middleGroup.addView(currentRow);

				if (cursor.getInt(48) != 0) {

					valueText = (TextView) currentRow.findViewById(R.id.tv1);
					valueText.setTextColor(highlightColor);
					valueText.setText(getResources().getString(R.string.ExtraNotifyGmail1));
					valueText = (TextView) currentRow.findViewById(R.id.tv2);
					valueText.setTextColor(highlightColor);
					if (cursor.getInt(48) == 1)
						valueText.setText(getResources().getString(R.string.ExtraNotifyAppE));
					else if (cursor.getInt(48) == 2)
						valueText.setText(getResources().getString(R.string.ExtraNotifyAppD));
				} else {
					valueText = (TextView) currentRow.findViewById(R.id.tv1);
					valueText.setText(getResources().getString(R.string.ExtraNotifyGmail1));
					valueText = (TextView) currentRow.findViewById(R.id.tv2);
					valueText.setText(getResources().getString(R.string.ExtraNotifyGmail2));
				}

				final int mode = cursor.getInt(48);
				currentRow.setOnClickListener(new ExtraNotifyGmailClick(this, mode));
			} catch (Exception e) {
				utils.logError(context, "EditProfile 48:" + e.toString());
			}

			// Google Talk mode
			try {
				currentRow = LayoutInflater.from(getBaseContext()).inflate(R.layout.layout_inflater_edit, null);
				middleGroup.addView(currentRow);

				if (cursor.getInt(49) != 0) {

					valueText = (TextView) currentRow.findViewById(R.id.tv1);
					valueText.setTextColor(highlightColor);
					valueText.setText(getResources().getString(R.string.ExtraNotifyGTalk1));
					valueText = (TextView) currentRow.findViewById(R.id.tv2);
					valueText.setTextColor(highlightColor);
					if (cursor.getInt(49) == 1)
						valueText.setText(getResources().getString(R.string.ExtraNotifyAppE));
					else if (cursor.getInt(49) == 2)
						valueText.setText(getResources().getString(R.string.ExtraNotifyAppD));
				} else {
					valueText = (TextView) currentRow.findViewById(R.id.tv1);
					valueText.setText(getResources().getString(R.string.ExtraNotifyGTalk1));
					valueText = (TextView) currentRow.findViewById(R.id.tv2);
					valueText.setText(getResources().getString(R.string.ExtraNotifyGTalk2));
				}

				final int mode = cursor.getInt(49);
				currentRow.setOnClickListener(new ExtraNotifyGTalkClick(this, mode));
			} catch (Exception e) {
				utils.logError(context, "EditProfile 49:" + e.toString());
			}

			// Facebook Messenger mode
			try {
				currentRow = LayoutInflater.from(getBaseContext()).inflate(R.layout.layout_inflater_edit, null);
				middleGroup.addView(currentRow);

				if (cursor.getInt(46) != 0) {

					valueText = (TextView) currentRow.findViewById(R.id.tv1);
					valueText.setTextColor(highlightColor);
					valueText.setText(getResources().getString(R.string.ExtraNotifyFBMApp1));
					valueText = (TextView) currentRow.findViewById(R.id.tv2);
					valueText.setTextColor(highlightColor);
					if (cursor.getInt(46) == 1)
						valueText.setText(getResources().getString(R.string.ExtraNotifyAppE));
					else if (cursor.getInt(46) == 2)
						valueText.setText(getResources().getString(R.string.ExtraNotifyAppD));
				} else {
					valueText = (TextView) currentRow.findViewById(R.id.tv1);
					valueText.setText(getResources().getString(R.string.ExtraNotifyFBMApp1));
					valueText = (TextView) currentRow.findViewById(R.id.tv2);
					valueText.setText(getResources().getString(R.string.ExtraNotifyFBMApp2));
				}

				final int mode = cursor.getInt(46);

				currentRow.setOnClickListener(new ExtraNotifyFbmClick(this, mode));
			} catch (Exception e) {
				utils.logError(context, "EditProfile 46:" + e.toString());
			}

			// Imo mode
			try {
				currentRow = LayoutInflater.from(getBaseContext()).inflate(R.layout.layout_inflater_edit, null);
				middleGroup.addView(currentRow);

				if (cursor.getInt(51) != 0) {

					valueText = (TextView) currentRow.findViewById(R.id.tv1);
					valueText.setTextColor(highlightColor);
					valueText.setText(getResources().getString(R.string.ExtraNotifyImo1));
					valueText = (TextView) currentRow.findViewById(R.id.tv2);
					valueText.setTextColor(highlightColor);
					if (cursor.getInt(51) == 1)
						valueText.setText(getResources().getString(R.string.ExtraNotifyAppE));
					else if (cursor.getInt(51) == 2)
						valueText.setText(getResources().getString(R.string.ExtraNotifyAppD));
				} else {
					valueText = (TextView) currentRow.findViewById(R.id.tv1);
					valueText.setText(getResources().getString(R.string.ExtraNotifyImo1));
					valueText = (TextView) currentRow.findViewById(R.id.tv2);
					valueText.setText(getResources().getString(R.string.ExtraNotifyImo2));
				}

				final int mode = cursor.getInt(51);

				currentRow.setOnClickListener(new ExtraNotifyImoClick(this, mode));
			} catch (Exception e) {
				utils.logError(context, "EditProfile 51:" + e.toString());
			}

			// WhatsApp mode
			try {
				currentRow = LayoutInflater.from(getBaseContext()).inflate(R.layout.layout_inflater_edit, null);
				middleGroup.addView(currentRow);

				if (cursor.getInt(45) != 0) {

					valueText = (TextView) currentRow.findViewById(R.id.tv1);
					valueText.setTextColor(highlightColor);
					valueText.setText(getResources().getString(R.string.ExtraNotifyWhatsApp1));
					valueText = (TextView) currentRow.findViewById(R.id.tv2);
					valueText.setTextColor(highlightColor);
					if (cursor.getInt(45) == 1)
						valueText.setText(getResources().getString(R.string.ExtraNotifyAppE));
					else if (cursor.getInt(45) == 2)
						valueText.setText(getResources().getString(R.string.ExtraNotifyAppD));
				} else {
					valueText = (TextView) currentRow.findViewById(R.id.tv1);
					valueText.setText(getResources().getString(R.string.ExtraNotifyWhatsApp1));
					valueText = (TextView) currentRow.findViewById(R.id.tv2);
					valueText.setText(getResources().getString(R.string.ExtraNotifyWhatsApp2));
				}

				final int mode = cursor.getInt(45);

				currentRow.setOnClickListener(new ExtraNotifyWhatsAppClick(this, mode));
			} catch (Exception e) {
				utils.logError(context, "EditProfile 45:" + e.toString());
			}

			// Section Extras
			currentRow = LayoutInflater.from(getBaseContext()).inflate(R.layout.layout_inflater_preference_medium,
					null);
			// Extras section: call filter (column 19), four call forwarding numbers (columns 20,
			// 25, 26, 27) and speaker (column 38).
			middleGroup.addView(currentRow);
			valueText = (TextView) currentRow.findViewById(R.id.tv);
			valueText.setText(getResources().getString(R.string.Extra));
			if (iconColor.equals("color_red"))
				currentRow.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_menu_red_repeat));
			else if (iconColor.equals("color_blue"))
				currentRow.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_menu_blue_repeat));
			else if (iconColor.equals("color_purple"))
				currentRow.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_menu_purple_repeat));
			else if (iconColor.equals("color_green"))
				currentRow.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_menu_green_repeat));
			else if (iconColor.equals("color_orange"))
				currentRow.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_menu_orange_repeat));

			if (iconColor.equals("color_red"))
				valueText.setTextColor(getResources().getColor(R.color.red));
			else if (iconColor.equals("color_blue"))
				valueText.setTextColor(getResources().getColor(R.color.blue));
			else if (iconColor.equals("color_purple"))
				valueText.setTextColor(getResources().getColor(R.color.purple));
			else if (iconColor.equals("color_green"))
				valueText.setTextColor(getResources().getColor(R.color.green));
			else if (iconColor.equals("color_orange"))
				valueText.setTextColor(getResources().getColor(R.color.orange));

			// Call filter
			try {
				currentRow = LayoutInflater.from(getBaseContext()).inflate(R.layout.layout_inflater_edit, null);
				middleGroup.addView(currentRow);

				// Column 19 is the call filter mode. Values 1 to 4 append ExtraCallFilterA to D
				// after the ExtraCallFilter3 prefix; a value above 4 highlights the row without a
				// summary.
				if (cursor.getInt(19) != 0) {

					valueText = (TextView) currentRow.findViewById(R.id.tv1);
					valueText.setTextColor(highlightColor);
					valueText.setText(getResources().getString(R.string.ExtraCallFilter1));
					valueText = (TextView) currentRow.findViewById(R.id.tv2);
					valueText.setTextColor(highlightColor);
					if (cursor.getInt(19) == 1)
						valueText
								.setText(getResources().getString(R.string.ExtraCallFilter3)
										+ " "
										+ getResources().getString(
												R.string.ExtraCallFilterA));
					else if (cursor.getInt(19) == 2)
						valueText
								.setText(getResources().getString(R.string.ExtraCallFilter3)
										+ " "
										+ getResources().getString(
												R.string.ExtraCallFilterB));
					else if (cursor.getInt(19) == 3)
						valueText
								.setText(getResources().getString(R.string.ExtraCallFilter3)
										+ " "
										+ getResources().getString(
												R.string.ExtraCallFilterC));
					else if (cursor.getInt(19) == 4)
						valueText
								.setText(getResources().getString(R.string.ExtraCallFilter3)
										+ " "
										+ getResources().getString(
												R.string.ExtraCallFilterD));
				} else {
					valueText = (TextView) currentRow.findViewById(R.id.tv1);
					valueText.setText(getResources().getString(R.string.ExtraCallFilter1));
					valueText = (TextView) currentRow.findViewById(R.id.tv2);
					valueText.setText(getResources().getString(R.string.ExtraCallFilter2));
				}
				currentRow.setOnClickListener(new ExtraCallFilterClick(this));
			} catch (Exception e) {
				utils.logError(context, "EditProfile 25:" + e.toString());
			}

			// Call forwarding
			try {
				currentRow = LayoutInflater.from(getBaseContext()).inflate(R.layout.layout_inflater_edit, null);
				middleGroup.addView(currentRow);

				// Column 20 holds the first forwarding target as text. Empty means not set; the
				// string 0 selects ExtraCallForwarding1b; anything else is shown after
				// ExtraCallForwarding1c, so a stored 555 reads as ExtraCallForwarding1c 555.
				if (cursor.getString(20).length() > 0) {

					valueText = (TextView) currentRow.findViewById(R.id.tv1);
					valueText.setTextColor(highlightColor);
					valueText.setText(getResources().getString(R.string.ExtraCallForwarding1));
					valueText = (TextView) currentRow.findViewById(R.id.tv2);
					valueText.setTextColor(highlightColor);
					if (cursor.getString(20).equals("0"))
						valueText.setText(getResources().getString(R.string.ExtraCallForwarding1b));
					else
						valueText.setText(getResources().getString(R.string.ExtraCallForwarding1c) + " "
								+ cursor.getString(20) + ".");
				} else {
					valueText = (TextView) currentRow.findViewById(R.id.tv1);
					valueText.setText(getResources().getString(R.string.ExtraCallForwarding1));
					valueText = (TextView) currentRow.findViewById(R.id.tv2);
					valueText.setText(getResources().getString(R.string.ExtraCallForwarding1a));
				}
				currentRow.setOnClickListener(new ExtraCallForwardingClick(this));
			} catch (Exception e) {
				utils.logError(context, "EditProfile 26:" + e.toString());
			}

			// Call forwarding (2)
			try {
				currentRow = LayoutInflater.from(getBaseContext()).inflate(R.layout.layout_inflater_edit, null);
				middleGroup.addView(currentRow);

				// Second forwarding slot, column 25, shown with the ExtraCallForwarding2 texts.
				// Columns 26 and 27 follow the same rules with the 3 and 4 texts.
				if (cursor.getString(25).length() > 0) {

					valueText = (TextView) currentRow.findViewById(R.id.tv1);
					valueText.setTextColor(highlightColor);
					valueText.setText(getResources().getString(R.string.ExtraCallForwarding1));
					valueText = (TextView) currentRow.findViewById(R.id.tv2);
					valueText.setTextColor(highlightColor);
					if (cursor.getString(25).equals("0"))
						valueText.setText(getResources().getString(R.string.ExtraCallForwarding2b));
					else
						valueText.setText(getResources().getString(R.string.ExtraCallForwarding2c) + " "
								+ cursor.getString(25) + ".");
				} else {
					valueText = (TextView) currentRow.findViewById(R.id.tv1);
					valueText.setText(getResources().getString(R.string.ExtraCallForwarding1));
					valueText = (TextView) currentRow.findViewById(R.id.tv2);
					valueText.setText(getResources().getString(R.string.ExtraCallForwarding2a));
				}
				currentRow.setOnClickListener(new ExtraCallForwarding2Click(this));
			} catch (Exception e) {
				utils.logError(context, "EditProfile 27:" + e.toString());
			}

			// Call forwarding (3)
			try {
				currentRow = LayoutInflater.from(getBaseContext()).inflate(R.layout.layout_inflater_edit, null);
				middleGroup.addView(currentRow);

				if (cursor.getString(26).length() > 0) {

					valueText = (TextView) currentRow.findViewById(R.id.tv1);
					valueText.setTextColor(highlightColor);
					valueText.setText(getResources().getString(R.string.ExtraCallForwarding1));
					valueText = (TextView) currentRow.findViewById(R.id.tv2);
					valueText.setTextColor(highlightColor);
					if (cursor.getString(26).equals("0"))
						valueText.setText(getResources().getString(R.string.ExtraCallForwarding3b));
					else
						valueText.setText(getResources().getString(R.string.ExtraCallForwarding3c) + " "
								+ cursor.getString(26) + ".");
				} else {
					valueText = (TextView) currentRow.findViewById(R.id.tv1);
					valueText.setText(getResources().getString(R.string.ExtraCallForwarding1));
					valueText = (TextView) currentRow.findViewById(R.id.tv2);
					valueText.setText(getResources().getString(R.string.ExtraCallForwarding3a));
				}
				currentRow.setOnClickListener(new ExtraCallForwarding3Click(this));
			} catch (Exception e) {
				utils.logError(context, "EditProfile 28:" + e.toString());
			}

			// Call forwarding (4)
			try {
				currentRow = LayoutInflater.from(getBaseContext()).inflate(R.layout.layout_inflater_edit, null);
				middleGroup.addView(currentRow);

				if (cursor.getString(27).length() > 0) {

					valueText = (TextView) currentRow.findViewById(R.id.tv1);
					valueText.setTextColor(highlightColor);
					valueText.setText(getResources().getString(R.string.ExtraCallForwarding1));
					valueText = (TextView) currentRow.findViewById(R.id.tv2);
					valueText.setTextColor(highlightColor);
					if (cursor.getString(27).equals("0"))
						valueText.setText(getResources().getString(R.string.ExtraCallForwarding4b));
					else
						valueText.setText(getResources().getString(R.string.ExtraCallForwarding4c) + " "
								+ cursor.getString(27) + ".");
				} else {
					valueText = (TextView) currentRow.findViewById(R.id.tv1);
					valueText.setText(getResources().getString(R.string.ExtraCallForwarding1));
					valueText = (TextView) currentRow.findViewById(R.id.tv2);
					valueText.setText(getResources().getString(R.string.ExtraCallForwarding4a));
				}
				currentRow.setOnClickListener(new ExtraCallForwarding4Click(this));
			} catch (Exception e) {
				utils.logError(context, "EditProfile 29:" + e.toString());
			}

			// Speaker mode
			try {
				currentRow = LayoutInflater.from(getBaseContext()).inflate(R.layout.layout_inflater_edit, null);
				middleGroup.addView(currentRow);

				// Column 38 is the speaker setting: 1 shows ExtraNotifySpeakerE and 2 shows
				// ExtraNotifySpeakerD.
				if (cursor.getInt(38) != 0) {

					valueText = (TextView) currentRow.findViewById(R.id.tv1);
					valueText.setTextColor(highlightColor);
					valueText.setText(getResources().getString(R.string.ExtraNotifySpeaker1));
					valueText = (TextView) currentRow.findViewById(R.id.tv2);
					valueText.setTextColor(highlightColor);
					if (cursor.getInt(38) == 1)
						valueText.setText(getResources().getString(R.string.ExtraNotifySpeakerE));
					else if (cursor.getInt(38) == 2)
						valueText.setText(getResources().getString(R.string.ExtraNotifySpeakerD));
				} else {
					valueText = (TextView) currentRow.findViewById(R.id.tv1);
					valueText.setText(getResources().getString(R.string.ExtraNotifySpeaker1));
					valueText = (TextView) currentRow.findViewById(R.id.tv2);
					valueText.setText(getResources().getString(R.string.ExtraNotifySpeaker2));
				}
				final int mode = cursor.getInt(38);
				currentRow.setOnClickListener(new ExtraNotifySpeakerClick(this, mode));
			} catch (Exception e) {
				utils.logError(context, "EditProfile 30:" + e.toString());
			}

			// Section Starts applications
			currentRow = LayoutInflater.from(getBaseContext()).inflate(R.layout.layout_inflater_preference_medium,
					null);
			// Start-applications section with three slots. In each slot, one column holds the
			// package name that decides whether the row is active, and another holds the label
			// shown in the summary.
			middleGroup.addView(currentRow);
			valueText = (TextView) currentRow.findViewById(R.id.tv);
			valueText.setText(getResources().getString(R.string.PrefApplication));
			if (iconColor.equals("color_red"))
				currentRow.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_menu_red_repeat));
			else if (iconColor.equals("color_blue"))
				currentRow.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_menu_blue_repeat));
			else if (iconColor.equals("color_purple"))
				currentRow.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_menu_purple_repeat));
			else if (iconColor.equals("color_green"))
				currentRow.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_menu_green_repeat));
			else if (iconColor.equals("color_orange"))
				currentRow.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_menu_orange_repeat));
			if (iconColor.equals("color_red"))
				valueText.setTextColor(getResources().getColor(R.color.red));
			else if (iconColor.equals("color_blue"))
				valueText.setTextColor(getResources().getColor(R.color.blue));
			else if (iconColor.equals("color_purple"))
				valueText.setTextColor(getResources().getColor(R.color.purple));
			else if (iconColor.equals("color_green"))
				valueText.setTextColor(getResources().getColor(R.color.green));
			else if (iconColor.equals("color_orange"))
				valueText.setTextColor(getResources().getColor(R.color.orange));

			// StartApp1
			try {
				currentRow = LayoutInflater.from(getBaseContext()).inflate(R.layout.layout_inflater_edit, null);
				middleGroup.addView(currentRow);

				// Slot 1: a non-empty package in column 23 activates the row, and column 36
				// supplies the label shown. Slot 2 uses columns 39 and 40; slot 3 uses columns 41
				// and 42.
				if (cursor.getString(23).length() > 0) {

					valueText = (TextView) currentRow.findViewById(R.id.tv1);
					valueText.setTextColor(highlightColor);
					valueText.setText(getResources().getString(R.string.ExtraNotifyPackage1) + " (1)");
					valueText = (TextView) currentRow.findViewById(R.id.tv2);
					valueText.setTextColor(highlightColor);
					valueText.setText(getResources().getString(R.string.ExtraNotifyPackage5) + " "
							+ cursor.getString(36) + ".");
				} else {
					valueText = (TextView) currentRow.findViewById(R.id.tv1);
					valueText.setText(getResources().getString(R.string.ExtraNotifyPackage1) + " (1)");
					valueText = (TextView) currentRow.findViewById(R.id.tv2);
					valueText.setText(getResources().getString(R.string.ExtraNotifyPackage2));
				}
				currentRow.setOnClickListener(new ExtraNotifyPackage1Click(this));
			} catch (Exception e) {
				utils.logError(context, "EditProfile 33:" + e.toString());
			}

			// StartApp2
			try {
				currentRow = LayoutInflater.from(getBaseContext()).inflate(R.layout.layout_inflater_edit, null);
				middleGroup.addView(currentRow);

				if (cursor.getString(39).length() > 0) {

					valueText = (TextView) currentRow.findViewById(R.id.tv1);
					valueText.setTextColor(highlightColor);
					valueText.setText(getResources().getString(R.string.ExtraNotifyPackage1) + " (2)");
					valueText = (TextView) currentRow.findViewById(R.id.tv2);
					valueText.setTextColor(highlightColor);
					valueText.setText(getResources().getString(R.string.ExtraNotifyPackage5) + " "
							+ cursor.getString(40) + ".");
				} else {
					valueText = (TextView) currentRow.findViewById(R.id.tv1);
					valueText.setText(getResources().getString(R.string.ExtraNotifyPackage1) + " (2)");
					valueText = (TextView) currentRow.findViewById(R.id.tv2);
					valueText.setText(getResources().getString(R.string.ExtraNotifyPackage2));
				}
				currentRow.setOnClickListener(new ExtraNotifyPackage2Click(this));
			} catch (Exception e) {
				utils.logError(context, "EditProfile 34:" + e.toString());
			}

			// StartApp3
			try {
				currentRow = LayoutInflater.from(getBaseContext()).inflate(R.layout.layout_inflater_edit, null);
				middleGroup.addView(currentRow);

				if (cursor.getString(41).length() > 0) {

					valueText = (TextView) currentRow.findViewById(R.id.tv1);
					valueText.setTextColor(highlightColor);
					valueText.setText(getResources().getString(R.string.ExtraNotifyPackage1) + " (3)");
					valueText = (TextView) currentRow.findViewById(R.id.tv2);
					valueText.setTextColor(highlightColor);
					valueText.setText(getResources().getString(R.string.ExtraNotifyPackage5) + " "
							+ cursor.getString(42) + ".");
				} else {
					valueText = (TextView) currentRow.findViewById(R.id.tv1);
					valueText.setText(getResources().getString(R.string.ExtraNotifyPackage1) + " (3)");
					valueText = (TextView) currentRow.findViewById(R.id.tv2);
					valueText.setText(getResources().getString(R.string.ExtraNotifyPackage2));
				}
				currentRow.setOnClickListener(new ExtraNotifyPackage3Click(this));
			} catch (Exception e) {
				utils.logError(context, "EditProfile 35:" + e.toString());
			}
			
			// Close database
			cursor.close();
			// Cursor and database are closed only after every row is built, since all rows read
			// from this one cursor.
			profileDatabase.close();

		} catch (Exception e) {
			utils.logError(context, "ActivityProfilesEdit(EditProfile)" + e.toString());
		}
	}

	// Show call forwarding dialog
	public void showCallForwardingDialog(final int item) {
		// Opens the number editor for forwarding slot item, where 1 to 4 map to columns
		// ExtraCallForwarding, ExtraCallForwarding2, 3 and 4. A stored 0 appears as the checked
		// ExtraCallForwardingD box with the text field disabled and empty; any other stored value
		// is loaded into the field. The dialog, checkbox, field and slot are handed to separate
		// listener classes.
		try {
			// Create dialog
			filterText = "";
			// show runs before the views are filled; the rest of this method fills the visible
			// dialog in place.
			final Dialog dialog = new Dialog(context);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setCancelable(true);
			dialog.setContentView(R.layout.dialog_edit_text);
			dialog.show();

			// Set indicator
			lineView = dialog.findViewById(R.id.vw);
			// Accent strip color. The five named colors map to themselves; color_black gives red
			// below Honeycomb and blue from Honeycomb on; any other value gives blue. Every dialog
			// below repeats this mapping.
			if (iconColor.equals("color_red"))
				lineView.setBackgroundColor(getResources().getColor(R.color.red));
			else if (iconColor.equals("color_blue"))
				lineView.setBackgroundColor(getResources().getColor(R.color.blue));
			else if (iconColor.equals("color_purple"))
				lineView.setBackgroundColor(getResources().getColor(R.color.purple));
			else if (iconColor.equals("color_green"))
				lineView.setBackgroundColor(getResources().getColor(R.color.green));
			else if (iconColor.equals("color_orange"))
				lineView.setBackgroundColor(getResources().getColor(R.color.orange));
			else if (iconColor.equals("color_black")) {
				if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB) {
					lineView.setBackgroundColor(getResources().getColor(R
							.color.red));
				} else {
					lineView.setBackgroundColor(getResources()
							.getColor(R.color.blue));
				}
			} else
				lineView.setBackgroundColor(getResources().getColor(R.color.blue));

			// Header
			valueText = (TextView) dialog.findViewById(R.id.DialogTitle);
			valueText.setText(getResources()
					.getString(R.string.ExtraCallForwarding1));

			// Description
			valueText = (TextView) dialog.findViewById(R.id.tv);
			valueText.setVisibility(View.VISIBLE);
			// Each slot gets its own description line. An item outside 1 to 4 keeps the layout's
			// text.
			if (item == 1)
				valueText.setText(getResources().getString(
						R.string.ExtraCallForwarding1a));
			if (item == 2)
				valueText.setText(getResources().getString(
						R.string.ExtraCallForwarding2a));
			if (item == 3)
				valueText.setText(getResources().getString(
						R.string.ExtraCallForwarding3a));
			if (item == 4)
				valueText.setText(getResources().getString(
						R.string.ExtraCallForwarding4a));

			// Open database
			profileDatabase.openRO();
			// Callers must pass 1 to 4. For any other item no query runs, cursor stays null, and
			// the method stops at moveToFirst inside the catch with the dialog already open.
			Cursor cursor = null;
			if (item == 1)
				cursor = profileDatabase.readProfileCustom(profileId,
						new String[] { "ExtraCallForwarding" });
			if (item == 2)
				cursor = profileDatabase.readProfileCustom(profileId,
						new String[] { "ExtraCallForwarding2" });
			if (item == 3)
				cursor = profileDatabase.readProfileCustom(profileId,
						new String[] { "ExtraCallForwarding3" });
			if (item == 4)
				cursor = profileDatabase.readProfileCustom(profileId,
						new String[] { "ExtraCallForwarding4" });

			// Move to first record
			cursor.moveToFirst();

			// EditText
			if (!cursor.getString(0).equals("0"))
				filterText = cursor.getString(0);
			// filterText here holds the number being edited. It stays empty when the column holds
			// 0 or is empty.
			EditText editText = (EditText) dialog
					.findViewById(R.id.DialogEditText);
			editText.setText(filterText);
			// setRawInputType asks for a numeric keyboard without changing how the field itself
			// handles text.
			editText.setRawInputType(InputType.TYPE_CLASS_NUMBER);
			// The watcher receives this activity and the field. filterText is a field, so
			// listeners holding this activity can reach it.
			editText.addTextChangedListener(new ForwardingTextWatcher(this, editText));

			// Checkbox
			final CheckBox cb = (CheckBox) dialog.findViewById(R.id.cb);
			cb.setText(getResources().getString(R.string.ExtraCallForwardingD));
			cb.setVisibility(View.VISIBLE);
			// Column value 0 stands for the ExtraCallForwardingD option, so the box is checked and
			// the field disabled. An empty column leaves the box unchecked and the field empty but
			// enabled.
			if (cursor.getString(0).equals("0")) {
				cb.setChecked(true);
				editText.setEnabled(false);
			}

			// Close database
			cursor.close();
			// The database is closed before any listener is attached. The listeners only run
			// later, after this method has returned.
			profileDatabase.close();

			// Checkbox
			cb.setOnClickListener(new ForwardingCheckClick(this, cb, editText));

			// Cancel button
			Button cancelButton = (Button) dialog.findViewById(R.id.DialogButtonCancel);
			cancelButton.setOnClickListener(new ForwardingCancelClick(this, dialog));

			// Reset button
			final Button resetButton = (Button) dialog.findViewById(R.id.DialogButtonReset);
			resetButton.setVisibility(View.VISIBLE);
			// Reset and OK receive the slot number item, so they can address the same column this
			// method read.
			resetButton.setOnClickListener(new ForwardingResetClick(this, item, dialog));

			// OK button
			Button okButton = (Button) dialog.findViewById(R.id.DialogButtonOk);
			okButton.setOnClickListener(new ForwardingOkClick(this, cb, item, dialog));
		} catch (Exception e) {
			utils.logError(context, "ExtraCallForwarding: " + e.toString());
		}
	}

	// Show brightness dialog
	public void showBrightnessDialog() {
		// Opens a seekbar dialog for the profile's brightness. The layout variant is chosen by
		// iconColor with the same fallback as the strip: color_black gives the red layout below
		// Honeycomb and the blue one from Honeycomb on, and any other value gets the blue layout.
		try {
			// Create dialog
			final Dialog dialog = new Dialog(context);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setCancelable(true);
			if (iconColor.equals("color_red"))
				dialog.setContentView(R.layout.dialog_edit_seekbar_red);
			else if (iconColor.equals("color_blue"))
				dialog.setContentView(R.layout.dialog_edit_seekbar_blue);
			else if (iconColor.equals("color_purple"))
				dialog.setContentView(R.layout.dialog_edit_seekbar_purple);
			else if (iconColor.equals("color_green"))
				dialog.setContentView(R.layout.dialog_edit_seekbar_green);
			else if (iconColor.equals("color_orange"))
				dialog.setContentView(R.layout.dialog_edit_seekbar_orange);
			else if (iconColor.equals("color_black")) {
				if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB) {
					dialog.setContentView(R.layout.dialog_edit_seekbar_red);
				} else {
					dialog.setContentView(R.layout.dialog_edit_seekbar_blue);
				}
			} else
				dialog.setContentView(R.layout.dialog_edit_seekbar_blue);
			dialog.show();

			// Set indicator
			lineView = dialog.findViewById(R.id.vw);
			if (iconColor.equals("color_red"))
				lineView.setBackgroundColor(getResources().getColor(R.color.red));
			else if (iconColor.equals("color_blue"))
				lineView.setBackgroundColor(getResources().getColor(R.color.blue));
			else if (iconColor.equals("color_purple"))
				lineView.setBackgroundColor(getResources().getColor(R.color.purple));
			else if (iconColor.equals("color_green"))
				lineView.setBackgroundColor(getResources().getColor(R.color.green));
			else if (iconColor.equals("color_orange"))
				lineView.setBackgroundColor(getResources().getColor(R.color.orange));
			else if (iconColor.equals("color_black")) {
				if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB) {
					lineView.setBackgroundColor(getResources().getColor(R.color.red));
				} else {
					lineView.setBackgroundColor(getResources().getColor(R.color.blue));
				}
			} else
				lineView.setBackgroundColor(getResources().getColor(R.color.blue));

			// Header
			valueText = (TextView) dialog.findViewById(R.id.DialogTitle);
			valueText.setText(getResources().getString(R.string.ScreenBrightness1));

			// Get current setting for Screen Brightness
			savedBrightnessMode = Settings.System.getInt(getContentResolver(),
					Settings.System.SCREEN_BRIGHTNESS_MODE);
			// The mode read just above and the level read here are the device's current values,
			// kept before anything is changed.
			savedBrightness = Settings.System.getInt(getContentResolver(),
					Settings.System.SCREEN_BRIGHTNESS);
			// The device is switched to manual brightness while the dialog is open. Writing system
			// settings needs the permission to change them; if this write fails, the exception
			// ends the method in the catch with the dialog already showing.
			Settings.System.putInt(getContentResolver(),
					Settings.System.SCREEN_BRIGHTNESS_MODE,
					Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);

			// Get settings for Screen Brightness of this profile from database
			profileDatabase.openRO();
			// The three column names are passed as one comma-joined element and come back as
			// indexes 0, 1 and 2: the on flag, the mode and the 0 to 255 level.
			Cursor cursor = profileDatabase
					.readProfileCustom(
							profileId,
							new String[] { "ScreenBrightness,ScreenBrightnessMode,ScreenBrightnessSeekBar" });
			cursor.moveToFirst();
			int mode = cursor.getInt(0);
			brightnessMode = 0;
			brightnessValue = 128;
			// The profile's mode and level are used only when brightness is switched on (1).
			// Otherwise the dialog starts at mode 0 and level 128, about half of the 255 maximum.
			if (mode == 1) {
				brightnessMode = cursor.getInt(1);
				brightnessValue = cursor.getInt(2);
			}
			cursor.close();
			profileDatabase.close();

			// SeekBar
			final SeekBar seekBar = (SeekBar) dialog.findViewById(R.id.SeekBar);

			// Checkbox
			final CheckBox cb = (CheckBox) dialog.findViewById(R.id.CheckBox);
			cb.setText(getResources().getString(R.string.ScreenBrightness3));
			// Mode 1 checks the ScreenBrightness3 box and disables the seekbar.
			if (brightnessMode == 1) {
				cb.setChecked(true);
				seekBar.setEnabled(false);
			}
			// The checkbox listener receives the seekbar as well as the box.
			cb.setOnClickListener(new ScreenBrightnessBoxClick(this, cb, seekBar));

			// SeekBar
			seekBar.setMax(255);
			// The range 0 to 255 matches the level the profile stores and the system brightness
			// scale. One key press moves 20 steps, so 13 presses cover the whole range.
			seekBar.setKeyProgressIncrement(20);
			// setProgress runs before the change listener is attached, so this initial value
			// triggers no callback.
			seekBar.setProgress(brightnessValue);
			seekBar.setOnSeekBarChangeListener(new BrightnessSeekListener(this));

			// Cancel button
			final Button cancelButton = (Button) dialog.findViewById(R.id.DialogButtonCancel);
			cancelButton
					.setOnClickListener(new ScreenBrightnessCancelClick(this, dialog));

			// Reset button
			final Button resetButton = (Button) dialog.findViewById(R.id.DialogButtonReset);
			resetButton
					.setOnClickListener(new ScreenBrightnessResetClick(
							this, dialog));

			// OK button
			final Button okButton = (Button) dialog.findViewById(R.id.DialogButtonOk);
			// Cancel, Reset and OK each get this activity and the dialog but not the seekbar, so
			// brightnessMode and brightnessValue are where the current choice is held for them.
			okButton.setOnClickListener(new ScreenBrightnessOkClick(this, dialog));
		} catch (Exception e) {
			utils.logError(context, "ActivityProfilesEdit(ScreenBrightness)"
					+ e.toString());
		}
	}

	// Show assign profile dialog
	public void showAssignProfileDialog(final int slot) {
		// Open dialog
		try {
			// Create dialog
			final Dialog dialog = new Dialog(context);
			// Lists launchable apps for start slot slot. The first row, ExtraNotifyPackage4 on a
			// grey background, goes to AssignProfileClick. Each app row goes to AssignPackageClick
			// with the slot, the package name and the label.
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.dialog_assign_profile);
			dialog.setCancelable(true);
			dialog.show();

			// Set indicator
			lineView = dialog.findViewById(R.id.vw);
			if (iconColor.equals("color_red"))
				lineView.setBackgroundColor(getResources().getColor(R.color.red));
			else if (iconColor.equals("color_blue"))
				lineView.setBackgroundColor(getResources().getColor(R.color.blue));
			else if (iconColor.equals("color_purple"))
				lineView.setBackgroundColor(getResources().getColor(R.color.purple));
			else if (iconColor.equals("color_green"))
				lineView.setBackgroundColor(getResources().getColor(R.color.green));
			else if (iconColor.equals("color_orange"))
				lineView.setBackgroundColor(getResources().getColor(R.color.orange));
			else if (iconColor.equals("color_black")) {
				if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB) {
					lineView.setBackgroundColor(getResources().getColor(R
							.color.red));
				} else {
					lineView.setBackgroundColor(getResources()
							.getColor(R.color.blue));
				}
			} else
				lineView.setBackgroundColor(getResources().getColor(R.color.blue));

			// Header
			valueText = (TextView) dialog.findViewById(R.id.tv);
			valueText.setText(getResources().getString(R.string.ExtraNotifyPackage3));

			// Create line
			ViewGroup parent = (ViewGroup) dialog.findViewById(R.id.parent);
			// Two separator lines are added above the rows. lineView is reused for both and ends
			// up pointing at the second.
			lineView = LayoutInflater.from(getBaseContext()).inflate(R.layout.layout_inflater_line, null);
			parent.addView(lineView);

			// Create line
			lineView = LayoutInflater.from(getBaseContext()).inflate(R.layout.layout_inflater_line, null);
			parent.addView(lineView);

			// First entry
			View firstRow = LayoutInflater.from(getBaseContext()).inflate(R.layout.dialog_assign_profile_profile, null);
			parent.addView(firstRow);
			firstRow.setOnClickListener(new AssignProfileClick(this, slot, dialog));
			valueText = (TextView) firstRow.findViewById(R.id.tv);
			valueText.setBackgroundColor(Color.rgb(216, 216, 216));
			valueText.setText(getResources().getString(R.string.ExtraNotifyPackage4));

			// Get list of installed applications
			PackageManager pm = getPackageManager();
			// Activities matching ACTION_MAIN with CATEGORY_LAUNCHER are the ones a launcher
			// shows. An app with several such activities yields one entry per activity, and the
			// entries are merged after sorting.
			Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
			mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
			List<ResolveInfo> packageList = pm.queryIntentActivities(
					mainIntent, 0);
			final String[] completePackageList = new String[packageList.size()];
			int i = 0;
			for (ResolveInfo pkg : packageList) {
				// Each entry is label;package, so sorting orders by label first. Two launcher
				// activities of one app that share a label give identical strings.
				completePackageList[i] = pkg.activityInfo.applicationInfo
						.loadLabel(pm).toString()
						+ ";"
						+ pkg.activityInfo.applicationInfo.packageName
								.toString();
				// Maps is replaced by a navigation entry: the GoogleNavigation label with the
				// package name com.google.android.apps.maps.navigation. Every Maps launcher
				// activity therefore collapses to this one entry.
				if (pkg.activityInfo.applicationInfo.packageName.toString()
						.equals("com.google.android.apps.maps")) {
					completePackageList[i] = getResources().getString(
							R.string.GoogleNavigation)
							+ ";com.google.android.apps.maps.navigation";
				}
				// i ends equal to packageList.size(), so every slot of the array is filled.
				i++;
			}

			// Sort list
			Arrays.sort(completePackageList);

			// compare holds the previous entry. After sorting, equal entries sit next to each
			// other, so comparing with the one before keeps only the first: two X;a.b entries in a
			// row give one row.
			String compare = "";
			String[] separate;

			// Add each package
			for (int k = 0; k < i; k++) {
				// Remove duplicates
				if (!compare.equals(completePackageList[k])) {
					// Splitting on ; gives the label at index 0 and the package at index 1.
					separate = completePackageList[k].split(";");

					// Create line
					View packageRow = LayoutInflater.from(getBaseContext()).inflate(R.layout.dialog_assign_profile_profile, null);
					parent.addView(packageRow);
					final String packageTitle = separate[0];
					final String packageName = separate[1];
					packageRow.setOnClickListener(new AssignPackageClick(this, slot, packageName, packageTitle, dialog));
					valueText = (TextView) packageRow.findViewById(R.id.tv);
					valueText.setText(separate[0]);
					// Left gravity sets the app rows apart from the first row, which keeps the
					// layout's gravity.
					valueText.setGravity(Gravity.LEFT);
				}
				// compare is updated for skipped entries too, which changes nothing, since a
				// skipped entry equals the one before it.
				compare = completePackageList[k];
			}
		} catch (Exception e) {
			utils.logError(context, "StartPackage: " + e.toString());
		}
	}

	// Show timeout dialog
	public void showTimeoutDialog() {
		// Opens a seekbar dialog for the screen timeout in milliseconds, read from the
		// ScreenTimeOut column. The layout's checkbox is hidden here.
		try {
			// Create dialog
			final Dialog dialog = new Dialog(context);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setCancelable(true);
			if (iconColor.equals("color_red"))
				dialog.setContentView(R.layout.dialog_edit_seekbar_red);
			else if (iconColor.equals("color_blue"))
				dialog.setContentView(R.layout.dialog_edit_seekbar_blue);
			else if (iconColor.equals("color_purple"))
				dialog.setContentView(R.layout.dialog_edit_seekbar_purple);
			else if (iconColor.equals("color_green"))
				dialog.setContentView(R.layout.dialog_edit_seekbar_green);
			else if (iconColor.equals("color_orange"))
				dialog.setContentView(R.layout.dialog_edit_seekbar_orange);
			else if (iconColor.equals("color_black")) {
				if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB) {
					dialog.setContentView(R.layout.dialog_edit_seekbar_red);
				} else {
					dialog.setContentView(R.layout.dialog_edit_seekbar_blue);
				}
			} else
				dialog.setContentView(R.layout.dialog_edit_seekbar_blue);
			dialog.show();

			// Set indicator
			lineView = dialog.findViewById(R.id.vw);
			if (iconColor.equals("color_red"))
				lineView.setBackgroundColor(getResources().getColor(R.color.red));
			else if (iconColor.equals("color_blue"))
				lineView.setBackgroundColor(getResources().getColor(R.color.blue));
			else if (iconColor.equals("color_purple"))
				lineView.setBackgroundColor(getResources().getColor(R.color.purple));
			else if (iconColor.equals("color_green"))
				lineView.setBackgroundColor(getResources().getColor(R.color.green));
			else if (iconColor.equals("color_orange"))
				lineView.setBackgroundColor(getResources().getColor(R.color.orange));
			else if (iconColor.equals("color_black")) {
				if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB) {
					lineView.setBackgroundColor(getResources().getColor(R.color.red));
				} else {
					lineView.setBackgroundColor(getResources().getColor(R.color.blue));
				}
			} else
				lineView.setBackgroundColor(getResources().getColor(R.color.blue));

			// Header
			valueText = (TextView) dialog.findViewById(R.id.DialogTitle);
			valueText.setText(getResources().getString(R.string.ScreenTimeOut1));

			// Get settings for Screen Timeout of this profile from database
			profileDatabase.openRO();
			Cursor cursor = profileDatabase.readProfileCustom(profileId,
					new String[] { "ScreenTimeOut" });
			cursor.moveToFirst();
			// timeoutValue is a field, so the seekbar and button listeners that receive this
			// activity can work on it.
			timeoutValue = cursor.getInt(0);
			cursor.close();
			profileDatabase.close();

			// Unset value is shown as -1
			if (timeoutValue == 0)
				timeoutValue = -1;

			// Current value
			valueText = (TextView) dialog.findViewById(R.id.tv);
			valueText.setVisibility(View.VISIBLE);
			// Summary text: -1, whether set from 0 above or stored, shows ScreenTimeOutD. Below
			// 60000 it shows whole seconds, otherwise whole minutes, so 45000 shows 45 s and
			// 120000 shows 2 min.
			if (timeoutValue == -1) {
				valueText.setText(getResources().getString(R.string.ScreenTimeOutD));
			} else if (timeoutValue < 60000) {
				int value = timeoutValue / 1000;
				valueText.setText(String.valueOf(value) + " s");
			} else if (timeoutValue >= 60000) {
				int value = timeoutValue / 60000;
				valueText.setText(String.valueOf(value) + " min");
			}

			// SeekBar
			final SeekBar seekBar = (SeekBar) dialog.findViewById(R.id.SeekBar);

			// Checkbox
			final CheckBox cb = (CheckBox) dialog.findViewById(R.id.CheckBox);
			cb.setVisibility(View.GONE);

			// SeekBar
			seekBar.setMax(600000);
			// The scale runs from 0 to 600000 ms, ten minutes. One key press moves 10000 ms, ten
			// seconds.
			seekBar.setKeyProgressIncrement(10000);
			// A timeoutValue of -1 is below the minimum, so the bar is drawn at its left end,
			// since ProgressBar clamps its progress to its range.
			seekBar.setProgress(timeoutValue);
			seekBar.setOnSeekBarChangeListener(new ScreenTimeOutSeekListener(
					this));

			// Cancel button
			final Button cancelButton = (Button) dialog.findViewById(R.id.DialogButtonCancel);
			cancelButton
					.setOnClickListener(new ScreenTimeOutCancelClick(this,
							dialog));

			// Reset button
			final Button resetButton = (Button) dialog.findViewById(R.id.DialogButtonReset);
			resetButton
					.setOnClickListener(new ScreenTimeOutResetClick(this,
							dialog));

			// OK button
			final Button okButton = (Button) dialog.findViewById(R.id.DialogButtonOk);
			okButton.setOnClickListener(new ScreenTimeOutOkClick(this, dialog));
		} catch (Exception e) {
			utils.logError(context, "ActivityProfilesEdit(ScreenTimeOut)"
					+ e.toString());
		}
	}

	// Pick notification ringtone
	public void pickNotifyRingtone() {
		// Starts the system ringtone picker for notification sounds with request code 2, which
		// onActivityResult matches. The silent entry is hidden and the default entry is offered.
		// When the profile row exists and SoundRingToneNotify is non-empty, the stored URI is
		// passed as the existing choice so the picker opens on it; otherwise the picker opens with
		// no preselection.
		try {
			// Open database
			profileDatabase.openRO();

			// Get from database
			Cursor cursor = profileDatabase.readProfileCustom(profileId,
					new String[] { "SoundRingToneNotify" });
			// If there is no row for profileId, the else branch builds the same intent without an
			// existing URI.
			if (cursor.moveToNext()) {
				Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
				intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE,
						getResources().getString(R.string.DialogRingToneNotify));
				intent.putExtra(
						RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, false);
				intent.putExtra(
						RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, true);
				if (cursor.getString(0).length() > 0) {
					Uri uri = Uri.parse(cursor.getString(0));
					if (uri != null) {
						intent.putExtra(
								RingtoneManager.EXTRA_RINGTONE_EXISTING_URI,
								uri);
					}
				}
				intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE,
						RingtoneManager.TYPE_NOTIFICATION);
				startActivityForResult(intent, 2);
			} else {
				Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
				intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE,
						getResources().getString(R.string.DialogRingToneNotify));
				intent.putExtra(
						RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, false);
				intent.putExtra(
						RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, true);
				intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE,
						RingtoneManager.TYPE_NOTIFICATION);
				startActivityForResult(intent, 2);
			}
			// startActivityForResult returns at once, so closing here does not wait for the pick.
			// The result is saved later in onActivityResult with a fresh openRW.
			cursor.close();
			profileDatabase.close();
		} catch (Exception e) {
			utils.logError(context, "SoundRingToneNotify: " + e.toString());
		}
	}

	// Pick voice ringtone
	public void pickVoiceRingtone() {
		// Same flow as pickNotifyRingtone for the call ringtone: the SoundRingToneVoice column,
		// TYPE_RINGTONE, and request code 3.
		try {
			// Open database
			profileDatabase.openRO();

			// Get from database
			Cursor cursor = profileDatabase.readProfileCustom(profileId,
					new String[] { "SoundRingToneVoice" });
			if (cursor.moveToNext()) {
				Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
				intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE,
						getResources().getString(R.string.DialogRingToneVoice));
				intent.putExtra(
						RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, false);
				intent.putExtra(
						RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, true);
				if (cursor.getString(0).length() > 0) {
					Uri uri = Uri.parse(cursor.getString(0));
					if (uri != null) {
						intent.putExtra(
								RingtoneManager.EXTRA_RINGTONE_EXISTING_URI,
								uri);
					}
				}
				intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE,
						RingtoneManager.TYPE_RINGTONE);
				startActivityForResult(intent, 3);
			} else {
				Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
				intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE,
						getResources().getString(R.string.DialogRingToneVoice));
				intent.putExtra(
						RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, false);
				intent.putExtra(
						RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, true);
				intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE,
						RingtoneManager.TYPE_RINGTONE);
				startActivityForResult(intent, 3);
			}
			cursor.close();
			profileDatabase.close();
		} catch (Exception e) {
			utils.logError(context, "SoundRingToneNotify: " + e.toString());
		}
	}

	// Show alarm volume dialog
	public void showAlarmVolumeDialog() {
		// Previews and edits the alarm volume. The profile's VolumeAlarmSeekBar level is applied
		// to the alarm stream at once, and the default alarm sound loops at that level, so the
		// choice is heard while the bar moves. The stream's previous level goes to savedVolume;
		// the player, sound URI, audio manager and dialog are passed to all three buttons.
		try {
			// Create dialog
			final Dialog dialog = new Dialog(context);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			// Not cancelable, so back presses and outside touches cannot close it. It closes only
			// through its buttons, each of which receives the looping player and the audio
			// manager.
			dialog.setCancelable(false);
			if (iconColor.equals("color_red"))
				dialog.setContentView(R.layout.dialog_edit_seekbar_red);
			else if (iconColor.equals("color_blue"))
				dialog.setContentView(R.layout.dialog_edit_seekbar_blue);
			else if (iconColor.equals("color_purple"))
				dialog.setContentView(R.layout.dialog_edit_seekbar_purple);
			else if (iconColor.equals("color_green"))
				dialog.setContentView(R.layout.dialog_edit_seekbar_green);
			else if (iconColor.equals("color_orange"))
				dialog.setContentView(R.layout.dialog_edit_seekbar_orange);
			else if (iconColor.equals("color_black")) {
				if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB) {
					dialog.setContentView(R.layout.dialog_edit_seekbar_red);
				} else {
					dialog.setContentView(R.layout.dialog_edit_seekbar_blue);
				}
			} else
				dialog.setContentView(R.layout.dialog_edit_seekbar_blue);

			dialog.show();

			// Set indicator
			lineView = dialog.findViewById(R.id.vw);
			if (iconColor.equals("color_red"))
				lineView.setBackgroundColor(getResources().getColor(R.color.red));
			else if (iconColor.equals("color_blue"))
				lineView.setBackgroundColor(getResources().getColor(R.color.blue));
			else if (iconColor.equals("color_purple"))
				lineView.setBackgroundColor(getResources().getColor(R.color.purple));
			else if (iconColor.equals("color_green"))
				lineView.setBackgroundColor(getResources().getColor(R.color.green));
			else if (iconColor.equals("color_orange"))
				lineView.setBackgroundColor(getResources().getColor(R.color.orange));
			else if (iconColor.equals("color_black")) {
				if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB) {
					lineView.setBackgroundColor(getResources().getColor(R.color.red));
				} else {
					lineView.setBackgroundColor(getResources().getColor(R.color.blue));
				}
			} else
				lineView.setBackgroundColor(getResources().getColor(R.color.blue));

			// Header
			valueText = (TextView) dialog.findViewById(R.id.DialogTitle);
			valueText.setText(getResources().getString(R.string.VolumeAlarm1));

			// Audio service
			final AudioManager audio = (AudioManager) getSystemService(AUDIO_SERVICE);

			// Get values from database
			volume = 0;
			// A database failure here is only logged. volume stays 0 and the dialog still opens.
			try {
				profileDatabase.openRO();
				Cursor c = profileDatabase
						.readProfileCustom(profileId,
								new String[] { "VolumeAlarmSeekBar" });
				if (c.moveToNext()) {
					volume = c.getInt(0);
				}
				c.close();
				profileDatabase.close();
			} catch (Exception e) {
				Log.e("EditGet: VolumeAlarm", e.toString());
			}
			// Range check: a stored level below 0 or above the stream's maximum becomes 0. With a
			// maximum of 7, a stored 9 starts the dialog at 0.
			if (volume < 0 || volume > audio.getStreamMaxVolume(AudioManager.STREAM_ALARM)) {
				// Out of range, set to 0
				volume = 0;
			}

			// SeekBar
			final SeekBar seekBar = (SeekBar) dialog.findViewById(R.id.SeekBar);

			// Checkbox
			final CheckBox cb = (CheckBox) dialog.findViewById(R.id.CheckBox);
			cb.setVisibility(View.GONE);
			// savedVolume must be read before setStreamVolume below, or the level from before the
			// dialog would be lost.
			savedVolume = audio.getStreamVolume(AudioManager.STREAM_ALARM);
			// Flag 0 changes the level without showing the system volume panel or playing a sound.
			audio.setStreamVolume(AudioManager.STREAM_ALARM, volume, 0);
			// The preview plays the default alarm sound through STREAM_ALARM, so it follows the
			// level just set.
			final Uri notification = RingtoneManager
					.getDefaultUri(RingtoneManager.TYPE_ALARM);
			final MediaPlayer player = new MediaPlayer();
			// With no default alarm sound, or one that fails to prepare, the preview does not play.
			// The player is still handed to the buttons.
			if (notification != null) {
				try {
					player.setDataSource(context, notification);
					player.setAudioStreamType(AudioManager.STREAM_ALARM);
					player.setLooping(true);
					player.prepare();
					player.start();
				} catch (Exception e) {
					Log.e("ProfileEdit/VolumeAlarm/MediaPlayer: ", e.toString());
				}
			}

			// SeekBar
			seekBar.setMax(audio.getStreamMaxVolume(AudioManager.STREAM_ALARM));
			// The bar spans 0 to the stream maximum with one step per key press, so each bar
			// position is an actual stream level.
			seekBar.setKeyProgressIncrement(1);
			seekBar.setProgress(volume);
			seekBar.setOnSeekBarChangeListener(new VolumeAlarmSeekListener(this, audio));

			// Cancel button
			final Button cancelButton = (Button) dialog.findViewById(R.id.DialogButtonCancel);
			cancelButton.setOnClickListener(new VolumeAlarmCancelClick(this,
					notification, player, audio, dialog));

			// Reset button
			final Button resetButton = (Button) dialog.findViewById(R.id.DialogButtonReset);
			resetButton.setOnClickListener(new VolumeAlarmResetClick(
					this, notification, player, audio, dialog));

			// OK button
			final Button okButton = (Button) dialog.findViewById(R.id.DialogButtonOk);
			okButton.setOnClickListener(new VolumeAlarmOkClick(this, notification,
					player, audio, dialog));
		} catch (Exception e) {
			Log.e("Edit: VolumeAlarm", e.toString());
		}
	}

	// Show media volume dialog
	public void showMediaVolumeDialog() {
		// Same flow as the alarm dialog, for the music stream and the VolumeMediaSeekBar column.
		// The preview plays the default ringtone routed to STREAM_MUSIC.
		try {
			// Create dialog
			final Dialog dialog = new Dialog(context);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setCancelable(false);
			if (iconColor.equals("color_red"))
				dialog.setContentView(R.layout.dialog_edit_seekbar_red);
			else if (iconColor.equals("color_blue"))
				dialog.setContentView(R.layout.dialog_edit_seekbar_blue);
			else if (iconColor.equals("color_purple"))
				dialog.setContentView(R.layout.dialog_edit_seekbar_purple);
			else if (iconColor.equals("color_green"))
				dialog.setContentView(R.layout.dialog_edit_seekbar_green);
			else if (iconColor.equals("color_orange"))
				dialog.setContentView(R.layout.dialog_edit_seekbar_orange);
			else if (iconColor.equals("color_black")) {
				if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB) {
					dialog.setContentView(R.layout.dialog_edit_seekbar_red);
				} else {
					dialog.setContentView(R.layout.dialog_edit_seekbar_blue);
				}
			} else
				dialog.setContentView(R.layout.dialog_edit_seekbar_blue);

			dialog.show();

			// Set indicator
			lineView = dialog.findViewById(R.id.vw);
			if (iconColor.equals("color_red"))
				lineView.setBackgroundColor(getResources().getColor(R.color.red));
			else if (iconColor.equals("color_blue"))
				lineView.setBackgroundColor(getResources().getColor(R.color.blue));
			else if (iconColor.equals("color_purple"))
				lineView.setBackgroundColor(getResources().getColor(R.color.purple));
			else if (iconColor.equals("color_green"))
				lineView.setBackgroundColor(getResources().getColor(R.color.green));
			else if (iconColor.equals("color_orange"))
				lineView.setBackgroundColor(getResources().getColor(R.color.orange));
			else if (iconColor.equals("color_black")) {
				if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB) {
					lineView.setBackgroundColor(getResources().getColor(
							R.color.red));
				} else {
					lineView.setBackgroundColor(getResources().getColor(
							R.color.blue));
				}
			} else
				lineView.setBackgroundColor(getResources().getColor(R.color.blue));
			// Header
			valueText = (TextView) dialog.findViewById(R.id.DialogTitle);
			valueText.setText(getResources().getString(R.string.VolumeMedia1));

			// Audio service
			final AudioManager audio = (AudioManager) getSystemService(AUDIO_SERVICE);

			// Get values from database
			volume = 0;
			try {
				profileDatabase.openRO();
				Cursor c = profileDatabase.readProfileCustom(profileId,
						new String[] { "VolumeMediaSeekBar" });
				if (c.moveToNext()) {
					volume = c.getInt(0);
				}
				c.close();
				profileDatabase.close();
			} catch (Exception e) {
				Log.e("EditGet: VolumeMedia", e.toString());
			}
			// The level is checked against the music stream's own maximum, which can differ from
			// other streams'.
			if (volume < 0 || volume > audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC)) {
				// Out of range, set to 0
				volume = 0;
			}

			// SeekBar
			final SeekBar seekBar = (SeekBar) dialog.findViewById(R.id.SeekBar);

			// Checkbox
			final CheckBox cb = (CheckBox) dialog.findViewById(R.id.CheckBox);
			cb.setVisibility(View.GONE);
			savedVolume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
			audio.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
			final Uri notification = RingtoneManager
					.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
			final MediaPlayer player = new MediaPlayer();
			if (notification != null) {
				try {
					player.setDataSource(context, notification);
					// setAudioStreamType sits between setDataSource and prepare because the stream
					// type has to be set before prepare to take effect.
					player.setAudioStreamType(AudioManager.STREAM_MUSIC);
					player.setLooping(true);
					player.prepare();
					player.start();
				} catch (Exception e) {
					Log.e("ProfileEdit/VolumeMedia/MediaPlayer: ", e.toString());
				}
			}

			// SeekBar
			seekBar.setMax(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
			seekBar.setKeyProgressIncrement(1);
			seekBar.setProgress(volume);
			seekBar.setOnSeekBarChangeListener(new VolumeMediaSeekListener(this, audio));

			// Cancel button
			final Button cancelButton = (Button) dialog.findViewById(R.id.DialogButtonCancel);
			cancelButton.setOnClickListener(new VolumeMediaCancelClick(this,
					notification, player, audio, dialog));

			// Reset button
			final Button resetButton = (Button) dialog.findViewById(R.id.DialogButtonReset);
			resetButton.setOnClickListener(new VolumeMediaResetClick(
					this, notification, player, audio, dialog));

			// OK button
			final Button okButton = (Button) dialog.findViewById(R.id.DialogButtonOk);
			okButton.setOnClickListener(new VolumeMediaOkClick(this, notification,
					player, audio, dialog));
		} catch (Exception e) {
			utils.logError(context, "VolumeMedia: " + e.toString());
		}
	}

	// Notification dialog
	public void showNotifyVolumeDialog() {
		// Create new options view for notify dialog
		try {
			// Create dialog
			final Dialog dialog = new Dialog(context);
			// Same flow, for the notification stream and the VolumeNotifySeekBar column,
			// previewing the default notification sound. Unlike the other volume dialogs, the
			// button listeners here are not given the sound URI.
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setCancelable(false);
			if (iconColor.equals("color_red"))
				dialog.setContentView(R.layout.dialog_edit_seekbar_red);
			else if (iconColor.equals("color_blue"))
				dialog.setContentView(R.layout.dialog_edit_seekbar_blue);
			else if (iconColor.equals("color_purple"))
				dialog.setContentView(R.layout.dialog_edit_seekbar_purple);
			else if (iconColor.equals("color_green"))
				dialog.setContentView(R.layout.dialog_edit_seekbar_green);
			else if (iconColor.equals("color_orange"))
				dialog.setContentView(R.layout.dialog_edit_seekbar_orange);
			else if (iconColor.equals("color_black")) {
				if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB) {
					dialog.setContentView(R.layout.dialog_edit_seekbar_red);
				} else {
					dialog.setContentView(R.layout.dialog_edit_seekbar_blue);
				}
			} else
				dialog.setContentView(R.layout.dialog_edit_seekbar_blue);

			dialog.show();

			// Set indicator
			lineView = dialog.findViewById(R.id.vw);
			if (iconColor.equals("color_red"))
				lineView.setBackgroundColor(getResources().getColor(R.color.red));
			else if (iconColor.equals("color_blue"))
				lineView.setBackgroundColor(getResources().getColor(R.color.blue));
			else if (iconColor.equals("color_purple"))
				lineView.setBackgroundColor(getResources().getColor(R.color.purple));
			else if (iconColor.equals("color_green"))
				lineView.setBackgroundColor(getResources().getColor(R.color.green));
			else if (iconColor.equals("color_orange"))
				lineView.setBackgroundColor(getResources().getColor(R.color.orange));
			else if (iconColor.equals("color_black")) {
				if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB) {
					lineView.setBackgroundColor(getResources().getColor(R.color.red));
				} else {
					lineView.setBackgroundColor(getResources().getColor(R.color.blue));
				}
			} else
				lineView.setBackgroundColor(getResources().getColor(R.color.blue));

			// Header
			valueText = (TextView) dialog.findViewById(R.id.DialogTitle);
			valueText.setText(getResources().getString(R.string.VolumeNotify1));

			// Audio service
			final AudioManager audio = (AudioManager) getSystemService(AUDIO_SERVICE);

			// Get values from database
			volume = 0;
			try {
				profileDatabase.openRO();
				Cursor c = profileDatabase.readProfileCustom(profileId,
						new String[] { "VolumeNotifySeekBar" });
				if (c.moveToNext()) {
					volume = c.getInt(0);
				}
				c.close();
				profileDatabase.close();
			} catch (Exception e) {
				Log.e("ProfileEdit/VolumeNotify/Database: ", e.toString());
			}
			if (volume < 0
					|| volume > audio
							.getStreamMaxVolume(AudioManager.STREAM_NOTIFICATION)) {
				// Out of range, set to 0
				volume = 0;
			}

			// SeekBar
			final SeekBar seekBar = (SeekBar) dialog.findViewById(R.id.SeekBar);

			// Checkbox
			final CheckBox cb = (CheckBox) dialog.findViewById(R.id.CheckBox);
			cb.setVisibility(View.GONE);
			// The notification stream's previous level is kept before the profile level replaces
			// it.
			savedVolume = audio.getStreamVolume(AudioManager.STREAM_NOTIFICATION);
			audio.setStreamVolume(AudioManager.STREAM_NOTIFICATION, volume, 0);
			final Uri notification = RingtoneManager
					.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

			final MediaPlayer player = new MediaPlayer();
			if (notification != null) {
				// A failing preview is only logged, and the buttons below are still wired.
				try {
					player.setDataSource(context, notification);
					player.setAudioStreamType(AudioManager.STREAM_NOTIFICATION);
					player.setLooping(true);
					player.prepare();
					player.start();
				} catch (Exception e) {
					Log.e("ProfileEdit/VolumeNotify/MediaPlayer: ", e.toString());
				}
			}

			// SeekBar
			seekBar.setMax(audio
					.getStreamMaxVolume(AudioManager.STREAM_NOTIFICATION));
			seekBar.setKeyProgressIncrement(1);
			seekBar.setProgress(volume);
			seekBar.setOnSeekBarChangeListener(new VolumeNotifySeekListener(this,
					audio));

			// Cancel button
			final Button cancelButton = (Button) dialog.findViewById(R.id.DialogButtonCancel);
			cancelButton.setOnClickListener(new VolumeNotifyCancelClick(this,
					player, audio, dialog));

			// Reset button
			final Button resetButton = (Button) dialog.findViewById(R.id.DialogButtonReset);
			resetButton.setOnClickListener(new VolumeNotifyResetClick(
					this, player, audio, dialog));

			// OK button
			final Button okButton = (Button) dialog.findViewById(R.id.DialogButtonOk);
			okButton.setOnClickListener(new VolumeNotifyOkClick(this, player,
					audio, dialog));
		} catch (Exception e) {
			Log.e("ProfileEdit/VolumeNotify: ", e.toString());
		}
	}

	// Ring volume dialog
	public void showRingVolumeDialog() {
		// Same flow, for the ring stream and the VolumeRingSeekBar column, previewing the default
		// ringtone on STREAM_RING.
		try {
			// Create dialog
			final Dialog dialog = new Dialog(context);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setCancelable(false);
			if (iconColor.equals("color_red"))
				dialog.setContentView(R.layout.dialog_edit_seekbar_red);
			else if (iconColor.equals("color_blue"))
				dialog.setContentView(R.layout.dialog_edit_seekbar_blue);
			else if (iconColor.equals("color_purple"))
				dialog.setContentView(R.layout.dialog_edit_seekbar_purple);
			else if (iconColor.equals("color_green"))
				dialog.setContentView(R.layout.dialog_edit_seekbar_green);
			else if (iconColor.equals("color_orange"))
				dialog.setContentView(R.layout.dialog_edit_seekbar_orange);
			else if (iconColor.equals("color_black")) {
				if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB) {
					dialog.setContentView(R.layout.dialog_edit_seekbar_red);
				} else {
					dialog.setContentView(R.layout.dialog_edit_seekbar_blue);
				}
			} else
				dialog.setContentView(R.layout.dialog_edit_seekbar_blue);
			dialog.show();

			// Set indicator
			lineView = dialog.findViewById(R.id.vw);
			if (iconColor.equals("color_red"))
				lineView.setBackgroundColor(getResources().getColor(R.color.red));
			else if (iconColor.equals("color_blue"))
				lineView.setBackgroundColor(getResources().getColor(R.color.blue));
			else if (iconColor.equals("color_purple"))
				lineView.setBackgroundColor(getResources().getColor(R.color.purple));
			else if (iconColor.equals("color_green"))
				lineView.setBackgroundColor(getResources().getColor(R.color.green));
			else if (iconColor.equals("color_orange"))
				lineView.setBackgroundColor(getResources().getColor(R.color.orange));
			else if (iconColor.equals("color_black")) {
				if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB) {
					lineView.setBackgroundColor(getResources().getColor(R.color.red));
				} else {
					lineView.setBackgroundColor(getResources().getColor(R.color.blue));
				}
			} else
				lineView.setBackgroundColor(getResources().getColor(R.color.blue));

			// Header
			valueText = (TextView) dialog.findViewById(R.id.DialogTitle);
			valueText.setText(getResources().getString(R.string.VolumeRing1));

			// Audio service
			final AudioManager audio = (AudioManager) getSystemService(AUDIO_SERVICE);

			// Get values from database
			volume = 0;
			try {
				profileDatabase.openRO();
				Cursor c = profileDatabase.readProfileCustom(profileId,
						new String[] { "VolumeRingSeekBar" });
				if (c.moveToNext()) {
					volume = c.getInt(0);
				}
				c.close();
				profileDatabase.close();
			} catch (Exception e) {
				Log.e("EditGet: VolumeRing: ", e.toString());
			}
			if (volume < 0 || volume > audio.getStreamMaxVolume(AudioManager.STREAM_RING)) {
				// Out of range, set to 0
				volume = 0;
			}

			// SeekBar
			final SeekBar seekBar = (SeekBar) dialog.findViewById(R.id.SeekBar);

			// Checkbox
			final CheckBox cb = (CheckBox) dialog.findViewById(R.id.CheckBox);
			cb.setVisibility(View.GONE);
			savedVolume = audio.getStreamVolume(AudioManager.STREAM_RING);
			audio.setStreamVolume(AudioManager.STREAM_RING, volume, 0);
			final Uri notification = RingtoneManager
					.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
			final MediaPlayer player = new MediaPlayer();
			if (notification != null) {
				try {
					player.setDataSource(context, notification);
					player.setAudioStreamType(AudioManager.STREAM_RING);
					player.setLooping(true);
					player.prepare();
					player.start();
				} catch (Exception e) {
					Log.e("ProfileEdit/VolumeRing/MediaPlayer: ", e.toString());
				}
			}

			// SeekBar
			seekBar.setMax(audio.getStreamMaxVolume(AudioManager.STREAM_RING));
			seekBar.setKeyProgressIncrement(1);
			seekBar.setProgress(volume);
			seekBar.setOnSeekBarChangeListener(new VolumeRingSeekListener(this, audio));

			// Cancel button
			final Button cancelButton = (Button) dialog.findViewById(R.id.DialogButtonCancel);
			cancelButton.setOnClickListener(new VolumeRingCancelClick(this,
					notification, player, audio, dialog));

			// Reset button
			final Button resetButton = (Button) dialog.findViewById(R.id.DialogButtonReset);
			resetButton.setOnClickListener(new VolumeRingResetClick(
					this, notification, player, audio, dialog));

			// OK button
			final Button okButton = (Button) dialog.findViewById(R.id.DialogButtonOk);
			okButton.setOnClickListener(new VolumeRingOkClick(this, notification,
					player, audio, dialog));
		} catch (Exception e) {
			utils.logError(context, "VolumeRing: " + e.toString());
		}
	}

	// Show system volume dialog
	public void showSystemVolumeDialog() {
		// Same flow, for the system stream and the VolumeSystemSeekBar column. The preview is the
		// default ringtone routed to STREAM_SYSTEM.
		try {
			// Create dialog
			final Dialog dialog = new Dialog(context);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setCancelable(false);
			if (iconColor.equals("color_red"))
				dialog.setContentView(R.layout.dialog_edit_seekbar_red);
			else if (iconColor.equals("color_blue"))
				dialog.setContentView(R.layout.dialog_edit_seekbar_blue);
			else if (iconColor.equals("color_purple"))
				dialog.setContentView(R.layout.dialog_edit_seekbar_purple);
			else if (iconColor.equals("color_green"))
				dialog.setContentView(R.layout.dialog_edit_seekbar_green);
			else if (iconColor.equals("color_orange"))
				dialog.setContentView(R.layout.dialog_edit_seekbar_orange);
			else if (iconColor.equals("color_black")) {
				if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB) {
					dialog.setContentView(R.layout.dialog_edit_seekbar_red);
				} else {
					dialog.setContentView(R.layout.dialog_edit_seekbar_blue);
				}
			} else
				dialog.setContentView(R.layout.dialog_edit_seekbar_blue);

			dialog.show();

			// Set indicator
			lineView = dialog.findViewById(R.id.vw);
			if (iconColor.equals("color_red"))
				lineView.setBackgroundColor(getResources().getColor(R.color.red));
			else if (iconColor.equals("color_blue"))
				lineView.setBackgroundColor(getResources().getColor(R.color.blue));
			else if (iconColor.equals("color_purple"))
				lineView.setBackgroundColor(getResources().getColor(R.color.purple));
			else if (iconColor.equals("color_green"))
				lineView.setBackgroundColor(getResources().getColor(R.color.green));
			else if (iconColor.equals("color_orange"))
				lineView.setBackgroundColor(getResources().getColor(R.color.orange));
			else if (iconColor.equals("color_black")) {
				if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB) {
					lineView.setBackgroundColor(getResources().getColor(R.color.red));
				} else {
					lineView.setBackgroundColor(getResources().getColor(R.color.blue));
				}
			} else
				lineView.setBackgroundColor(getResources().getColor(R.color.blue));
			// Header
			valueText = (TextView) dialog.findViewById(R.id.DialogTitle);
			valueText.setText(getResources().getString(R.string.VolumeSystem1));

			// Audio service
			final AudioManager audio = (AudioManager) getSystemService(AUDIO_SERVICE);

			// Get values from database
			volume = 0;
			try {
				profileDatabase.openRO();
				Cursor c = profileDatabase.readProfileCustom(profileId,
						new String[] { "VolumeSystemSeekBar" });
				if (c.moveToNext()) {
					volume = c.getInt(0);
				}
				c.close();
				profileDatabase.close();
			} catch (Exception e) {
				Log.e("EditGet: VolumeSystem: ", e.toString());
			}
			if (volume < 0 || volume > audio.getStreamMaxVolume(AudioManager.STREAM_SYSTEM)) {
				// Out of range, set to 0
				volume = 0;
			}

			// SeekBar
			final SeekBar seekBar = (SeekBar) dialog.findViewById(R.id.SeekBar);

			// Checkbox
			final CheckBox cb = (CheckBox) dialog.findViewById(R.id.CheckBox);
			cb.setVisibility(View.GONE);
			savedVolume = audio.getStreamVolume(AudioManager.STREAM_SYSTEM);
			audio.setStreamVolume(AudioManager.STREAM_SYSTEM, volume, 0);
			final Uri notification = RingtoneManager
					.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
			final MediaPlayer player = new MediaPlayer();
			if (notification != null) {
				try {
					player.setDataSource(context, notification);
					player.setAudioStreamType(AudioManager.STREAM_SYSTEM);
					player.setLooping(true);
					player.prepare();
					player.start();
				} catch (Exception e) {
					Log.e("ProfileEdit/VolumeSystem/MediaPlayer: ", e.toString());
				}
			}

			// SeekBar
			seekBar.setMax(audio.getStreamMaxVolume(AudioManager.STREAM_SYSTEM));
			seekBar.setKeyProgressIncrement(1);
			seekBar.setProgress(volume);
			seekBar.setOnSeekBarChangeListener(new VolumeSystemSeekListener(this,
					audio));

			// Cancel button
			final Button cancelButton = (Button) dialog.findViewById(R.id.DialogButtonCancel);
			cancelButton.setOnClickListener(new VolumeSystemCancelClick(this,
					notification, player, audio, dialog));

			// Reset button
			final Button resetButton = (Button) dialog.findViewById(R.id.DialogButtonReset);
			resetButton.setOnClickListener(new VolumeSystemResetClick(
					this, notification, player, audio, dialog));

			// OK button
			final Button okButton = (Button) dialog.findViewById(R.id.DialogButtonOk);
			okButton.setOnClickListener(new VolumeSystemOkClick(this, notification,
					player, audio, dialog));
		} catch (Exception e) {
			utils.logError(context, "VolumeSystem: " + e.toString());
		}
	}

	// Voice volume dialog
	public void showVoiceVolumeDialog() {
		// Same flow, for the voice call stream and the VolumeVoiceSeekBar column. The preview is
		// the default ringtone routed to STREAM_VOICE_CALL.
		try {
			// Create dialog
			final Dialog dialog = new Dialog(context);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setCancelable(false);
			if (iconColor.equals("color_red"))
				dialog.setContentView(R.layout.dialog_edit_seekbar_red);
			else if (iconColor.equals("color_blue"))
				dialog.setContentView(R.layout.dialog_edit_seekbar_blue);
			else if (iconColor.equals("color_purple"))
				dialog.setContentView(R.layout.dialog_edit_seekbar_purple);
			else if (iconColor.equals("color_green"))
				dialog.setContentView(R.layout.dialog_edit_seekbar_green);
			else if (iconColor.equals("color_orange"))
				dialog.setContentView(R.layout.dialog_edit_seekbar_orange);
			else if (iconColor.equals("color_black")) {
				if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB) {
					dialog.setContentView(R.layout.dialog_edit_seekbar_red);
				} else {
					dialog.setContentView(R.layout.dialog_edit_seekbar_blue);
				}
			} else
				dialog.setContentView(R.layout.dialog_edit_seekbar_blue);

			dialog.show();

			// Set indicator
			lineView = dialog.findViewById(R.id.vw);
			if (iconColor.equals("color_red"))
				lineView.setBackgroundColor(getResources().getColor(R.color.red));
			else if (iconColor.equals("color_blue"))
				lineView.setBackgroundColor(getResources().getColor(R.color.blue));
			else if (iconColor.equals("color_purple"))
				lineView.setBackgroundColor(getResources().getColor(R.color.purple));
			else if (iconColor.equals("color_green"))
				lineView.setBackgroundColor(getResources().getColor(R.color.green));
			else if (iconColor.equals("color_orange"))
				lineView.setBackgroundColor(getResources().getColor(R.color.orange));
			else if (iconColor.equals("color_black")) {
				if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB) {
					lineView.setBackgroundColor(getResources().getColor(R.color.red));
				} else {
					lineView.setBackgroundColor(getResources().getColor(R.color.blue));
				}
			} else
				lineView.setBackgroundColor(getResources().getColor(R.color.blue));
			// Header
			valueText = (TextView) dialog.findViewById(R.id.DialogTitle);
			valueText.setText(getResources().getString(R.string.VolumeVoice1));

			// Audio service
			final AudioManager audio = (AudioManager) getSystemService(AUDIO_SERVICE);

			// Get values from database
			volume = 0;
			try {
				profileDatabase.openRO();
				Cursor c = profileDatabase.readProfileCustom(profileId,
						new String[] { "VolumeVoiceSeekBar" });
				if (c.moveToNext()) {
					volume = c.getInt(0);
				}
				c.close();
				profileDatabase.close();
			} catch (Exception e) {
				Log.e("EditGet: VolumeVoice: ", e.toString());
			}
			if (volume < 0 || volume > audio.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL)) {
				// Out of range, set to 0
				volume = 0;
			}

			// SeekBar
			final SeekBar seekBar = (SeekBar) dialog.findViewById(R.id.SeekBar);

			// Checkbox
			final CheckBox cb = (CheckBox) dialog.findViewById(R.id.CheckBox);
			cb.setVisibility(View.GONE);
			savedVolume = audio.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
			audio.setStreamVolume(AudioManager.STREAM_VOICE_CALL, volume, 0);
			final Uri notification = RingtoneManager
					.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
			final MediaPlayer player = new MediaPlayer();
			if (notification != null) {
				try {
					player.setDataSource(context, notification);
					player.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
					player.setLooping(true);
					player.prepare();
					player.start();
				} catch (Exception e) {
					Log.e("ProfileEdit/VolumeVoice/MediaPlayer: ", e.toString());
				}
			}

			// SeekBar
			seekBar.setMax(audio.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL));
			seekBar.setKeyProgressIncrement(1);
			seekBar.setProgress(volume);
			seekBar.setOnSeekBarChangeListener(new VolumeVoiceSeekListener(this,
					audio));

			// Cancel button
			final Button cancelButton = (Button) dialog.findViewById(R.id.DialogButtonCancel);
			cancelButton.setOnClickListener(new VolumeVoiceCancelClick(this,
					notification, player, audio, dialog));

			// Reset button
			final Button resetButton = (Button) dialog.findViewById(R.id.DialogButtonReset);
			resetButton.setOnClickListener(new VolumeVoiceResetClick(
					this, notification, player, audio, dialog));

			// OK button
			final Button okButton = (Button) dialog.findViewById(R.id.DialogButtonOk);
			okButton.setOnClickListener(new VolumeVoiceOkClick(this, notification,
					player, audio, dialog));
		} catch (Exception e) {
			utils.logError(context, "VolumeVoice: " + e.toString());
		}
	}

	// Show call filter dialog
	public void showCallFilterDialog() {
		// Opens the call filter editor. Before anything is shown, the profile's SoundRingerMode is
		// set to 1 if it was 0. The dialog then combines the ExtraCallFilter database column (rb1
		// to rb4) with preferences keyed by profileId: whether unknown numbers are blocked (rb7
		// and rb8), an SMS text, and whether the list comes from contacts (rb5) or groups (rb6).
		try {
			// Set ringer mode if not set yet
			profileDatabase.openRW();
			// openRW rather than openRO, because the ringer mode may be written while the database
			// is open.
			Cursor cursor = profileDatabase.readProfileCustom(profileId, new String[] { "SoundRingerMode" });
			if (cursor.moveToNext()) {
				// Ringer mode 0 means unset. 1 is written, and buildSettingsList shows it as
				// SoundRingerModeA at its next rebuild.
				if (cursor.getInt(0) == 0)
					profileDatabase.saveProfileCustomInteger(profileId, "SoundRingerMode", 1);

			}
			cursor.close();
			profileDatabase.close();

			// Create dialog
			final Dialog dialog = new Dialog(context);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setCancelable(true);
			dialog.setContentView(R.layout.layout_inflater_call_filter);

			// Open dialog
			dialog.show();

			// Get indicator
			lineView = dialog.findViewById(R.id.vw);
			if (iconColor.equals("color_red"))
				lineView.setBackgroundColor(getResources().getColor(R.color.red));
			else if (iconColor.equals("color_blue"))
				lineView.setBackgroundColor(getResources().getColor(R.color.blue));
			else if (iconColor.equals("color_purple"))
				lineView.setBackgroundColor(getResources().getColor(R.color.purple));
			else if (iconColor.equals("color_green"))
				lineView.setBackgroundColor(getResources().getColor(R.color.green));
			else if (iconColor.equals("color_orange"))
				lineView.setBackgroundColor(getResources().getColor(R.color.orange));
			else if (iconColor.equals("color_black")) {
				if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB) {
					lineView.setBackgroundColor(getResources().getColor(R.color.red));
				} else {
					lineView.setBackgroundColor(getResources().getColor(R.color.blue));
				}
			} else
				lineView.setBackgroundColor(getResources().getColor(R.color.blue));

			// Header
			valueText = (TextView) dialog.findViewById(R.id.DialogTitle);
			valueText.setText(getResources().getString(R.string.ExtraCallFilter1));

			// Radio buttons
			RadioButton rb1 = (RadioButton) dialog.findViewById(R.id.rb1);
			RadioButton rb2 = (RadioButton) dialog.findViewById(R.id.rb2);
			RadioButton rb3 = (RadioButton) dialog.findViewById(R.id.rb3);
			RadioButton rb4 = (RadioButton) dialog.findViewById(R.id.rb4);

			// Second list
			RadioButton rb5 = (RadioButton) dialog.findViewById(R.id.rb5);
			RadioButton rb6 = (RadioButton) dialog.findViewById(R.id.rb6);

			// Third list
			RadioButton rb7 = (RadioButton) dialog.findViewById(R.id.rb7);
			RadioButton rb8 = (RadioButton) dialog.findViewById(R.id.rb8);

			// Get settings for call filter of this profile from database
			profileDatabase.openRO();
			Cursor filterCursor = profileDatabase.readProfileCustom(profileId,
					new String[] { "ExtraCallFilter" });
			filterCursor.moveToFirst();
			// callFilterMode 1 to 4 checks rb1 to rb4; 0 or any other value leaves all four
			// unchecked.
			callFilterMode = filterCursor.getInt(0);
			filterCursor.close();
			profileDatabase.close();

			// Apply settings
			if (callFilterMode == 1)
				rb1.setChecked(true);
			else if (callFilterMode == 2)
				rb2.setChecked(true);
			else if (callFilterMode == 3)
				rb3.setChecked(true);
			else if (callFilterMode == 4)
				rb4.setChecked(true);

			// Radio buttons
			rb1.setOnClickListener(new CallFilterRadioOneClick(this, rb1, rb2, rb3, rb4));
			// Each of the four mode listeners, rb1's above included, receives all four buttons.
			rb2.setOnClickListener(new CallFilterRadioTwoClick(this, rb1, rb2, rb3, rb4));
			rb3.setOnClickListener(new CallFilterRadioThreeClick(this, rb1, rb2, rb3, rb4));
			rb4.setOnClickListener(new CallFilterRadioFourClick(this, rb1, rb2, rb3, rb4));

			// List from contacts
			rb5.setOnClickListener(new CallFilterContactRadioClick(this, rb5, rb6));
			// List from groups
			rb6.setOnClickListener(new CallFilterGroupRadioClick(this, rb5, rb6));

			// Block unknown numbers
			if (prefs.getBoolean("ExtraCallFilterBlockUnknow"
							+ profileId, true)) {
				// The key ExtraCallFilterBlockUnknow plus profileId defaults to true, so a profile
				// with no saved choice starts with rb7 checked.
				rb7.setChecked(true);
				rb8.setChecked(false);
			} else {
				rb7.setChecked(false);
				rb8.setChecked(true);
			}

			// rb8's listener gets the pair in reverse order, rb8 first and then rb7.
			rb7.setOnClickListener(new CallFilterBlockUnknownClick(this, rb7, rb8));
			rb8.setOnClickListener(new CallFilterAllowUnknownClick(this, rb8,
							rb7));

			// SMS text
			TextView sms = (TextView) dialog
					.findViewById(R.id.textSMS);
			// A stored SMS text replaces the layout's text only when it is non-empty. An empty or
			// missing value keeps the layout's default.
			if (prefs.getString(
					"ExtraCallFilterSmsText" + profileId, "")
					.length() != 0)
				sms.setText(prefs.getString(
						"ExtraCallFilterSmsText" + profileId, ""));
			sms.setOnClickListener(new CallFilterSmsTextClick(this, sms));

			// Selected list
			groupsText = (TextView) dialog
					.findViewById(R.id.list);
			// Edit list of contacts or groups
			groupsText
					.setOnClickListener(new CallFilterListClick(this, rb1,
							rb2, rb3, rb4, rb5, rb6));

			// Show list from contacts or from groups
			if (prefs
					.getInt("ExtraCallFilter" + profileId, 1) == 1) {
				// The preference ExtraCallFilter plus profileId, default 1, is separate from the
				// database column of the same name. 1 checks rb5 and shows the selected contacts;
				// 2 checks rb6 and shows the members of the selected groups; any other value
				// checks neither. groupsText must already be set, because both summary methods
				// write to it.
				rb5.setChecked(true);
				updateContactsSummary();
			} else if (prefs.getInt(
					"ExtraCallFilter" + profileId, 1) == 2) {
				rb6.setChecked(true);
				updateGroupsSummary();
			}

			// Cancel button
			Button cancelButton = (Button) dialog
					.findViewById(R.id.DialogButtonCancel);
			cancelButton.setOnClickListener(new CallFilterCancelClick(this,
					dialog));

			// Reset button
			final Button resetButton = (Button) dialog
					.findViewById(R.id.DialogButtonReset);
			resetButton.setVisibility(View.VISIBLE);
			resetButton.setOnClickListener(new CallFilterResetClick(this,
					dialog));

			// OK button
			Button okButton = (Button) dialog
					.findViewById(R.id.DialogButtonOk);
			// OK receives rb5 and rb6, the contacts-or-groups choice, but not rb1 to rb4.
			okButton.setOnClickListener(new CallFilterOkClick(
					this, rb5, rb6, dialog));

		} catch (Exception e) {
			utils.logError(context, "ExtraCallFilter: " + e.toString());
		}
	}

	// Update contacts summary list
	public void updateContactsSummary() {
		// Rebuilds the call filter summary from contacts. Every contact with a phone number is
		// read in localized name order, and the display names of those whose
		// CallFilterContact+<profileId>+<contact id> preference is true are joined with commas
		// into filterText. With contacts X and Y selected the text becomes X, Y; with none it
		// stays ExtraCallFilterList.
		try {
			groupsText.setText(getResources().getString(
					R.string.ExtraCallFilterList));
			filterText = "";

			// Display full list of contacts
			Uri lookupUri = ContactsContract.Contacts.CONTENT_URI;
			String[] projection = new String[] { ContactsContract.Contacts._ID,
					ContactsContract.Contacts.DISPLAY_NAME,
					ContactsContract.Contacts.HAS_PHONE_NUMBER };
			String selection = ContactsContract.Contacts.HAS_PHONE_NUMBER
					+ "='1'";
			// The query sorts by name with localized collation, so the summary lists names
			// alphabetically for the device's locale.
			Cursor people = getContentResolver().query(lookupUri, projection,
					selection, null, ContactsContract.Contacts.DISPLAY_NAME
							+ " COLLATE LOCALIZED ASC");

			String id, name;
			while (people.moveToNext()) {
				id = people.getString(people
						.getColumnIndex(ContactsContract.Contacts._ID));
				name = people
						.getString(people
								.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));

				// Contact selected
				if (prefs.getBoolean(
						"CallFilterContact+" + profileId + "+"
								+ Integer.parseInt(id), false)) {
					if (filterText.length() > 0)
						filterText = filterText + ", ";
					filterText = filterText + name;
				}
			}
			people.close();

			// groupsText keeps ExtraCallFilterList when no contact was selected.
			if (filterText.length() > 0) {
				groupsText.setText(filterText);
			}
		} catch (Exception e) {
			utils.logError(context, "CallFilterListUpdateContacts: " + e.toString());
		}
	}

	// Update groups summary list
	public void updateGroupsSummary() {
		// Builds the summary for group mode. For every group whose
		// CallFilterGroup+<profileId>+<title> preference is true, the names of its members are
		// appended to filterText. Groups are keyed by title, so groups that share a title share
		// one setting.
		try {
			groupsText.setText(getResources().getString(
					R.string.ExtraCallFilterList));
			filterText = "";

			String namesList = "";
			String title, selection;
			Cursor idsCursor;

			// Get list of groups
			Uri uri = ContactsContract.Groups.CONTENT_URI;
			String[] groupsListProjection = { ContactsContract.Groups.TITLE,
					ContactsContract.Groups._ID };
			// Groups come sorted by title. Unlike showGroupsDialog, equal titles are not merged
			// here, so every group with a selected title adds its members.
			Cursor groupCursor = getContentResolver().query(uri,
					groupsListProjection, null, null,
					ContactsContract.Groups.TITLE + " ASC");

			while (groupCursor.moveToNext()) {
				// Check if group in list
				title = groupCursor.getString(groupCursor
						.getColumnIndex(ContactsContract.Groups.TITLE));

				// Get name of group
				String groupName = title;

				// Get ID of group
				final String groupId = groupCursor.getString(groupCursor
						.getColumnIndex(ContactsContract.Groups._ID));

				// Active group
				if (prefs.getBoolean(
						"CallFilterGroup+" + profileId + "+"
								+ groupName, false)) {
					// Display all contacts in this group
					selection = ContactsContract.Data.DATA1 + "=" + groupId + " and "
							+ ContactsContract.Data.MIMETYPE + "=?";
					String[] projection = new String[] {
							ContactsContract.Data.CONTACT_ID,
							ContactsContract.Data.DISPLAY_NAME };
					// Members are looked up in the Data table by the group's id in DATA1 of the
					// membership rows, and their display names are collected.
					idsCursor = getContentResolver().query(
							ContactsContract.Data.CONTENT_URI, projection,
							selection, new String[] { ContactsContract.CommonDataKinds.GroupMembership.CONTENT_ITEM_TYPE }, null);

					// Store contact names in a list so we don't get duplicates
					String tmpContactsListNames = "";
					if (idsCursor.moveToFirst()) {
						do {
							// A row whose name cannot be read is skipped by the empty catch, and
							// the loop goes on.
							try {
								// A name is added only when it is in neither filterText nor this
								// group's list yet. Wrapping both sides in ', ' makes the test
								// match whole names: with filterText A, BC the name BC finds ',
								// BC, ' and is skipped, while B looks for ', B, ' and is added.
								final String contactName = idsCursor
										.getString(idsCursor
												.getColumnIndex(ContactsContract.Data.DISPLAY_NAME));

								// Make sure a user isn't already listed as an
								// explicit contact
								if (!(", " + filterText + ", ").contains(", " + contactName + ", ")
										&& !(", " + tmpContactsListNames + ", ")
												.contains(", " + contactName + ", ")) {
									// Add a delimiter if needed
									if (tmpContactsListNames.length() > 0)
										tmpContactsListNames = tmpContactsListNames
												+ ", ";

									tmpContactsListNames = tmpContactsListNames
											+ contactName;
								}
							} catch (Exception e) {
							}
						} while (idsCursor.moveToNext());
					}
					idsCursor.close();
					// namesList is replaced for each group, not accumulated; the running total
					// lives in filterText.
					namesList = tmpContactsListNames;

					// Add a delimiter if needed
					if (filterText.length() > 0 && namesList.length() > 0)
						filterText = filterText + ", ";

					// A comma is added only when both sides are non-empty, so a group with no new
					// names adds nothing.
					filterText = filterText + namesList;
				}
			}
			groupCursor.close();

			if (filterText.length() > 0) {
				groupsText.setText(filterText);
			}
		} catch (Exception e) {
			utils.logError(context, "CallFilterListUpdateGroups: " + e.toString());
		}
	}

	// Load contacts from cursor
	final void loadContacts() {
		// Fills the contacts dialog's middleContainer with one row per contact that has a phone
		// number, filtered by filterText as a name substring. Each row's checkbox gets the contact
		// id as its view id, is checked from the CallFilterContact+<profileId>+<id> preference,
		// and gets a ContactCheckClick holding the box and the id.
		try {
			// Clearing first lets this run again for every new search text without stacking rows.
			middleContainer.removeAllViews();

			// Phone contacts
			String id, name;
			Uri lookupUri = ContactsContract.Contacts.CONTENT_URI;
			String[] projection = new String[] { ContactsContract.Contacts._ID,
					ContactsContract.Contacts.DISPLAY_NAME,
					ContactsContract.Contacts.HAS_PHONE_NUMBER };
			String selection = "";
			String[] selectionArgs = null;
			if (filterText.length() == 0)
				selection = ContactsContract.Contacts.HAS_PHONE_NUMBER + "='1'";
			else {
				// Search text is passed as an argument, not as part of the query
				selection = ContactsContract.Contacts.HAS_PHONE_NUMBER
						+ "='1' and "
						+ ContactsContract.Contacts.DISPLAY_NAME + " like ?";
				// The % signs make the search a substring match: an matches any name containing
				// an. SQLite's LIKE ignores case only for ASCII letters.
				selectionArgs = new String[] { "%" + filterText + "%" };
			}
			Cursor people = getContentResolver().query(lookupUri, projection,
					selection, selectionArgs, ContactsContract.Contacts.DISPLAY_NAME
							+ " COLLATE LOCALIZED ASC");

			while (people.moveToNext()) {
				id = people.getString(people
						.getColumnIndex(ContactsContract.Contacts._ID));
				name = people
						.getString(people
								.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));

				// Create line
				listItemView = LayoutInflater.from(getBaseContext()).inflate(R.layout.layout_inflater_call_filter_list, null);
				middleContainer.addView(listItemView);
				valueText = (TextView) listItemView.findViewById(R.id.tv);
				valueText.setText(name);

				// Checkbox
				final CheckBox cb = (CheckBox) listItemView.findViewById(R.id.cb);
				// The checkbox view id becomes the contact id, parsed as an int, so contact ids
				// must fit in an int.
				cb.setId(Integer.parseInt(id));

				// Contact selected
				if (prefs.getBoolean(
						"CallFilterContact+" + profileId + "+"
								+ Integer.parseInt(id), false)) {
					cb.setChecked(true);
				}

				// Listener for checkbox
				cb.setOnClickListener(new ContactCheckClick(this, cb, id));
			}

			// Close cursor
			people.close();

		} catch (Exception e) {
			utils.logError(context, "SearchContacts: " + e.toString());
		}
	}

	// Edit call filter contacts
	public void showContactsDialog() {
		// Opens a full-screen dialog for choosing call filter contacts. A search header goes into
		// topContainer, and loadContacts fills middleContainer with every contact, since
		// filterText was reset to empty first. ContactSearchWatcher receives this activity, which
		// owns filterText and loadContacts.
		try {
			// Create dialog
			final Dialog dialog = new Dialog(context);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setCancelable(true);
			dialog.setContentView(R.layout.dialog_default);
			// FILL_PARENT on both axes makes the dialog window take the whole screen, giving room
			// for a long list.
			dialog.getWindow().setLayout(WindowManager.LayoutParams.FILL_PARENT,
					WindowManager.LayoutParams.FILL_PARENT);
			dialog.show();

			// Get layout containers
			topContainer = (ViewGroup) dialog.findViewById(R.id.viewGroupTop);
			middleContainer = (ViewGroup) dialog
					.findViewById(R.id.viewGroupMiddle);

			// Search text
			filterText = "";

			// Inflater for header with search box
			searchView = LayoutInflater.from(getBaseContext()).inflate(R.layout.layout_inflater_call_filter_search, null);
			topContainer.addView(searchView);

			// EditText
			EditText et = (EditText) dialog.findViewById(R.id.DialogEditText);
			// This is the EditText inside searchView, found through the dialog after searchView
			// was added to it.
			et.addTextChangedListener(new ContactSearchWatcher(this));

			// Load all contacts
			loadContacts();

		} catch (Exception e) {
			utils.logError(context, "CallFilterListEditContacts: " + e.toString());
		}
	}

	// Edit call filter groups
	public void showGroupsDialog() {
		// Opens a full-screen dialog listing contact groups by title, with a checkbox each. A box
		// is checked when CallFilterGroup+<profileId>+<title> is true, and GroupCheckClick
		// receives the box and the title, which is the key updateGroupsSummary reads.
		try {
			// Create dialog
			final Dialog dialog = new Dialog(context);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setCancelable(true);
			dialog.setContentView(R.layout.dialog_default);
			dialog.getWindow().setLayout(WindowManager.LayoutParams.FILL_PARENT,
					WindowManager.LayoutParams.FILL_PARENT);
			dialog.show();

			// Get layout container
			ViewGroup parent = (ViewGroup) dialog
					.findViewById(R.id.viewGroupMiddle);

			// Phone groups
			String title;
			Uri uri;
			Cursor cursor;

			// Get list of groups
			uri = ContactsContract.Groups.CONTENT_URI;
			String[] groupsListProjection = {
					ContactsContract.Groups._ID,
					ContactsContract.Groups.TITLE };
			cursor = getContentResolver().query(uri, groupsListProjection,
					null, null, ContactsContract.Groups.TITLE + " ASC");

			String compare = "";
			// Groups arrive sorted by title, so equal titles are adjacent and only the first gets
			// a row. The setting is per title, so that one row stands for every group with that
			// title.
			while (cursor.moveToNext()) {
				// Check if group in list
				title = cursor.getString(cursor
						.getColumnIndex(ContactsContract.Groups.TITLE));

				if (!compare.equals(title)) {
					// Create line
					View groupRow = LayoutInflater.from(getBaseContext()).inflate(R.layout.layout_inflater_call_filter_list, null);
					parent.addView(groupRow);
					valueText = (TextView) groupRow.findViewById(R.id.tv);
					valueText.setText(title);

					// Checkbox
					final CheckBox cb = (CheckBox) groupRow.findViewById(R.id.cb);

					// Active group
					if (prefs.getBoolean(
							"CallFilterGroup+" + profileId + "+"
									+ title, false)) {
						cb.setChecked(true);
					}

					// Listener for checkbox
					cb.setOnClickListener(new GroupCheckClick(this, cb, title));
				}
				compare = title;
			}
			cursor.close();

		} catch (Exception e) {
			utils.logError(context, "CallFilterListEditGroups: " + e.toString());
		}
	}

	/**
	 * Handles the ringtone pickers: request code 2 from pickNotifyRingtone writes
	 * SoundRingToneNotify, and code 3 from pickVoiceRingtone writes SoundRingToneVoice. Any other
	 * code, or a result other than RESULT_OK, does nothing. After an OK result the list is rebuilt
	 * even when no URI came back, so the rows match the database.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode,
			Intent intentData) {
		try {
			if (resultCode == Activity.RESULT_OK && requestCode == 2) {
				final Uri uri = intentData
						.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
				// A null URI leaves the stored value unchanged.
				if (uri != null) {
					// Update in database
					profileDatabase.openRW();
					// The system default notification sound URI is stored as an empty string, which
					// the list and the pickers treat as "not set". Any other pick is stored as its
					// URI string.
					if (uri.toString().equals(
							"content://settings/system/notification_sound"))
						profileDatabase.saveProfileCustomString(profileId,
								"SoundRingToneNotify", "");
					else
						profileDatabase.saveProfileCustomString(profileId,
								"SoundRingToneNotify", uri.toString());
					profileDatabase.close();
				}
				this.buildSettingsList();
			}

			if (resultCode == Activity.RESULT_OK && requestCode == 3) {
				final Uri uri = intentData
						.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
				if (uri != null) {
					// Update in database
					profileDatabase.openRW();
					// The default ringtone URI is stored as an empty string, as for notifications,
					// so the list row and the picker treat it as unset.
					if (uri.toString().equals(
							"content://settings/system/ringtone"))
						profileDatabase.saveProfileCustomString(profileId,
								"SoundRingToneVoice", "");
					else
						profileDatabase.saveProfileCustomString(profileId,
								"SoundRingToneVoice", uri.toString());
					profileDatabase.close();
				}
				this.buildSettingsList();
			}
		} catch (Exception e) {
			utils.logError(context, "onActivityResult: " + e.toString());
		}
	}

	/**
	 * Sets up preferences, database and layout, then builds the list for the profile id in the
	 * intent, or finishes when there is none.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Set custom font
		CalligraphyConfig
				.initDefault(AppConstants.FONT_PATH, R.attr.fontPath);

		// context must be set before any other method here runs, since every dialog, lookup and
		// error report uses it.
		context = this;

		// Get preferences
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
		prefsEditor = PreferenceManager.getDefaultSharedPreferences(context).edit();

		// Get preferences
		iconColor = prefs.getString("iconColor", "color_black");

		// Open or create database
		profileDatabase = new ClassDatabase(context);
		// alterTables runs between openRW and close, before buildSettingsList below reads columns
		// by fixed index.
		profileDatabase.openRW();
		// alterTables runs on every start of the screen.
		profileDatabase.alterTables();
		profileDatabase.close();

		// Set main view
		setContentView(R.layout.activity_default);

		// Layout containers
		topGroup = (ViewGroup) findViewById(R.id.viewGroupTop);
		middleGroup = (ViewGroup) findViewById(R.id.viewGroupMiddle);
		bottomGroup = (ViewGroup) findViewById(R.id.viewGroupBottom);

		// A missing extras bundle makes getExtras return null and the getInt call throw, and the
		// catch finishes the activity. An id of 0, the default when the key is absent, finishes it
		// as well.
		try {
			// Get data
			profileId = getIntent().getExtras().getInt("id");

			if (profileId != 0) {
				// Build list of elements to edit
				buildSettingsList();
			} else {
				// Close if no profile given
				finish();
			}
		} catch (Exception e) {
			utils.logError(context, "ActivityProfilesEdit(onResume)" + e.toString());
			// Close on error
			finish();
		}
	}

	/**
	 * On every pause, including a brief one while the ringtone picker is in front,
	 * ApplyProfileAfterEdit+<profileId> is set to true, whether or not anything changed. commit
	 * writes synchronously before onPause returns.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		// Mark profile to be applied again after editing
		prefsEditor.putBoolean(
				"ApplyProfileAfterEdit" + profileId, true);
		prefsEditor.commit();
	}

	/**
	 * Wraps the base context in CalligraphyContextWrapper, which applies the font set through
	 * CalligraphyConfig. The list rows and dialog rows are inflated from getBaseContext(), which
	 * is this wrapper.
	 */
	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(new CalligraphyContextWrapper(base));
	}

	// Analytics
	@Override
	protected void onStart() {
		// Tracking starts only when FeatureChecker.isEnabled returns true for this context. onStop
		// makes the same check, so each activityStart has a matching activityStop as long as the
		// result does not change in between.
		super.onStart();
		if (FeatureChecker.isEnabled(context)) {
			final EasyTracker tracker = EasyTracker.getInstance(context);
			tracker.activityStart(this);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (FeatureChecker.isEnabled(context)) {
			final EasyTracker tracker = EasyTracker.getInstance(context);
			tracker.activityStop(this);
		}
	}

}
