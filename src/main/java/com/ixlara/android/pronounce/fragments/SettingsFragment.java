package com.ixlara.android.pronounce.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.preference.CheckBoxPreference;
import android.support.v7.preference.ListPreference;
import android.support.v7.preference.f;
import android.support.v7.preference.i;

import com.ixlara.android.pronounce.R;
import com.ixlara.android.pronounce.callbacks.ActivityCallbacks;

/**
 * Setting changes reach the host through ActivityCallbacks. The host is taken when attached, and
 * listening is limited to the span between u() and v().
 */
public class SettingsFragment extends f
    implements SharedPreferences.OnSharedPreferenceChangeListener {
  private static final String TAG = SettingsFragment.class.getSimpleName();

  private ActivityCallbacks listener;

  // Loads the preferences and sets up their summaries
  @Override
  public void a(Bundle savedInstanceState, String rootKey) {
    a(R.xml.preferences, rootKey);

    // Initialize the summary text for the list and checkbox prefs
    i preferenceScreen = b();
    if (preferenceScreen != null) {
      ListPreference hypenationPref =
          (ListPreference) preferenceScreen
              .a((CharSequence) a(R.string.hypenation_preference_key));
      // A summary is only set when the preference is found and p() is non-null. A missing key
      // leaves the screen as it is.
      if (hypenationPref != null && hypenationPref.p() != null) {
        hypenationPref.a(hypenationPref.p());
      }
      ListPreference pitchPref = (ListPreference) preferenceScreen
          .a((CharSequence) a(R.string.pitch_preference_key));
      if (pitchPref != null && pitchPref.p() != null) {
        pitchPref.a(pitchPref.p());
      }
      ListPreference speedPref =
          (ListPreference) preferenceScreen
              .a((CharSequence) a(R.string.speech_rate_preference_key));
      if (speedPref != null && speedPref.p() != null) {
        speedPref.a(speedPref.p());
      }
      CheckBoxPreference mutePref =
          (CheckBoxPreference) preferenceScreen
              .a((CharSequence) a(R.string.mute_preference_key));
      if (mutePref != null) {
        if (mutePref.a() == true) {
          mutePref.a(a(R.string.mute_preference_summary_true));
        } else {
          mutePref.a(a(R.string.mute_preference_summary_false));
        }
      }
    }
  }

  // Attaches to the hosting activity, which must implement ActivityCallbacks
  @Override
  public void a(Context context) {
    super.a(context);

    try {
      // A host that does not implement ActivityCallbacks fails at attach time, with a message
      // naming its class, rather than later when a setting changes.
      listener = (ActivityCallbacks) context;
    } catch (ClassCastException e) {
      throw new ClassCastException(String.format("%s must implement %s", context.getClass()
          .getSimpleName(), ActivityCallbacks.class.getSimpleName()));
    }
  }

  @Override
  public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {

    // At most one callback fires per change. Keys other than these four produce no callback but
    // still fall through to the summary update below.
    if(a(R.string.mute_preference_key).equals(key)) {
      listener.onMuteChanged();
    } else if(a(R.string.speech_rate_preference_key).equals(key)) {
      listener.onSpeechRateChanged();
    } else if(a(R.string.pitch_preference_key).equals(key)) {
      listener.onPitchChanged();
    } else if(a(R.string.hypenation_preference_key).equals(key)) {
      listener.onHyphenationChanged();
    }

    if(a(R.string.mute_preference_key).equals(key)) {
      CheckBoxPreference mutePref =
          (CheckBoxPreference) b().a((CharSequence) key);
      if (mutePref != null) {
        if (mutePref.a() == true) {
          mutePref.a(a(R.string.mute_preference_summary_true));
        } else {
          mutePref.a(a(R.string.mute_preference_summary_false));
        }
      }
    } else {
      // Every key other than the mute key is cast to ListPreference, so any other kind of
      // preference on this screen whose value changes would make this cast throw.
      ListPreference pref = (ListPreference) b().a((CharSequence) key);
      if (pref != null && pref.p() != null) {
        pref.a(pref.p());
      }
    }
  }

  // Starts listening for preference changes
  @Override
  public void u() {
    super.u();
    ad().I().registerOnSharedPreferenceChangeListener(this);
  }

  // Stops listening for preference changes
  @Override
  public void v() {
    super.v();
    // This must stay paired with the registration in u(); otherwise changes keep arriving after it
    // stops.
    ad().I().unregisterOnSharedPreferenceChangeListener(this);
  }

  // Sets the activity title
  @Override
  public void d(Bundle savedInstanceState) {
    super.d(savedInstanceState);

    l().setTitle(R.string.nav_drawer_item_settings);
  }
}
