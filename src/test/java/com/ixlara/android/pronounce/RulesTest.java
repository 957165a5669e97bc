/*
 * Checks, one by one, the small rules the screens rely on: syllable dots and capitals, the rate
 * prompt's day window, when a word session is reported, LaunchSource codes, and
 * DictionaryProvider's insert, query and update behaviour. It runs in the same Robolectric app as
 * the screen tests, so AppPrefs, the event logger and the provider are exercised directly without
 * any activity.
 */
package com.ixlara.android.pronounce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.ixlara.android.pronounce.analytics.EventLogger;
import com.ixlara.android.pronounce.analytics.WordUsageTracker;
import com.ixlara.android.pronounce.core.AppPrefs;
import com.ixlara.android.pronounce.core.LaunchSource;
import com.ixlara.android.pronounce.core.WordUtils;
import com.ixlara.android.pronounce.providers.DictionaryProvider;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/** The rules that the jobs rest on. */
public class RulesTest extends AppTestBase {

  @Test
  public void syllableDotsFollowTheBitsAndCapitalizeTheFirstLetter() {
    // Bit i of the mask puts a dot after the letter at index i: 2 sets bit 1, giving wa·ter;
    // 0b10010 sets bits 1 and 4, after the e of re and the second m of remem; 4 sets bit 2, giving
    // pro·nounce; 0 adds none.
    assertEquals("wa·ter", WordUtils.addSyllableDots("water", 2));
    assertEquals("re·mem·ber", WordUtils.addSyllableDots("remember", 0b10010));
    assertEquals("water", WordUtils.addSyllableDots("water", 0));
    assertEquals("Pro·nounce", WordUtils.capitalize(WordUtils.addSyllableDots("pronounce", 4)));
    // capitalize handles a single letter and returns null for null.
    assertEquals("a", WordUtils.capitalize("a"));
    assertNull(WordUtils.capitalize(null));
  }

  @Test
  public void aRateInteractionIsRecentOnlyWithinTheDays() {
    AppPrefs prefs = AppPrefs.getInstance(app);
    // Nothing is recorded on a fresh install, so no window counts it as recent.
    assertFalse(prefs.isRateInteractionRecent(7));
    prefs.recordRateInteraction();
    // Just after recording, even a zero-day window counts it as recent.
    assertTrue(prefs.isRateInteractionRecent(0));

    // Backdating by eight days in seconds puts the interaction outside a 7-day window and inside a
    // 9-day one.
    String key = "com.ixlara.android.pronounce.core.AppPrefs:app_rate_dialogue_interaction_ts";
    long now = System.currentTimeMillis() / 1000;
    app.getSharedPreferences("com.ixlara.android.pronounce.core.AppPrefs.preferences", Context.MODE_PRIVATE)
        .edit().putLong(key, now - 8 * 24 * 60 * 60).commit();
    assertFalse(prefs.isRateInteractionRecent(7));
    assertTrue(prefs.isRateInteractionRecent(9));
  }

  private int reports(WordUsageTracker session) {
    // Clearing the log first makes the count hold only this report's events.
    ShadowLog.clear();
    session.report(EventLogger.getInstance(app));
    return ShadowLog.getLogsForTag("FirebaseAnalytics").size();
  }

  @Test
  public void aSessionIsReportedOnlyWhenTheWordWasUsed() {
    // A default-launch word reports nothing even with rhymes spoken, while the unfound
    // tap-to-pronounce word below, with one rhyme spoken, does report.
    WordUsageTracker launchWord = new WordUsageTracker(LaunchSource.DEFAULT_LAUNCH, "pronounce");
    launchWord.addRhymesSpoken(3);
    assertEquals(0, reports(launchWord));

    // Found but neither it nor a rhyme spoken: no report.
    WordUsageTracker unused = new WordUsageTracker(LaunchSource.EXPLORE, "cat");
    unused.setFound(true);
    assertEquals(0, reports(unused));

    // Found and spoken gives one wf event, with R for the random-word source and no rhymes tapped.
    WordUsageTracker spoken = new WordUsageTracker(LaunchSource.RANDOM_WORD, "cat");
    spoken.setFound(true);
    spoken.setRhymeCount(10);
    spoken.setWordSpoken(true);
    assertEquals(1, reports(spoken));
    assertEquals("event wf nrw=10 nrwp=0 sm=R w=cat wp=true", ShadowLog.getLogsForTag("FirebaseAnalytics").get(0).msg);

    WordUsageTracker notFound = new WordUsageTracker(LaunchSource.TAP_TO_PRONOUNCE, "xyzzy");
    notFound.addRhymesSpoken(1);
    assertEquals(1, reports(notFound));
    assertEquals("event wnf w=xyzzy", ShadowLog.getLogsForTag("FirebaseAnalytics").get(0).msg);
  }

  @Test
  public void everyLaunchSourceComesBackFromItsCode() {
    // Every source round-trips through its code; an unknown code yields null instead of throwing.
    for (LaunchSource source : LaunchSource.values()) {
      assertEquals(source, LaunchSource.fromCode(source.getCode()));
    }
    assertEquals("S", LaunchSource.SEARCH.getCode());
    assertNull(LaunchSource.fromCode("?"));
  }

  /**
   * Builds one dictionary row with a made-up IPA and the given frequency.
   */
  private ContentValues word(String word, int freq) {
    ContentValues values = new ContentValues();
    values.put("word", word);
    values.put("freq", freq);
    values.put("ipa", "ipa of " + word);
    return values;
  }

  @Test
  public void theProviderServesTheTableAndItsRows() {
    ContentResolver resolver = app.getContentResolver();
    Uri words = DictionaryProvider.CONTENT_URI;
    // A repeated word is not inserted, yet bulk insert counts every row it was given.
    assertEquals(3, resolver.bulkInsert(words, new ContentValues[] {word("cat", 5), word("hat", 3), word("cat", 1)}));
    // Two rows remain; cat sorts first only if the first cat, freq 5, was kept, since the later
    // one with freq 1 would sort below hat's 3.
    long catId;
    try (Cursor all = resolver.query(words, new String[] {"_id", "word"}, null, null, "freq DESC")) {
      assertEquals(2, all.getCount());
      all.moveToFirst();
      assertEquals("cat", all.getString(1));
      catId = all.getLong(0);
    }
    // The item URI selects by id and the hat selection has no effect: one row with all 7 columns,
    // and it is cat.
    try (Cursor one = resolver.query(Uri.withAppendedPath(words, Long.toString(catId)), null, "word = 'hat'", null, null)) {
      assertEquals(1, one.getCount());
      assertEquals(7, one.getColumnCount());
      one.moveToFirst();
      assertEquals("cat", one.getString(one.getColumnIndex("word")));
    }

    ContentValues liked = new ContentValues();
    liked.put("added", 1);
    // Updating through the item URI changes no row, while the table URI with a selection marks
    // cat.
    assertEquals(0, resolver.update(Uri.withAppendedPath(words, Long.toString(catId)), liked, null, null));
    assertEquals(1, resolver.update(words, liked, "word = ?", new String[] {"cat"}));

    // An unknown path under the provider's authority gives a null query result and an insert that
    // throws IllegalArgumentException.
    Uri unknown = Uri.parse("content://com.ixlara.android.pronounce.provider/phonemes");
    assertNull(resolver.query(unknown, null, null, null, null));
    try {
      resolver.insert(unknown, word("dog", 1));
      fail("an unknown URI takes no insert");
    } catch (IllegalArgumentException expected) {
    }
  }
}
