/*
 * Checks how MainActivity moves between screens: drawer items swap the fragment in content_frame,
 * the title and the checked item, back unwinds to the last explored word or finishes the activity,
 * and recreation keeps the screen, word and checked item. Each test starts from the launcher or a
 * view link through AppTestBase and reads the state through assertScreen and the fragment
 * manager's back stack.
 */
package com.ixlara.android.pronounce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;

import com.ixlara.android.pronounce.core.LaunchSource;
import com.ixlara.android.pronounce.fragments.MyWordsFragment;
import com.ixlara.android.pronounce.fragments.PhonemesFragment;
import com.ixlara.android.pronounce.fragments.PronounceFragment;
import com.ixlara.android.pronounce.fragments.SettingsFragment;

import org.junit.Test;

import java.time.Duration;

public class NavigationTest extends AppTestBase {

  /**
   * Checks the three signs of a screen together: the fragment type on top, the action bar title
   * and the checked drawer item.
   */
  private void assertScreen(Class<?> type, String title, int item) {
    assertTrue(type.isInstance(screen()));
    assertEquals(title, main.getSupportActionBar().getTitle());
    assertEquals(item, checkedItem());
  }

  @Test
  public void drawerItemsOpenTheirScreensAndBackReturnsToTheLastWord() {
    startApp();
    assertScreen(PronounceFragment.class, "Pronounce", R.id.nav_drawer_item_pronounce);
    // Exploring cat puts its Pronounce screen on the back stack, so back can return to it later.
    main.exploreWord("cat", LaunchSource.SEARCH);
    waitForWordShown();

    drawer(R.id.nav_drawer_item_phonemes);
    assertScreen(PhonemesFragment.class, "Phonemes", R.id.nav_drawer_item_phonemes);
    drawer(R.id.nav_drawer_item_mywords);
    assertScreen(MyWordsFragment.class, "My Words", R.id.nav_drawer_item_mywords);
    drawer(R.id.nav_drawer_item_settings);
    assertScreen(SettingsFragment.class, "Settings", R.id.nav_drawer_item_settings);

    // One back press from Settings skips Phonemes and My Words and reaches cat, leaving a single
    // back-stack entry.
    main.onBackPressed();
    waitForWordShown();
    assertScreen(PronounceFragment.class, "Pronounce", R.id.nav_drawer_item_pronounce);
    assertEquals("Cat", text(R.id.search_result_english_text));
    assertEquals(1, main.getSupportFragmentManager().getBackStackEntryCount());
  }

  @Test
  public void backClosesTheDrawerThenStepsBackThenLeavesFromTheOnlyPronounceScreen() {
    startApp();
    DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
    // The drawer opens without animation, but its close on back slides, which the loop below
    // plays.
    drawer.openDrawer(GravityCompat.START, false);
    main.onBackPressed();
    // Sixty 16 ms steps, about 0.96 s of looper time, each followed by computeScroll, let the
    // slide run to its end.
    for (int frame = 0; frame < 60; frame++) {
      // Robolectric draws no frames: the drawer's slide moves on when the test draws one.
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
      drawer.computeScroll();
    }
    assertFalse(drawer.isDrawerOpen(GravityCompat.START));
    // The first back only closed the drawer; the activity stays.
    assertFalse(main.isFinishing());

    // A Pronounce screen opened from the drawer after another screen is the only one: back leaves.
    drawer(R.id.nav_drawer_item_settings);
    drawer(R.id.nav_drawer_item_pronounce);
    waitForWordShown();
    main.exploreWord("cat", LaunchSource.SEARCH);
    waitForWordShown();
    // The drawer's Pronounce screen and the explored cat give two entries.
    assertEquals(2, main.getSupportFragmentManager().getBackStackEntryCount());
    main.onBackPressed();
    idle();
    // The first back returns to the drawer's Pronounce screen and its startup word; the second has
    // nothing to step back to and finishes the activity.
    assertEquals("Pronounce", text(R.id.search_result_english_text));
    main.onBackPressed();
    idle();
    assertTrue(main.isFinishing());
  }

  @Test
  public void aRecreatedActivityKeepsItsScreenWordAndCheckedItem() {
    startMain(runSplash(new Intent(Intent.ACTION_VIEW, Uri.parse("http://words.example/rhyming-words/cat"))));
    main.exploreWord("water", LaunchSource.SEARCH);
    waitForWordShown();
    // recreate destroys and rebuilds the activity, so main is fetched again; the old reference
    // points at the destroyed instance.
    controller.recreate();
    main = controller.get();
    waitForWordShown();
    assertScreen(PronounceFragment.class, "Pronounce", R.id.nav_drawer_item_pronounce);
    assertEquals("Water", text(R.id.search_result_english_text));

    drawer(R.id.nav_drawer_item_phonemes);
    controller.recreate();
    main = controller.get();
    // The Phonemes screen waits on no word lookup, so idling the looper is enough.
    idle();
    assertScreen(PhonemesFragment.class, "Phonemes", R.id.nav_drawer_item_phonemes);
    // Back after recreation still reaches Water, so the back stack survived recreation.
    main.onBackPressed();
    waitForWordShown();
    assertEquals("Water", text(R.id.search_result_english_text));
  }
}
