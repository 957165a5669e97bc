package com.ixlara.android.pronounce.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.preference.CheckBoxPreference;
import android.support.v7.preference.ListPreference;
import android.support.v7.preference.PreferenceFragmentCompat;
import android.support.v7.preference.PreferenceScreen;

import com.ixlara.android.pronounce.R;
import com.ixlara.android.pronounce.callbacks.ActivityCallbacks;

/**
 * Setting changes reach the host through ActivityCallbacks. The host is taken when attached, and
 * listening is limited to the span between onResume() and onPause().
 */
public class SettingsFragment extends PreferenceFragmentCompat
    implements SharedPreferences.OnSharedPreferenceChangeListener {
  private static final String TAG = SettingsFragment.class.getSimpleName();

  private ActivityCallbacks listener;

  // Loads the preferences and sets up their summaries
  @Override
  public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
    setPreferencesFromResource(R.xml.preferences, rootKey);

    // Initialize the summary text for the list and checkbox prefs
    PreferenceScreen preferenceScreen = getPreferenceScreen();
    if (preferenceScreen != null) {
      ListPreference hypenationPref =
          (ListPreference) preferenceScreen
              .findPreference(getString(R.string.hypenation_preference_key));
      // A summary is only set when the preference is found and getEntry() is non-null. A missing key
      // leaves the screen as it is.
      if (hypenationPref != null && hypenationPref.getEntry() != null) {
        hypenationPref.setSummary(hypenationPref.getEntry());
      }
      ListPreference pitchPref = (ListPreference) preferenceScreen
          .findPreference(getString(R.string.pitch_preference_key));
      if (pitchPref != null && pitchPref.getEntry() != null) {
        pitchPref.setSummary(pitchPref.getEntry());
      }
      ListPreference speedPref =
          (ListPreference) preferenceScreen
              .findPreference(getString(R.string.speech_rate_preference_key));
      if (speedPref != null && speedPref.getEntry() != null) {
        speedPref.setSummary(speedPref.getEntry());
      }
      CheckBoxPreference mutePref =
          (CheckBoxPreference) preferenceScreen
              .findPreference(getString(R.string.mute_preference_key));
      if (mutePref != null) {
        if (mutePref.isChecked() == true) {
          mutePref.setSummary(getString(R.string.mute_preference_summary_true));
        } else {
          mutePref.setSummary(getString(R.string.mute_preference_summary_false));
        }
      }
    }
  }

  // Attaches to the hosting activity, which must implement ActivityCallbacks
  @Override
  public void onAttach(Context context) {
    super.onAttach(context);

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
    if(getString(R.string.mute_preference_key).equals(key)) {
      listener.onMuteSettingChanged();
    } else if(getString(R.string.speech_rate_preference_key).equals(key)) {
      listener.onSpeechRateChanged();
    } else if(getString(R.string.pitch_preference_key).equals(key)) {
      listener.onPitchChanged();
    } else if(getString(R.string.hypenation_preference_key).equals(key)) {
      listener.onHyphenationChanged();
    }

    if(getString(R.string.mute_preference_key).equals(key)) {
      CheckBoxPreference mutePref =
          (CheckBoxPreference) getPreferenceScreen().findPreference(key);
      if (mutePref != null) {
        if (mutePref.isChecked() == true) {
          mutePref.setSummary(getString(R.string.mute_preference_summary_true));
        } else {
          mutePref.setSummary(getString(R.string.mute_preference_summary_false));
        }
      }
    } else {
      // Every key other than the mute key is cast to ListPreference, so any other kind of
      // preference on this screen whose value changes would make this cast throw.
      ListPreference pref = (ListPreference) getPreferenceScreen().findPreference(key);
      if (pref != null && pref.getEntry() != null) {
        pref.setSummary(pref.getEntry());
      }
    }
  }

  // Starts listening for preference changes
  @Override
  public void onResume() {
    super.onResume();
    getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
  }

  // Stops listening for preference changes
  @Override
  public void onPause() {
    super.onPause();
    // This must stay paired with the registration in onResume(); otherwise changes keep arriving after it
    // stops.
    getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
  }

  // Sets the activity title
  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    getActivity().setTitle(R.string.nav_drawer_item_settings);
  }
}
