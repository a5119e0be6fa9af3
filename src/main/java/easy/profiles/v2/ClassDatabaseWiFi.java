/*
 * Wraps a local SQLite database holding one table of Wi-Fi entries, each with a name, a strength
 * text and an integer status. A caller must first call openRO or openRW, which store the handle in
 * the db field that every query, insert, update and delete method uses, and must call close when
 * done. If opening fails, the error is only logged and db keeps its previous value. The nested
 * helper creates the table when the database file is first made.
 */
package easy.profiles.v2;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ClassDatabaseWiFi {
	private final Context context;
	/**
	 * Created in the constructor; opening and closing both go through it.
	 */
	private DatabaseHelper DBHelper;
	/**
	 * Null until openRO or openRW succeeds.
	 */
	private SQLiteDatabase db;
	ClassBasic basicUtils = new ClassBasic();

//#############################################################
// Database connections and creation.
//#############################################################
	
	private static final String DATABASE_NAME = "wifi";
	private static final int DATABASE_VERSION = 1;
	
	
	private static final String TableWifis = "wifis";
	/**
	 * Status is declared INTEGER, while strength is kept as text.
	 */
	private static final String TableWifisCreate = "CREATE TABLE IF NOT EXISTS wifis (" +
		"_id INTEGER primary key autoincrement," +
		"wifi TEXT," +
		"strength TEXT," +
		"status INTEGER)";
	
	public ClassDatabaseWiFi(Context ctx)
	{
	    context = ctx;
	    DBHelper = new DatabaseHelper(context);
	}
	
	/**
	 * Version 1 with an empty upgrade step, so raising the version would leave the schema as it
	 * is.
	 */
	private static class DatabaseHelper extends SQLiteOpenHelper
	{
	    DatabaseHelper(Context context)
	    {
	        super(context, DATABASE_NAME, null, DATABASE_VERSION);
	    }
	
	    @Override
	    public void onCreate(SQLiteDatabase db)
	    {
	        try
	        {
	        	// onCreate runs only when the database file does not yet exist.
	        	db.execSQL(TableWifisCreate);
	        }
	        catch (SQLException e)
	        {
	        }
	    }
	    
	    @Override
	    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	    }

	}
	
	/**
	 * Returns this so opening can be chained with a query, as in new
	 * ClassDatabaseWiFi(ctx).openRO().databaseWifisRead().
	 */
	public ClassDatabaseWiFi openRO() throws SQLException {
		try {
			db = DBHelper.getReadableDatabase();
		} catch (Exception ex) {
			basicUtils.Debug(context, "ClassDatabase(open)" + ex.toString());
		}
		return this;		
	}

	public ClassDatabaseWiFi openRW() throws SQLException {
		try {
			db = DBHelper.getWritableDatabase();
		} catch (Exception ex) {
			basicUtils.Debug(context, "ClassDatabase(open)" + ex.toString());
		}
		return this;		
	}

	/**
	 * Closing the helper also closes the handle held in db, so an open call is needed before any
	 * further use.
	 */
	public void close() {
		try {
			DBHelper.close();
		} catch (Exception ex) {
			basicUtils.Debug(context, "ClassDatabase(close)" + ex.toString());
		}
	}
	
//#############################################################
// Database operations.
//#############################################################

//#############################################################
// DATABASE "WIFI".
//#############################################################
	
	public Cursor databaseWifisRead() {
        // The projection is a single array element holding the comma-joined column names, which
        // the query builder places into the SELECT as written. There is no filter or order, so
        // rows come back in SQLite's own order.
        return db.query(TableWifis, new String[] {
        		"_id" + "," +
        		"wifi" + "," +		
        		"status" + "," +		
        		"strength"}, null, null, null, null, null);
    }

	/**
	 * Matches the name exactly through a bound argument; the result lacks the strength column.
	 */
	public Cursor databaseWifisReadSelectedWifi(String selectedWifi) {
		String selection  = "wifi=?";
        return db.query(TableWifis, new String[] {
        		"_id" + "," +
        		"wifi" + "," +		
        		"status"}, selection, new String[] {String.valueOf(selectedWifi)}, null, null, null);
    }

	/**
	 * The string is bound against the INTEGER status column, so "1" finds rows inserted by
	 * databaseWifisInsert.
	 */
	public Cursor databaseWifisReadSelectedStatus(String selectedStatus) {
		String selection  = "status=?";
        return db.query(TableWifis, new String[] {
        		"_id" + "," +
        		"wifi" + "," +		
        		"status"}, selection, new String[] {String.valueOf(selectedStatus)}, null, null, null);
    }

	public void databaseWifisInsert(String wifi, String strength) {
		ContentValues initialValues = new ContentValues();
		initialValues.put("wifi", wifi);
		initialValues.put("strength", strength);
		// Every new row starts with status 1.
		initialValues.put("status", "1");
		db.insert(TableWifis, null, initialValues);
	}

	/**
	 * The caller chooses the column to change, and its name is written as given; the row is picked
	 * by _id.
	 */
	public void databaseWifisUpdateCustomString(int selectedId, String selectedValueName, String selectedValueValue) {
		String selection  = "_id='" + selectedId + "'";
		ContentValues args = new ContentValues();
		args.put(selectedValueName, selectedValueValue);
		db.update(TableWifis, args, selection, null);
	}

	public void databaseWifisDeleteCustomId(int selectedId) {
		// Deletes at most one row, since _id is the primary key.
		db.delete(TableWifis, "_id="+selectedId, null);
	}

//#############################################################
// DATABASE "WIFI" END.
//#############################################################
	
}
