// Stand-in for Firebase Remote Config, which no registry serves here. The client's own work is real:
// setDefaults reads the XML defaults resource and the getters read those values. With no config
// server here, fetch completes with nothing new and activateFetched has nothing to apply.
package com.google.firebase.remoteconfig;

import android.content.res.XmlResourceParser;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class FirebaseRemoteConfig {
  private static final Pattern TRUE_VALUES = Pattern.compile("^(1|true|t|yes|y|on)$", Pattern.CASE_INSENSITIVE);
  private static FirebaseRemoteConfig instance;

  private final Map<String, String> defaults = new HashMap<>();
  private final FirebaseRemoteConfigInfo info = new FirebaseRemoteConfigInfo();

  public static synchronized FirebaseRemoteConfig getInstance() {
    if (instance == null) {
      instance = new FirebaseRemoteConfig();
    }
    return instance;
  }

  /** Reads a defaultsMap of entry elements, each with a key and a value. */
  public void setDefaults(int resourceId) {
    Map<String, String> values = new HashMap<>();
    XmlResourceParser parser = FirebaseApp.getInstance().getApplicationContext().getResources().getXml(resourceId);
    try {
      String tag = null;
      String key = null;
      String value = null;
      for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
        if (event == XmlPullParser.START_TAG) {
          tag = parser.getName();
        } else if (event == XmlPullParser.TEXT && "key".equals(tag)) {
          key = parser.getText();
        } else if (event == XmlPullParser.TEXT && "value".equals(tag)) {
          value = parser.getText();
        } else if (event == XmlPullParser.END_TAG) {
          tag = null;
          if ("entry".equals(parser.getName()) && key != null) {
            values.put(key.trim(), value == null ? "" : value);
            key = null;
            value = null;
          }
        }
      }
    } catch (Exception e) {
      throw new IllegalArgumentException("Unreadable remote config defaults " + resourceId, e);
    } finally {
      parser.close();
    }
    defaults.clear();
    defaults.putAll(values);
  }

  public String getString(String key) {
    String value = defaults.get(key);
    return value == null ? "" : value;
  }

  public boolean getBoolean(String key) {
    return TRUE_VALUES.matcher(getString(key).trim()).matches();
  }

  public long getLong(String key) {
    try {
      return Long.parseLong(getString(key).trim());
    } catch (NumberFormatException e) {
      return 0L;
    }
  }

  public FirebaseRemoteConfigInfo getInfo() {
    return info;
  }

  public Task<Void> fetch(long cacheExpirationSeconds) {
    return Tasks.forResult(null);
  }

  public boolean activateFetched() {
    return false;
  }
}
