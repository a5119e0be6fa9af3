/*
 * Stores profile settings and their triggers in one SQLite file, with one method per query,
 * insert, update or delete. A ClassDatabase is built with a Context, and then openRO or openRW
 * fills the db field from the nested SQLiteOpenHelper. openRW also reruns every CREATE TABLE IF
 * NOT EXISTS, and alterTables adds later columns to tables that already exist. Profiles, charger,
 * timers, locations and calendars rows take an _id chosen by the caller, usually the highest id
 * read from a findLast…Id cursor plus one; battery, history and bluetooth let SQLite assign it.
 * The trigger lookups (checkTimer, checkCharger, queryBatteryLevel and the readLocationsType
 * methods) only match rows whose enabled column is 1.
 */
package easy.profiles.v2;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Wraps the app's SQLite file. It holds the profiles table; the battery, charger, timers,
 * locations and calendars tables, each of whose rows refers to a profile id through its profile
 * column; a bluetooth table, whose rows name profiles in profileIn and profileOut; and a
 * history log. openRO or openRW must run before any other method, since every method goes
 * through the single db field.
 */
public class ClassDatabase {
	/**
	 * Used only to build the helper and as the argument to the Debug logging calls.
	 */
	private final Context context;
	private static final String DATABASE_NAME = "easyprofiles_v2";
	/**
	 * The version stays at 1 and onUpgrade is empty, so the schema grows through alterTables and
	 * not through the helper's upgrade path.
	 */
	private static final int DATABASE_VERSION = 1;
	private static final String TableProfiles = "profiles";
	private static final String TableBattery = "battery";
	private static final String TableCharger = "charger";
	private static final String TableTimers = "timers";
	private static final String TableLocations = "locations";
	private static final String TableCalendars = "calendars";
	private static final String TableHistory = "history";
	private static final String TableBluetooth = "bluetooth";
	/**
	 * _id is a plain INTEGER with no key or uniqueness, so two rows may share an id; callers
	 * supply it. ShowNotification, StartPackage, StartPackageName, the StartPackage2/3 pairs and
	 * every ExtraNotify column except Calls and Sms are absent here and exist only once
	 * alterTables has run.
	 */
	private static final String TableProfilesCreate = "CREATE TABLE IF NOT EXISTS "
			+ TableProfiles
			+ " ("
			+ "_id INTEGER, profileName TEXT,"
			+ "position INTEGER,"
			+ "icon INTEGER,"
			+ "fastSwitch INTEGER,"
			+ "ScreenBrightness INTEGER,"
			+ "ScreenBrightnessMode INTEGER,"
			+ "ScreenBrightnessSeekBar INTEGER,"
			+ "ScreenTimeOut INTEGER,"
			+ "ScreenRotation INTEGER,"
			+ "SoundRingToneNotify TEXT,"
			+ "SoundRingToneVoice TEXT,"
			+ "SoundRingerMode INTEGER,"
			+ "SoundVibrationNotify INTEGER,"
			+ "SoundVibrationVoice INTEGER,"
			+ "VolumeAlarm INTEGER,"
			+ "VolumeAlarmSeekBar INTEGER,"
			+ "VolumeMedia INTEGER,"
			+ "VolumeMediaSeekBar INTEGER,"
			+ "VolumeNotify INTEGER,"
			+ "VolumeNotifySeekBar INTEGER,"
			+ "VolumeRing INTEGER,"
			+ "VolumeRingSeekBar INTEGER,"
			+ "VolumeSystem INTEGER,"
			+ "VolumeSystemSeekBar INTEGER,"
			+ "VolumeVoice INTEGER,"
			+ "VolumeVoiceSeekBar INTEGER,"
			+ "WirelessSync INTEGER,"
			+ "WirelessAirplane INTEGER,"
			+ "WirelessBluetooth INTEGER,"
			+ "WirelessMobileData INTEGER,"
			+ "WirelessWifi INTEGER,"
			+ "ExtraCallFilter INTEGER,"
			+ "ExtraCallForwarding TEXT,"
			+ "ExtraCallForwarding2 TEXT,"
			+ "ExtraCallForwarding3 TEXT,"
			+ "ExtraCallForwarding4 TEXT,"
			+ "ExtraSpeaker INTEGER,"
			+ "ExtraNotifyCalls INTEGER,"
			+ "ExtraNotifySms INTEGER);";
	/**
	 * battery is one of three tables whose _id SQLite assigns, which is why insertBattery puts no
	 * id and queryBatteryLast sorts _id descending to reach the newest row.
	 */
	private static final String TableBatteryCreate = "CREATE TABLE IF NOT EXISTS "
			+ TableBattery
			+ " ("
			+ "_id INTEGER primary key autoincrement,"
			+ "level INTEGER,"
			+ "enabled INTEGER,"
			+ "profile INTEGER);";
	/**
	 * A row holds a start time HH1:MM1, an end time HH2:MM2, seven day flags, odd and even flags,
	 * the enabled flag and the value insertCharger receives as type.
	 */
	private static final String TableChargerCreate = "CREATE TABLE IF NOT EXISTS "
			+ TableCharger
			+ " ("
			+ "_id INTEGER,"
			+ "charger INTEGER,"
			+ "HH1 INTEGER,"
			+ "MM1 INTEGER,"
			+ "HH2 INTEGER,"
			+ "MM2 INTEGER,"
			+ "day1 INTEGER,"
			+ "day2 INTEGER,"
			+ "day3 INTEGER,"
			+ "day4 INTEGER,"
			+ "day5 INTEGER,"
			+ "day6 INTEGER,"
			+ "day7 INTEGER,"
			+ "odd  INTEGER,"
			+ "even INTEGER,"
			+ "enabled INTEGER,"
			+ "lastUsed TEXT,"
			+ "profile INTEGER);";
	/**
	 * Unlike charger, a timer has a single time HH:MM, and checkTimer matches both parts exactly.
	 */
	private static final String TableTimersCreate = "CREATE TABLE IF NOT EXISTS "
			+ TableTimers
			+ " ("
			+ "_id INTEGER,"
			+ "HH INTEGER,"
			+ "MM INTEGER,"
			+ "day1 INTEGER,"
			+ "day2 INTEGER,"
			+ "day3 INTEGER,"
			+ "day4 INTEGER,"
			+ "day5 INTEGER,"
			+ "day6 INTEGER,"
			+ "day7 INTEGER,"
			+ "odd  INTEGER,"
			+ "even INTEGER,"
			+ "enabled INTEGER,"
			+ "lastUsed TEXT,"
			+ "profile INTEGER);";
	/**
	 * The readLocationsType methods query positionType 1, 2 or 3 and match position as exact text;
	 * profile is read by the In lookups, whatNext and wnProfile by the Ot lookups.
	 */
	private static final String TableLocationsCreate = "CREATE TABLE IF NOT EXISTS "
			+ TableLocations
			+ " ("
			+ "_id INTEGER,"
			+ "position TEXT,"
			+ "positionType INTEGER,"
			+ "title TEXT,"
			+ "address TEXT,"
			+ "enabled INTEGER,"
			+ "lastUsed TEXT,"
			+ "profile INTEGER,"
			+ "whatNext INTEGER,"
			+ "wnProfile INTEGER)";
	private static final String TableCalendarsCreate = "CREATE TABLE IF NOT EXISTS "
			+ TableCalendars
			+ " ("
			+ "_id INTEGER,"
			+ "keyword TEXT,"
			+ "enabled INTEGER,"
			+ "lastUsed TEXT,"
			+ "profile INTEGER)";
	/**
	 * id is a caller-supplied text value kept beside the autoincrement _id; HistoryDelete and
	 * HistoryQueryClean work on _id, not on id.
	 */
	private static final String TableHistoryCreate = "CREATE TABLE IF NOT EXISTS "
			+ TableHistory
			+ " ("
			+ "_id INTEGER primary key autoincrement,"
			+ "id TEXT,"
			+ "time TEXT,"
			+ "profileName TEXT,"
			+ "method TEXT)";
	/**
	 * Rows are read through queryBluetoothCustom with bound arguments and written one column at a
	 * time through saveBluetoothCustomString.
	 */
	private static final String TableBluetoothCreate = "CREATE TABLE IF NOT EXISTS "
			+ TableBluetooth
			+ " ("
			+ "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ "deviceAddress TEXT,"
			+ "profileIn INTEGER,"
			+ "profileOut INTEGER,"
			+ "enabled INTEGER)";
	/**
	 * The helper owns the connection, and close goes through it, so after close a new openRO or
	 * openRW call is needed before db can be used again.
	 */
	private DatabaseHelper DBHelper;
	/**
	 * Set only by openRO and openRW; every other method goes through it.
	 */
	private SQLiteDatabase db;
	/**
	 * Used only for Debug logging in the catch blocks of the open and close methods.
	 */
	ClassBasic basicUtils = new ClassBasic();

