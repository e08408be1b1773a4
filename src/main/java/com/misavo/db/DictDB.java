/*
 * Stores searched words in a "history" table and saved words in a "collect" table of a local
 * SQLite database, each row an integer id plus word text. The nested helper creates both tables
 * the first time the database is opened. open() gets writable and readable handles from it. Writes
 * go through db.execSQL with bound arguments, and reads go through readableDb.query. The get
 * methods copy each table's word column into an array, which the check and update methods then
 * scan.
 */
package com.misavo.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Wraps the "history" and "collect" word tables. open() must run before any other method, because
 * db and readableDb stay null until then.
 */
public class DictDB {

	private DBOpenHelper dbOpenHelper;
	private final Context context;

	public DictDB(Context _context) {
		this.context = _context;
	}

	public SQLiteDatabase db;
	public SQLiteDatabase readableDb;

	public void open() throws SQLiteException {
		dbOpenHelper = new DBOpenHelper(context, DBOpenHelper.DB_NAME, null,
				DBOpenHelper.VERSION);
		db = dbOpenHelper.getWritableDatabase();
		readableDb = dbOpenHelper.getReadableDatabase();
		System.out.print(123);
	}

	public void close() {
		if (db != null) {
			db.close();
			db = null;
		}
	}

	/**
	 * Returns true when the word is absent from collect and false once any row equals it, so an
	 * empty table gives true. The comparison uses equals, so it is exact and case-sensitive.
	 */
	public boolean checkCollectRepeat(String object) {
		String[] repeatCollect;
		boolean checkCollectRepeat = true;
		repeatCollect = getCollect();
		for (int i = 0; i < repeatCollect.length; i++) {
			System.out.println(repeatCollect[i]);
			if (repeatCollect[i].equals(object)) {
				checkCollectRepeat = false;
			}
		}
		return checkCollectRepeat;
	}

	/**
	 * Keeps one history entry per word by deleting every existing row for it before inserting, so
	 * a repeated search gets a new row with a fresh id. deleteHistory is called once per matching
	 * row, although one call already removes them all.
	 */
	public void updateHistory(String object) {
		String[] updateDBStr;
		updateDBStr = getHistory();
		for (int i = 0; i < updateDBStr.length; i++) {
			if (updateDBStr[i].equals(object)) {
				deleteHistory(object);
			}
		}
		db.execSQL("INSERT INTO history (word) VALUES (?);",
				new Object[] { object });
	}

	public void deleteHistory(String object) {
		db.execSQL("DELETE FROM history WHERE word = ? ",
				new Object[] { object });
	}

	public void deleteCollectAll() {
		db.execSQL("DELETE FROM collect");
	}

	public void deleteHistoryAll() {
		db.execSQL("DELETE FROM history");
	}

	public void deleteCollect(String object) {
		db.execSQL("DELETE FROM collect WHERE word = ? ",
				new Object[] { object });
	}

	public void updataCollect(String object) {
		db.execSQL("INSERT INTO collect (word) VALUES (?);",
				new Object[] { object });
	}

	/**
	 * Reads every history row into an array sized by the cursor count. No ORDER BY is given, so
	 * element order is whatever SQLite returns. An empty table yields an empty array, not null.
	 */
	public String[] getHistory() {
		String[] arraySearch;
		Cursor cursor = readableDb.query("history",
				new String[] { DBOpenHelper.ID, DBOpenHelper.WORD }, null, null,
				null, null, null);
		arraySearch = new String[cursor.getCount()];
		cursor.moveToFirst();
		for (int i = 0; i < cursor.getCount(); i++) {
			arraySearch[i] = cursor.getString(cursor
					.getColumnIndex(DBOpenHelper.WORD));
			cursor.moveToNext();
		}
		cursor.close();
		return arraySearch;
	}

	public String[] getCollect() {
		String[] arraySearch;
		Cursor cursor = readableDb.query("collect",
				new String[] { DBOpenHelper.ID, DBOpenHelper.WORD }, null, null,
				null, null, null);
		arraySearch = new String[cursor.getCount()];
		cursor.moveToFirst();
		for (int i = 0; i < cursor.getCount(); i++) {
			arraySearch[i] = cursor.getString(cursor
					.getColumnIndex(DBOpenHelper.WORD));
			cursor.moveToNext();

		}
		cursor.close();
		return arraySearch;
	}

	public String[] getIndex(String search) {
		return null;
	}

	private static class DBOpenHelper extends SQLiteOpenHelper {

		public DBOpenHelper(Context context, String name,
				SQLiteDatabase.CursorFactory factory, int version) {
			super(context, name, factory, version);
		}

		private static final String DB_NAME = "my.db";
		private static final String HISTORYTABLE_NAME = "history";
		private static final String COLLECTTABLE_NAME = "collect";
		private static final int VERSION = 1;
		public static final String ID = "id";
		public static final String WORD = "word";

		@Override
		public void onCreate(SQLiteDatabase _db) {
			// "if not exists" lets these statements run against a file that already has the tables
			// without failing.
			String tableHis = "create table if not exists "
					+ HISTORYTABLE_NAME + "(" + ID + " integer primary key,"
					+ WORD + " text);";
			String tableCol = "create table if not exists "
					+ COLLECTTABLE_NAME + "(" + ID + " integer primary key,"
					+ WORD + " text);";
			_db.execSQL(tableHis);
			_db.execSQL(tableCol);
			System.out.println("DBCreateSucessful");
		}

		@Override
		public void onUpgrade(SQLiteDatabase _db, int _oldVersion,
				int _newVersion) {

		}

	}

}
