/*
 * Holds the app's FirebaseRemoteConfig, which is created once and given in-app defaults from an
 * XML resource before any caller can reach it. getInstance does this setup under a class lock.
 * getRemoteConfig runs the same setup first if it has not happened yet, so callers may use either
 * entry point first.
 */
package com.ixlara.android.pronounce.remoteconfig;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.ixlara.android.pronounce.R;

public class RemoteConfigManager {
    private static volatile RemoteConfigManager instance;
    private static FirebaseRemoteConfig remoteConfig;

    private static int defaultsResId = R.xml.remote_config_defaults;
    public static RemoteConfigManager getInstance() {
        if (instance == null) {
            synchronized (RemoteConfigManager.class) {
                if (instance == null) {
                    // The instance is published last, so a caller that sees it sees the config.
                    remoteConfig = FirebaseRemoteConfig.getInstance();
                    remoteConfig.setDefaults(defaultsResId);
                    instance = new RemoteConfigManager();
                }
            }
        }
        return instance;
    }

    private RemoteConfigManager() {
    }

    public static FirebaseRemoteConfig getRemoteConfig() {
        if (instance == null) {
            getInstance();
        }
        return remoteConfig;
    }
}
