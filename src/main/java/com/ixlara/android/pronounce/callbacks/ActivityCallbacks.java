package com.ixlara.android.pronounce.callbacks;

/**
 * Four setting callbacks with no arguments. Each implementer decides what they do.
 */
public interface ActivityCallbacks {
    void onMuteSettingChanged();
    void onSpeechRateChanged();
    void onPitchChanged();
    void onHyphenationChanged();
}
