/*
 * Content provider over the single SQLite table t_data, reached through CONTENT_URI, whose
 * authority is the database name. onCreate opens the store through the nested DatabaseHolder
 * subclass and caches its writable database. Each CRUD method then works on that table directly,
 * ignoring the uri for routing. Writes notify the content resolver, and query cursors watch the
 * uri they were asked for, so registered observers see changes.
 */
package com.syvobex.etaxi.dao;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.util.Log;

public class MyContentProvider extends ContentProvider {
	private static final String DB_NAME = "hongyieTaxiDB2";
	private static final String TABLE_NAME = "t_data";
	private static final int DB_VERSION = 1;
	public static final Uri CONTENT_URI = Uri.parse("content://"+DB_NAME+"/"+TABLE_NAME);
	
	public static final String COLUMN_ID = "_id";
	public static final String COLUMN_SID = "sid";
	public static final String COLUMN_VALUE = "value";
	public static final String COLUMN_TYPE = "type";
	public static final String COLUMN_INSERT_DATE = "insert_date";
	public static final String COLUMN_INSERT_USER = "insert_user";
	
	public static final String ORDER_BY_ID_DESC = COLUMN_ID + " DESC";

	private SQLiteDatabase database;

	private ProviderDatabase dbHelper = null;

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {

		// The uri is not examined; selection and arguments go straight to t_data, so a null
		// selection deletes every row.
		int rowCount = database.delete(TABLE_NAME, selection, selectionArgs);

		getContext().getContentResolver().notifyChange(uri, null);

		return rowCount;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {

		// COLUMN_SID is the null-column hack, so an empty ContentValues still inserts a row with
		// sid NULL; a failed insert returns -1.
		long rowId = database.insert(TABLE_NAME, COLUMN_SID, values);
		Uri newUri = Uri.withAppendedPath(CONTENT_URI, "" + rowId);
		Log.i("MyContentProvider", "saved a record " + rowId + " " + newUri);

		getContext().getContentResolver().notifyChange(CONTENT_URI, null);

		return newUri;
	}

	@Override
	public boolean onCreate() {
		try {
			dbHelper = new ProviderDatabase();
			dbHelper.open(getContext());
			// If opening fails, the exception is only printed, database stays null, and onCreate
			// still reports true.
			database = dbHelper.getDatabase();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {

		SQLiteQueryBuilder qBuilder = new SQLiteQueryBuilder();
		qBuilder.setTables(TABLE_NAME);

		Cursor c = qBuilder.query(database, projection, selection, selectionArgs, null, null, sortOrder);

		Log.i("MyContentProvider", "get records");

		c.setNotificationUri(getContext().getContentResolver(), uri);

		return c;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {

		int updateCount = database.update(TABLE_NAME, values, selection, selectionArgs);

		getContext().getContentResolver().notifyChange(uri, null);

		return updateCount;
	}

	private static class ProviderDatabase extends DatabaseHolder{
		@Override
		protected String[] getCreateSqls(){
			String sql = "CREATE TABLE " + TABLE_NAME + "(" +
					COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
					COLUMN_SID + " TEXT," +
					COLUMN_VALUE + " TEXT," +
					COLUMN_TYPE + " TEXT," +
					COLUMN_INSERT_DATE + " TEXT," +
					COLUMN_INSERT_USER + " TEXT);";
			return new String[] { sql };
		}

		@Override
		protected String[] getDropSqls(){
			String sql = "DROP TABLE " + TABLE_NAME + ";";
			return new String[] { sql };
		}

		@Override
		protected String getDbName() {
			// The file name gets a .db suffix here, while the passenger store uses its name bare.
			return DB_NAME+".db";
		}

		@Override
		protected int getDbVersion() {
			return DB_VERSION;
		}

		@Override
		protected String getTag() {
			return MyContentProvider.class.getSimpleName();
		}

		@Override
		protected SQLiteDatabase getDatabase() {
			return this.database;
		}	
	}

}