	public ClassDatabase(Context ctx) {
		this.context = ctx;
		// Building the helper does not open or create the file; that waits until openRO or openRW
		// asks for a database.
		DBHelper = new DatabaseHelper(this.context);
	}

	/**
	 * If opening fails, the failure is logged and db keeps its previous value, which is null on a
	 * new instance, so the next query throws NullPointerException.
	 */
	public ClassDatabase openRO() throws SQLException {
		try {
			// When the file does not exist yet, the helper creates it and runs onCreate here;
			// unlike openRW, this path does not rerun the CREATE statements itself.
			db = DBHelper.getReadableDatabase();
		} catch (Exception e) {
			basicUtils.Debug(context, "ClassDatabase(openRO)" + e.toString());
		}
		return this;
	}

	public ClassDatabase openRW() throws SQLException {
		try {
			// If getWritableDatabase throws, the CREATE statements below are skipped too, and db
			// keeps whatever value it had before.
			db = DBHelper.getWritableDatabase();
			// CREATE TABLE IF NOT EXISTS does nothing for a table that is present, so running all
			// eight on each writable open costs little and recreates any table that is absent,
			// such as one onCreate skipped after its swallowed exception.
			db.execSQL(TableBatteryCreate);
			db.execSQL(TableProfilesCreate);
			db.execSQL(TableChargerCreate);
			db.execSQL(TableTimersCreate);
			db.execSQL(TableLocationsCreate);
			db.execSQL(TableCalendarsCreate);
			db.execSQL(TableHistoryCreate);
			db.execSQL(TableBluetoothCreate);
		} catch (Exception e) {
			basicUtils.Debug(context, "ClassDatabase(openRW)" + e.toString());
		}
		return this;
	}

