package com.ixlara.android.pronounce.analytics;

import com.ixlara.android.pronounce.core.LaunchSource;

public class WordUsageTracker {

    private final LaunchSource source;
    private final String word;
    private boolean found = false;
    private int rhymeCount = 0;
    private boolean wordSpoken = false;
    private int rhymesSpoken = 0;

    public WordUsageTracker(LaunchSource source, String word) {
        this.source = source;
        this.word = word;
    }

    public void setFound(boolean found) {
        this.found = found;
    }

    public void setRhymeCount(int rhymeCount) {
        this.rhymeCount = rhymeCount;
    }

    public void setWordSpoken(boolean wordSpoken) {
        this.wordSpoken = wordSpoken;
    }

    /**
     * Adds to the running total, so a zero or net-zero sum suppresses report unless the word was
     * spoken.
     */
    public void addRhymesSpoken(int count) {
        this.rhymesSpoken += count;
    }

    /**
     * Sends at most one event. It sends nothing for DEFAULT_LAUNCH, for a null logger, or when the
     * word was not spoken and no rhyme was.
     */
    public void report(EventLogger evLogger) {
        if (source == LaunchSource.DEFAULT_LAUNCH) return;
        if (evLogger == null) return;
        if (!wordSpoken && rhymesSpoken == 0) return;

        // The rhyme count and what was spoken are sent only when the word was found; otherwise only
        // the word goes out as "wnf".
        if (!found) {
            evLogger.logWordNotFound(word);
        } else {
            evLogger.logWordFound(source.getCode(), word, rhymeCount, wordSpoken, rhymesSpoken);
        }
    }
}
