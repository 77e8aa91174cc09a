/*
 * Passenger counterpart of MyContentProvider, storing rows of the same six columns in table
 * t_data_p of its own database, hongyieTaxiDB_p2. onCreate opens that store through the nested
 * holder and keeps its writable database. Insert, query, update and delete then all run against
 * t_data_p whatever uri is given, passing the caller's selection, arguments and values through
 * unchanged. Each write triggers a content resolver notification, and getType returns null for
 * every uri.
 */
package com.syvobex.etaxi.dao;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.util.Log;

public class MyPassengerContentProvider extends ContentProvider {
	private static final String DB_NAME = "hongyieTaxiDB_p2";
	private static final String TABLE_NAME = "t_data_p";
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

	private PassengerProviderDatabase dbHelper = null;

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {

		// Selection and arguments are passed through as given, so a null selection removes all
		// rows of t_data_p.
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

		// sid serves as the null-column hack, so inserting empty values still creates a row;
		// SQLiteDatabase.insert returns -1 when the insert fails.
		long rowId = database.insert(TABLE_NAME, COLUMN_SID, values);
		Uri newUri = Uri.withAppendedPath(CONTENT_URI, "" + rowId);
		// This logs under the tag MyContentProvider, the same tag the other provider uses.
		Log.i("MyContentProvider", "saved a record " + rowId + " " + newUri);

		// Observers of the base CONTENT_URI are notified, not those of the uri argument.
		getContext().getContentResolver().notifyChange(CONTENT_URI, null);

		return newUri;
	}

	@Override
	public boolean onCreate() {
		try {
			dbHelper = new PassengerProviderDatabase();
			dbHelper.open(getContext());
			database = dbHelper.getDatabase();
		} catch (Exception e) {
			// A failure is only printed, leaving database null while onCreate returns true.
			e.printStackTrace();
		}
		
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {

		SQLiteQueryBuilder qBuilder = new SQLiteQueryBuilder();
		qBuilder.setTables(TABLE_NAME);

		// No grouping or having is applied; ORDER_BY_ID_DESC as sortOrder returns the highest,
		// newest AUTOINCREMENT ids first.
		Cursor c = qBuilder.query(database, projection, selection, selectionArgs, null, null, sortOrder);

		Log.i("MyContentProvider", "get records");

		// Tying the cursor to this uri means notifyChange on it from update or delete reaches the
		// cursor's observers.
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

	private static class PassengerProviderDatabase extends DatabaseHolder{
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
			// The name is used without a .db suffix, so the file differs from MyContentProvider's
			// hongyieTaxiDB2.db.
			return DB_NAME;
		}

		@Override
		protected int getDbVersion() {
			return DB_VERSION;
		}

		@Override
		protected String getTag() {
			return MyPassengerContentProvider.class.getSimpleName();
		}

		@Override
		protected SQLiteDatabase getDatabase() {
			// Returns the field DatabaseHolder.open fills, so it is null before open has run.
			return this.database;
		}	
	}

}
