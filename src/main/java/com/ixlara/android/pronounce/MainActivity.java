/*
 * Hosts drawer navigation, swapping screens in one content frame and speaking words through a
 * text-to-speech wrapper. The current word and launch source are kept in three places: the saved
 * state across recreation, AppPrefs across stops, and each new PronounceFragment. Fragments call
 * back through WordListener and ActivityCallbacks to explore a word, speak it, open a phoneme or
 * report a settings change. Screens are shown through handleNavItem, which trims the back stack
 * and records the checked drawer item, while onBackPressed reads the word back from the top
 * fragment before popping. The speech engine is rebuilt on each start: onStart asks the platform
 * to check voice data, and only a passing result creates the engine, which onStop shuts down.
 */
package com.ixlara.android.pronounce;

import android.content.Intent;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.ixlara.android.pronounce.callbacks.ActivityCallbacks;
import com.ixlara.android.pronounce.callbacks.WordListener;
import com.ixlara.android.pronounce.core.AppPrefs;
import com.ixlara.android.pronounce.core.LaunchSource;
import com.ixlara.android.pronounce.core.SettingsReader;
import com.ixlara.android.pronounce.analytics.EventLogger;
import com.ixlara.android.pronounce.remoteconfig.RemoteConfigManager;
import com.ixlara.android.pronounce.core.tts.TtsSpeaker;
import com.ixlara.android.pronounce.fragments.MyWordsFragment;
import com.ixlara.android.pronounce.fragments.PhonemeDetailFragment;
import com.ixlara.android.pronounce.fragments.PhonemesFragment;
import com.ixlara.android.pronounce.fragments.PronounceFragment;
import com.ixlara.android.pronounce.fragments.SettingsFragment;

import io.fabric.sdk.android.Fabric;

public class MainActivity extends AppCompatActivity implements WordListener, ActivityCallbacks {
  private static final String TAG = MainActivity.class.getSimpleName();
  /**
   * Web store page for this app's package, used in the share text and as the fallback in rateApp.
   */
  private static final String PLAY_STORE_URL = String.format("http://play.google.com/store/apps/details?id=%s", MainActivity.class.getPackage().getName());
  /**
   * Store-app URI for the same package, tried first by rateApp.
   */
  private static final String MARKET_URL = String.format("market://details?id=%s", MainActivity.class.getPackage().getName());
  private static final String STATE_NAV_ITEM = String.format("%s:afrag", TAG);

  @BindView(R.id.drawer_layout)
  DrawerLayout mDrawerLayout;

  @BindView(R.id.nav_drawer)
  NavigationView mNavigationView;

  private ActionBarDrawerToggle mDrawerToggle;
  private CharSequence mDrawerTitle;
  private CharSequence mCurrentTitle;
  /**
   * Mirrors the mute setting; it is read at TTS init and in onMuteSettingChanged, and checked
   * before every speak.
   */
  private boolean mTtsDisabled = false;
  /**
   * Null until the voice data check passes, so speak shows a toast instead of speaking in that
   * window.
   */
  private TtsSpeaker mTtsEngine;
  /**
   * Last drawer item that led to a screen; share, rate and privacy actions leave it unchanged.
   */
  private int mCheckedNavItemId;
  private EventLogger mEventLogger;
  private FirebaseRemoteConfig mRemoteConfig;
  /**
   * Starts as "pronounce". It is replaced by saved state, or else by the persisted recent word
   * and then by the launch extra when one is present.
   */
  private String mSearchWord = "pronounce";
  /**
   * Passed with the word to PronounceFragment; reset to DEFAULT_LAUNCH whenever the word is taken
   * back from a fragment or from preferences.
   */
  private LaunchSource mSearchMode = LaunchSource.DEFAULT_LAUNCH;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Fabric.with(this, new Crashlytics());
    setContentView(R.layout.activity_main);
    ButterKnife.bind(this);

    // Init search word
    if (savedInstanceState != null) {
      mCheckedNavItemId = savedInstanceState.getInt(STATE_NAV_ITEM);
      mSearchWord = savedInstanceState.getString("search");
      // Rebuilds the mode from the code string written by onSaveInstanceState.
      mSearchMode = LaunchSource.fromCode(savedInstanceState.getString("search_mode"));
    } else if (AppPrefs.getInstance(this).getRecentSearchWord() != null) {
      mSearchWord = AppPrefs.getInstance(this).getRecentSearchWord();
    }

    Intent intent = getIntent();
    if (savedInstanceState == null && intent != null) {
      // The launch extra overrides the persisted word on a fresh start only: after recreation
      // getIntent() still returns the launching intent, and the restored word wins.
      if (intent.hasExtra("extra_default_word")) {
        mSearchWord = intent.getStringExtra("extra_default_word");
      }
    }