	/**
	 * Each ALTER throws SQLException when its column already exists, and the empty catch makes
	 * that a no-op, so this can run on every open. db must be writable, so call it after openRW.
	 * On a file built from TableProfilesCreate, for example, the ExtraSpeaker ALTER throws because
	 * the column is already there, and nothing changes.
	 */
	public void alterTables() {
		try {
			db.execSQL("ALTER TABLE profiles ADD COLUMN ShowNotification INTEGER NOT NULL DEFAULT '1';");
		} catch (SQLException e) {
		}
		// Both statements share one try. If StartPackage already exists, the first throws and
		// StartPackageName is not attempted here, which is why each is tried again on its own
		// further down.
		try {
			db.execSQL("ALTER TABLE profiles ADD COLUMN StartPackage TEXT NOT NULL DEFAULT '';");
			db.execSQL("ALTER TABLE profiles ADD COLUMN StartPackageName TEXT NOT NULL DEFAULT '';");
		} catch (SQLException e) {
		}
		// Same grouping: the first column in this block that already exists ends it, so a later
		// column here is added only if every earlier one in the block was new.
		try {
			db.execSQL("ALTER TABLE profiles ADD COLUMN StartPackage2 TEXT NOT NULL DEFAULT '';");
			db.execSQL("ALTER TABLE profiles ADD COLUMN StartPackageName2 TEXT NOT NULL DEFAULT '';");
			db.execSQL("ALTER TABLE profiles ADD COLUMN StartPackage3 TEXT NOT NULL DEFAULT '';");
			db.execSQL("ALTER TABLE profiles ADD COLUMN StartPackageName3 TEXT NOT NULL DEFAULT '';");
		} catch (SQLException e) {
		}
		try {
			db.execSQL("ALTER TABLE profiles ADD COLUMN ExtraSpeaker INTEGER NOT NULL DEFAULT '0';");
		} catch (SQLException e) {
		}
		try {
			// When enabled is added to an existing table, old rows get 1 from the default, so they
			// still pass the enabled='1' filters in the lookups.
			db.execSQL("ALTER TABLE locations ADD COLUMN enabled INTEGER NOT NULL DEFAULT '1';");
		} catch (SQLException e) {
		}
		try {
			db.execSQL("ALTER TABLE timers ADD COLUMN enabled INTEGER NOT NULL DEFAULT '1';");
		} catch (SQLException e) {
		}
		try {
			db.execSQL("ALTER TABLE calendars ADD COLUMN enabled INTEGER NOT NULL DEFAULT '1';");
		} catch (SQLException e) {
		}
		try {
			db.execSQL("ALTER TABLE profiles ADD COLUMN WirelessSync INTEGER NOT NULL DEFAULT '0';");
		} catch (SQLException e) {
		}
		try {
			db.execSQL("ALTER TABLE profiles ADD COLUMN WirelessMobileData INTEGER NOT NULL DEFAULT '0';");
		} catch (SQLException e) {
		}
		try {
			db.execSQL("ALTER TABLE profiles ADD COLUMN StartPackage TEXT NOT NULL DEFAULT '';");
		} catch (SQLException e) {
		}
		try {
			db.execSQL("ALTER TABLE profiles ADD COLUMN StartPackageName TEXT NOT NULL DEFAULT '';");
		} catch (SQLException e) {
		}
		try {
			db.execSQL("ALTER TABLE profiles ADD COLUMN ExtraCallForwarding2 TEXT NOT NULL DEFAULT '';");
		} catch (SQLException e) {
		}
		try {
			db.execSQL("ALTER TABLE profiles ADD COLUMN ExtraCallForwarding3 TEXT NOT NULL DEFAULT '';");
		} catch (SQLException e) {
		}
		try {
			db.execSQL("ALTER TABLE profiles ADD COLUMN ExtraCallForwarding4 TEXT NOT NULL DEFAULT '';");
		} catch (SQLException e) {
		}
		try {
			// Rows that predate these columns get 0 for whatNext and wnProfile, the values the Ot
			// location lookups return.
			db.execSQL("ALTER TABLE locations ADD COLUMN whatNext INTEGER NOT NULL DEFAULT '0';");
		} catch (SQLException e) {
		}
		try {
			db.execSQL("ALTER TABLE locations ADD COLUMN wnProfile INTEGER NOT NULL DEFAULT '0';");
		} catch (SQLException e) {
		}
		try {
			// History rows that predate id get the literal text N/A, which HistoryQuery returns as
			// their id.
			db.execSQL("ALTER TABLE history ADD COLUMN id TEXT NOT NULL DEFAULT 'N/A';");
		} catch (SQLException e) {
		}
		// The ExtraNotify columns below, like ShowNotification, exist only through this method and
		// readProfile selects them.
		try {
			db.execSQL("ALTER TABLE profiles ADD COLUMN ExtraNotifyEmail INTEGER NOT NULL DEFAULT '0';");
		} catch (SQLException e) {
		}
		try {
			db.execSQL("ALTER TABLE profiles ADD COLUMN ExtraNotifyGcalendar INTEGER NOT NULL DEFAULT '0';");
		} catch (SQLException e) {
		}
		try {
			db.execSQL("ALTER TABLE profiles ADD COLUMN ExtraNotifyGmail INTEGER NOT NULL DEFAULT '0';");
		} catch (SQLException e) {
		}
		try {
			db.execSQL("ALTER TABLE profiles ADD COLUMN ExtraNotifyGtalk INTEGER NOT NULL DEFAULT '0';");
		} catch (SQLException e) {
		}
		try {
			db.execSQL("ALTER TABLE profiles ADD COLUMN ExtraNotifyFBM INTEGER NOT NULL DEFAULT '0';");
		} catch (SQLException e) {
		}
		try {
			db.execSQL("ALTER TABLE profiles ADD COLUMN ExtraNotifyImo INTEGER NOT NULL DEFAULT '0';");
		} catch (SQLException e) {
		}
		try {
			db.execSQL("ALTER TABLE profiles ADD COLUMN ExtraNotifyWhatsApp INTEGER NOT NULL DEFAULT '0';");
		} catch (SQLException e) {
		}
	}

	public void close() {
		try {
			// Closing the helper closes the handle it opened, so db is left pointing at a closed
			// database until the next open.
			DBHelper.close();
		} catch (Exception e) {
			basicUtils.Debug(context, "ClassDatabase(close)" + e.toString());
		}
	}

	/**
	 * These backup readers select every column with no filter or sort, so the column order follows
	 * the table definition, with columns added by alterTables at the end.
	 */
	public Cursor readProfilesBackup() {
		return db.query(TableProfiles, null, null, null, null, null, null);
	}

	public Cursor readChargersBackup() {
		return db.query(TableCharger, null, null, null, null, null, null);
	}

	public Cursor readBatteryBackup() {
		return db.query(TableBattery, null, null, null, null, null, null);
	}

	public Cursor readTimersBackup() {
		return db.query(TableTimers, null, null, null, null, null, null);
	}

	public Cursor readLocationsBackup() {
		return db.query(TableLocations, null, null, null, null, null, null);
	}

	public Cursor readCalendarsBackup() {
		return db.query(TableCalendars, null, null, null, null, null, null);
	}

	public Cursor readBluetoothBackup() {
		return db.query(TableBluetooth, null, null, null, null, null, null);
	}

	/**
	 * Each drop method rebuilds its table empty from its CREATE constant. For profiles, that also
	 * removes every column alterTables added, so alterTables has to run again before columns such
	 * as ShowNotification or StartPackage are read or written.
	 */
	public void dropTableProfiles() {
		db.execSQL("DROP TABLE IF EXISTS " + TableProfiles);
		db.execSQL(TableProfilesCreate);
	}

	public void dropTableChargers() {
		db.execSQL("DROP TABLE IF EXISTS " + TableCharger);
		db.execSQL(TableChargerCreate);
	}

