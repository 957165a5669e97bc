package com.ixlara.android.pronounce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.ixlara.android.pronounce.analytics.EventLogger;
import com.ixlara.android.pronounce.analytics.WordUsageTracker;
import com.ixlara.android.pronounce.core.AppPrefs;
import com.ixlara.android.pronounce.core.LaunchSource;
import com.ixlara.android.pronounce.core.WordUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/** The rules that the jobs rest on. */
public class RulesTest extends AppTestBase {

  @Test
  public void syllableDotsFollowTheBitsAndCapitalizeTheFirstLetter() {
    assertEquals("wa·ter", WordUtils.addSyllableDots("water", 2));
    assertEquals("re·mem·ber", WordUtils.addSyllableDots("remember", 0b10010));
    assertEquals("water", WordUtils.addSyllableDots("water", 0));
    assertEquals("Pro·nounce", WordUtils.capitalize(WordUtils.addSyllableDots("pronounce", 4)));
    assertEquals("a", WordUtils.capitalize("a"));
    assertNull(WordUtils.capitalize(null));
  }

  @Test
  public void aRateInteractionIsRecentOnlyWithinTheDays() {
    AppPrefs prefs = AppPrefs.getInstance(app);
    assertFalse(prefs.isRateInteractionRecent(7));
    prefs.recordRateInteraction();
    assertTrue(prefs.isRateInteractionRecent(0));

    String key = "com.ixlara.android.pronounce.core.AppPrefs:app_rate_dialogue_interaction_ts";
    long now = System.currentTimeMillis() / 1000;
    app.getSharedPreferences("com.ixlara.android.pronounce.core.AppPrefs.preferences", Context.MODE_PRIVATE)
        .edit().putLong(key, now - 8 * 24 * 60 * 60).commit();
    assertFalse(prefs.isRateInteractionRecent(7));
    assertTrue(prefs.isRateInteractionRecent(9));
  }

  private int reports(WordUsageTracker session) {
    ShadowLog.clear();
    session.report(EventLogger.getInstance(app));
    return ShadowLog.getLogsForTag("FirebaseAnalytics").size();
  }

  @Test
  public void aSessionIsReportedOnlyWhenTheWordWasUsed() {
    WordUsageTracker launchWord = new WordUsageTracker(LaunchSource.DEFAULT_LAUNCH, "pronounce");
    launchWord.addCount(3);
    assertEquals(0, reports(launchWord));

    WordUsageTracker unused = new WordUsageTracker(LaunchSource.EXPLORE, "cat");
    unused.setDetailed(true);
    assertEquals(0, reports(unused));

    WordUsageTracker skipped = new WordUsageTracker(LaunchSource.RANDOM_WORD, "cat");
    skipped.setDetailed(true);
    skipped.setRank(10);
    skipped.setSkipped(true);
    assertEquals(1, reports(skipped));
    assertEquals("event wf nrw=10 nrwp=0 sm=R w=cat wp=true", ShadowLog.getLogsForTag("FirebaseAnalytics").get(0).msg);

    WordUsageTracker notFound = new WordUsageTracker(LaunchSource.TAP_TO_PRONOUNCE, "xyzzy");
    notFound.addCount(1);
    assertEquals(1, reports(notFound));
    assertEquals("event wnf w=xyzzy", ShadowLog.getLogsForTag("FirebaseAnalytics").get(0).msg);
  }

  @Test
  public void everyLaunchSourceComesBackFromItsCode() {
    for (LaunchSource source : LaunchSource.values()) {
      assertEquals(source, LaunchSource.fromCode(source.getCode()));
    }
    assertEquals("S", LaunchSource.SEARCH.getCode());
    assertNull(LaunchSource.fromCode("?"));
  }
}
