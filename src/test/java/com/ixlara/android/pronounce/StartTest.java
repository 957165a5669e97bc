/*
 * Drives the app's launch through Robolectric from the launcher intent and checks what the user
 * then sees. The first test runs the splash to the end, opens the screen it starts, and then
 * relaunches after destroying that screen to check that the last word returns without a new load.
 * The second test holds the dictionary database while the splash is paused and resumed, then
 * checks that exactly one load ran.
 */
package com.ixlara.android.pronounce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProviderClient;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ixlara.android.pronounce.core.AppPrefs;
import com.ixlara.android.pronounce.core.LaunchSource;
import com.ixlara.android.pronounce.providers.DictionaryProvider;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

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
    // The main activity is torn down first, so the second splash below starts as a fresh launch.
    controller.pause().stop().destroy();
    SplashActivity again = Robolectric.buildActivity(SplashActivity.class, launcherIntent()).setup().get();
    // The next activity is already queued right after setup, and the progress text stays empty, so
    // no loading step ran.
    Intent next = shadowOf(again).getNextStartedActivity();
    assertNotNull(next);
    assertEquals("", again.mProgressText.getText().toString());
    startMain(next);
    assertEquals("Cat", text(R.id.search_result_english_text));
  }

  @Test
  public void aSplashLeftWhileLoadingStartsOneLoadAndStillOpensPronounce() {
    // Holds the loader at its first write, so the load is still running when the user comes back.
    ContentProviderClient client = app.getContentResolver().acquireContentProviderClient(DictionaryProvider.CONTENT_URI);
    // Reflection reaches the provider's private dbHelper field, so the test holds the same
    // database the loader writes to; renaming that field breaks this test.
    SQLiteDatabase db = ReflectionHelpers.<SQLiteOpenHelper>getField(client.getLocalContentProvider(), "dbHelper").getWritableDatabase();
    db.beginTransaction();
    ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, launcherIntent()).setup();
    // Restart and resume stand for the user returning mid-load, which must not start a second
    // load; the final pause leaves the splash paused when the load ends.
    splash.pause().stop().restart().resume().pause();
    // No setTransactionSuccessful was called, so this rolls back an empty transaction and only
    // releases the database for the waiting loader.
    db.endTransaction();
    client.close();

    // The load ends while the splash is paused: its last update still opens the Pronounce screen.
    startMain(runSplash(splash));
    assertEquals("Pronounce", text(R.id.search_result_english_text));
    // Each line under the DictionaryLoader tag is counted as one run, so a load started again on
    // resume would make this count 2.
    assertEquals(1, ShadowLog.getLogsForTag("DictionaryLoader").size());
  }
}
