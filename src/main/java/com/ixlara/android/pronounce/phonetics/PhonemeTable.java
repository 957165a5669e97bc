/*
 * Builds a fixed, ordered list of phoneme table rows once, when the class is first loaded. Section
 * headers and symbols are mixed in one list. A reader walks ITEMS in order, treating each
 * PhonemeSectionHeader as the start of a group and each PhonemeSymbol after it as part of that
 * group until the next header.
 */
package com.ixlara.android.pronounce.phonetics;

import java.util.ArrayList;
import java.util.List;

public class PhonemeTable {

    /**
     * Insertion order is the order readers see. The static initializer runs once per class load,
     * so repeated access does not add the rows again.
     */
    public static final List<PhonemeItem> ITEMS = new ArrayList<>();

    static {
        ITEMS.add(new PhonemeSectionHeader("Short Vowels"));
        // In every row that has alternates, each alternate is a longer symbol containing this one.
        // Here all three, aɪ, eɪ and ɔɪ, also have rows of their own under Diphthong Vowels.
        ITEMS.add(new PhonemeSymbol("ɪ", new String[]{"aɪ", "eɪ", "ɔɪ"}, "his /ˈhɪz/,  will /ˈwɪl/"));
        ITEMS.add(new PhonemeSymbol("e", new String[]{"eɪ"}, "airily /ˈer.ə.li/"));
        // Rows built with the two-argument constructor have null alternates, so readers must check
        // for null and not expect an empty array.
        ITEMS.add(new PhonemeSymbol("æ", "have /ˈhæv/,  act /ˈækt/"));
        ITEMS.add(new PhonemeSymbol("ʌ", "from /ˈfrʌm/,  does /ˈdʌz/"));
        // Not every alternate has a row of its own: oʊ appears only as an alternate, while aʊ is
        // listed under Diphthong Vowels.
        ITEMS.add(new PhonemeSymbol("ʊ", new String[]{"aʊ", "oʊ"}, "good /ˈgʊd/,  sure /ˈʃʊr/"));
        ITEMS.add(new PhonemeSymbol("ɑ", "are /ˈɑr/,  cause /ˈkɑz/"));
        ITEMS.add(new PhonemeSymbol("ə", new String[]{"ər"}, "and /ənd/,  special /ˈspɛ.ʃəl/"));
        ITEMS.add(new PhonemeSectionHeader("Long Vowels"));
        ITEMS.add(new PhonemeSymbol("i", "she /ˈʃi/,  three /ˈθri/"));
        ITEMS.add(new PhonemeSymbol("ɜ", new String[]{"ɜr"}, "flavour /ˈfleɪvɜ/"));
        ITEMS.add(new PhonemeSymbol("a", new String[]{"aɪ", "aʊ"}, "aula /ˈɔla/"));
        ITEMS.add(new PhonemeSymbol("ɔ", new String[]{"ɔɪ"}, "for /ˈfɔr/,  long /ˈlɔŋ/"));
        ITEMS.add(new PhonemeSymbol("u", "two /ˈtu/,  due /ˈdu/"));
        ITEMS.add(new PhonemeSectionHeader("Diphthong Vowels"));
        ITEMS.add(new PhonemeSymbol("ɪə", "via /ˈvaɪ.ə/,  client /ˈklaɪ.ənt/"));
        ITEMS.add(new PhonemeSymbol("eə", "aeroplane /ˈeə.rə.pleɪn/"));
        ITEMS.add(new PhonemeSymbol("ʊə", "poem /ˈpoʊ.əm/,  owen /ˈoʊ.ən/"));
        ITEMS.add(new PhonemeSymbol("eɪ", "may /ˈmeɪ/,  same /ˈseɪm/"));
        ITEMS.add(new PhonemeSymbol("ɔɪ", "boy /ˈbɔɪ/,  voice /ˈvɔɪs/"));
        ITEMS.add(new PhonemeSymbol("aɪ", "night /ˈnaɪt/,  life /ˈlaɪf/"));
        ITEMS.add(new PhonemeSymbol("əʊ", "zonal /ˈzəʊnəl/,  iso /ˈaɪsəʊ/"));
        ITEMS.add(new PhonemeSymbol("aʊ", "down /ˈdaʊn/,  mouth /ˈmaʊθ/"));
        ITEMS.add(new PhonemeSectionHeader("Consonants: Fricatives"));
        ITEMS.add(new PhonemeSymbol("f", "half /ˈhæf/,  life /ˈlaɪf/"));
        ITEMS.add(new PhonemeSymbol("v", "give /ˈgɪv/,  move /ˈmuv/"));
        ITEMS.add(new PhonemeSymbol("θ", "earth /ˈɜrθ/,  month /ˈmʌnθ/"));
        ITEMS.add(new PhonemeSymbol("ð", "weather /ˈwɛ.ðɜr/"));
        ITEMS.add(new PhonemeSymbol("s", "less /ˈlɛs/,  force /ˈfɔrs/"));
        ITEMS.add(new PhonemeSymbol("z", "eyes /ˈaɪz/,  always /ˈɔl.ˌweɪz/"));
        // Each affricate is an alternate of both of its parts: tʃ sits under ʃ here and under t
        // among the plosives. Both affricates also have their own rows under Affricates.
        ITEMS.add(new PhonemeSymbol("ʃ", new String[]{"tʃ"}, "British /ˈbrɪ.tɪʃ/,  english /ˈɪŋ.glɪʃ/"));
        ITEMS.add(new PhonemeSymbol("ʒ", new String[]{"dʒ"}, "vision /ˈvɪ.ʒən/,  leisure /ˈlɛ.ʒɜr/"));
        ITEMS.add(new PhonemeSymbol("h", "vehicle /ˈvi.hɪ.kəl/"));
        ITEMS.add(new PhonemeSectionHeader("Consonants: Plosives"));
        ITEMS.add(new PhonemeSymbol("p", "people /ˈpi.pəl/,  open /ˈoʊ.pən/"));
        ITEMS.add(new PhonemeSymbol("b", "job /ˈdʒɑb/,  table /ˈteɪ.bəl/"));
        ITEMS.add(new PhonemeSymbol("t", new String[]{"tʃ"}, "part /ˈpɑrt/,  first /ˈfɜrst/"));
        ITEMS.add(new PhonemeSymbol("d", new String[]{"dʒ"}, "world /ˈwɜrld/,  under /ˈʌn.dɜr/"));
        ITEMS.add(new PhonemeSymbol("k", "book /ˈbʊk/,  think /ˈθɪŋk/"));
        ITEMS.add(new PhonemeSymbol("g", "dog /ˈdɔg/,  leg /ˈlɛg/"));
        ITEMS.add(new PhonemeSectionHeader("Consonants: Affricates"));
        ITEMS.add(new PhonemeSymbol("tʃ", "rich /ˈrɪtʃ/,  speech /ˈspitʃ/"));
        ITEMS.add(new PhonemeSymbol("dʒ", "page /ˈpeɪdʒ/,  range /ˈreɪndʒ/"));
        ITEMS.add(new PhonemeSectionHeader("Consonants: Nasals"));
        ITEMS.add(new PhonemeSymbol("m", "name /ˈneɪm/,  room /ˈrum/"));
        ITEMS.add(new PhonemeSymbol("n", "own /ˈoʊn/,  down /ˈdaʊn/"));
        ITEMS.add(new PhonemeSymbol("ŋ", "long /ˈlɔŋ/,  single /ˈsɪŋ.gəl/"));
        ITEMS.add(new PhonemeSectionHeader("Consonants: Approximants"));
        ITEMS.add(new PhonemeSymbol("r", new String[]{"ər", "ɜr"}, "for /ˈfɔr/,  air /ˈɛr/"));
        ITEMS.add(new PhonemeSymbol("j", "volume /ˈvɑl.jum/"));
        ITEMS.add(new PhonemeSymbol("w", "equal /ˈi.kwəl/,  inward /ˈɪn.wɜrd/"));
        ITEMS.add(new PhonemeSymbol("l", "well /ˈwɛl/,  full /ˈfʊl/"));
    }
}
