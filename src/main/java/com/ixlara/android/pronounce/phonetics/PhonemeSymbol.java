/*
 * Holds one phoneme row: the symbol shown, an example string, and an optional array of alternate
 * symbols, which the two-argument constructor leaves null. The getters return the stored
 * references, including the array itself.
 */
package com.ixlara.android.pronounce.phonetics;

/**
 * A representation of a phoneme.
 */
public class PhonemeSymbol extends PhonemeItem {
    private final String symbol;
    private final String[] alternates;
    private final String example;

    public PhonemeSymbol(String symbol, String example) {
        this(symbol, null, example);
    }

    public PhonemeSymbol(String symbol, String[] alternates, String example) {
        this.symbol = symbol;
        this.alternates = alternates;
        this.example = example;
    }

    public String getSymbol() {
        return symbol;
    }

    public String[] getAlternates() {
        return alternates;
    }

    public String getExample() {
        return example;
    }
}
