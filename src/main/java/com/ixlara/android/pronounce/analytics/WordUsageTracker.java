package com.ixlara.android.pronounce.analytics;

import com.ixlara.android.pronounce.core.LaunchSource;

public class WordUsageTracker {

    private final LaunchSource source;
    private final String word;
    private boolean detailed = false;
    private int rank = 0;
    private boolean skipped = false;
    private int count = 0;

    public WordUsageTracker(LaunchSource source, String word) {
        this.source = source;
        this.word = word;
    }

    public void setDetailed(boolean detailed) {
        this.detailed = detailed;
    }

    public void setRank(int nrw) {
        this.rank = nrw;
    }

    public void setSkipped(boolean b) {
        this.skipped = b;
    }

    /**
     * Adds to the running total, so a zero or net-zero sum suppresses report unless skipped.
     */
    public void addCount(int c) {
        this.count += c;
    }

    /**
     * Sends at most one event. It sends nothing for DEFAULT_LAUNCH, for a null logger, or when the
     * word is not skipped and no count was added.
     */
    public void report(EventLogger evLogger) {
        if (source == LaunchSource.DEFAULT_LAUNCH) return;
        if (evLogger == null) return;
        if (!skipped && count == 0) return;

        // Rank, skipped and count are sent only when detailed; otherwise only the word goes out as
        // "wnf".
        if (!detailed) {
            evLogger.logWordNotFound(word);
        } else {
            evLogger.logWordFound(source.getCode(), word, rank, skipped, count);
        }
    }
}
