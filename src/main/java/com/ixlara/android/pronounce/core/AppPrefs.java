/*
 * Keeps app state in one private preferences file named after this class: whether the dictionary
 * has been installed, the most recent search word, the time of the last rate-dialog interaction,
 * and whether the app was rated or feedback was sent. One lazily created instance serves all
 * callers, and every accessor opens the file again through the held Context. Each key is prefixed
 * with the class's canonical name.
 */
package com.ixlara.android.pronounce.core;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.concurrent.TimeUnit;

//A wrapper around the application preferences
public class AppPrefs {
   private static final String className = AppPrefs.class.getCanonicalName();
   private static final String prefsName = String.format("%s.preferences", className);
   private static final String dictInstalledKey = String.format("%s:dict_installed", className);
   private static final String recentSearchKey = String.format("%s:recent_search_word", className);
   private static final String rateInteractionKey = String.format("%s:app_rate_dialogue_interaction_ts", className);
   private static final String feedbackLaterKey = String.format("%s:give_feedback_later", className);
   private static final String appRatedKey = String.format("%s:app_rated", className);
   private static final String feedbackSentKey = String.format("%s:feedback_sent", className);

   private static AppPrefs instance;

   private final Context context;

   public static AppPrefs getInstance(Context context){
      // Double-checked locking: the outer check skips the lock once the instance exists, and the
      // inner check stops two threads that both saw null from each building one. Later calls
      // ignore their context argument.
      if(instance == null) {
         synchronized (AppPrefs.class) {
            if (instance == null) {
               instance = new AppPrefs(context);
            }
         }
      }
      return instance;
   }

   private AppPrefs(Context context){
      this.context = context;
   }

   //Track the initial dictionary installation flag
   //via the application preferences
   public boolean isDictInstalled(){
      SharedPreferences preferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
      return preferences.getBoolean(dictInstalledKey, false);
   }

   public void setDictInstalled(boolean dictInstalled){
      SharedPreferences preferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
      SharedPreferences.Editor editor = preferences.edit();
      editor.putBoolean(dictInstalledKey, dictInstalled);
      // commit writes synchronously and returns after the write, unlike the apply calls elsewhere,
      // so the installed flag is persisted before this method returns.
      editor.commit();
   }

   public String getRecentSearchWord(){
      SharedPreferences preferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
      return preferences.getString(recentSearchKey, null);
   }

   public void setRecentSearchWord(String word){
      SharedPreferences preferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
      SharedPreferences.Editor editor = preferences.edit();
      editor.putString(recentSearchKey, word);
      editor.apply();
   }

   public void recordRateInteraction(){
      SharedPreferences preferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
      SharedPreferences.Editor editor = preferences.edit();
      // Stored in whole seconds to match the seconds arithmetic in isRateInteractionRecent.
      editor.putLong(rateInteractionKey, currentTimeSeconds());
      editor.apply();
   }

   public boolean isRateInteractionRecent(long daysAgo){
      SharedPreferences preferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
      // A missing timestamp defaults to Long.MAX_VALUE, which fails the upper bound, so no
      // recorded interaction reads as not recent.
      long time = preferences.getLong(rateInteractionKey, Long.MAX_VALUE);
      long current = currentTimeSeconds();
      // True when the stored time falls within the last daysAgo days, up to now. With daysAgo 7,
      // the window starts 604800 seconds back. A timestamp in the future also fails.
      return (time >= current - daysAgo * 24 * 60 * 60 &&
          time <= current);
   }

   public boolean isAppRated(){
      SharedPreferences preferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
      return preferences.getBoolean(appRatedKey, false);
   }

   public void setAppRated(boolean rated) {
      SharedPreferences preferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
      SharedPreferences.Editor editor = preferences.edit();
      editor.putBoolean(appRatedKey, rated);
      editor.apply();
   }

   public boolean isFeedbackSent(){
      SharedPreferences preferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
      return preferences.getBoolean(feedbackSentKey, false);
   }

   public void setFeedbackSent(boolean sent) {
      SharedPreferences preferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
      SharedPreferences.Editor editor = preferences.edit();
      editor.putBoolean(feedbackSentKey, sent);
      editor.apply();
   }

   private long currentTimeSeconds(){
      return TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());
   }
}
