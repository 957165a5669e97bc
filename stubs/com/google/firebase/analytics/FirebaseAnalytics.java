// Stand-in for Firebase Analytics, which no registry serves here: it writes screens and events to
// the log.
package com.google.firebase.analytics;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.TreeSet;

public final class FirebaseAnalytics {
  private static final String TAG = "FirebaseAnalytics";
  private static FirebaseAnalytics instance;

  public static synchronized FirebaseAnalytics getInstance(Context context) {
    if (instance == null) {
      instance = new FirebaseAnalytics();
    }
    return instance;
  }

  /**
   * Only the screen name is logged; the activity and class override are ignored, unlike the real
   * client, which records the screen.
   */
  public void setCurrentScreen(Activity activity, String screenName, String screenClassOverride) {
    Log.i(TAG, "screen " + screenName);
  }

  public void logEvent(String name, Bundle params) {
    StringBuilder text = new StringBuilder("event ").append(name);
    if (params != null) {
      for (String key : new TreeSet<>(params.keySet())) {
        text.append(' ').append(key).append('=').append(params.get(key));
      }
    }
    Log.i(TAG, text.toString());
  }
}