	public void dropTableBattery() {
		db.execSQL("DROP TABLE IF EXISTS " + TableBattery);
		db.execSQL(TableBatteryCreate);
	}

	public void dropTableTimers() {
		db.execSQL("DROP TABLE IF EXISTS " + TableTimers);
		db.execSQL(TableTimersCreate);
	}

	public void dropTableLocations() {
		db.execSQL("DROP TABLE IF EXISTS " + TableLocations);
		db.execSQL(TableLocationsCreate);
	}

	public void dropTableCalendars() {
		db.execSQL("DROP TABLE IF EXISTS " + TableCalendars);
		db.execSQL(TableCalendarsCreate);
	}

	public void dropTableHistory() {
		db.execSQL("DROP TABLE IF EXISTS " + TableHistory);
		db.execSQL(TableHistoryCreate);
	}

	public void dropTableBluetooth() {
		db.execSQL("DROP TABLE IF EXISTS " + TableBluetooth);
		db.execSQL(TableBluetoothCreate);
	}

	/**
	 * Inserts a row that holds only _id. Every other column is NULL or the default alterTables
	 * gave it, and the matching save…Custom or update…Custom method can then fill the columns one
	 * at a time.
	 */
	public void createProfilesRestore(int id) {
		ContentValues initialValues = new ContentValues();
		initialValues.put("_id", id);
		db.insert(TableProfiles, null, initialValues);
	}

	public void createChargersRestore(int id) {
		ContentValues initialValues = new ContentValues();
		initialValues.put("_id", id);
		db.insert(TableCharger, null, initialValues);
	}

	public void createTimersRestore(int id) {
		ContentValues initialValues = new ContentValues();
		initialValues.put("_id", id);
		db.insert(TableTimers, null, initialValues);
	}

	public void createLocationsRestore(int id) {
		ContentValues initialValues = new ContentValues();
		initialValues.put("_id", id);
		db.insert(TableLocations, null, initialValues);
	}

	public void createCalendarsRestore(int id) {
		ContentValues initialValues = new ContentValues();
		initialValues.put("_id", id);
		db.insert(TableCalendars, null, initialValues);
	}

	/**
	 * Bluetooth _id is an autoincrement primary key, so the row gets the next id and every other
	 * column stays NULL until saveBluetoothCustomString fills it.
	 */
	public void createBluetoothRestore() {
		ContentValues initialValues = new ContentValues();
		// ContentValues is empty, and SQLite cannot insert a row that names no columns, so insert
		// writes NULL into deviceAddress to form a valid statement.
		db.insert(TableBluetooth, "deviceAddress", initialValues);
	}

	/**
	 * Rows come back in ascending _id, so moveToLast gives the highest id and a caller can add one
	 * for a new row. Ids 1, 2 and 7 give 7, so the next id is 8.
	 */
	public Cursor findLastProfileId() {
		String[] cols = new String[] { "_id" };
		String sort = "_id ASC";
		return db.query(TableProfiles, cols, null, null, null, null, sort);
	}

	/**
	 * position starts equal to id, so until a profile is moved, readProfiles lists profiles in id
	 * order. StartPackage and ShowNotification come from alterTables; without them, insert fails
	 * and returns -1 instead of adding the row.
	 */
	public void AddProfileToDatabase(int id, String profileName) {
		ContentValues initialValues = new ContentValues();
		initialValues.put("_id", id);
		initialValues.put("position", id);
		initialValues.put("profileName", profileName);
		initialValues.put("SoundRingToneNotify", "");
		initialValues.put("SoundRingToneVoice", "");
		initialValues.put("ExtraCallForwarding", "");
		initialValues.put("ExtraCallForwarding2", "");
		initialValues.put("ExtraCallForwarding3", "");
		initialValues.put("ExtraCallForwarding4", "");
		initialValues.put("StartPackage", "");
		initialValues.put("ShowNotification", "1");
		db.insert(TableProfiles, null, initialValues);
	}

	/**
	 * Returns every column of the matching rows. Because _id is not unique, a duplicated id yields
	 * more than one row.
	 */
	public Cursor ProfileCopy(int profileId) {
		// The id is quoted as text, but _id has INTEGER affinity, so SQLite compares '3' as the
		// number 3 and the match is numeric. The same holds for every quoted _id filter in this
		// class.
		String where = "_id='" + profileId + "'";
		return db.query(TableProfiles, null, where, null, null, null, null);
	}

	public Cursor readProfile(int profile) {
		String where = "_id=" + "'" + profile + "'";
		// The select list is one comma-joined element that query writes into the SELECT clause as
		// is, so it reads like separate names. It names alterTables columns, so the query throws
		// if those columns are missing.
		return db.query(
				TableProfiles,
				new String[] { "_id,profileName,ScreenBrightness"
						+ ",ScreenTimeOut,ScreenRotation"
						+ ",SoundRingToneNotify,SoundRingToneVoice"
						+ ",SoundRingerMode,SoundVibrationNotify,SoundVibrationVoice"
						+ ",VolumeAlarm,VolumeMedia,VolumeNotify,VolumeRing,VolumeSystem,VolumeVoice"
						+ ",WirelessAirplane,WirelessBluetooth,WirelessWifi"
						+ ",ExtraCallFilter,ExtraCallForwarding"
						+ ",ExtraNotifyCalls,ExtraNotifySms,StartPackage"
						+ ",WirelessMobileData"
						+ ",ExtraCallForwarding2,ExtraCallForwarding3,ExtraCallForwarding4"
						+ ",ScreenBrightnessMode,ScreenBrightnessSeekBar"
						+ ",VolumeAlarmSeekBar,VolumeMediaSeekBar,VolumeNotifySeekBar"
						+ ",VolumeRingSeekBar,VolumeSystemSeekBar,VolumeVoiceSeekBar"
						+ ",StartPackageName" + ",WirelessSync,ExtraSpeaker"
						+ ",StartPackage2,StartPackageName2"
						+ ",StartPackage3,StartPackageName3"
						+ ",ShowNotification"
						+ ",icon,ExtraNotifyWhatsApp,ExtraNotifyFBM,ExtraNotifyEmail"
						+ ",ExtraNotifyGmail,ExtraNotifyGtalk,ExtraNotifyGcalendar,ExtraNotifyImo" }, where, null, null, null, null);
	}

