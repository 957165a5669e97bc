/*
 * Defines the SQLite schema of a single words table whose name and column constants
 * DictionaryProvider reads. SQLiteOpenHelper calls onCreate() when the database file has no table
 * yet. It calls onUpgrade() when the stored version is lower than DB_VERSION, and that method
 * drops the table and rebuilds it empty.
 */
package com.ixlara.android.pronounce.providers;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;
import android.util.Log;

public class DictionaryDatabaseHelper extends SQLiteOpenHelper{
  private static final String TAG = DictionaryDatabaseHelper.class.getSimpleName();

  /*
   * Defines the table design for Words
   */
  static final String DB_NAME = "dictionary.db";
  /**
   * Raising this value makes onUpgrade() run on existing installs, which discards every stored
   * word.
   */
  static final int DB_VERSION = 2;
  static final String TABLE_NAME = "words";
  /**
   * BaseColumns._ID is "_id", the column name that Android cursor adapters look for.
   */
  static final String COLUMN_ID = BaseColumns._ID;
  static final String COLUMN_FREQ = "freq";
  /**
   * The word column is NOT NULL and UNIQUE. Inserting a word that already exists fails, and
   * SQLiteDatabase.insert() then returns -1 instead of throwing.
   */
  static final String COLUMN_WORD = "word";
  static final String COLUMN_IPA = "ipa";
  static final String COLUMN_SOUNDEX = "soundex";
  static final String COLUMN_HCODE = "hcode";
  static final String COLUMN_WORDNET = "wordnet";
  /**
   * The added column defaults to 0 when an insert leaves it out.
   */
  static final String COLUMN_ADDED = "added";

  /*
   * Create Words table
   */
  private static final String CREATE_TABLE_SQL = String.format("CREATE TABLE %s (%s INTEGER PRIMARY KEY NOT NULL," +
      "%s INTEGER," +
      "%s TEXT NOT NULL UNIQUE," +
      "%s TEXT NOT NULL," +
      "%s TEXT," +
      "%s INTEGER," +
      "%s TINYINT," +
      "%s TINYINT DEFAULT 0)",
      TABLE_NAME,
      COLUMN_ID,
      COLUMN_FREQ,
      COLUMN_WORD,
      COLUMN_IPA,
      COLUMN_SOUNDEX,
      COLUMN_HCODE,
      COLUMN_WORDNET,
      COLUMN_ADDED);

  /*
   * Delete Words table
   */
  private static final String DROP_TABLE_SQL =
      String.format("DROP TABLE IF EXISTS %s", TABLE_NAME);

  public DictionaryDatabaseHelper(Context context) {
    // Passing null for the factory gives the default cursors.
    super(context, DB_NAME, null, DB_VERSION);
  }

  @Override
  public void onCreate(SQLiteDatabase db) {
    db.execSQL(CREATE_TABLE_SQL);
  }

  /**
   * Upgrade Words table
   */
  @Override
  public void onUpgrade(SQLiteDatabase db,
                        int oldVersion,
                        int newVersion) {
    Log.d(TAG, String.format("Upgrading DB:%s from version %d to %d",
        DB_NAME, oldVersion, newVersion));
    // The drop has to come first, because the CREATE statement has no IF NOT EXISTS and would fail
    // on the old table.
    db.execSQL(DROP_TABLE_SQL);
    onCreate(db);
  }
}
