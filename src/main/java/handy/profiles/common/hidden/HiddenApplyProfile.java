/*
 * Applies a stored settings profile invisibly and records that it was applied. onResume reads the
 * profile id, the activation source and the rule id from the launching intent. If the "wait" extra
 * is set and the screen is on, it shows a confirmation dialog. Otherwise it calls
 * applyProfileSettings directly. That method queries the profile database one column group at a
 * time through the shared cursor c, writes system settings, audio, radio and preference values,
 * then stores the activation bookkeeping, inserts a history row and asks the widget to refresh.
 * The context, pd, spd and editorSPD fields are assigned only in onResume, so every other method
 * depends on onResume having run first.
 */
package handy.profiles.common.hidden;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;

import easy.profiles.v2.R;

import easy.profiles.v2.Widget;
import handy.profiles.common.classes.AppPackages;
import handy.profiles.common.classes.ProfileHelper;
import easy.profiles.v2.ClassDatabase;
import handy.profiles.common.wireless.AirplaneModeToggle;
import handy.profiles.common.wireless.MobileDataToggle;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The lint suppression covers the SimpleDateFormat in applyProfileSettings, which is built from a
 * pattern alone and so formats with the device's default locale.
 */
@SuppressLint("SimpleDateFormat")
public class HiddenApplyProfile extends Activity {

	ProfileHelper helper = new ProfileHelper();
	final int sdkVersion = android.os.Build.VERSION.SDK_INT;
	/**
	 * Cursor shared by every section of applyProfileSettings. Each later section closes the
	 * previous cursor before assigning a new query result, so normally only one cursor is open at
	 * a time.
	 */
	Cursor c;

	/**
	 * Database helper created fresh in onResume. It is opened read-only for the settings pass and
	 * for the dialog title, and reopened read-write only for the history insert.
	 */
	ClassDatabase pd;

	/**
	 * Row id of the profile to apply, taken from the "id" extra. It stays 0 when that extra is
	 * absent. Every settings query is keyed by it; only the follow-up profile lookup for temporary
	 * profiles uses another id.
	 */
	int idProfileApply = 0;
	/**
	 * Activation source from the "ProfileActivatedBy" extra. The if-chain near the end compares it
	 * with fixed strings to pick the stored source, the history label and the rule text. A value
	 * matching none of them leaves the label empty.
	 */
	String ProfileActivatedBy = "";
	/**
	 * Rule id from the "idRule" extra, 0 when absent. Only the Timer branch turns values of 0 or
	 * below into "N/A"; the other rule-based branches record the number as it is.
	 */
	int ProfileActivatedByRuleId = 0;

	/**
	 * Set to this activity in onResume. Every method reads resources, services and preferences
	 * through it.
	 */
	Context context;
	SharedPreferences spd;
	/**
	 * One editor collects all preference writes of a pass. They reach storage at the commits after
	 * the settings sections, after the current-profile block and after the follow-up-profile
	 * block.
	 */
	SharedPreferences.Editor editorSPD;

	// START PACKAGE
	boolean waitRunPackage = false;

	// CONFIRM PROFILE
	boolean blockTimer = false;
	/**
	 * From the "wait" extra. When true and the screen is on, onResume shows the confirmation
	 * dialog instead of applying at once.
	 */
	boolean wait = false;
	boolean runAfterStop = false;
	boolean ringtone = false;
	
	/**
	 * Builds a title-less dialog whose title joins the confirm string with the profile name. It
	 * wires Cancel and OK to listeners that receive this activity and the dialog, and starts a
	 * timer given 10000 ms and 5000 ms. Any exception is logged and the activity finishes without
	 * applying anything.
	 */
	public void showConfirmDialog() {

		try {

			// Reset on each showing, before the listeners and the timer that receive this activity
			// are created.
			blockTimer = false;
			final Dialog d = new Dialog(context);
			d.requestWindowFeature(Window.FEATURE_NO_TITLE);
			d.setContentView(R.layout.dialog_confirm);
			// Non-cancelable, so the back key cannot dismiss it; closing is left to the dialog's
			// own handlers.
			d.setCancelable(false);
			d.show();

			TextView DialogTitle = (TextView) d.findViewById(R.id.DialogTitle);

			// The read-only handle is closed again right after the name lookup.
			// applyProfileSettings opens its own handle later.
			pd.openRO();
			Cursor cursor = pd.readProfileCustom(idProfileApply, new String[] { "profileName" });

			// When no row exists for the id, the title keeps whatever text the layout defines.
			if (cursor.moveToFirst()) {
				DialogTitle.setText(context.getResources().getString(R.string.ApplyProfileConfirmTitle) + " " + cursor.getString(0));
			}

			cursor.close();
			pd.close();

			((TextView) d.findViewById(R.id.tv)).setText(context.getResources().getString(R.string.ApplyProfileConfirmText));
			((Button) d.findViewById(R.id.DialogButtonCancel)).setOnClickListener(new ConfirmCancelListener(this, d));
			((Button) d.findViewById(R.id.DialogButtonOk)).setOnClickListener(new ConfirmOkListener(this, d));
			new ConfirmTimeoutTimer(this, 10000L, 5000L, d).start();

		} catch (Exception e) {

			ProfileHelper.logError(context, "HiddenApplyProfile(Confirm)" + e.toString());
			finish();
		}

	}

	// brightness
	boolean brightness = false;

	/**
	 * Called from applyProfileSettings with up to three package strings. The toast announces the 5
	 * s wait that matches the 5000 ms handed to RunPackageTimer, along with 2500 ms and the
	 * strings. The caller sets waitRunPackage beforehand, so the end of applyProfileSettings does
	 * not finish the activity.
	 */
	public void startPackageDelayed(final String start, final String start2, final String start3) {

		try {

			Toast.makeText(context, getResources().getString(R.string.ToastLocationRunApp) + " 5s.", Toast.LENGTH_LONG).show();

			new RunPackageTimer(this, 5000L, 2500L, start, start2, start3).start();

		} catch (Exception e) {
			ProfileHelper.logError(context, "HiddenApplyProfile (RunPackage) " + e.toString());
		}
	}

