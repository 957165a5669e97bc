package com.ixlara.android.pronounce.phonetics;

/**
 * A section header in the phoneme table.
 */
public class PhonemeSectionHeader extends PhonemeItem {

    /**
     * Heading text. In PhonemeTable it applies to every symbol that follows until the next header.
     */
    private final String label;

    public PhonemeSectionHeader(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}
