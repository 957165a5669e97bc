package com.ixlara.android.pronounce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;

import com.ixlara.android.pronounce.core.AppPrefs;
import com.ixlara.android.pronounce.core.LaunchSource;
import com.ixlara.android.pronounce.providers.DictionaryProvider;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class StartTest extends AppTestBase {

  @Test
  public void launcherLoadsTheDictionaryOnceThenOpensPronounce() {
    ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, launcherIntent()).setup();
    startMain(runSplash(splash));

    assertTrue(splash.get().mProgressText.getText().toString().startsWith("Loading words"));
    assertEquals("Pronounce", text(R.id.search_result_english_text));
    assertEquals("/prənˈaʊns/", text(R.id.search_result_ipa));
    assertTrue(AppPrefs.getInstance(app).isDictInstalled());
    try (Cursor words = app.getContentResolver().query(DictionaryProvider.CONTENT_URI, null, null, null, null)) {
      assertEquals(506, words.getCount());
    }

    // The last word shown comes back on the next start, which does not load the dictionary again.
    main.exploreWord("cat", LaunchSource.SEARCH);
    waitForWordShown();
    controller.pause().stop().destroy();
    SplashActivity again = Robolectric.buildActivity(SplashActivity.class, launcherIntent()).setup().get();
    Intent next = shadowOf(again).getNextStartedActivity();
    assertNotNull(next);
    assertEquals("", again.mProgressText.getText().toString());
    startMain(next);
    assertEquals("Cat", text(R.id.search_result_english_text));
  }
}
