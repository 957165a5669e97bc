package com.ixlara.android.pronounce.providers;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import com.crashlytics.android.Crashlytics;

/**
 * Serves the words table through two URI shapes: the table URI for the whole list, and
 * table/<segment> for a single row.
 */
public class DictionaryProvider extends ContentProvider {
  private static final String TAG = DictionaryProvider.class.getSimpleName();

  /*
 * The database that this provider uses as its underlying data store
 */
  private DictionaryDatabaseHelper dbHelper;

  //The content URI for this table: content://com.ixlara.android.pronounce.provider/words
  public static final Uri CONTENT_URI =
      Uri.parse(String.format("content://%s/%s", "com.ixlara.android.pronounce.provider",
          DictionaryDatabaseHelper.TABLE_NAME));

  //The MIME type of {@link #CONTENT_URI} providing a directory of words
  public static final String MIME_TYPE_DIR = String.format("%s/%s", ContentResolver.CURSOR_DIR_BASE_TYPE,
      DictionaryDatabaseHelper.TABLE_NAME);

  //The MIME type of a {@link #CONTENT_URI} sub-directory of a single word
  public static final String MIME_TYPE_ITEM =
      String.format("%s/%s", ContentResolver.CURSOR_ITEM_BASE_TYPE,
      DictionaryDatabaseHelper.TABLE_NAME);

  //Uri patterns
  private static final int WORD_LIST = 100;
  private static final int WORD_ID = 110;
  private static final UriMatcher URI_MATCHER;

  //Create and initialize URI matcher
  static {
    // The authority string is repeated here and in CONTENT_URI, and all of them must match or no
    // URI is matched. "*" accepts any one segment, so words/abc matches WORD_ID as well as
    // words/42; the segment is not checked to be numeric.
    URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
    URI_MATCHER.addURI("com.ixlara.android.pronounce.provider", DictionaryDatabaseHelper.TABLE_NAME,
        WORD_LIST);
    URI_MATCHER.addURI("com.ixlara.android.pronounce.provider",
        DictionaryDatabaseHelper.TABLE_NAME+"/*",
        WORD_ID);
  }

  /*
   * Creates the database helper
   */
  @Override
  public boolean onCreate() {
    dbHelper = new DictionaryDatabaseHelper(getContext());
    return false;
  }

  /**
   * Delete Words
   */
  @Override
  public int delete(Uri uri,
                    String selection,
                    String[] selectionArgs) {
    // Delete does not consult the URI matcher. Any URI deletes from the words table by selection
    // alone, and a null selection removes every row and returns their count. Observers of the
    // given URI are notified even when count is 0.
    SQLiteDatabase db = dbHelper.getWritableDatabase();

    int count = db.delete(DictionaryDatabaseHelper.TABLE_NAME, selection, selectionArgs);

    /*
     * Gets a handle to the content resolver for your app's ContentResolver
     */
    if(getContext().getContentResolver() != null) {

      /*
       * Notifies observer pending that the data has changed
       */
      getContext().getContentResolver().notifyChange(uri, null);
    }

    return count;
  }

  /**
   * No MIME type is reported for any URI.
   */
  @Override
  public String getType(Uri uri) {
    return null;
  }

  /**
   * Inserts a new record into words table
   */
  @Override
  public Uri insert(Uri uri,
                    ContentValues values) {
    SQLiteDatabase db = dbHelper.getWritableDatabase();

    // Both URI shapes insert into the same table, and the segment of a single-word URI is ignored.
    // A row that repeats an existing word is not inserted and no error reaches the caller, because
    // SQLiteDatabase.insert returns -1 instead of throwing.
    switch(URI_MATCHER.match(uri)) {
      case WORD_LIST:
      case WORD_ID:
        db.insert(DictionaryDatabaseHelper.TABLE_NAME, null, values);
        break;
      default:
        throw new IllegalArgumentException("Unknown Uri : " + uri);
    }

    /*
     * Gets a handle to the content resolver for your app's ContentResolver
     */
    if(getContext().getContentResolver() != null) {

      /*
       * Notifies observer pending that the data has changed
       */
      getContext().getContentResolver().notifyChange(uri, null);
    }

    // The request URI is returned unchanged, not one carrying the new row id.
    return uri;
  }

  /**
   * This method is called by the client when data from "words" table needs to be retrieved
   *
   * Returns a Cursor over all words that match the selection, or over the single word
   * whose id is the last segment of the URI. If projection = null then all fields are
   * returned
   *
   * @param uri - the URI to query
   * @param projection - The list of columns to put into the cursor. If null all columns are included.
   *                   Example:
   *                   String[] PROJECTION = {
   *                                               _ID,
   *                                               DictionaryDatabaseHelper.COLUMN_FREQ,
   *                                               DictionaryDatabaseHelper.COLUMN_WORD
   *                                        }
   *
   * @param selection - A selection criteria to apply when filtering rows
   * @param selectionArgs - You may include "?" in selection, which will be replaced with the values
   *                        from selectionArgs, in the order that they appear in the selection.
   *                        The values will be bound as Strings.
   * @param sortOrder - How to order rows. If null, rows will be returned in an arbitrary order.
   *                  Example, "SortOrder = COLUMN_FREQ"
   *
   * @return - Returns a Cursor object, which is positioned before the first entry,
   *           or null for an unknown URI
   */

