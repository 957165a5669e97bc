/*
 * Reads user settings from the default shared preferences, taking each key and its default from
 * string resources on every call.
 */
package com.ixlara.android.pronounce.core;

import android.content.Context;
import android.support.v7.preference.PreferenceManager;

import com.ixlara.android.pronounce.R;

public class SettingsReader {
   public static String getHyphenationSetting(Context context) {
      return PreferenceManager.getDefaultSharedPreferences(context).
          getString(context.getString(R.string.hypenation_preference_key),
          context.getString(R.string.hypenation_preference_key_default_value));
   }

   /**
    * The rate is stored as a string and parsed here, so a stored value that is not an integer
    * throws NumberFormatException.
    */
   public static int getSpeechRate(Context context){
      return Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(context).
          getString(context.getString(R.string.speech_rate_preference_key),
          context.getString(R.string.speech_rate_preference_key_default_value)));
   }

   /**
    * Uses the same string-to-int parsing as getSpeechRate.
    */
   public static int getPitch(Context context){
      return Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(context).
          getString(context.getString(R.string.pitch_preference_key),
          context.getString(R.string.pitch_preference_key_default_value)));
   }

   public static boolean isMuted(Context context){
      // Defaults to not muted when the key is absent.
      return PreferenceManager.getDefaultSharedPreferences(context).
          getBoolean(context.getString(R.string.mute_preference_key), false);
   }
}