	/**
	 * values must name columns of profiles; a name that is not a column makes the query throw.
	 */
	public Cursor readProfileCustom(int profile, String[] values) {
		String where = "_id=" + "'" + profile + "'";
		return db.query(TableProfiles, values, where, null, null, null, null);
	}

	public Cursor readProfilesCustom(String[] values) {
		String order = "profileName ASC";
		return db.query(TableProfiles, values, null, null, null, null, order);
	}

	/**
	 * order goes straight into ORDER BY; null leaves the row order to SQLite.
	 */
	public Cursor readProfilesCustomOrder(String[] values, String order) {
		return db.query(TableProfiles, values, null, null, null, null, order);
	}

	/**
	 * Sorted by position, with a shorter column set than readProfile. StartPackage is in it, so
	 * alterTables must still have run.
	 */
	public Cursor readProfiles() {
		String order = "position ASC";
		return db.query(TableProfiles, new String[] { "_id"
				+ ",profileName,icon" + ",ScreenBrightness,ScreenTimeOut"
				+ ",ScreenRotation,SoundRingToneNotify,SoundRingToneVoice"
				+ ",SoundRingerMode,SoundVibrationNotify,SoundVibrationVoice"
				+ ",VolumeAlarm,VolumeMedia,VolumeNotify,VolumeRing"
				+ ",VolumeSystem,VolumeVoice" + ",WirelessAirplane"
				+ ",WirelessBluetooth,WirelessWifi" + ",ExtraCallFilter"
				+ ",ExtraCallForwarding" + ",WirelessSync"
				+ ",WirelessMobileData" + ",ExtraSpeaker" + ",ExtraNotifySms"
				+ ",ExtraNotifyCalls" + ",StartPackage" }, null, null, null,
				null, order);
	}

	/**
	 * valueName is used as the column to set, so it must be a column of profiles; every row with
	 * this _id is changed.
	 */
	public void saveProfileCustomInteger(int id, String valueName, int value) {
		String where = "_id='" + id + "'";
		ContentValues initialValues = new ContentValues();
		initialValues.put(valueName, value);
		db.update(TableProfiles, initialValues, where, null);
	}

	public void saveProfileCustomString(int id, String valueName, String value) {
		String where = "_id='" + id + "'";
		ContentValues initialValues = new ContentValues();
		initialValues.put(valueName, value);
		db.update(TableProfiles, initialValues, where, null);
	}

	/**
	 * Only the profiles row is removed; battery, charger, timers, locations, calendars and
	 * bluetooth rows keep the profile value they hold.
	 */
	public void deleteProfile(int profile) {
		db.delete(TableProfiles, "_id=" + profile, null);
	}

	public Cursor queryBatteries() {
		// Highest level first, so a row for level 80 comes before one for 20.
		String order = "level DESC";
		return db.query(TableBattery, new String[] { "_id,level,enabled,profile" },
				null, null, null, null, order);
	}

	public Cursor queryBattery(int id) {
		String where = "_id='" + id + "'";
		return db.query(TableBattery, new String[] { "_id,level,enabled,profile" },
				where, null, null, null, null);
	}

	/**
	 * The match is exact: level 30 finds rows stored with 30, not 31, and disabled rows are
	 * skipped.
	 */
	public Cursor queryBatteryLevel(int level) {
		String where = "level='" + level + "'" + " and enabled='1'";
		return db.query(TableBattery, new String[] { "_id,profile" }, where, null,
				null, null, null);
	}

	/**
	 * The autoincrement _id grows with each insert, so moveToFirst on this cursor reaches the most
	 * recent insertBattery row.
	 */
	public Cursor queryBatteryLast() {
		String order = "_id DESC";
		return db.query(TableBattery, new String[] { "_id" }, null, null, null, null,
				order);
	}

	/**
	 * The new row starts enabled with profile NULL until updateBatteryForProfile sets it.
	 */
	public void insertBattery(int level) {
		ContentValues initialValues = new ContentValues();
		initialValues.put("level", level);
		initialValues.put("enabled", 1);
		db.insert(TableBattery, null, initialValues);
	}

	/**
	 * Returns the number of rows changed, which is 0 when no row has this id.
	 */
	public long updateBatteryLevel(int id, int level) {
		String where = "_id" + "='" + id + "'";
		ContentValues args = new ContentValues();
		args.put("level", level);
		return db.update(TableBattery, args, where, null);
	}

	public long updateBatteryStatus(int id, int enabled) {
		String where = "_id" + "='" + id + "'";
		ContentValues initialValues = new ContentValues();
		initialValues.put("enabled", enabled);
		return db.update(TableBattery, initialValues, where, null);
	}

	public long updateBatteryForProfile(int id, int profile) {
		String where = "_id" + "='" + id + "'";
		ContentValues initialValues = new ContentValues();
		initialValues.put("profile", profile);
		return db.update(TableBattery, initialValues, where, null);
	}

	public void deleteBattery(int id) {
		db.delete(TableBattery, "_id=" + id, null);
	}

	public void saveBatteryCustomString(int id, String valueName, String value) {
		String where = "_id='" + id + "'";
		ContentValues initialValues = new ContentValues();
		initialValues.put(valueName, value);
		db.update(TableBattery, initialValues, where, null);
	}

	/**
	 * The caller supplies the id. enabled starts at 1, lastUsed stays NULL and type goes into the
	 * charger column; the result is the new rowid, or -1 when the insert fails.
	 */
	public long insertCharger(int id, int HH1, int MM1, int HH2, int MM2,
			int day1, int day2, int day3, int day4, int day5, int day6,
			int day7, int odd, int even, int profile, int type) {
		ContentValues initialValues = new ContentValues();
		initialValues.put("_id", id);
		initialValues.put("HH1", HH1);
		initialValues.put("MM1", MM1);
		initialValues.put("HH2", HH2);
		initialValues.put("MM2", MM2);
		initialValues.put("day1", day1);
		initialValues.put("day2", day2);
		initialValues.put("day3", day3);
		initialValues.put("day4", day4);
		initialValues.put("day5", day5);
		initialValues.put("day6", day6);
		initialValues.put("day7", day7);
		initialValues.put("profile", profile);
		initialValues.put("odd", odd);
		initialValues.put("even", even);
		initialValues.put("enabled", "1");
		initialValues.put("charger", type);
		return db.insert(TableCharger, null, initialValues);
	}

