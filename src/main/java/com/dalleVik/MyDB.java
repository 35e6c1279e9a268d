/*
 * Wraps one private SQLite file holding a single table of expense rows, each with a category,
 * item, price, month, day and year. open must run before any other method, since they all use the
 * db field it sets. The get overloads differ in their filter and in the columns they return, so
 * the column index a caller reads depends on which overload made the cursor. Every get overload
 * moves its cursor to the first row before returning it.
 */
package com.dalleVik;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

public class MyDB {
	private static final String DATABASE_NAME = "db1.db";
	private static final String TABLE_NAME = "table01";
	private static final String _ID = "_id";
	private static final String CATEGORY = "category";
	private static final String ITEM = "item";
	private static final String PRICE = "price";
	private static final String MONTH = "month";
	private static final String DAY = "day";
	private static final String YEAR = "year";
	
	public SQLiteDatabase db = null;

	/**
	 * Declaring _id as INTEGER PRIMARY KEY makes it SQLite's rowid, so append, which sets no _id,
	 * gets one assigned.
	 */
	private static final String CREATE_TABLE = "CREATE TABLE " + TABLE_NAME + " (" + _ID + " INTEGER PRIMARY KEY," 
	+ CATEGORY + " TEXT," + ITEM + " TEXT," + PRICE + " INTERGER," +
	MONTH + " INTERGER," + DAY + " INTERGER," + YEAR + " INTERGER" + ")";
	
	private Context	mCtx = null;
	public MyDB(Context ctx) {
		mCtx = ctx;		
	}
	//open db, create the table if missing
	public void open() throws SQLException {
		db = mCtx.openOrCreateDatabase(DATABASE_NAME,Context.MODE_PRIVATE,null);
		//creating the table fails once it already exists; that error is ignored
		try {
			db.execSQL(CREATE_TABLE);
		} catch (Exception ex) {};
	}
	//close db	
	public void close() {
		db.close();
	}
	//select _id, category, item, price
	public Cursor getAll(){
		return this.db.query(TABLE_NAME,new String[] {_ID, CATEGORY, ITEM, PRICE},null, null, null, null, null, null);
	}
	public Cursor getCategory(){
		// Every row, unfiltered, with item, price and day at indices 1 to 3.
		return this.db.query(TABLE_NAME,new String [] { _ID, ITEM, PRICE, DAY},null,null, null,null, null, null);
	}
	
	//select where _id = rowId	
	public Cursor get(long rowId) throws SQLException {
		// _id is the primary key, so this cursor has at most one row.
		Cursor mCursor =db.query(TABLE_NAME,new String[] { _ID, CATEGORY, ITEM, PRICE},_ID + "=" + rowId, null,null,null,null,null);
		if (mCursor != null) {
			mCursor.moveToFirst();
		}		
		return mCursor;
	}
	
	public Cursor get(int day, int month, int year) throws SQLException {
		// The ints are joined into the WHERE text: day 5 and month 3 give "day=5 AND month=3 AND
		// year=" followed by the year.
		Cursor mCursor = db.query(TABLE_NAME, new String[] {_ID, CATEGORY, ITEM, PRICE}, DAY+"=" + day + " AND " + MONTH + "=" + month + " AND " + YEAR + "=" + year , null, null, null, null, null);
		if (mCursor != null) {
			mCursor.moveToFirst();
		}else{
			mCursor = null;
		}
		return mCursor;
	}
	
	public Cursor get(int month, int year) throws SQLException {
		// Returns only _id and price, so price is at index 1, which MonthTotal.calculate reads.
		Cursor mCursor = db.query(TABLE_NAME, new String[] {_ID,PRICE}, MONTH + "=" + month + " AND " + YEAR + "=" + year , null, null, null, null, null);
		if (mCursor != null) {
			mCursor.moveToFirst();
		}else{
			mCursor = null;
		}
		return mCursor;
	}
	
	public Cursor get(String category, int month, int year) throws SQLException {
		// category is bound through the ? placeholder instead of being joined into the text; rows
		// come sorted by day, then by item.
		Cursor mCursor = db.query(TABLE_NAME, new String[] {_ID, ITEM, PRICE, DAY}, CATEGORY+"=? AND " + MONTH + "=" + month + " AND " + YEAR + "=" + year , new String[] {String.valueOf(category)},null,null,"DAY, ITEM" , null);
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;
	}
	
	//insert with SQLite	
	public long append(String category, String item, int price, int month, int day, int year) {
			ContentValues args = new ContentValues();
			args.put(CATEGORY, category);
			args.put(ITEM, item);
			args.put(PRICE, price);
			args.put(MONTH, month);
			args.put(DAY, day);
			args.put(YEAR, year);
			// Returns the new row's _id, or -1 if the insert fails.
			return db.insert(TABLE_NAME, null, args);
	}	
	//delete with SQLite	
	public long delete(int rowId) {
			// Returns how many rows were removed, which is 0 when rowId matches no row.
			return db.delete(TABLE_NAME, _ID + "=" + rowId, null);
	}
	//update with SQLite	
	public long update(long rowId, String category, String item, int price, int month, int day, int year) {
		
			ContentValues args = new ContentValues();
			args.put(CATEGORY, category);
			args.put(ITEM, item);
			args.put(PRICE, price);
			args.put(MONTH, month);
			args.put(DAY, day);
			args.put(YEAR, year);
			// Overwrites all six data columns of the row and returns how many rows changed.
			return db.update(TABLE_NAME, args, _ID + "=" + rowId, null);
	}
}
