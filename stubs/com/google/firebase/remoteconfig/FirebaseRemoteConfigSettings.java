// Stand-in for Remote Config's settings, which no registry serves here: developer mode is off.
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigSettings {
  public boolean isDeveloperModeEnabled() {
    return false;
  }
}
