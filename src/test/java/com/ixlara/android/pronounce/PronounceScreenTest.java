/*
 * Exercises the Pronounce screen as a user does: links open words, the search box looks words up,
 * rhymes are spoken or opened, the card speaks at the stored rate and pitch, the dice explores a
 * random word, sharing builds a link, and the rate-the-app prompt follows its answers and day
 * count. Speech engines, other apps and the network are played through AppTestBase helpers and
 * Robolectric shadows. Analytics and app-index output is checked through the log lines written
 * under their tags, and leaving a screen must report its word session there.
 */
package com.ixlara.android.pronounce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.support.v7.preference.PreferenceManager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.ixlara.android.pronounce.core.AppPrefs;
import com.ixlara.android.pronounce.providers.DictionaryProvider;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PronounceScreenTest extends AppTestBase {

  /**
   * Fires the IME search action as the keyboard's search key does, then waits until the looked-up
   * word is shown.
   */
  private void search(String typed) {
    EditText box = view(R.id.search_box);
    box.setText(typed);
    box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    waitForWordShown();
  }

  /**
   * Reads the words from the adapter's cursor rows rather than from views, so rows not laid out
   * still count.
   */
  private List<String> words(ListView list) {
    List<String> words = new ArrayList<>();
    for (int i = 0; i < list.getAdapter().getCount(); i++) {
      Cursor row = (Cursor) list.getAdapter().getItem(i);
      words.add(row.getString(row.getColumnIndex("word")));
    }
    return words;
  }

  /** Whether a stand-in wrote a line holding the text. */
  private boolean logged(String tag, String text) {
    // A substring match lets a test check one event without the rest of the log line.
    for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
      if (item.msg.contains(text)) {
        return true;
      }
    }
    return false;
  }

  @Test
  public void viewLinkOpensItsWord() {
    // The word is taken from the link's last path segment and shown capitalized.
    startMain(runSplash(new Intent(Intent.ACTION_VIEW, Uri.parse("http://words.example/rhyming-words/cat"))));
    assertEquals("Cat", text(R.id.search_result_english_text));
  }

  @Test
  public void dynamicLinkResolvesToItsWordWhileLoadingAndOnceLoaded() {
    // The dynamic link carries the word's page URL in its link parameter.
    startMain(runSplash(new Intent(Intent.ACTION_VIEW, dynamicLink("bat"))));
    assertEquals("Bat", text(R.id.search_result_english_text));

    // Once the dictionary is in, the splash waits for the link before it opens the screen.
    controller.pause().stop().destroy();
    startMain(runSplash(new Intent(Intent.ACTION_VIEW, dynamicLink("cat"))));
    assertEquals("Cat", text(R.id.search_result_english_text));
  }

  private Uri dynamicLink(String word) {
    // The inner URL is encoded so its colon and slashes stay inside the single link parameter
    // value.
    return Uri.parse("https://links.example/?link=" + Uri.encode("http://words.example/rhyming-words/" + word));
  }

  @Test
  public void lookUpShowsTheWordItsIpaAndActions() {
    startApp();
    // Spaces around the typed word are dropped and the word is shown capitalized.
    search(" Cat ");
    assertEquals("Cat", text(R.id.search_result_english_text));
    assertEquals("/kˈæt/", text(R.id.search_result_ipa));
    assertEquals(View.VISIBLE, view(R.id.word_actions).getVisibility());

    // The preference is written straight to shared preferences, and the next lookup already shows
    // the dots.
    PreferenceManager.getDefaultSharedPreferences(app).edit().putString("hyphenation", "s").commit();
    search("water");
    assertEquals("Wa·ter", text(R.id.search_result_english_text));

    // An unknown word is still shown, capitalized, but its IPA is removed from the layout while
    // its actions stay hidden yet keep their space.
    search("xyzzy");
    assertEquals("Xyzzy", text(R.id.search_result_english_text));
    assertEquals(View.GONE, view(R.id.search_result_ipa).getVisibility());
    assertEquals(View.INVISIBLE, view(R.id.word_actions).getVisibility());

    // Blank input and the current word in other case both open no new screen, so the back-stack
    // count stays the same.
    int screens = main.getSupportFragmentManager().getBackStackEntryCount();
    for (String nothingNew : new String[] {"  ", "XYZZY"}) {
      EditText box = view(R.id.search_box);
      box.setText(nothingNew);
      box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
      idle();
      assertEquals(screens, main.getSupportFragmentManager().getBackStackEntryCount());
    }
  }

  @Test
  public void rhymesAreListedByFrequencyAndReactToTaps() {
    TextToSpeech tts = startWithSpeech();
    search("cat");
    ListView list = rhymes();
    // The ten rhymes of cat come in this fixed order from the bundled dictionary.
    assertEquals(Arrays.asList("that", "at", "hat", "bat", "rat", "flat", "chat", "fat", "sat", "mat"), words(list));

    // An item tap speaks the lower-case stored word, while the play icon below speaks the row's
    // capitalized text.
    shadowOf(list).performItemClick(1);
    assertEquals("at", shadowOf(tts).getLastSpokenText());
    list.getChildAt(0).findViewById(R.id.rhyming_word_play_icon).performClick();
    assertEquals("That", shadowOf(tts).getLastSpokenText());

    // The long-click listener is called directly with position 4, which is rat in the list above.
    list.getOnItemLongClickListener().onItemLongClick(list, null, 4, 0);
    waitForWordShown();
    assertEquals("Rat", text(R.id.search_result_english_text));
  }

  @Test
  public void tappingTheCardSpeaksAtTheSetRateAndPitchUnlessMuted() {
    // Rate and pitch are stored before startup so the engine is set up with them from the start.
    PreferenceManager.getDefaultSharedPreferences(app).edit()
        .putString("speech_rate", "150").putString("pitch", "75").commit();
    TextToSpeech tts = startWithSpeech();
    view(R.id.search_result_card).performClick();
    // Tapping the card speaks the startup word.
    assertEquals("pronounce", shadowOf(tts).getLastSpokenText());
    Bundle params = ReflectionHelpers.getField(tts, "mParams");
    assertEquals(150, params.getInt(TextToSpeech.Engine.KEY_PARAM_RATE));
    assertEquals(75, params.getInt(TextToSpeech.Engine.KEY_PARAM_PITCH));

    // Cleared so that a null afterwards shows nothing new was spoken.
    shadowOf(tts).clearLastSpokenText();
    PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("mute", true).commit();
    // Writing the preference alone is not relied on; onMuteSettingChanged lets the screen pick up
    // mute before the tap.
    main.onMuteSettingChanged();
    view(R.id.search_result_card).performClick();
    assertNull(shadowOf(tts).getLastSpokenText());
  }

  @Test
  public void withoutAnEngineSpeakingShowsNotSelected() {
    // No engine answers the data check here, so a tap on the card only shows the not-selected
    // toast.
    startApp();
    view(R.id.search_result_card).performClick();
    assertEquals(app.getString(R.string.ttsnotselected), ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void theDiceExploresARandomWordWhenItStops() {
    startApp();
    View dice = view(R.id.random_word);
    // The test drives the spin by hand: a transformation at time 0 starts it and one just past its
    // duration ends it, where the random word is explored.
    dice.performClick();
    Animation spin = dice.getAnimation();
    spin.getTransformation(0, new Transformation());
    spin.getTransformation(spin.getDuration() + 1, new Transformation());
    idle();
    waitForWordShown();
    // The random word is pushed on top of the startup word, giving two entries.
    assertEquals(2, main.getSupportFragmentManager().getBackStackEntryCount());
    String word = pronounceFragment().getCurrentWord();
    // The picked word has a wordnet value of 1 in the dictionary.
    try (Cursor row = app.getContentResolver().query(DictionaryProvider.CONTENT_URI, new String[] {"wordnet"},
        "word = ?", new String[] {word}, null)) {
      assertTrue(row.moveToFirst());
      assertEquals(1, row.getInt(0));
    }
  }

  @Test
  public void shareOpensAChooserWithTheLinkOnlyWithANetwork() {
    startApp();
    // Sharing needs an app that sends text/html, registered before the click.
    answer(Intent.ACTION_SEND, null, "text/html");
    view(R.id.btn_share_word).performClick();
    idle();
    Intent chooser = shadowOf(main).getNextStartedActivity();
    assertEquals("Share via", chooser.getStringExtra(Intent.EXTRA_TITLE));
    Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals("How to pronounce this word", send.getStringExtra(Intent.EXTRA_SUBJECT));
    String body = "Hear how this word is said, with its IPA and rhymes: ";
    String text = send.getStringExtra(Intent.EXTRA_TEXT);
    assertTrue(text.startsWith(body));
    // The link follows the fixed body text; its link parameter points to the word's page and sd
    // carries the word and its IPA.
    Uri link = Uri.parse(text.substring(body.length()));
    assertEquals("links.example", link.getHost());
    assertEquals("http://words.example/rhyming-words/pronounce", link.getQueryParameter("link"));
    assertEquals("Pronounce /prənˈaʊns/", link.getQueryParameter("sd"));

    // With no active network the share button shows a toast and starts nothing.
    shadowOf((ConnectivityManager) app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
    view(R.id.btn_share_word).performClick();
    assertEquals("Need network to share the word.", ShadowToast.getTextOfLatestToast());
    assertNull(shadowOf(main).getNextStartedActivity());
  }

  private void waitForRateQuestion() {
    // Polls because the enjoying question appears only after the screen has loaded.
    waitFor(() -> view(R.id.message_enjoying_app_box).getVisibility() == View.VISIBLE);
  }

  @Test
  public void enjoyingUsersRateOnceAndAreNotAskedAgain() {
    startApp();
    waitForRateQuestion();
    // Yes leads to the rate box; rating opens the market link once a handler exists, then the
    // whole prompt container hides.
    view(R.id.enjoying_app).performClick();
    assertEquals(View.VISIBLE, view(R.id.rate_app_box).getVisibility());
    answer(Intent.ACTION_VIEW, "market", null);
    view(R.id.rate_app).performClick();
    assertEquals("market://details?id=com.ixlara.android.pronounce",
        shadowOf(main).getNextStartedActivity().getDataString());
    assertEquals(View.GONE, view(R.id.app_rate_dialogues_container).getVisibility());

    // After rating, loading another word with its rhymes does not bring the prompt back.
    search("cat");
    rhymes();
    assertEquals(View.GONE, view(R.id.app_rate_dialogues_container).getVisibility());
  }

  @Test
  public void unhappyUsersAreOfferedAFeedbackMail() {
    startApp();
    waitForRateQuestion();
    view(R.id.not_enjoying_app).performClick();
    // The mailto handler is registered before the yes tap; the mail intent is wrapped in a
    // chooser's EXTRA_INTENT.
    answer(Intent.ACTION_SENDTO, "mailto", null);
    view(R.id.app_feedback_YES).performClick();
    Intent mail = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals("mailto:", mail.getDataString());
    assertEquals("feedback@app-site.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    // Sending feedback is kept in AppPrefs and logged as an fb=true event.
    assertTrue(AppPrefs.getInstance(app).isFeedbackSent());
    assertTrue(logged("FirebaseAnalytics", "event fb fb=true"));
  }

  @Test
  public void laterWaitsOutTheDayCount() {
    startApp();
    waitForRateQuestion();
    view(R.id.enjoying_app).performClick();
    // Later hides the prompt, and the next word, cat, does not bring it back.
    view(R.id.rate_app_later).performClick();
    search("cat");
    rhymes();
    assertEquals(View.GONE, view(R.id.app_rate_dialogues_container).getVisibility());

    // Eight days on, past the 7 days of remote_config_defaults, the question comes back.
    long eightDaysAgo = System.currentTimeMillis() / 1000 - 8 * 24 * 60 * 60;
    // The timestamp is kept in seconds under AppPrefs' own preference file and key, so the test
    // backdates it there before the next lookup.
    app.getSharedPreferences("com.ixlara.android.pronounce.core.AppPrefs.preferences", 0).edit()
        .putLong("com.ixlara.android.pronounce.core.AppPrefs:app_rate_dialogue_interaction_ts", eightDaysAgo).commit();
    search("bat");
    waitForRateQuestion();
    view(R.id.not_enjoying_app).performClick();
    view(R.id.app_feedback_NO).performClick();
    // Declining feedback records a fresh interaction, recent even within one day, and logs
    // fb=false.
    assertTrue(AppPrefs.getInstance(app).isRateInteractionRecent(1));
    assertTrue(logged("FirebaseAnalytics", "event fb fb=false"));
  }

  @Test
  public void leavingAScreenReportsItsSession() {
    startApp();
    search("cat");
    // Tapping one rhyme of cat makes the session report 10 listed rhymes and 1 tapped, with S as
    // the search source code and wp=false as the word itself was not spoken.
    shadowOf(rhymes()).performItemClick(0);
    // The session is reported when back leaves the screen.
    main.onBackPressed();
    idle();
    assertTrue(logged("FirebaseAnalytics", "event wf nrw=10 nrwp=1 sm=S w=cat wp=false"));
    assertTrue(logged("FirebaseAppIndex", "name=cat - Pronunciation and Rhymes."));

    search("xyzzy");
    // An unknown word whose card was tapped is reported as wnf with the word.
    view(R.id.search_result_card).performClick();
    main.onBackPressed();
    idle();
    assertTrue(logged("FirebaseAnalytics", "event wnf w=xyzzy"));
  }
}
