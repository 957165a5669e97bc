/*
 * Three callbacks through which a fragment hands the word or phoneme the user picked to its host
 * activity.
 */
package com.ixlara.android.pronounce.callbacks;

import com.ixlara.android.pronounce.core.LaunchSource;

public interface WordListener {
    void openWord(String word);
    void openPhoneme(String ipa, String[] alternates);
    void exploreWord(String word, LaunchSource launchSource);
}