    // The title at creation stays the drawer title, while mCurrentTitle later follows setTitle
    // calls.
    mCurrentTitle = mDrawerTitle = getTitle();
    setupDrawer();

    if (getSupportActionBar() != null) {
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
      getSupportActionBar().setHomeButtonEnabled(true);
    }

    // Show pronounce fragment by default
    if (savedInstanceState == null) {
      // On recreation the fragment manager restores the shown fragments, so only a fresh start
      // adds the first screen.
      selectNavItem(R.id.nav_drawer_item_pronounce);
    }

    mEventLogger = EventLogger.getInstance(this);
    mRemoteConfig = RemoteConfigManager.getRemoteConfig();
    // Does nothing when the remote config instance is null.
    fetchRemoteConfig();

    // The volume keys then adjust media volume while this activity is in front.
    setVolumeControlStream(AudioManager.STREAM_MUSIC);
  }

  @Override
  protected void onStart() {
    super.onStart();
    // Runs on every start because onStop shuts the engine down; the result arrives in
    // onActivityResult.
    checkTtsData();
  }

  @Override
  protected void onStop() {
    super.onStop();
    // Persists the word so a later fresh launch without an extra starts from it.
    AppPrefs.getInstance(this).setRecentSearchWord(mSearchWord);
    if (mTtsEngine != null) {
      mTtsEngine.shutdown();
    }
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    outState.putInt(STATE_NAV_ITEM, mCheckedNavItemId);
    outState.putString("search", mSearchWord);
    outState.putString("search_mode", mSearchMode.getCode());
    super.onSaveInstanceState(outState);
  }

  private void setupDrawer() {
    mNavigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
      @Override
      public boolean onNavigationItemSelected(MenuItem menuItem) {
        selectNavItem(menuItem.getItemId());
        return true;
      }
    });

    // Keeps the action bar title in step with the drawer: the drawer title while open, and the
    // current screen title once closed.
    mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.string.drawer_open, R.string.drawer_close) {
      /**
       * Called when a drawer has settled in a completely closed state.
       */
      @Override
      public void onDrawerClosed(View view) {
        super.onDrawerClosed(view);
        if (getSupportActionBar() != null) {
          getSupportActionBar().setTitle(mCurrentTitle);
        }
        invalidateOptionsMenu();
      }

      /**
       * Called when a drawer has settled in a completely open state.
       */
      @Override
      public void onDrawerOpened(View drawerView) {
        super.onDrawerOpened(drawerView);
        if (getSupportActionBar() != null) {
          getSupportActionBar().setTitle(mDrawerTitle);
        }
        invalidateOptionsMenu();
      }
    };

    mDrawerLayout.addDrawerListener(mDrawerToggle);
  }

  @Override
  protected void onPostCreate(Bundle savedInstanceState) {
    super.onPostCreate(savedInstanceState);
    // Sync the drawer indicator with the drawer state
    mDrawerToggle.syncState();
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    // Handle drawer config changes
    mDrawerToggle.onConfigurationChanged(newConfig);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // The toggle consumes the home button press to open or close the drawer.
    if (mDrawerToggle.onOptionsItemSelected(item)) {
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onBackPressed() {
    // An open drawer takes the back press first.
    if (mDrawerLayout != null && mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
      mDrawerLayout.closeDrawers();
    } else {
      int backStackEntryCount = getSupportFragmentManager().getBackStackEntryCount();
      if (backStackEntryCount >= 1) {
        Fragment currentFragment = getCurrentFragment();
        boolean isPronounceFragment = currentFragment instanceof PronounceFragment;
        if (isPronounceFragment) {
          // Takes the word the user is on, so the next Pronounce screen starts from it.
          mSearchWord = ((PronounceFragment) currentFragment).getCurrentWord();
          mSearchMode = LaunchSource.DEFAULT_LAUNCH;
        }
        // With more than one entry, the pop returns to the previous screen in the stack.
        if (backStackEntryCount > 1) {
          super.onBackPressed();
        } else {
          super.onBackPressed();
          // Back from the only remaining non-Pronounce screen, such as Settings after a full trim,
          // returns to Pronounce with the stored recent word instead of leaving the app.
          if (!isPronounceFragment) {
            mSearchWord = AppPrefs.getInstance(this).getRecentSearchWord();
            mSearchMode = LaunchSource.DEFAULT_LAUNCH;
            selectNavItem(R.id.nav_drawer_item_pronounce);
          } else {
            // The first call only popped the last fragment; this one leaves the activity
            super.onBackPressed();
          }
        }
      } else {
        super.onBackPressed();
      }
    }
  }

  /**
   * With pop true the stack is cleared; with pop false it is cleared only above 10 entries. Every
   * entry is added under the name "Backstack", so the inclusive pop by that name removes all of
   * them. Example: with 11 Pronounce entries stacked, the next Pronounce selection clears them and
   * adds one, leaving 1.
   */
  private void trimBackStack(boolean pop) {
    if (pop) {
      if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
        getSupportFragmentManager().popBackStack("Backstack", FragmentManager.POP_BACK_STACK_INCLUSIVE);
      }
    } else {
      if (getSupportFragmentManager().getBackStackEntryCount() > 10) {
        getSupportFragmentManager().popBackStack("Backstack", FragmentManager.POP_BACK_STACK_INCLUSIVE);
      }
    }
  }

  /**
   * Looks up the top fragment, the one in the content frame. Returns null when the stack is empty.
   * Tags do not tell it: a tag is counted before the stack is trimmed.
   */
  private Fragment getCurrentFragment() {
    int backStackEntryCount = getSupportFragmentManager().getBackStackEntryCount();
    if (backStackEntryCount > 0) {
      return getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }
    return null;
  }

  private void selectNavItem(int navId) {
    handleNavItem(navId, null);
  }

  private void handleNavItem(int navId, Bundle info) {
    // The tag is taken before trimming: a count of 3 gives tag "4", even when the trim then leaves
    // the new fragment alone on the stack.
    String tag = Integer.toString(getSupportFragmentManager().getBackStackEntryCount() + 1);
    if (R.id.nav_drawer_item_pronounce == navId) {
      // Coming to Pronounce from another screen starts a fresh history, while staying on Pronounce
      // keeps the chain of looked-up words up to the trim limit.
      if (!(getCurrentFragment() instanceof PronounceFragment)) {
        trimBackStack(true);
      } else {
        trimBackStack(false);
      }
      getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, PronounceFragment.newInstance(mSearchWord, mSearchMode), tag)
          .addToBackStack("Backstack")
          .commit();
    } else if (R.id.nav_drawer_item_phonemes == navId) {
      if (mSearchWord != null) {
        // Stores the word before leaving, so that onBackPressed can reload it when returning to
        // Pronounce.
        AppPrefs.getInstance(this).setRecentSearchWord(mSearchWord);
      }
      trimBackStack(true);
      getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, PhonemesFragment.newInstance(), tag)
          .addToBackStack("Backstack")
          .commit();
    } else if (R.id.nav_drawer_item_phoneme_details == navId && info != null) {
      // No trim here, so back returns to the phoneme list; with a null bundle this branch is
      // skipped and the call ends in the final else, doing nothing.
      String phoneme = info.getString("ipa_code");
      String[] excludeIpas = info.getStringArray("exclude_ipas");
      getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, PhonemeDetailFragment.newInstance(phoneme, excludeIpas), tag)
          .addToBackStack("Backstack")
          .commit();
    } else if (R.id.nav_drawer_item_mywords == navId) {
      if (mSearchWord != null) {
        AppPrefs.getInstance(this).setRecentSearchWord(mSearchWord);
      }
      trimBackStack(true);
      getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, new MyWordsFragment(), tag)
          .addToBackStack("Backstack")
          .commit();
    } else if (R.id.nav_drawer_item_share == navId) {
      // External actions return early, so the drawer stays open and the checked item is kept.
      startActivity(Intent.createChooser(createShareIntent(), "Share via"));
      mEventLogger.logShareApp();
      return;
    } else if (R.id.nav_drawer_item_settings == navId) {
      if (mSearchWord != null) {
        AppPrefs.getInstance(this).setRecentSearchWord(mSearchWord);
      }
      trimBackStack(true);
      getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, new SettingsFragment(), tag)
          .addToBackStack("Backstack")
          .commit();
    } else if (R.id.nav_drawer_rate_app == navId) {
      rateApp();
      return;
    } else if (R.id.nav_drawer_item_privacy_policy == navId) {
      openPrivacyPolicy();
      return;
    } else {
      return;
    }

    // highlight the selected item and close the drawer
    mNavigationView.setCheckedItem(navId);
    mDrawerLayout.closeDrawers();
    mCheckedNavItemId = navId;
  }

  private void openPrivacyPolicy() {
    Intent intent = new Intent(Intent.ACTION_VIEW);
    intent.setData(Uri.parse("http://www.app-site.example/privacy_policy.html"));
    // The page opens only if some app handles the view intent; otherwise nothing happens.
    if (intent.resolveActivity(getPackageManager()) != null) {
      startActivity(intent);
    }
  }

  @Override
  public void setTitle(CharSequence title) {
    // Stored so that onDrawerClosed can restore the screen title.
    mCurrentTitle = title;
    if (getSupportActionBar() != null) {
      getSupportActionBar().setTitle(mCurrentTitle);
    }
  }

  private Intent createShareIntent() {
    String longMessage = String.format("Pronounce App - %s\n\nHey, Its a very useful app for improving english pronunciation. Give it a try!", PLAY_STORE_URL);
    Intent sharingIntent = new Intent();
    sharingIntent.setAction(Intent.ACTION_SEND);
    sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Nice english pronunciation app");
    sharingIntent.putExtra(Intent.EXTRA_TEXT, longMessage);
    sharingIntent.setType("text/plain");
    return sharingIntent;
  }

  @Override
  public void exploreWord(String word, LaunchSource source) {
    // A fragment asks to look up a word; if Pronounce is on top, the new Pronounce screen is
    // stacked on it.
    mSearchWord = word;
    mSearchMode = source;
    selectNavItem(R.id.nav_drawer_item_pronounce);
  }

  @Override
  public void openWord(String word) {
    speak(word);
  }

  @Override
  public void openPhoneme(String ipaCode, String[] alternates) {
    // These keys must match the ones read back in handleNavItem.
    Bundle info = new Bundle();
    info.putString("ipa_code", ipaCode);
    info.putStringArray("exclude_ipas", alternates);
    handleNavItem(R.id.nav_drawer_item_phoneme_details, info);
  }

  private void checkTtsData() {
    Intent intent = new Intent();
    intent.setAction(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA);
    if (intent.resolveActivity(getPackageManager()) != null) {
      // Request code 1 is matched in onActivityResult; if no app handles the check, no engine is
      // ever built.
      startActivityForResult(intent, 1);
    }
  }

  private void initTts() {
    int speed = SettingsReader.getSpeechRate(this);
    int pitch = SettingsReader.getPitch(this);
    mTtsDisabled = SettingsReader.isMuted(this);
    // Rate and pitch come from settings; later changes reach the engine through
    // onSpeechRateChanged and onPitchChanged.
    mTtsEngine = new TtsSpeaker(this, getString(R.string.tts_locale), speed, pitch);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    if (requestCode == 1) {
      if (resultCode == TextToSpeech.Engine.CHECK_VOICE_DATA_PASS) {
        initTts();
      } else {
        // A failed check sends the user to install voice data, and no engine exists until a later
        // start passes.
        Intent installIntent = new Intent();
        installIntent.setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
        startActivity(installIntent);
      }
    }
  }

  private void speak(String word) {
    // When muted, nothing is spoken and no toast appears.
    if (!mTtsDisabled) {
      if (mTtsEngine != null) {
        mTtsEngine.speak(word);
      } else {
        Toast.makeText(this, R.string.ttsnotselected, Toast.LENGTH_LONG).show();
      }
    }
  }

  @Override
  public void onMuteSettingChanged() {
    mTtsDisabled = SettingsReader.isMuted(this);
  }

  @Override
  public void onSpeechRateChanged() {
    if (mTtsEngine != null) {
      // The new value is read from settings rather than passed in.
      mTtsEngine.setSpeechRate(SettingsReader.getSpeechRate(this));
    }
  }

  @Override
  public void onPitchChanged() {
    if (mTtsEngine != null) {
      mTtsEngine.setPitch(SettingsReader.getPitch(this));
    }
  }

  @Override
  public void onHyphenationChanged() {
  }

  public void rateApp() {
    // Logged before it is known whether any handler exists for either URI.
    mEventLogger.logRateApp(true);
    Intent intent = new Intent(Intent.ACTION_VIEW);
    intent.setData(Uri.parse(MARKET_URL));
    if (intent.resolveActivity(getPackageManager()) != null) {
      startActivity(intent);
    } else {
      // Fallback to play store
      intent.setData(Uri.parse(PLAY_STORE_URL));
      // If neither URI resolves, nothing is opened.
      if (intent.resolveActivity(getPackageManager()) != null) {
        startActivity(intent);
      }
    }
  }

  private void fetchRemoteConfig() {
    if (mRemoteConfig != null) {
      // Cache lifetime in seconds: 10800 s is 3 hours, and developer mode sets 0 so every fetch
      // reaches the server.
      long cacheExpiration = 10800L;
      if (mRemoteConfig.getInfo().getConfigSettings().isDeveloperModeEnabled()) {
        cacheExpiration = 0;
      }

      mRemoteConfig.fetch(cacheExpiration).addOnCompleteListener(this, new OnCompleteListener<Void>() {
        @Override
        public void onComplete(Task<Void> task) {
          if (task.isSuccessful()) {
            // Fetched values take effect only after this activation; a failed fetch leaves the
            // active values as they were.
            mRemoteConfig.activateFetched();
          }
        }
      });
    }
  }
}
