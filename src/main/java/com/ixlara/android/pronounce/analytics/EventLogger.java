/*
 * Sends app events to Firebase Analytics through one shared FirebaseAnalytics handle held by a
 * lazily created singleton. Callers get the object from getInstance and then call one log method
 * per user action. Each method packs its arguments into a new Bundle under short fixed keys and
 * logs it under a fixed event name. Events with no arguments are logged with a null bundle.
 */
package com.ixlara.android.pronounce.analytics;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public class EventLogger {

    private static EventLogger instance;

    /**
     * The Context from the first call creates the single instance, and contexts passed on later
     * calls are ignored. The second null check inside the lock stops two threads that both saw
     * null from each building an instance.
     */
    public static EventLogger getInstance(Context ctx) {
        if (instance == null) {
            synchronized (EventLogger.class) {
                if (instance == null) {
                    instance = new EventLogger(ctx);
                }
            }
        }
        return instance;
    }

    private FirebaseAnalytics firebaseAnalytics;

    private EventLogger(Context ctx) {
        firebaseAnalytics = FirebaseAnalytics.getInstance(ctx);
    }

    public void logScreenView(Activity activity, String screenName) {
        firebaseAnalytics.setCurrentScreen(activity, screenName, null);
    }

    /**
     * All five keys are put on every event, so zero counts and a false flag are sent as values
     * rather than left out.
     */
    public void logWordFound(String sourceCode, String word, int rhymeCount, boolean wordSpoken, int rhymesSpoken) {
        Bundle bundle = new Bundle();
        bundle.putString("sm", sourceCode);
        bundle.putString("w", word);
        bundle.putInt("nrw", rhymeCount);
        bundle.putBoolean("wp", wordSpoken);
        bundle.putInt("nrwp", rhymesSpoken);
        firebaseAnalytics.logEvent("wf", bundle);
    }

    public void logWordNotFound(final String word) {
        Bundle bundle = new Bundle();
        bundle.putString("w", word);
        firebaseAnalytics.logEvent("wnf", bundle);
    }

    public void logRateApp(boolean rated) {
        Bundle bundle = new Bundle();
        // The flag is sent as the int 1 or 0, not as a boolean as logFeedback does.
        bundle.putInt("rate", (rated ? 1 : 0));
        firebaseAnalytics.logEvent("rate_app", bundle);
    }

    public void logShareApp() {
        firebaseAnalytics.logEvent("share_app", null);
    }

    public void logShare(String word) {
        Bundle bundle = new Bundle();
        bundle.putString("w", word);
        firebaseAnalytics.logEvent("share", bundle);
    }

    public void logWordListed(String word) {
        Bundle bundle = new Bundle();
        bundle.putString("w", word);
        firebaseAnalytics.logEvent("wl", bundle);
    }

    public void logWordUnlisted(String word) {
        Bundle bundle = new Bundle();
        bundle.putString("w", word);
        firebaseAnalytics.logEvent("wul", bundle);
    }

    public void logDictInstalled() {
        firebaseAnalytics.logEvent("dict_installed", null);
    }

    public void logFeedback(boolean given) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("fb", given);
        firebaseAnalytics.logEvent("fb", bundle);
    }

    public void logRatingDialogShown() {
        firebaseAnalytics.logEvent("rtdialog_shown", null);
    }
}
