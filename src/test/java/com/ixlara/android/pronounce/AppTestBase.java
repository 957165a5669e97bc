package com.ixlara.android.pronounce;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixlara.android.pronounce.core.AppPrefs;
import com.ixlara.android.pronounce.fragments.PronounceFragment;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.Callable;

/**
 * Starts the app as a user does, from the launcher through SplashActivity to MainActivity, on the
 * bundled dictionary. Loaders and the dictionary thread run on real background threads, so the
 * helpers idle the main looper until a result is there.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
  protected Application app;
  protected ActivityController<MainActivity> controller;
  protected MainActivity main;

  @Before
  public void freshInstall() {
    app = RuntimeEnvironment.getApplication();
    // AppPrefs keeps the first context it is given, and Robolectric keeps static state between
    // the tests of one sandbox: each test starts on a fresh install.
    ReflectionHelpers.setStaticField(AppPrefs.class, "instance", null);
    // Android creates the manifest's providers when the app starts; Robolectric only on first use.
    app.getContentResolver().acquireContentProviderClient(app.getPackageName() + ".firebaseinitprovider").close();
  }

  /** Runs SplashActivity with the intent and returns the intent it starts MainActivity with. */
  protected Intent runSplash(Intent intent) {
    return runSplash(Robolectric.buildActivity(SplashActivity.class, intent).setup());
  }

  protected Intent runSplash(ActivityController<SplashActivity> splash) {
    Intent next = waitFor(() -> shadowOf(splash.get()).getNextStartedActivity());
    splash.pause().stop().destroy();
    return next;
  }

  protected Intent launcherIntent() {
    return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
  }

  /** Starts the app from the launcher and waits for the Pronounce screen's word. */
  protected MainActivity startApp() {
    return startMain(runSplash(launcherIntent()));
  }

  protected MainActivity startMain(Intent intent) {
    controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
    main = controller.get();
    waitForWordShown();
    return main;
  }

  /** Plays another app that takes the action, for a data scheme or type when given. */
  protected void answer(String action, String scheme, String type) {
    IntentFilter filter = new IntentFilter(action);
    filter.addCategory(Intent.CATEGORY_DEFAULT);
    if (scheme != null) {
      filter.addDataScheme(scheme);
    }
    if (type != null) {
      try {
        filter.addDataType(type);
      } catch (IntentFilter.MalformedMimeTypeException e) {
        throw new AssertionError(e);
      }
    }
    ComponentName handler = new ComponentName("com.example." + action, "Handler");
    shadowOf(app.getPackageManager()).addActivityIfNotPresent(handler);
    shadowOf(app.getPackageManager()).addIntentFilterForActivity(handler, filter);
  }

  /** Plays the device's part: a speech engine answers the data check and reports it is ready. */
  protected TextToSpeech startWithSpeech() {
    answer(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA, null, null);
    startApp();
    Intent check = shadowOf(main).getNextStartedActivityForResult().intent;
    shadowOf(main).receiveResult(check, TextToSpeech.Engine.CHECK_VOICE_DATA_PASS, null);
    TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
    shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
    return tts;
  }

  protected PronounceFragment pronounceFragment() {
    Fragment fragment = screen();
    return fragment instanceof PronounceFragment ? (PronounceFragment) fragment : null;
  }

  /** A view of the Pronounce screen on top. */
  protected <T extends View> T view(int id) {
    return pronounceFragment().getView().findViewById(id);
  }

  protected String text(int id) {
    return this.<TextView>view(id).getText().toString();
  }

  /** Waits until the Pronounce screen shows its word and its lookup has finished. */
  protected void waitForWordShown() {
    waitFor(() -> {
      PronounceFragment fragment = pronounceFragment();
      View root = fragment == null ? null : fragment.getView();
      return root != null && ((TextView) root.findViewById(R.id.search_result_english_text)).length() > 0;
    });
  }

  /** Waits until the Pronounce screen on top lists its rhymes. */
  protected ListView rhymes() {
    return waitFor(() -> {
      ListView list = view(R.id.word_list);
      return list.getChildCount() > 0 ? list : null;
    });
  }

  /** Picks a drawer item as a user does. */
  protected void drawer(int itemId) {
    NavigationView nav = main.findViewById(R.id.nav_drawer);
    nav.getMenu().performIdentifierAction(itemId, 0);
    idle();
  }

  protected int checkedItem() {
    return ((NavigationView) main.findViewById(R.id.nav_drawer)).getCheckedItem().getItemId();
  }

  protected Fragment screen() {
    return main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
  }

  protected void idle() {
    shadowOf(Looper.getMainLooper()).idle();
  }

  protected <T> T waitFor(Callable<T> condition) {
    long end = System.currentTimeMillis() + 20000;
    try {
      while (System.currentTimeMillis() < end) {
        idle();
        T value = condition.call();
        if (value != null && !Boolean.FALSE.equals(value)) {
          return value;
        }
        Thread.sleep(5);
      }
    } catch (Exception e) {
      throw new AssertionError(e);
    }
    fail("timed out waiting");
    return null;
  }
}
