/*
 * Drives the drawer's screens end to end on top of AppTestBase: each test starts the app, most
 * with a ready speech engine, picks drawer items and checks what the opened screen lists, speaks,
 * stores or starts. The My Words and phoneme detail screens show RecyclerViews, so recycler() and
 * shown() read their laid-out rows; a tap on a row speaks its word and a long press opens it on
 * the Pronounce screen. Settings are changed through the preference objects and checked on the
 * engine's parameters and on the Pronounce screen. Drawer actions that leave the app start nothing
 * until answer() registers a handler for them.
 */
package com.ixlara.android.pronounce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.support.v7.preference.CheckBoxPreference;
import android.support.v7.preference.ListPreference;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixlara.android.pronounce.core.LaunchSource;
import com.ixlara.android.pronounce.fragments.PhonemeDetailFragment;
import com.ixlara.android.pronounce.fragments.PhonemesFragment;
import com.ixlara.android.pronounce.fragments.PronounceFragment;
import com.ixlara.android.pronounce.fragments.SettingsFragment;
import com.ixlara.android.pronounce.phonetics.PhonemeItem;
import com.ixlara.android.pronounce.phonetics.PhonemeSectionHeader;
import com.ixlara.android.pronounce.phonetics.PhonemeSymbol;
import com.ixlara.android.pronounce.phonetics.PhonemeTable;
import com.ixlara.android.pronounce.providers.DictionaryProvider;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DrawerTest extends AppTestBase {

  /**
   * Polls until the current screen's word_list RecyclerView has at least one child, since its rows
   * come from a background load; fails through waitFor's time limit if none appears.
   */
  private RecyclerView recycler() {
    return waitFor(() -> {
      RecyclerView list = screen().getView().findViewById(R.id.word_list);
      return list.getChildCount() > 0 ? list : null;
    });
  }

  /**
   * Reads the English word of each attached child in display order, so only rows laid out on
   * screen are counted.
   */
  private List<String> shown(RecyclerView list) {
    List<String> words = new ArrayList<>();
    for (int i = 0; i < list.getChildCount(); i++) {
      words.add(((TextView) list.getChildAt(i).findViewById(R.id.rhyming_word_english)).getText().toString());
    }
    return words;
  }

  /**
   * Opens the word as a search does and waits for its lookup before tapping, because the like
   * button acts on the word currently shown; the button toggles, so calling this on a liked word
   * unlikes it.
   */
  private void like(String word) {
    main.exploreWord(word, LaunchSource.SEARCH);
    waitForWordShown();
    view(R.id.btn_like_unlike).performClick();
  }

  @Test
  public void myWordsListsLikedWordsAndSwipingOneAwayUnlikesIt() {
    TextToSpeech tts = startWithSpeech();
    drawer(R.id.nav_drawer_item_mywords);
    // On a fresh install nothing is liked, so the empty message must show before any like.
    waitFor(() -> screen().getView().findViewById(R.id.no_words_message).getVisibility() == View.VISIBLE);

    like("water");
    assertEquals("Unlike", text(R.id.btn_like_unlike));
    like("cat");
    like("bat");
    // A second tap unlikes bat, so My Words must list only cat and water.
    view(R.id.btn_like_unlike).performClick();
    assertEquals("Like", text(R.id.btn_like_unlike));

    drawer(R.id.nav_drawer_item_mywords);
    RecyclerView list = recycler();
    // Rows show capitalized words, while the tap below speaks the lower-case stored word.
    assertEquals(Arrays.asList("Cat", "Water"), shown(list));
    list.getChildAt(0).performClick();
    assertEquals("cat", shadowOf(tts).getLastSpokenText());

    // ItemTouchHelper attaches itself to the RecyclerView as an item decoration, so it is found
    // there; its callback is read by reflection to play a swipe without touch events.
    ItemTouchHelper swipe = null;
    for (int i = 0; i < list.getItemDecorationCount(); i++) {
      if (list.getItemDecorationAt(i) instanceof ItemTouchHelper) {
        swipe = (ItemTouchHelper) list.getItemDecorationAt(i);
      }
    }
    ItemTouchHelper.Callback callback = ReflectionHelpers.getField(swipe, "mCallback");
    RecyclerView.ViewHolder cat = list.getChildViewHolder(list.getChildAt(0));
    // Rows allow a left swipe and no drag.
    assertEquals(ItemTouchHelper.Callback.makeMovementFlags(0, ItemTouchHelper.LEFT), callback.getMovementFlags(list, cat));
    // Calling onSwiped directly plays the end of a left swipe on the cat row.
    callback.onSwiped(cat, ItemTouchHelper.LEFT);
    waitFor(() -> shown(list).equals(Arrays.asList("Water")));
    // Exactly one cat row is still in the dictionary after the swipe, so swiping removes the word
    // from My Words without deleting it.
    try (Cursor row = app.getContentResolver().query(DictionaryProvider.CONTENT_URI, null, "word = 'cat'", null, null)) {
      assertEquals(1, row.getCount());
    }

    // Water is now the only row, and a long press opens it on the Pronounce screen.
    list.getChildAt(0).performLongClick();
    waitForWordShown();
    assertEquals("Water", text(R.id.search_result_english_text));
  }

  @Test
  public void phonemeChartOpensTheWordsOfASymbol() {
    TextToSpeech tts = startWithSpeech();
    drawer(R.id.nav_drawer_item_phonemes);
    ListView chart = screen().getView().findViewById(R.id.word_list);
    assertEquals(PhonemeTable.ITEMS.size(), chart.getAdapter().getCount());
    // Each chart row mirrors PhonemeTable.ITEMS at the same position: headers show their label and
    // are disabled, symbol rows show the symbol and its example words.
    for (int i = 0; i < PhonemeTable.ITEMS.size(); i++) {
      PhonemeItem item = PhonemeTable.ITEMS.get(i);
      View row = chart.getAdapter().getView(i, null, chart);
      if (item instanceof PhonemeSectionHeader) {
        assertEquals(((PhonemeSectionHeader) item).getLabel(), ((TextView) row.findViewById(R.id.section_header)).getText().toString());
        assertFalse(chart.getAdapter().isEnabled(i));
      } else {
        assertEquals(((PhonemeSymbol) item).getSymbol(), ((TextView) row.findViewById(R.id.ipa)).getText().toString());
        assertEquals(((PhonemeSymbol) item).getExample(), ((TextView) row.findViewById(R.id.example_words)).getText().toString());
      }
    }

    // Scans ITEMS for the ʃ symbol row, skipping headers, so the test does not depend on where it
    // sits in the table.
    int sh = 0;
    while (!(PhonemeTable.ITEMS.get(sh) instanceof PhonemeSymbol) || !"ʃ".equals(((PhonemeSymbol) PhonemeTable.ITEMS.get(sh)).getSymbol())) {
      sh++;
    }
    // performItemClick with a null view still calls the chart's item click listener with that
    // position and id.
    chart.performItemClick(null, sh, sh);
    idle();
    assertTrue(screen() instanceof PhonemeDetailFragment);
    // The detail screen's title carries the clicked symbol.
    assertEquals("Phoneme - ʃ", main.getSupportActionBar().getTitle());
    RecyclerView words = recycler();
    assertEquals(Arrays.asList("Fish", "Wish", "Dish"), shown(words));
    words.getChildAt(1).performClick();
    assertEquals("wish", shadowOf(tts).getLastSpokenText());

    // Back returns from the detail screen to the chart.
    main.onBackPressed();
    idle();
    assertTrue(screen() instanceof PhonemesFragment);
    drawer(R.id.nav_drawer_item_phonemes);
    ((ListView) screen().getView().findViewById(R.id.word_list)).performItemClick(null, sh, sh);
    idle();
    // A long press on the third word, Dish, opens it on the Pronounce screen.
    recycler().getChildAt(2).performLongClick();
    waitForWordShown();
    assertEquals("Dish", text(R.id.search_result_english_text));
  }

  @Test
  public void settingsShowTheirChoicesAndReachTheSpeechEngine() {
    TextToSpeech tts = startWithSpeech();
    drawer(R.id.nav_drawer_item_settings);
    SettingsFragment settings = (SettingsFragment) screen();
    assertEquals("Settings", main.getSupportActionBar().getTitle());
    ListPreference hyphenation = (ListPreference) settings.findPreference("hyphenation");
    ListPreference rate = (ListPreference) settings.findPreference("speech_rate");
    ListPreference pitch = (ListPreference) settings.findPreference("pitch");
    CheckBoxPreference mute = (CheckBoxPreference) settings.findPreference("mute");
    // Fresh-install defaults: no hyphenation, normal rate, words spoken.
    assertEquals("Off", hyphenation.getSummary());
    assertEquals("Normal", rate.getSummary());
    assertEquals("Words are spoken", mute.getSummary());

    // Setting the values through the preferences updates their summaries and reaches the live
    // engine without leaving the screen.
    rate.setValue("50");
    pitch.setValue("125");
    assertEquals("Very slow", rate.getSummary());
    assertEquals("High", pitch.getSummary());
    // The engine keeps rate and pitch in its private mParams bundle, read here by reflection; the
    // stored strings arrive as the same integers.
    Bundle params = ReflectionHelpers.getField(tts, "mParams");
    assertEquals(50, params.getInt(TextToSpeech.Engine.KEY_PARAM_RATE));
    assertEquals(125, params.getInt(TextToSpeech.Engine.KEY_PARAM_PITCH));

    mute.setChecked(true);
    assertEquals("Words are not spoken", mute.getSummary());
    // Nothing has been spoken yet in this test, so a null last text shows that opening cat while
    // muted spoke nothing.
    main.openWord("cat");
    assertNull(shadowOf(tts).getLastSpokenText());

    // With hyphenation on the word and the lists, back to the Pronounce screen shows dots in both
    // the startup word and its first rhyme.
    hyphenation.setValue("a");
    assertEquals("On the word and the lists", hyphenation.getSummary());
    main.onBackPressed();
    waitForWordShown();
    assertEquals("Pro·nounce", text(R.id.search_result_english_text));
    assertEquals("An·nounce", ((TextView) rhymes().getChildAt(0).findViewById(R.id.rhyming_word_english)).getText().toString());
  }

  @Test
  public void drawerActionsOpenOtherAppsAndKeepTheCheckedItem() {
    startApp();
    // Share needs no registered handler: a chooser is started and the text intent rides in its
    // EXTRA_INTENT.
    drawer(R.id.nav_drawer_item_share);
    Intent share = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals("text/plain", share.getType());
    assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith(
        "Pronounce App - http://play.google.com/store/apps/details?id=com.ixlara.android.pronounce"));

    // With no app viewing http or market links, rating and the privacy policy start nothing.
    drawer(R.id.nav_drawer_rate_app);
    drawer(R.id.nav_drawer_item_privacy_policy);
    assertNull(shadowOf(main).getNextStartedActivity());

    // With only an http handler, rating opens the store's web link.
    answer(Intent.ACTION_VIEW, "http", null);
    drawer(R.id.nav_drawer_rate_app);
    assertEquals("http://play.google.com/store/apps/details?id=com.ixlara.android.pronounce",
        shadowOf(main).getNextStartedActivity().getDataString());
    drawer(R.id.nav_drawer_item_privacy_policy);
    assertEquals("http://www.app-site.example/privacy_policy.html", shadowOf(main).getNextStartedActivity().getDataString());
    // Once market links have a handler too, rating uses the market URI.
    answer(Intent.ACTION_VIEW, "market", null);
    drawer(R.id.nav_drawer_rate_app);
    assertEquals("market://details?id=com.ixlara.android.pronounce", shadowOf(main).getNextStartedActivity().getDataString());

    // None of these actions moved the checked item or replaced the Pronounce screen.
    assertEquals(R.id.nav_drawer_item_pronounce, checkedItem());
    assertTrue(screen() instanceof PronounceFragment);
  }
}
