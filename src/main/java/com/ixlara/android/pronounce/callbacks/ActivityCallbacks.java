package com.ixlara.android.pronounce.callbacks;

/**
 * Four action callbacks with no arguments. Each implementer decides what they do.
 */
public interface ActivityCallbacks {
    void onFirstAction();
    void onSecondAction();
    void onThirdAction();
    void onFourthAction();
}
