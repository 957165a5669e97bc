// Stand-in for Crashlytics, which no registry serves here: it writes what it is given to the log.
package com.crashlytics.android;

import android.util.Log;

public class Crashlytics {
  private static final String TAG = "Crashlytics";

  public static void setString(String key, String value) {
    Log.i(TAG, key + " = " + value);
  }

  public static void logException(Throwable throwable) {
    Log.e(TAG, "logged exception", throwable);
  }
}