  @Override
  public Cursor query(Uri uri,
                      String[] projection,
                      String selection,
                      String[] selectionArgs,
                      String sortOrder) {
    SQLiteDatabase db;
    Cursor cursor = null;

    // An unknown URI returns null before any notification URI is set.
    switch (URI_MATCHER.match(uri)) {
      case WORD_LIST:
        try {
          db = dbHelper.getReadableDatabase();
          cursor = db.query(
                  DictionaryDatabaseHelper.TABLE_NAME, /* The table to query */
                  projection, /* The columns to return as String[] */
                  selection, /* The columns for the where clause */
                  selectionArgs, /* The values for the where clause */
                  null, /* don't group the rows */
                  null,  /*don't filter by row groups */
                  sortOrder /* The sort order */

          );
        } catch (Exception e) {
          // The query inputs are attached as Crashlytics keys before the exception is logged and
          // rethrown, so the report shows the failing selection, arguments and sort order.
          Crashlytics.setString("table", DictionaryDatabaseHelper.TABLE_NAME);
          Crashlytics.setString("projection", projection == null ? "null" : TextUtils.join(",", projection));
          Crashlytics.setString("selection", selection == null ? "null" : selection);
          Crashlytics.setString("selectionArgs", selectionArgs == null ? "null" : TextUtils.join(",", selectionArgs));
          Crashlytics.setString("sortBy", sortOrder == null ? "null" : sortOrder);
          Crashlytics.logException(e);
          throw e;
        }
        break;

      case WORD_ID:
        try {
          db = dbHelper.getReadableDatabase();
          // The single-word lookup ignores projection, selection, selectionArgs and sortOrder. It
          // always returns these seven columns for the row whose _id equals the last path segment,
          // passed as a string argument. For example, .../words/42 binds "42".
          cursor = db.query(
              DictionaryDatabaseHelper.TABLE_NAME,
              new String[]{DictionaryDatabaseHelper.COLUMN_ID,
                  DictionaryDatabaseHelper.COLUMN_FREQ,
                  DictionaryDatabaseHelper.COLUMN_WORD,
                  DictionaryDatabaseHelper.COLUMN_IPA,
                  DictionaryDatabaseHelper.COLUMN_SOUNDEX,
                  DictionaryDatabaseHelper.COLUMN_HCODE,
                  DictionaryDatabaseHelper.COLUMN_ADDED},
              String.format("%s = ?", DictionaryDatabaseHelper.COLUMN_ID),
              new String[]{uri.getLastPathSegment()},
              null,
              null,
              null
          );
          break;
        } catch (Exception e) {
          throw new RuntimeException("Failed to fetch record by id from " + DictionaryDatabaseHelper.TABLE_NAME+" table:" + e.toString());
        }

      default:
        return cursor;
    }

    /*
     * Gets a handle to the content resolver for your app's ContentResolver
     */
    if(getContext().getContentResolver() != null) {
      /*
       * Watches the URI for changes to the data
       */
      cursor.setNotificationUri(getContext().getContentResolver(), uri);
    }
    return cursor;
  }

  /**
   * Updates a word
   */

  @Override
  public int update(Uri uri,
                    ContentValues values,
                    String selection,
                    String[] selectionArgs) {

    int count = 0;
    // Only the table URI updates rows. A single-word or unknown URI changes nothing and returns 0.
    // Observers are notified only when at least one row changed.
    switch(URI_MATCHER.match(uri)) {
      case WORD_LIST:
        count = dbHelper.getWritableDatabase().update(DictionaryDatabaseHelper.TABLE_NAME, values, selection, selectionArgs);
        break;

      default:
        break;
    }


    if (count > 0) {
      /*
       * Gets a handle to the content resolver for your app's ContentResolver
       */
      if (getContext().getContentResolver() != null) {
        /*
         * Notifies observer pending that the data has changed
         */
        getContext().getContentResolver().notifyChange(uri, null);
      }
    }
    return count;
  }

  /**
   * Does a bulk insert into "words" table
   *
   * @param uri - Reference to the table
   * @param contentValues - ContentValues array for the each row
   * @return Total number of rows inserted into the table
   */
  @Override
  public int bulkInsert(Uri uri, ContentValues[] contentValues) {
    SQLiteDatabase db = dbHelper.getWritableDatabase();
    // All rows go in one transaction, but yieldIfContendedSafely may commit the rows so far and
    // start a new transaction when another thread is waiting. A later failure then rolls back only
    // the rows since the last yield.
    db.beginTransaction();

    try{
      for(ContentValues cv: contentValues) {
        db.insert(DictionaryDatabaseHelper.TABLE_NAME, null, cv);
        db.yieldIfContendedSafely();
      }
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
    if(getContext().getContentResolver() != null) {
      getContext().getContentResolver().notifyChange(uri, null);
    }
    // The return value is the array length, not the number of rows actually inserted, so rows
    // rejected for a repeated word still count. An empty array inserts nothing, still notifies and
    // returns 0.
    return contentValues.length;
  }
}
