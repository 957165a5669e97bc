package com.ixlara.android.pronounce.phonetics;

/**
 * Base class for an item in the phoneme table
 */
public class PhonemeItem {

}
