/*
 * A Runnable that fills the dictionary provider from the bundled asset dictionary.zip. run scans
 * the archive for the entry named words.txt and passes a reader over it to importWords.
 * importWords empties the table, inserts rows in batches of 4096 and sends a local progress
 * broadcast after each full batch. Once all rows are in, it marks the dictionary installed in
 * AppPrefs, logs the event and sends a final broadcast. I/O failures become RuntimeExceptions, and
 * if the archive has no words.txt entry the table is left untouched.
 */
package com.ixlara.android.pronounce.tasks;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.ixlara.android.pronounce.core.AppPrefs;
import com.ixlara.android.pronounce.analytics.EventLogger;
import com.ixlara.android.pronounce.providers.DictionaryProvider;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class DictionaryLoader implements Runnable {
    private static final String TAG = DictionaryLoader.class.getSimpleName();

    private final Context context;

    public DictionaryLoader(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        Log.d(TAG, TAG + " thread started.");
        BufferedReader bufferedReader = null;
        try {
            AssetManager assetManager = context.getAssets();
            // The archive comes from the app's assets. A missing asset throws IOException, which
            // is rethrown below.
            ZipInputStream is = new ZipInputStream(assetManager.open("dictionary.zip"));
            ZipEntry ze;
            while((ze = is.getNextEntry()) != null) {
                // A ZipInputStream reads only the current entry until getNextEntry is called
                // again, so this reader sees just this entry's text, decoded with the platform
                // default charset.
                bufferedReader = new BufferedReader(new InputStreamReader(is));
                if (ze.getName().equals("words.txt")) {
                    importWords(bufferedReader);
                    // Stops at the first words.txt. Any later entries are never read.
                    break;
                }
            }
        } catch(IOException e) {
            // Only the message of the I/O failure is carried into the unchecked exception.
            throw new RuntimeException(e.getMessage());
        } finally {
            if(bufferedReader != null) {
                try {
                    // Closing the reader also closes the zip stream it wraps.
                    bufferedReader.close();
                } catch(Exception e) {
                    //Do nothing!
                }
            }
        }
    }

    // First line holds the word count; each following line is word:freq:hcode:wordnet:soundex:ipa.
    private void importWords(BufferedReader bufferedReader) {
        // One Intent is reused for every broadcast. Each putExtra overwrites the previous
        // num_words_added value.
        final Intent intent = new Intent("bdii");
        // Every existing row is deleted before parsing, so a rerun replaces the dictionary instead
        // of duplicating it. An empty words.txt leaves the table empty.
        context.getContentResolver().delete(DictionaryProvider.CONTENT_URI, null, null);

        try {
            List<ContentValues> cvList = new ArrayList<>();

            String line = bufferedReader.readLine();

            if(line != null) {
                long dictSize = 0L;
                try {
                    // The header is the expected word count and is sent as dict_size in every
                    // broadcast. A non-numeric header is reported and rethrown, which ends the
                    // import after the table was already cleared.
                    dictSize = Long.parseLong(line);
                    intent.putExtra("dict_size", dictSize);
                } catch (NumberFormatException e) {
                    Crashlytics.setString("DictSize", line);
                    Crashlytics.logException(e);
                    throw e;
                }

                long count = 0L;
                while ((line = bufferedReader.readLine()) != null) {
                    // Lines starting with # are skipped and not counted.
                    if (line.substring(0, 1).equals("#")) {
                        continue;
                    }
                    // Each data line needs at least six colon-separated fields. freq, hcode and
                    // wordnet must parse as int, or the exception ends the import.
                    String[] tokens = line.split(":");

                    ContentValues cv = new ContentValues();
                    cv.put("word", tokens[0]);
                    cv.put("freq", Integer.parseInt(tokens[1]));
                    cv.put("hcode", Integer.parseInt(tokens[2]));
                    cv.put("wordnet", Integer.parseInt(tokens[3]));
                    cv.put("soundex", tokens[4]);
                    cv.put("ipa", tokens[5]);

                    cvList.add(cv);

                    // Insert in batches and report progress after each one
                    if (cvList.size() == 4096) {
                        // For example, 10000 data lines give two full batches, with broadcasts of
                        // 4096 and 8192. The last 1808 rows are inserted after the loop.
                        context.getContentResolver().bulkInsert(DictionaryProvider.CONTENT_URI, cvList.toArray(new ContentValues[0]));

                        // A fresh list is started, so each bulkInsert receives only its own batch.
                        cvList = new ArrayList<>();
                        count += 4096L;
                        intent.putExtra("num_words_added", count);
                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                    }
                }

                if (cvList.size() > 0) {
                    // The final partial batch is inserted without its own progress broadcast.
                    context.getContentResolver().bulkInsert(DictionaryProvider.CONTENT_URI, cvList.toArray(new ContentValues[0]));
                }
                // The installed flag is set only after all rows are inserted, so an exception
                // earlier leaves it unset.
                AppPrefs.getInstance(context).setDictInstalled(true);
                EventLogger.getInstance(context).logDictInstalled();
                // The final broadcast reports the header count rather than the number of rows
                // actually inserted, so num_words_added equals dict_size at the end.
                intent.putExtra("num_words_added", dictSize);
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            }
        } catch(IOException e) {
            throw new RuntimeException(e.getMessage());
        }
    }
}
