/*
 * Base class for a one-table SQLite store: a subclass supplies the database name, version, log tag
 * and schema statements. open() wraps them in an inner SQLiteOpenHelper and keeps its writable
 * database in the protected field. On first creation the helper runs the subclass's create
 * statements inside one transaction. The database field stays null until open() runs, and close()
 * does nothing before then.
 */
package com.syvobex.etaxi.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public abstract class DatabaseHolder{

	protected SQLiteDatabase database = null;
	protected OpenHelper helper = null;

	public void open(Context ctx) {
		Log.i(this.getTag(),"Open database '" + this.getDbName() + "'");
		helper = new OpenHelper(ctx);
		// getWritableDatabase creates the file if it is absent, which calls onCreate, so the
		// subclass getters must already return usable values here.
		database = helper.getWritableDatabase();
	}

	public void close() {
		if (helper != null) {
			Log.i(this.getTag(),"Close database '" + this.getDbName() + "'");
			helper.close();
		}
	}

	protected abstract String getDbName();
	protected abstract SQLiteDatabase getDatabase();
	protected abstract String getTag();
	protected abstract int getDbVersion();

	protected abstract String[] getCreateSqls();

	protected abstract String[] getDropSqls();

	private class OpenHelper extends SQLiteOpenHelper {

		public OpenHelper(Context ctx) {
			super(ctx, DatabaseHolder.this.getDbName(), null, DatabaseHolder.this.getDbVersion());
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			String[] sqls = DatabaseHolder.this.getCreateSqls();
			executeSqls(sqls, db);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}

		// Runs all statements in one transaction; on error the transaction is rolled back.
		private void executeSqls(String[] sqls, SQLiteDatabase db) {
			if (sqls != null) {
				db.beginTransaction();
				try {
					int len = sqls.length;
					for (int i = 0; i < len; i++) {
						db.execSQL(sqls[i]);
					}
					db.setTransactionSuccessful();
				} catch (Exception e) {
					Log.e(DatabaseHolder.this.getTag(), e.getMessage(), e);
				} finally {
					db.endTransaction();
				}
			}
		}
	}
}