	public Cursor queryCharger(int id) {
		String where = "_id='" + id + "'";
		return db.query(
				TableCharger,
				new String[] { "_id,HH1,MM1,HH2,MM2,day1,day2,day3,day4,day5,day6,day7,odd,even,profile,enabled,charger" },
				where, null, null, null, null);
	}

	public Cursor queryChargers() {
		// Sorted by HH1 and then MM1, both ascending, so 8:05 comes before 8:30 and 9:00.
		String order = "HH1,MM1 ASC";
		return db.query(
				TableCharger,
				new String[] { "_id,HH1,MM1,HH2,MM2,day1,day2,day3,day4,day5,day6,day7,odd,even,profile,enabled,charger" },
				null, null, null, null, order);
	}

	public void deleteCharger(int id) {
		db.delete(TableCharger, "_id=" + id, null);
	}

	/**
	 * day and woy are spliced in as column names, so callers must pass one of this table's
	 * columns, such as day1..day7, odd or even. Only hours are compared, and both ends are
	 * inclusive: hour 14 matches a row with HH1=13 and HH2=14. MM1 and MM2 are returned so minutes
	 * can be checked on the result.
	 */
	public Cursor checkCharger(int hour, int minute, String day, String woy) {
		// Because only hours are compared, a row for 13:45 to 14:10 still matches at 14:50; the
		// caller narrows the result using the MM1 and MM2 columns it gets back.
		String where = "HH1<='" + hour + "'" + " and HH2>='" + hour + "'"
				+ " and " + day + "='1'" + " and " + woy + "='1'"
				+ " and enabled='1'";
		return db.query(TableCharger,
				new String[] { "profile,_id,charger,HH1,MM1,HH2,MM2" }, where, null,
				null, null, null);
	}

	public long updateChargerStatus(int id, int enabled) {
		String where = "_id" + "='" + id + "'";
		ContentValues initialValues = new ContentValues();
		initialValues.put("enabled", enabled);
		return db.update(TableCharger, initialValues, where, null);
	}

	public long updateChargerType(int id, int charger) {
		String where = "_id" + "='" + id + "'";
		ContentValues initialValues = new ContentValues();
		initialValues.put("charger", charger);
		return db.update(TableCharger, initialValues, where, null);
	}

	public long updateChargerForProfile(int id, int profile) {
		String where = "_id" + "='" + id + "'";
		ContentValues initialValues = new ContentValues();
		initialValues.put("profile", profile);
		return db.update(TableCharger, initialValues, where, null);
	}

	/**
	 * Changes times and day flags only; profile, enabled, charger and lastUsed keep their values.
	 */
	public long updateCharger(int id, int HH1, int MM1, int HH2, int MM2,
			int day1, int day2, int day3, int day4, int day5, int day6,
			int day7, int odd, int even) {
		String where = "_id" + "='" + id + "'";
		ContentValues args = new ContentValues();
		args.put("HH1", HH1);
		args.put("MM1", MM1);
		args.put("HH2", HH2);
		args.put("MM2", MM2);
		args.put("day1", day1);
		args.put("day2", day2);
		args.put("day3", day3);
		args.put("day4", day4);
		args.put("day5", day5);
		args.put("day6", day6);
		args.put("day7", day7);
		args.put("odd", odd);
		args.put("even", even);
		return db.update(TableCharger, args, where, null);
	}

	public void saveChargerCustomString(int id, String valueName, String value) {
		String where = "_id='" + id + "'";
		ContentValues initialValues = new ContentValues();
		initialValues.put(valueName, value);
		db.update(TableCharger, initialValues, where, null);
	}

	public Cursor findLastTimerId() {
		String[] cols = new String[] { "_id" };
		String sort = "_id ASC";
		return db.query(TableTimers, cols, null, null, null, null, sort);
	}

	/**
	 * Same effect as dropTableTimers: every timer is removed and the table is recreated empty.
	 */
	public void deleteTimers() {
		db.execSQL("DROP TABLE IF EXISTS " + TableTimers);
		db.execSQL(TableTimersCreate);
	}

	/**
	 * The imported timer takes the id after the last stored one and starts enabled for odd and
	 * even weeks. lastUsed stays NULL.
	 */
	public long importTimer(int HH, int MM, String day1, String day2,
			String day3, String day4, String day5, String day6, String day7,
			String profile) {
		ContentValues initialValues = new ContentValues();
		Cursor c = findLastTimerId();
		// With an empty table moveToLast is false and the id is 1; with ids 1, 2 and 5, the last
		// row holds 5, so the new timer gets 6. The cursor is closed before the insert.
		initialValues.put("_id", c.moveToLast() ? c.getInt(0) + 1 : 1);
		c.close();
		initialValues.put("HH", HH);
		initialValues.put("MM", MM);
		initialValues.put("day1", day1);
		initialValues.put("day2", day2);
		initialValues.put("day3", day3);
		initialValues.put("day4", day4);
		initialValues.put("day5", day5);
		initialValues.put("day6", day6);
		initialValues.put("day7", day7);
		initialValues.put("profile", profile);
		initialValues.put("odd", 1);
		initialValues.put("even", 1);
		initialValues.put("enabled", "1");
		return db.insert(TableTimers, null, initialValues);
	}

	/**
	 * Like insertCharger without the type column: the caller supplies the id, enabled starts at 1
	 * and lastUsed stays NULL.
	 */
	public long addTimer(int id, int HH, int MM, int day1, int day2, int day3,
			int day4, int day5, int day6, int day7, int odd, int even,
			int profile) {
		ContentValues initialValues = new ContentValues();
		initialValues.put("_id", id);
		initialValues.put("HH", HH);
		initialValues.put("MM", MM);
		initialValues.put("day1", day1);
		initialValues.put("day2", day2);
		initialValues.put("day3", day3);
		initialValues.put("day4", day4);
		initialValues.put("day5", day5);
		initialValues.put("day6", day6);
		initialValues.put("day7", day7);
		initialValues.put("profile", profile);
		initialValues.put("odd", odd);
		initialValues.put("even", even);
		initialValues.put("enabled", "1");
		return db.insert(TableTimers, null, initialValues);
	}

