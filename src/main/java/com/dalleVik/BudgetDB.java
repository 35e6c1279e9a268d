package com.dalleVik;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

/**
 * Keeps one monthly budget row per category in the app's database, beside MyDB's expense table.
 */
public class BudgetDB {
	private static final String DATABASE_NAME = "db1.db";
	private static final String TABLE_NAME = "budget";
	private static final String _ID = "_id";
	private static final String CATEGORY = "category";
	private static final String MONEY = "money";

	public SQLiteDatabase db = null;

	private static final String CREATE_TABLE = "CREATE TABLE " + TABLE_NAME + " (" + _ID + " INTEGER PRIMARY KEY,"
	+ CATEGORY + " TEXT," + MONEY + " INTEGER" + ")";

	private Context mCtx = null;
	public BudgetDB(Context ctx) {
		mCtx = ctx;
	}
	//open db, create the table if missing
	public void open() throws SQLException {
		db = mCtx.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
		//creating the table fails once it already exists; that error is ignored
		try {
			db.execSQL(CREATE_TABLE);
		} catch (Exception ex) {};
	}
	//close db
	public void close() {
		db.close();
	}
	//select _id, category, money
	public Cursor getAll() {
		return db.query(TABLE_NAME, new String[] {_ID, CATEGORY, MONEY}, null, null, null, null, null, null);
	}
	/**
	 * The budget of one category sits at column 1; the cursor is already on its first row.
	 */
	public Cursor get(String category) throws SQLException {
		Cursor mCursor = db.query(TABLE_NAME, new String[] {_ID, MONEY}, CATEGORY + "=?", new String[] {category}, null, null, null, null);
		mCursor.moveToFirst();
		return mCursor;
	}
	//insert with SQLite; returns the new row id, or -1 on failure
	public long append(String category, int money) {
		ContentValues args = new ContentValues();
		args.put(CATEGORY, category);
		args.put(MONEY, money);
		return db.insert(TABLE_NAME, null, args);
	}
	//update with SQLite; returns the number of rows changed
	public long update(long rowId, String category, int money) {
		ContentValues args = new ContentValues();
		args.put(CATEGORY, category);
		args.put(MONEY, money);
		return db.update(TABLE_NAME, args, _ID + "=?", new String[] {String.valueOf(rowId)});
	}
}
