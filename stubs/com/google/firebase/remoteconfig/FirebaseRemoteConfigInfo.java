// Stand-in for Remote Config's info, which no registry serves here: it holds the client's settings.
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigInfo {
  private final FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings();

  public FirebaseRemoteConfigSettings getConfigSettings() {
    return configSettings;
  }
}