	public Cursor readTimers() {
		// Earliest time first, by hour and then minute.
		String order = "HH,MM ASC";
		return db.query(TableTimers, new String[] { "_id,HH,MM,day1,day2,day3,day4,day5,day6,day7,odd,even,profile,enabled" }, null,
				null, null, null, order);
	}

	public Cursor readTimer(int id) {
		String where = "_id='" + id + "'";
		// Same columns as readTimers except enabled.
		return db.query(TableTimers, new String[] { "_id,HH,MM,day1,day2,day3,day4,day5,day6,day7,odd,even,profile" }, where,
				null, null, null, null);
	}

	/**
	 * hour is matched against HH and minute against MM, so hour=7 and minute=30 find rows set for
	 * 07:30. As in checkCharger, day and woy must be column names.
	 */
	public Cursor checkTimer(int hour, int minute, String day, String woy) {
		String where = "HH='" + hour + "'" + " and MM='" + minute + "'"
				+ " and " + day + "='1'" + " and " + woy + "='1'"
				+ " and enabled='1'";
		return db.query(TableTimers, new String[] { "profile,_id" }, where, null, null,
				null, null);
	}

	/**
	 * Only _id is read; the count is the returned cursor's getCount.
	 */
	public Cursor countTimers() {
		return db.query(TableTimers, new String[] { "_id" }, null, null, null, null,
				null);
	}

	public Cursor countTimersForProfile(String profile) {
		String where = "profile=?";
		// profile is bound as text, and the INTEGER affinity of the column makes '4' match a
		// stored 4.
		return db.query(TableTimers, new String[] { "_id" }, where, new String[] { profile }, null, null,
				null);
	}

	/**
	 * Changes time and day flags only; profile, enabled and lastUsed keep their values.
	 */
	public long updateTimer(int id, int HH, int MM, int day1, int day2,
			int day3, int day4, int day5, int day6, int day7, int odd, int even) {
		String where = "_id" + "='" + id + "'";
		ContentValues args = new ContentValues();
		args.put("HH", HH);
		args.put("MM", MM);
		args.put("day1", day1);
		args.put("day2", day2);
		args.put("day3", day3);
		args.put("day4", day4);
		args.put("day5", day5);
		args.put("day6", day6);
		args.put("day7", day7);
		args.put("odd", odd);
		args.put("even", even);
		return db.update(TableTimers, args, where, null);
	}

	public long updateTimerForProfile(int id, int profile) {
		String where = "_id" + "='" + id + "'";
		ContentValues initialValues = new ContentValues();
		initialValues.put("profile", profile);
		return db.update(TableTimers, initialValues, where, null);
	}

	public long updateTimerStatus(int id, int enabled) {
		String where = "_id" + "='" + id + "'";
		ContentValues initialValues = new ContentValues();
		initialValues.put("enabled", enabled);
		return db.update(TableTimers, initialValues, where, null);
	}

	public void saveTimerCustomString(int id, String valueName, String value) {
		String where = "_id='" + id + "'";
		ContentValues initialValues = new ContentValues();
		initialValues.put(valueName, value);
		db.update(TableTimers, initialValues, where, null);
	}

	public void deleteTimer(int id) {
		db.delete(TableTimers, "_id=" + id, null);
	}

	public Cursor findLastLocationId() {
		String[] cols = new String[] { "_id" };
		String sort = "_id ASC";
		return db.query(TableLocations, cols, null, null, null, null, sort);
	}

	/**
	 * selection is raw SQL with no bound arguments, and null selects every row.
	 */
	public Cursor queryLocationsCustom(String[] values, String selection,
			String order) {
		return db.query(TableLocations, values, selection, null, null, null, order);
	}

	/**
	 * The title argument is stored in address while title is left empty. enabled starts at 0, so
	 * the row matches no readLocationsType lookup until updateLocationStatus or
	 * updateLocationForProfileAndStatus sets it to 1.
	 */
	public void saveLocation(int id, String position, int type, String title) {
		ContentValues initialValues = new ContentValues();
		initialValues.put("_id", id);
		initialValues.put("position", position);
		initialValues.put("positionType", type);
		initialValues.put("lastUsed", "");
		initialValues.put("title", "");
		initialValues.put("address", title);
		initialValues.put("enabled", 0);
		db.insert(TableLocations, null, initialValues);
	}

	/**
	 * The In and Ot lookups for each type share the same filter and differ only in the columns
	 * returned: profile here, whatNext and wnProfile in Ot.
	 */
	public Cursor readLocationsType1In(String position) {
		String where = "position=?"
				+ " and positionType='1'" + " and enabled='1'";
		return db.query(TableLocations, new String[] { "profile,_id" }, where, new String[] { position }, null,
				null, null);
	}

	public Cursor readLocationsType1Ot(String position) {
		String where = "position=?"
				+ " and positionType='1'" + " and enabled='1'";
		return db.query(TableLocations, new String[] { "whatNext,wnProfile,_id" }, where,
				new String[] { position }, null, null, null);
	}

	public Cursor readLocationsType2In(String position) {
		String where = "position=?"
				+ " and positionType='2'" + " and enabled='1'";
		return db.query(TableLocations, new String[] { "profile,_id" }, where, new String[] { position }, null,
				null, null);
	}

	public Cursor readLocationsType2Ot(String position) {
		String where = "position=?"
				+ " and positionType='2'" + " and enabled='1'";
		return db.query(TableLocations, new String[] { "whatNext,wnProfile,_id" }, where,
				new String[] { position }, null, null, null);
	}

	public Cursor readLocationsType3In(String position) {
		String where = "position=?"
				+ " and positionType='3'" + " and enabled='1'";
		return db.query(TableLocations, new String[] { "profile,_id" }, where, new String[] { position }, null,
				null, null);
	}