	/**
	 * Each setting group is read and applied inside its own try block. A missing column, a refused
	 * permission or an unavailable service is logged and the next group still runs. The outer try
	 * covers only the bookkeeping after the groups. Most groups use 0 to mean "leave unchanged"
	 * and small integers to choose a state.
	 */
	public void applyProfileSettings() {

		try {

			pd.openRO();

			AudioManager mAudiomanager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
			WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

			int apiLevel = android.os.Build.VERSION.SDK_INT;

			/* BRIGHTNESS */

			try {

				// A single comma-joined projection string, read back by index: 0 is the enable
				// flag, 1 the automatic-mode flag and 2 the level.
				c = pd.readProfileCustom(idProfileApply, new String[] { "ScreenBrightness,ScreenBrightnessMode,ScreenBrightnessSeekBar" });

				// On a freshly returned cursor, moveToNext lands on the first row. With no row,
				// the whole group is skipped.
				if (c.moveToNext()) {

					if (c.getInt(0) == 1) {

						// Mode 1 selects automatic brightness. Any other value selects manual mode
						// and writes the stored level as the system brightness.
						if (c.getInt(1) == 1) {

							Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);

						} else {

							Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
							Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, c.getInt(2));

						}

						// The activity's own window is also set so the level shows immediately. A
						// stored 128 becomes 128/255f, about 0.502. A level of 0 or below uses
						// BRIGHTNESS_OVERRIDE_FULL instead.
						WindowManager.LayoutParams params = getWindow().getAttributes();

						if (c.getInt(2) > 0) {
							params.screenBrightness = c.getInt(2) / 255f;
						} else {
							params.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL;
						}

						getWindow().setAttributes(params);
						// Makes the end of the method leave through scheduleDelayedFinish rather
						// than an immediate finish().
						brightness = true;
					}
				}
			} catch (Exception e) {
				ProfileHelper.logError(context, "HiddenApplyProfile (ApplyProfile) ScreenBrightness " + e.toString());
			}

			/* SCREEN TIMEOUT */