	public Cursor readLocationsType3Ot(String position) {
		String where = "position=?"
				+ " and positionType='3'" + " and enabled='1'";
		return db.query(TableLocations, new String[] { "whatNext,wnProfile,_id" }, where,
				new String[] { position }, null, null, null);
	}

	/**
	 * values must name columns of locations; the result holds every row sharing this _id.
	 */
	public Cursor readLocationCustom(int id, String[] values) {
		String where = "_id=" + "'" + id + "'";
		return db.query(TableLocations, values, where, null, null, null, null);
	}

	public Cursor readLocationsCustom(String[] values) {
		// Grouped by profile id ascending, so locations for the same profile sit together.
		String order = "profile ASC";
		return db.query(TableLocations, values, null, null, null, null, order);
	}

	public void saveLocationCustomString(int id, String valueName, String value) {
		String where = "_id='" + id + "'";
		ContentValues initialValues = new ContentValues();
		initialValues.put(valueName, value);
		db.update(TableLocations, initialValues, where, null);
	}

	public void updateLocationForProfile(int id, int profile) {
		String where = "_id='" + id + "'";
		ContentValues initialValues = new ContentValues();
		initialValues.put("profile", profile);
		db.update(TableLocations, initialValues, where, null);
	}

	/**
	 * Sets profile and enabled in one update, so the row starts matching the lookups already
	 * pointing at its new profile.
	 */
	public void updateLocationForProfileAndStatus(int id, int profile,
			int enabled) {
		String where = "_id='" + id + "'";
		ContentValues initialValues = new ContentValues();
		initialValues.put("profile", profile);
		initialValues.put("enabled", enabled);
		db.update(TableLocations, initialValues, where, null);
	}

	public void updateLocationPosition(int id, String position) {
		String where = "_id='" + id + "'";
		ContentValues initialValues = new ContentValues();
		initialValues.put("position", position);
		db.update(TableLocations, initialValues, where, null);
	}

	public void updateLocationStatus(int id, int enabled) {
		String where = "_id='" + id + "'";
		ContentValues initialValues = new ContentValues();
		initialValues.put("enabled", enabled);
		db.update(TableLocations, initialValues, where, null);
	}

	/**
	 * Same as saveLocationCustomString: ValueName must be a column of locations.
	 */
	public void updateLocationCustom(int id, String ValueName, String Value) {
		String where = "_id='" + id + "'";
		ContentValues initialValues = new ContentValues();
		initialValues.put(ValueName, Value);
		db.update(TableLocations, initialValues, where, null);
	}

	public void deleteLocation(int id) {
		db.delete(TableLocations, "_id=" + id, null);
	}

	public Cursor findLastCalendarId() {
		String[] cols = new String[] { "_id" };
		String sort = "_id ASC";
		return db.query(TableCalendars, cols, null, null, null, null, sort);
	}

	public Cursor queryCalendarsCustom(String[] values, String selection,
			String order) {
		return db.query(TableCalendars, values, selection, null, null, null, order);
	}

	public void updateCalendarCustomString(int id, String valueName, String value) {
		String where = "_id='" + id + "'";
		ContentValues initialValues = new ContentValues();
		initialValues.put(valueName, value);
		db.update(TableCalendars, initialValues, where, null);
	}

	/**
	 * The caller supplies the id; the row starts enabled, and lastUsed stays NULL.
	 */
	public void insertCalendar(int id, int profile, String key) {
		ContentValues initialValues = new ContentValues();
		initialValues.put("_id", id);
		initialValues.put("profile", profile);
		initialValues.put("keyword", key);
		initialValues.put("enabled", "1");
		db.insert(TableCalendars, null, initialValues);
	}

	public void deleteCalendar(int id) {
		db.delete(TableCalendars, "_id=" + id, null);
	}

	/**
	 * _id is assigned by SQLite, so HistoryQuery and HistoryQueryClean list entries newest first
	 * by insertion.
	 */
	public void HistoryInsert(String time, String profileName, String method, String id) {
		ContentValues initialValues = new ContentValues();
		initialValues.put("time", time);
		initialValues.put("profileName", profileName);
		initialValues.put("method", method);
		initialValues.put("id", id);
		db.insert(TableHistory, null, initialValues);
	}

	public Cursor HistoryQuery() {
		return db.query(TableHistory,
				new String[] { "time,profileName,method,id" }, null, null,
				null, null, "_id DESC");
	}

	/**
	 * Returns only the autoincrement _id column, newest first, the row id that HistoryDelete
	 * takes.
	 */
	public Cursor HistoryQueryClean() {
		return db.query(TableHistory, new String[] { "_id" }, null, null, null, null,
				"_id DESC");
	}

	public void HistoryDelete(int rowId) {
		db.delete(TableHistory, "_id=" + rowId, null);
	}

	public Cursor queryBluetoothCustom(String[] values, String selection,
			String[] selectionArgs) {
		// selection uses ? placeholders filled in order from selectionArgs; a null selection
		// returns every bluetooth row.
		return db.query(TableBluetooth, values, selection, selectionArgs, null, null, null);
	}

	public void saveBluetoothCustomString(int id, String valueName, String value) {
		ContentValues initialValues = new ContentValues();
		initialValues.put(valueName, value);
		// The id is bound as text, and the INTEGER affinity of _id makes it match the numeric key.
		db.update(TableBluetooth, initialValues, "_id=?", new String[] { String.valueOf(id) });
	}

	/**
	 * A static nested class, so it uses only the static CREATE constants and none of the instance
	 * fields.
	 */
	private static class DatabaseHelper extends SQLiteOpenHelper {
		DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// A SQLException stops the remaining statements and is swallowed, so onCreate can
			// leave tables missing; openRW reruns every CREATE and fills the gap.
			try {
				db.execSQL(TableProfilesCreate);
				db.execSQL(TableBatteryCreate);
				db.execSQL(TableChargerCreate);
				db.execSQL(TableTimersCreate);
				db.execSQL(TableLocationsCreate);
				db.execSQL(TableCalendarsCreate);
				db.execSQL(TableHistoryCreate);
				db.execSQL(TableBluetoothCreate);
			} catch (SQLException e) {
			}
		}

		/**
		 * Never called while the version stays at 1; columns added later come from alterTables.
		 */
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}

}