			try {

				c.close();
				c = pd.readProfileCustom(idProfileApply, new String[] { "ScreenTimeOut" });

				if (c.moveToNext()) {

					// A nonzero stored value is written directly as SCREEN_OFF_TIMEOUT, which
					// Settings reads as milliseconds. 0 keeps the current timeout.
					if (c.getInt(0) != 0) {
						Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, c.getInt(0));

					}
				}
			} catch (Exception e) {
				ProfileHelper.logError(context, "HiddenApplyProfile(ApplyProfile)" + e.toString());
			}

			/* SCREEN ROTATION */

			try {

				c.close();
				c = pd.readProfileCustom(idProfileApply, new String[] { "ScreenRotation" });

				if (c.moveToNext()) {

					// 1 turns auto-rotation on and 2 turns it off. Any other nonzero value changes
					// nothing.
					if (c.getInt(0) != 0) {
						if (c.getInt(0) == 1) {
							Settings.System.putInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1);
						} else if (c.getInt(0) == 2) {
							Settings.System.putInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
						}

					}
				}
			} catch (Exception e) {
				ProfileHelper.logError(context, "HiddenApplyProfile(ApplyProfile)" + e.toString());
			}

			// SoundRingToneNotify

			try {

				c.close();
				c = pd.readProfileCustom(idProfileApply, new String[] { "SoundRingToneNotify" });

				if (c.moveToNext()) {

					// An empty string keeps the current default notification sound. Otherwise the
					// string is parsed as a URI and set as the default.
					if (c.getString(0).length() > 0) {

						Uri selectedNotificationUri = Uri.parse(c.getString(0));
						if (selectedNotificationUri != null) {
							RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_NOTIFICATION, selectedNotificationUri);
						}
					}
				}
			} catch (Exception e) {
				ProfileHelper.logError(context, "HiddenApplyProfile(ApplyProfile)" + e.toString());
			}

			// SoundRingToneVoice

			try {

				c.close();
				c = pd.readProfileCustom(idProfileApply, new String[] { "SoundRingToneVoice" });

				if (c.moveToNext()) {

					// Same rule as the notification sound, applied to the default ringtone.
					if (c.getString(0).length() > 0) {

						Uri selectedRingtoneUri = Uri.parse(c.getString(0));
						if (selectedRingtoneUri != null) {
							RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE, selectedRingtoneUri);
						}
					}
				}
			} catch (Exception e) {
				ProfileHelper.logError(context, "HiddenApplyProfile(ApplyProfile)" + e.toString());
			}

			/* VOLUME */

			// ALARM
			try {

				c.close();
				c = pd.readProfileCustom(idProfileApply, new String[] { "VolumeAlarm,VolumeAlarmSeekBar" });

				if (c.moveToNext()) {

					// Flag 1 applies the stored index from column 1, unchanged, to the alarm
					// stream. The flags argument 0 means no volume UI and no sound. The media,
					// notification, ring, system and voice groups below follow the same pattern.
					if (c.getInt(0) == 1) {

						mAudiomanager.setStreamVolume(AudioManager.STREAM_ALARM, c.getInt(1), 0);
					}
				}
			} catch (Exception e) {
				ProfileHelper.logError(context, "HiddenApplyProfile(ApplyProfile)" + e.toString());
			}

			// MUSIC
			try {

				c.close();
				c = pd.readProfileCustom(idProfileApply, new String[] { "VolumeMedia,VolumeMediaSeekBar" });

				if (c.moveToNext()) {

					if (c.getInt(0) == 1) {

						mAudiomanager.setStreamVolume(AudioManager.STREAM_MUSIC, c.getInt(1), 0);
					}
				}
			} catch (Exception e) {
				ProfileHelper.logError(context, "HiddenApplyProfile(ApplyProfile)" + e.toString());
			}

			// NOTIFICATION
			try {

				c.close();
				c = pd.readProfileCustom(idProfileApply, new String[] { "VolumeNotify,VolumeNotifySeekBar" });

				if (c.moveToNext()) {

					if (c.getInt(0) == 1) {

						mAudiomanager.setStreamVolume(AudioManager.STREAM_NOTIFICATION, c.getInt(1), 0);
					}
				}
			} catch (Exception e) {
				ProfileHelper.logError(context, "HiddenApplyProfile(ApplyProfile)" + e.toString());
			}

			// RING
			try {

				c.close();
				c = pd.readProfileCustom(idProfileApply, new String[] { "VolumeRing,VolumeRingSeekBar" });

				if (c.moveToNext()) {

					if (c.getInt(0) == 1) {

						mAudiomanager.setStreamVolume(AudioManager.STREAM_RING, c.getInt(1), 0);
					}
				}
			} catch (Exception e) {
				ProfileHelper.logError(context, "HiddenApplyProfile(ApplyProfile)" + e.toString());
			}

			// SYSTEM
			try {

				c.close();
				c = pd.readProfileCustom(idProfileApply, new String[] { "VolumeSystem,VolumeSystemSeekBar" });

				if (c.moveToNext()) {

					if (c.getInt(0) == 1) {

						mAudiomanager.setStreamVolume(AudioManager.STREAM_SYSTEM, c.getInt(1), 0);
					}
				}
			} catch (Exception e) {
				ProfileHelper.logError(context, "HiddenApplyProfile(ApplyProfile)" + e.toString());
			}

			// VOICE
			try {

				c.close();
				c = pd.readProfileCustom(idProfileApply, new String[] { "VolumeVoice,VolumeVoiceSeekBar" });

				if (c.moveToNext()) {

					if (c.getInt(0) == 1) {

						mAudiomanager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, c.getInt(1), 0);
					}
				}
			} catch (Exception e) {
				ProfileHelper.logError(context, "HiddenApplyProfile(ApplyProfile)" + e.toString());
			}

			// SILENT MODE
			try {

				c.close();
				c = pd.readProfileCustom(idProfileApply, new String[] { "SoundRingerMode" });

				if (c.moveToNext()) {

					// Stored values: 1 normal, 2 vibrate, 3 silent; 0 leaves the ringer alone.
					// Each branch sets the vibrate settings and the raw "vibrate_when_*" keys
					// before the ringer mode. Each also records that mode as
					// CallFilterDefaultRingerMode.
					if (c.getInt(0) != 0) {

						Log.d("c.getInt(0", Integer.toString(c.getInt(0)));

						if (c.getInt(0) == 1) {

							// Normal and vibrate both turn vibration on for notifications and
							// ringing. Silent turns both off.
							mAudiomanager.setVibrateSetting(AudioManager.VIBRATE_TYPE_NOTIFICATION, AudioManager.VIBRATE_SETTING_ON);
							mAudiomanager.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER, AudioManager.VIBRATE_SETTING_ON);

							Settings.System.putInt(getContentResolver(), "vibrate_when_notify", 1);
							Settings.System.putInt(getContentResolver(), "vibrate_when_ringing", 1);

							Log.d("RINGER_MODE", "RINGER_MODE_NORMAL");
							mAudiomanager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
							editorSPD.putInt("CallFilterDefaultRingerMode", AudioManager.RINGER_MODE_NORMAL);

						} else if (c.getInt(0) == 2) {

							mAudiomanager.setVibrateSetting(AudioManager.VIBRATE_TYPE_NOTIFICATION, AudioManager.VIBRATE_SETTING_ON);
							mAudiomanager.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER, AudioManager.VIBRATE_SETTING_ON);

							Settings.System.putInt(getContentResolver(), "vibrate_when_notify", 1);
							Settings.System.putInt(getContentResolver(), "vibrate_when_ringing", 1);

							Log.d("RINGER_MODE", "RINGER_MODE_VIBRATE");
							mAudiomanager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
							editorSPD.putInt("CallFilterDefaultRingerMode", AudioManager.RINGER_MODE_VIBRATE);

						} else if (c.getInt(0) == 3) {

							// Vibracija stran za notify in ring
							mAudiomanager.setVibrateSetting(AudioManager.VIBRATE_TYPE_NOTIFICATION, AudioManager.VIBRATE_SETTING_OFF);
							mAudiomanager.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER, AudioManager.VIBRATE_SETTING_OFF);

							Settings.System.putInt(getContentResolver(), "vibrate_when_notify", 0);
							Settings.System.putInt(getContentResolver(), "vibrate_when_ringing", 0);

							Log.d("RINGER_MODE", "RINGER_MODE_SILENT");
							mAudiomanager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
							editorSPD.putInt("CallFilterDefaultRingerMode", AudioManager.RINGER_MODE_SILENT);

						}
					}
				}
			} catch (Exception e) {
				ProfileHelper.logError(context, "HiddenApplyProfile.SoundRingerMode" + e.toString());
			}

			/* VIBRATION NOTIFY */

			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
				// Runs only below Jelly Bean. There, 1 maps to vibrate on, 2 to off and 3 to
				// only-when-silent for notifications.
				try {

					c.close();
					c = pd.readProfileCustom(idProfileApply, new String[] { "SoundVibrationNotify" });

					if (c.moveToNext()) {

						if (c.getInt(0) != 0) {

							if (apiLevel < Build.VERSION_CODES.JELLY_BEAN) {
								if (c.getInt(0) == 1) {
									mAudiomanager.setVibrateSetting(AudioManager.VIBRATE_TYPE_NOTIFICATION, AudioManager.VIBRATE_SETTING_ON);
								} else if (c.getInt(0) == 2) {
									mAudiomanager.setVibrateSetting(AudioManager.VIBRATE_TYPE_NOTIFICATION, AudioManager.VIBRATE_SETTING_OFF);
								} else if (c.getInt(0) == 3) {
									mAudiomanager.setVibrateSetting(AudioManager.VIBRATE_TYPE_NOTIFICATION, AudioManager.VIBRATE_SETTING_ONLY_SILENT);
								}
							} else {
								if (c.getInt(0) == 1) {
									Settings.System.putInt(getContentResolver(), "vibrate_when_notify", 1);
								} else if (c.getInt(0) == 2) {
									Settings.System.putInt(getContentResolver(), "vibrate_when_notify", 0);
								} else if (c.getInt(0) == 3) {
									Settings.System.putInt(getContentResolver(), "vibrate_when_notify", 1);
								}
							}
						}
					}
				} catch (Exception e) {
					ProfileHelper.logError(context, "HiddenApplyProfile(ApplyProfile)" + e.toString());
				}
			}

			/* VIBRATION VOICE */

			try {

				c.close();
				c = pd.readProfileCustom(idProfileApply, new String[] { "SoundVibrationVoice" });

				if (c.moveToNext()) {

					// Below Jelly Bean the ringer vibrate setting gets on, off or only-silent for
					// 1, 2 or 3. From Jelly Bean on, "vibrate_when_ringing" is written instead,
					// and 3 maps to 1 just as 1 does.
					if (c.getInt(0) != 0) {

						if (apiLevel < Build.VERSION_CODES.JELLY_BEAN) {
							if (c.getInt(0) == 1) {
								mAudiomanager.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER, AudioManager.VIBRATE_SETTING_ON);
							} else if (c.getInt(0) == 2) {
								mAudiomanager.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER, AudioManager.VIBRATE_SETTING_OFF);
							} else if (c.getInt(0) == 3) {
								mAudiomanager.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER, AudioManager.VIBRATE_SETTING_ONLY_SILENT);
							}
						} else {
							if (c.getInt(0) == 1) {
								Settings.System.putInt(getContentResolver(), "vibrate_when_ringing", 1);
							} else if (c.getInt(0) == 2) {
								Settings.System.putInt(getContentResolver(), "vibrate_when_ringing", 0);
							} else if (c.getInt(0) == 3) {
								Settings.System.putInt(getContentResolver(), "vibrate_when_ringing", 1);
							}
						}
					}
				}
			} catch (Exception e) {
				ProfileHelper.logError(context, "HiddenApplyProfile(ApplyProfile) SoundVibrationVoice " + e.toString());
			}

			/* AUTO SYNC */

			try {

				c.close();
				c = pd.readProfileCustom(idProfileApply, new String[] { "WirelessSync" });

				if (c.moveToNext()) {

					if (c.getInt(0) != 0) {

						// 1 enables master auto-sync and 2 disables it.
						if (c.getInt(0) == 1) {
							ContentResolver.setMasterSyncAutomatically(true);
						} else if (c.getInt(0) == 2) {
							ContentResolver.setMasterSyncAutomatically(false);
						}
					}
				}
			} catch (Exception e) {
				ProfileHelper.logError(context, "HiddenApplyProfile(ApplyProfile)" + e.toString());
			}

			/* AIRPLANE */

			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || com.b.a.a_2.b()) {
				try {

					c.close();
					c = pd.readProfileCustom(idProfileApply, new String[] { "WirelessAirplane" });

					if (c.moveToNext()) {

						if (c.getInt(0) != 0) {

							// Only 1 enables. Any other nonzero value disables, which differs from
							// the rotation and sync groups where only 2 disables. Wi-Fi, Bluetooth
							// and mobile data below use the same rule.
							if (c.getInt(0) == 1) {
								AirplaneModeToggle.setEnabled(context, true);
							} else {
								AirplaneModeToggle.setEnabled(context, false);
							}
						}
					}
				} catch (Exception e) {
					ProfileHelper.logError(context, "HiddenApplyProfile (ApplyProfile) WirelessAirplane" + e.toString());
				}
			}

			/* WIFI */

			try {

				c.close();
				c = pd.readProfileCustom(idProfileApply, new String[] { "WirelessWifi" });

				if (c.moveToNext()) {

					if (c.getInt(0) != 0) {

						if (c.getInt(0) == 1) {
							wifiManager.setWifiEnabled(true);
						} else {
							wifiManager.setWifiEnabled(false);
						}
					}
				}
			} catch (Exception e) {
				ProfileHelper.logError(context, "HiddenApplyProfile (ApplyProfile) WirelessWifi " + e.toString());
			}

			/* BLUETOOTH */

			try {

				c.close();
				c = pd.readProfileCustom(idProfileApply, new String[] { "WirelessBluetooth" });

				if (c.moveToNext()) {

					if (c.getInt(0) != 0) {

						// On a device without Bluetooth the default adapter is null. The resulting
						// exception is logged by this group's catch, and later groups still run.
						BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();

						if (c.getInt(0) == 1) {
							bluetooth.enable();
						} else {
							bluetooth.disable();
						}
					}
				}
			} catch (Exception e) {
				ProfileHelper.logError(context, "HiddenApplyProfile (ApplyProfile) WirelessBluetooth " + e.toString());
			}

			/* MOBILE DATA */

			try {

				c.close();
				c = pd.readProfileCustom(idProfileApply, new String[] { "WirelessMobileData" });

				if (c.moveToNext()) {

					if (c.getInt(0) != 0) {

						if (c.getInt(0) == 1) {
							MobileDataToggle.setEnabled(context, true);
						} else {
							MobileDataToggle.setEnabled(context, false);
						}
					}
				}
			} catch (Exception e) {
				ProfileHelper.logError(context, "HiddenApplyProfile (ApplyProfile) WirelessMobileData " + e.toString());
			}

			/* EXTRA - CALL FILTER */

			try {

				c.close();
				c = pd.readProfileCustom(idProfileApply, new String[] { "ExtraCallFilter" });

				// Runs after the ringer-mode group, so the saved CallFilterRingerMode is the mode
				// this profile just set. It is saved together with the flag value. A missing row
				// or a 0 flag stores CallFilterEnabled as 0.
				if (c.moveToNext() && c.getInt(0) != 0) {

					editorSPD.putInt("CallFilterRingerMode", mAudiomanager.getRingerMode());
					editorSPD.putInt("CallFilterEnabled", c.getInt(0));

				} else {
					editorSPD.putInt("CallFilterEnabled", 0);
				}
			} catch (Exception e) {
				ProfileHelper.logError(context, "HiddenApplyProfile (ApplyProfile) ExtraCallFilter " + e.toString());
			}

			/* EXTRA - SPEAKER */

			try {

				c.close();
				c = pd.readProfileCustom(idProfileApply, new String[] { "ExtraSpeaker" });

				// SetExtraSpeaker is true for any nonzero value. ExtraSpeaker is true only for 1.
				// A missing row or 0 clears SetExtraSpeaker.
				if (c.moveToNext() && c.getInt(0) != 0) {

					editorSPD.putBoolean("SetExtraSpeaker", true);

					if (c.getInt(0) == 1) {
						editorSPD.putBoolean("ExtraSpeaker", true);
					} else {
						editorSPD.putBoolean("ExtraSpeaker", false);
					}
				} else {
					editorSPD.putBoolean("SetExtraSpeaker", false);
				}
			} catch (Exception e) {
				ProfileHelper.logError(context, "HiddenApplyProfile (ApplyProfile) ExtraSpeaker " + e.toString());
			}

			/* EXTRA - CALL FORWARDING */

			try {

				c.close();
				c = pd.readProfileCustom(idProfileApply, new String[] { "ExtraCallForwarding" });

				String activateCallForward;

				// An empty string leaves forwarding untouched. "0" dials the "##21#" form. Any
				// other value is wrapped, so a stored "12345" dials "**21*12345#". ACTION_CALL
				// dials without user confirmation and needs the call permission; a refusal is
				// logged here.
				if (c.moveToNext()) {

					if (c.getString(0).length() > 0) {

						if (!c.getString(0).equals("0")) {

							activateCallForward = "**21*" + c.getString(0) + "#";
							Intent callIntent = new Intent(Intent.ACTION_CALL);
							callIntent.setData(Uri.fromParts("tel", activateCallForward, "#"));
							// The flag lets the call activity start in its own task, separate from
							// this invisible one.
							callIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(callIntent);

						} else {

							activateCallForward = "##21#";
							Intent callIntent = new Intent(Intent.ACTION_CALL);
							callIntent.setData(Uri.fromParts("tel", activateCallForward, "#"));
							callIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(callIntent);

						}
					}

				}
			} catch (Exception e) {
				ProfileHelper.logError(context, "HiddenApplyProfile (ApplyProfile) ExtraCallForwarding " + e.toString());
			}

			// EXTRA - CALL FORWARDING 2

			try {

				c.close();
				c = pd.readProfileCustom(idProfileApply, new String[] { "ExtraCallForwarding2" });

				String activateCallForward;

				if (c.moveToNext()) {

					if (c.getString(0).length() > 0) {

						// Same scheme with another prefix and suffix. A stored "12345" dials
						// "**62*12345*10#", and "0" dials "##62#". Each of the four forwarding
						// groups may start its own call, one after another.
						if (!c.getString(0).equals("0")) {

							activateCallForward = "**62*" + c.getString(0) + "*10#";
							Intent callIntent = new Intent(Intent.ACTION_CALL);
							callIntent.setData(Uri.fromParts("tel", activateCallForward, "#"));
							callIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(callIntent);

						} else {

							activateCallForward = "##62#";
							Intent callIntent = new Intent(Intent.ACTION_CALL);
							callIntent.setData(Uri.fromParts("tel", activateCallForward, "#"));
							callIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(callIntent);
						}
					}
				}
			} catch (Exception e) {
				ProfileHelper.logError(context, "HiddenApplyProfile (ApplyProfile) ExtraCallForwarding2 " + e.toString());
			}

			// EXTRA - CALL FORWARDING 3

			try {

				c.close();
				c = pd.readProfileCustom(idProfileApply, new String[] { "ExtraCallForwarding3" });

				String activateCallForward;

				if (c.moveToNext()) {

					if (c.getString(0).length() > 0) {

						// A stored "12345" dials "**61*12345*10**10#", and "0" dials "##61#".
						if (!c.getString(0).equals("0")) {

							activateCallForward = "**61*" + c.getString(0) + "*10**10#";
							Intent callIntent = new Intent(Intent.ACTION_CALL);
							callIntent.setData(Uri.fromParts("tel", activateCallForward, "#"));
							callIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(callIntent);

						} else {

							activateCallForward = "##61#";
							Intent callIntent = new Intent(Intent.ACTION_CALL);
							callIntent.setData(Uri.fromParts("tel", activateCallForward, "#"));
							callIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(callIntent);

						}
					}
				}
			} catch (Exception e) {
				ProfileHelper.logError(context, "HiddenApplyProfile (ApplyProfile) ExtraCallForwarding3 " + e.toString());
			}

			// EXTRA - CALL FORWARDING 4

			try {

				c.close();
				c = pd.readProfileCustom(idProfileApply, new String[] { "ExtraCallForwarding4" });

				String activateCallForward;

				if (c.moveToNext()) {

					if (c.getString(0).length() > 0) {

						// A stored "12345" dials "**67*12345*10#", and "0" dials "##67#".
						if (!c.getString(0).equals("0")) {

							activateCallForward = "**67*" + c.getString(0) + "*10#";
							Intent callIntent = new Intent(Intent.ACTION_CALL);
							callIntent.setData(Uri.fromParts("tel", activateCallForward, "#"));
							callIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(callIntent);

						} else {

							activateCallForward = "##67#";
							Intent callIntent = new Intent(Intent.ACTION_CALL);
							callIntent.setData(Uri.fromParts("tel", activateCallForward, "#"));
							callIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(callIntent);

						}
					}
				}
			} catch (Exception e) {
				ProfileHelper.logError(context, "HiddenApplyProfile (ApplyProfile) ExtraCallForwarding4 " + e.toString());
			}

			/* NOTIFY MISSED CALLS */

			try {

				c.close();
				c = pd.readProfileCustom(idProfileApply, new String[] { "ExtraNotifyCalls" });

				if (c.moveToNext()) {

					// 1 stores true and any other nonzero value stores false. 0 leaves the
					// existing NotifyMissedCall preference as it is. The SMS, mail, calendar and
					// messenger groups below repeat this rule with their own keys.
					if (c.getInt(0) != 0) {

						if (c.getInt(0) == 1) {
							editorSPD.putBoolean("NotifyMissedCall", true);
						} else {
							editorSPD.putBoolean("NotifyMissedCall", false);
						}
					}
				}
			} catch (Exception e) {
				ProfileHelper.logError(context, "HiddenApplyProfile (ApplyProfile) ExtraNotifyCalls " + e.toString());
			}

			/* NOTIFY UNREAD SMS */

			try {

				c.close();
				c = pd.readProfileCustom(idProfileApply, new String[] { "ExtraNotifySms" });

				if (c.moveToNext()) {

					if (c.getInt(0) != 0) {

						if (c.getInt(0) == 1) {
							editorSPD.putBoolean("NotifyUnreadSms", true);
						} else {
							editorSPD.putBoolean("NotifyUnreadSms", false);
						}
					}
				}
			} catch (Exception e) {
				ProfileHelper.logError(context, "HiddenApplyProfile (ApplyProfile) ExtraNotifySms " + e.toString());
			}

			/* NOTIFY UNREAD EMAIL */

			try {

				c.close();
				c = pd.readProfileCustom(idProfileApply, new String[] { "ExtraNotifyEmail" });

				if (c.moveToNext()) {

					if (c.getInt(0) != 0) {

						if (c.getInt(0) == 1) {
							editorSPD.putBoolean("NotifyAndroidMail", true);
						} else {
							editorSPD.putBoolean("NotifyAndroidMail", false);
						}
					}
				}
			} catch (Exception e) {
				ProfileHelper.logError(context, "HiddenApplyProfile (ApplyProfile) NotifyAndroidMail " + e.toString());
			}

			/* NOTIFY UNREAD GCALENDAR */

			try {

				c.close();
				c = pd.readProfileCustom(idProfileApply, new String[] { "ExtraNotifyGcalendar" });

				if (c.moveToNext()) {

					// Controls the NotifyGoogleCalendar preference by the same 0, 1, other rule.
					if (c.getInt(0) != 0) {

						if (c.getInt(0) == 1) {
							editorSPD.putBoolean("NotifyGoogleCalendar", true);
						} else {
							editorSPD.putBoolean("NotifyGoogleCalendar", false);
						}
					}
				}
			} catch (Exception e) {
				ProfileHelper.logError(context, "HiddenApplyProfile (ApplyProfile) NotifyGoogleCalendar " + e.toString());
			}

			/* NOTIFY UNREAD GMAIL */

			try {

				c.close();
				c = pd.readProfileCustom(idProfileApply, new String[] { "ExtraNotifyGmail" });

				if (c.moveToNext()) {

					if (c.getInt(0) != 0) {

						if (c.getInt(0) == 1) {
							editorSPD.putBoolean("NotifyGoogleMail", true);
						} else {
							editorSPD.putBoolean("NotifyGoogleMail", false);
						}
					}
				}
			} catch (Exception e) {
				ProfileHelper.logError(context, "HiddenApplyProfile (ApplyProfile) NotifyGoogleMail " + e.toString());
			}

			/* NOTIFY UNREAD GTALK */

			try {

				c.close();
				c = pd.readProfileCustom(idProfileApply, new String[] { "ExtraNotifyGtalk" });

				if (c.moveToNext()) {

					if (c.getInt(0) != 0) {

						if (c.getInt(0) == 1) {
							editorSPD.putBoolean("NotifyGoogleTalk", true);
						} else {
							editorSPD.putBoolean("NotifyGoogleTalk", false);
						}
					}
				}
			} catch (Exception e) {
				ProfileHelper.logError(context, "HiddenApplyProfile (ApplyProfile) NotifyGoogleTalk " + e.toString());
			}

			/* NOTIFY UNREAD FBM */

			try {

				c.close();
				c = pd.readProfileCustom(idProfileApply, new String[] { "ExtraNotifyFBM" });

				if (c.moveToNext()) {

					if (c.getInt(0) != 0) {

						if (c.getInt(0) == 1) {
							editorSPD.putBoolean("NotifyFaceBookMessenger", true);
						} else {
							editorSPD.putBoolean("NotifyFaceBookMessenger", false);
						}
					}
				}
			} catch (Exception e) {
				ProfileHelper.logError(context, "HiddenApplyProfile (ApplyProfile) NotifyFaceBookMessenger " + e.toString());
			}

			/* NOTIFY UNREAD IMO */

			try {

				c.close();
				c = pd.readProfileCustom(idProfileApply, new String[] { "ExtraNotifyImo" });

				if (c.moveToNext()) {

					// Controls the NotifyImoMessenger preference by the same 0, 1, other rule.
					if (c.getInt(0) != 0) {

						if (c.getInt(0) == 1) {
							editorSPD.putBoolean("NotifyImoMessenger", true);
						} else {
							editorSPD.putBoolean("NotifyImoMessenger", false);
						}
					}
				}
			} catch (Exception e) {
				ProfileHelper.logError(context, "HiddenApplyProfile (ApplyProfile) NotifyImoMessenger " + e.toString());
			}

			/* NOTIFY UNREAD WHATSAPP */

			try {

				c.close();
				c = pd.readProfileCustom(idProfileApply, new String[] { "ExtraNotifyWhatsApp" });

				if (c.moveToNext()) {

					if (c.getInt(0) != 0) {

						if (c.getInt(0) == 1) {
							editorSPD.putBoolean("NotifyWhatsApp", true);
						} else {
							editorSPD.putBoolean("NotifyWhatsApp", false);
						}
					}
				}
			} catch (Exception e) {
				ProfileHelper.logError(context, "HiddenApplyProfile (ApplyProfile) NotifyWhatsApp " + e.toString());
			}

			/* EXTRA - START PACKAGE */

			try {

				c.close();
				c = pd.readProfileCustom(idProfileApply, new String[] { "StartPackage,StartPackage2,StartPackage3" });

				if (c.moveToNext()) {

					// Only the first package string decides whether anything is launched. The
					// second and third are passed along even when empty. waitRunPackage is set
					// before the call so the activity is not finished at the end of this method.
					if (!c.getString(0).equals("")) {

						waitRunPackage = true;
						startPackageDelayed(c.getString(0), c.getString(1), c.getString(2));

					}
				}
			} catch (Exception e) {
				ProfileHelper.logError(context, "HiddenApplyProfile (ApplyProfile) StartPackage " + e.toString());
			}

			/* - - - */

			Date currentDate = new Date();

			String MethodOfProfileActivation = "";
			String RuleId = "";

			// Maps the source string to three results: the stored ProfileActivatedBy value, the
			// localized history label, and the rule text. Manual and Temporary record "N/A" as
			// rule text.
			if (ProfileActivatedBy.equals("Manual")) {

				editorSPD.putString("ProfileActivatedBy", "Manual");
				MethodOfProfileActivation = getResources().getString(R.string.ServiceApplyProfileManual);
				RuleId = "N/A";

			} else if (ProfileActivatedBy.equals("Temporary")) {

				editorSPD.putString("ProfileActivatedBy", "Temporary");
				MethodOfProfileActivation = getResources().getString(R.string.ServiceApplyProfileTemporary);
				RuleId = "N/A";

			} else if (ProfileActivatedBy.equals("Timer")) {

				editorSPD.putString("ProfileActivatedBy", "Timer");

				MethodOfProfileActivation = getResources().getString(R.string.ServiceApplyProfileTimer);

				// For Timer, a rule id of 0 or below is shown as "N/A". Calendar, Bluetooth,
				// Location, Charger and Battery record the number even when it is 0.
				if (ProfileActivatedByRuleId > 0) {
					RuleId = Integer.toString(ProfileActivatedByRuleId);
				} else {
					RuleId = "N/A";
				}

			} else if (ProfileActivatedBy.equals("Calendar")) {

				MethodOfProfileActivation = getResources().getString(R.string.ServiceApplyProfileCalendar);

				editorSPD.putString("ProfileActivatedBy", "Calendar");

				RuleId = Integer.toString(ProfileActivatedByRuleId);

			} else if (ProfileActivatedBy.equals("CalendarOff")) {

				// CalendarOff shares the Calendar label but is stored as its own source.
				// ChargerOff does the same with the Charger label.
				MethodOfProfileActivation = getResources().getString(R.string.ServiceApplyProfileCalendar);
				editorSPD.putString("ProfileActivatedBy", "CalendarOff");

				RuleId = Integer.toString(ProfileActivatedByRuleId);

			}

			else if (ProfileActivatedBy.equals("BlueTooth")) {

				editorSPD.putString("ProfileActivatedBy", "BlueTooth");
				MethodOfProfileActivation = getResources().getString(R.string.ServiceApplyProfileBluetooth);
				RuleId = Integer.toString(ProfileActivatedByRuleId);

			} else if (ProfileActivatedBy.equals("Location")) {

				editorSPD.putString("ProfileActivatedBy", "Location");
				MethodOfProfileActivation = getResources().getString(R.string.ServiceApplyProfilePosition);
				RuleId = Integer.toString(ProfileActivatedByRuleId);

			} else if (ProfileActivatedBy.equals("Charger")) {

				editorSPD.putString("ProfileActivatedBy", "Charger");
				MethodOfProfileActivation = getResources().getString(R.string.ServiceApplyProfileCharger);
				RuleId = Integer.toString(ProfileActivatedByRuleId);

			} else if (ProfileActivatedBy.equals("ChargerOff")) {

				editorSPD.putString("ProfileActivatedBy", "ChargerOff");
				MethodOfProfileActivation = getResources().getString(R.string.ServiceApplyProfileCharger);

				RuleId = Integer.toString(ProfileActivatedByRuleId);

			} else if (ProfileActivatedBy.equals("Battery")) {

				editorSPD.putString("ProfileActivatedBy", "Battery");
				MethodOfProfileActivation = getResources().getString(R.string.ServiceApplyProfileBattery);
				RuleId = Integer.toString(ProfileActivatedByRuleId);

			} else {
				// An unmatched source writes nothing under ProfileActivatedBy, so the previous
				// value stays, and it leaves the history label empty.
				RuleId = "N/A";
			}

			long rightNow = System.currentTimeMillis();

			// Activation time in epoch milliseconds.
			editorSPD.putLong("TimeOfProfileActivation", rightNow);

			// The pattern has day, month, hour and minute but no year. It formats currentDate,
			// which was taken before the source mapping.
			SimpleDateFormat dateFormatter = new SimpleDateFormat("dd.MM. HH:mm");

			// Clears the edit flag for this id; for id 7 the key is "ApplyProfileAfterEdit7". The
			// commit also flushes every preference written by the setting groups above.
			editorSPD.putBoolean("ApplyProfileAfterEdit" + idProfileApply, false);
			editorSPD.commit();

			String ProfileName = "";

			c.close();
			// The name and icon become the current profile preferences. ProfileName is also used
			// for the history row.
			c = pd.readProfileCustom(idProfileApply, new String[] { "profileName,icon" });

			// set current profile name
			if (c.moveToNext()) {

				ProfileName = c.getString(0);

				editorSPD.putString("CurrentProfileName", ProfileName);
				editorSPD.putInt("CurrentProfileId", idProfileApply);
				editorSPD.putInt("CurrentProfileIcon", c.getInt(1));

				editorSPD.putInt("ProfileActivatedByRuleId", ProfileActivatedByRuleId);

				editorSPD.commit();

			}

			/* PROFILE TO APPLY AFTER A TEMPORARY ONE */

			if (ProfileActivatedBy.equals("Temporary")) {

				// The follow-up profile is ThenApplyProfileFix when that value is above 0,
				// otherwise ThenApplyProfile. With no matching row, ThenApplyProfileName keeps its
				// previous value.
				int thenProfile = -1;

				if (spd.getInt("ThenApplyProfileFix", -1) > 0) {
					thenProfile = spd.getInt("ThenApplyProfileFix", -1);
				} else {
					thenProfile = spd.getInt("ThenApplyProfile", -1);
				}

				c.close();
				c = pd.readProfileCustom(thenProfile, new String[] { "profileName,icon" });

				if (c.moveToNext()) {
					ProfileName = c.getString(0);
					editorSPD.putString("ThenApplyProfileName", ProfileName);
					editorSPD.commit();
				}

			}

			// The read-only handle must be closed before the history insert reopens the database
			// read-write.
			c.close();
			pd.close();

			/* SAVE TO HISTORY */

			try {
				// A failed insert is only logged, so the widget refresh and the finish below still
				// happen.
				pd.openRW();
				pd.HistoryInsert(dateFormatter.format(currentDate), ProfileName, MethodOfProfileActivation, RuleId);
				pd.close();

			} catch (Exception e) {
				ProfileHelper.logError(context, "HiddenApplyProfile (ApplyProfile) HistoryInsert " + e.toString());
			}

			/* REFRESH ALL WIDGETS */

			final Intent widgetIntent = new Intent(context, Widget.class);
			// Broadcast to Widget through an RTC alarm set for the current time, with request code
			// 202 and no flags.
			final PendingIntent piWidget = PendingIntent.getBroadcast(context, 202, widgetIntent, 0);

			AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
			am.set(AlarmManager.RTC, System.currentTimeMillis(), piWidget);

			ProfileHelper.refreshStatus(context);

			/* STOP ACTIVITY */

			if (!waitRunPackage) {

				// A pending app launch keeps the activity open. A brightness change leaves through
				// scheduleDelayedFinish. Otherwise the activity finishes at once.
				if (brightness == false) {

					finish();
				} else {

					// keep the window alive a moment so the new brightness takes effect
					scheduleDelayedFinish();
				}
			}

		} catch (Exception e) {
			ProfileHelper.logError(context, "HiddenApplyProfile (ApplyProfile) Main " + e.toString());
		}
	}

	/**
	 * Starts DelayedFinish on a new background thread, giving it this activity. A failure to start
	 * the thread is only logged.
	 */
	public void scheduleDelayedFinish() {
		try {
			new Thread(new DelayedFinish(this)).start();
		} catch (Exception e) {
			ProfileHelper.logError(context, "HiddenApplyProfile (Delay) " + e.toString());
		}
	}

	/**
	 * onResume runs on every resume, not only on creation. Any return to the foreground before
	 * finish() rebuilds the fields and repeats the whole prompt-or-apply pass.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		try {

			this.context = this;

			spd = PreferenceManager.getDefaultSharedPreferences(context);
			editorSPD = PreferenceManager.getDefaultSharedPreferences(context).edit();

			pd = new ClassDatabase(context);

			// Missing extras make getExtras return null. The resulting exception is logged and the
			// activity finishes.
			Bundle b = getIntent().getExtras();
			idProfileApply = b.getInt("id");

			ProfileActivatedBy = b.getString("ProfileActivatedBy");
			ProfileActivatedByRuleId = b.getInt("idRule");

			wait = b.getBoolean("wait");

			ringtone = b.getBoolean("ringtone");

			PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
			// With the screen off, the profile is applied immediately even when the "wait" extra
			// asks for confirmation.
			boolean isScreenOn = pm.isScreenOn();

			if (wait == true && isScreenOn) {
				showConfirmDialog();
			} else {
				applyProfileSettings();
			}

		} catch (Exception e) {

			ProfileHelper.logError(context, "HiddenApplyProfile (onResume) " + e.toString());

			finish();
		}

	}

	/**
	 * Starts the analytics session for this activity; onStop ends it.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();

		EasyTracker.getInstance(this).activityStop(this);

		// On each stop, any pending package work recorded by AppPackages is handed off through the
		// context set in onResume.
		if (AppPackages.hasPending(context)) {
			AppPackages.handlePending(context);
		}

	}

}
