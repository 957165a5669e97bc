/*
 * Shows one dictionary word with its IPA, optional syllable dots, like state and a list of words
 * sharing its soundex code, and lets the user search, draw a random word, like, share, and answer
 * an in-card rating prompt. The word comes from the arguments or saved state in onCreate.
 * onActivityCreated wires the listeners and calls loadWord, which starts the word loader. Its
 * result fills the card and starts the rhyme loader keyed by the word's soundex. That result fills
 * the list, indexes the word with Firebase App Indexing and may show the rating prompt. Navigation
 * goes out through the host activity as a WordListener, and a WordUsageTracker collects what
 * happened on the screen until onDestroy reports it.
 */
package com.ixlara.android.pronounce.fragments;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.appindexing.FirebaseAppIndex;
import com.google.firebase.appindexing.FirebaseUserActions;
import com.google.firebase.appindexing.Indexable;
import com.google.firebase.appindexing.builders.Actions;
import com.google.firebase.dynamiclinks.DynamicLink;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.ShortDynamicLink;
import com.ixlara.android.pronounce.MainActivity;
import com.ixlara.android.pronounce.R;
import com.ixlara.android.pronounce.adapter.RhymeCursorAdapter;
import com.ixlara.android.pronounce.analytics.EventLogger;
import com.ixlara.android.pronounce.analytics.WordUsageTracker;
import com.ixlara.android.pronounce.callbacks.WordListener;
import com.ixlara.android.pronounce.core.AppPrefs;
import com.ixlara.android.pronounce.core.LaunchSource;
import com.ixlara.android.pronounce.core.WordUtils;
import com.ixlara.android.pronounce.providers.DictionaryProvider;
import com.ixlara.android.pronounce.remoteconfig.RemoteConfigKey;
import com.ixlara.android.pronounce.remoteconfig.RemoteConfigManager;

/**
 * Serves two loader ids through one set of callbacks: START_SUGGESTIONS_LOADER fetches the word's
 * own row and END_SUGGESTIONS_LOADER fetches its rhymes. The second starts only from the first
 * one's result.
 */
public class PronounceFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * The keys below are built from this simple name, so WORD_KEY reads "PronounceFragment:word".
     * Renaming the class changes every key, including those in saved state.
     */
    private static final String TAG_NAME = PronounceFragment.class.getSimpleName();
    /**
     * Used in three places: fragment arguments, saved instance state, and the bundles handed to
     * both loaders.
     */
    public static final String WORD_KEY = String.format("%s:word", TAG_NAME);
    private static final String MODE_KEY = String.format("%s:mode", TAG_NAME);
    /**
     * Only used in the rhyme loader's bundle, to carry the soundex code read from the word's row.
     */
    public static final String SOUND_KEY = String.format("%s:sound", TAG_NAME);

    /**
     * The two ids only need to be distinct within this fragment's LoaderManager; onCreateLoader,
     * onLoadFinished and onLoaderReset all branch on them.
     */
    private static final int START_SUGGESTIONS_LOADER = 100;
    private static final int END_SUGGESTIONS_LOADER = 110;


    @BindView(R.id.word_list_container)
    CardView mWordListContainer;

    @BindView(R.id.search_result_card)
    CardView mSearchResultCard;

    @BindView(R.id.search_box)
    EditText mSearchBox;

    @BindView(R.id.random_word)
    ImageView mRandomWordIcon;

    @BindView(R.id.search_result_english_text)
    TextView mEnglishWordTextView;

    @BindView(R.id.search_result_ipa)
    TextView mIPATextView;

    @BindView(R.id.word_list_header)
    TextView mWordListHeader;

    @BindView(R.id.word_list)
    ListView mWordListView;

    @BindView(R.id.speaker_image)
    ImageView mSpeakerImage;

    @BindView(R.id.btn_like_unlike)
    Button mLikeUnlikeButton;

    @BindView(R.id.btn_share_word)
    Button mShareWordButton;

    @BindView(R.id.word_actions)
    RelativeLayout mWordActionsLayout;

    @BindView(R.id.app_rate_dialogues_container)
    CardView mAppRateDialoguesContainer;

    @BindView(R.id.enjoying_app)
    Button mEnjoyingAppButton;

    @BindView(R.id.not_enjoying_app)
    Button mNotEnjoyingAppButton;

    @BindView(R.id.rate_app)
    Button mRateAppButton;

    @BindView(R.id.rate_app_later)
    Button mRateAppLaterButton;

    @BindView(R.id.app_feedback_YES)
    Button mGiveAppFeedbackButton;

    @BindView(R.id.app_feedback_NO)
    Button mGiveAppFeedbackLaterButton;

    @BindView(R.id.message_enjoying_app_box)
    RelativeLayout mEnjoyingAppBox;

    @BindView(R.id.rate_app_box)
    RelativeLayout mRateAppBox;

    @BindView(R.id.app_feedback_box)
    RelativeLayout mAppFeedbackBox;

    /**
     * Created in onActivityCreated with no cursor. Only the rhyme loader's results and
     * onLoaderReset swap its cursor.
     */
    private RhymeCursorAdapter suggestionAdapter;
    /**
     * Once loadWord runs this holds the trimmed, lowercased word. The card click, like, share,
     * indexing and the rhyme query all read it.
     */
    private String currentWord = null;
    private LaunchSource launchMode = LaunchSource.DEFAULT_LAUNCH;
    /**
     * Set from the word row in onLoadFinished and reused later by indexWordForSearch and
     * shareWord.
     */
    private String ipa = null;
    /**
     * Stays null when hyphenation is off, or when adding syllable dots leaves the word unchanged.
     */
    private String hyphenatedWord = null;
    /**
     * Holds the row's "added" column, where 1 means liked and 0 means not; toggleLike flips it
     * between these two values.
     */
    private int likeState;
    private EventLogger eventLogger;
    /**
     * The host activity, assigned in onAttach; every open and explore request goes through it.
     */
    WordListener wordSelectionListener;
    /**
     * Built in onCreate and reported in onDestroy; clicks and loader results record into it in
     * between.
     */
    private WordUsageTracker searchSession;


    /**
     * Stores the launch source as its code string, and onCreate turns it back into a LaunchSource
     * with fromCode.
     */
    public static PronounceFragment newInstance(String word, LaunchSource launchSource) {
        PronounceFragment fragment = new PronounceFragment();
        Bundle args = new Bundle();
        args.putString(WORD_KEY, word);
        args.putString(MODE_KEY, launchSource.getCode());
        fragment.setArguments(args);
        return fragment;
    }

    public String getCurrentWord() {
        return currentWord;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no saved state this falls back to getArguments(), read with the same keys newInstance
        // writes. The keys must stay in step with newInstance and onSaveInstanceState(Bundle).
        if (savedInstanceState == null) {
            currentWord = getArguments().getString(WORD_KEY);
            launchMode = LaunchSource.fromCode(getArguments().getString(MODE_KEY));
        } else {
            currentWord = savedInstanceState.getString(WORD_KEY);
            launchMode = LaunchSource.fromCode(savedInstanceState.getString(MODE_KEY));
        }

        // The session is built once per creation with the starting word. Clicks and load results
        // later mark what was found and spoken.
        searchSession = new WordUsageTracker(launchMode, currentWord);
        eventLogger = EventLogger.getInstance(getContext());
    }

    /**
     * Logs a screen view each time it is called before returning the shared logger, so every like
     * or unlike also records a screen view.
     */
    private EventLogger prepareEventLogger() {
        eventLogger.logScreenView(getActivity(), TAG_NAME);
        return eventLogger;
    }

    /**
     * Fails fast at attach time with a message naming the host class, instead of a bare cast error
     * later when a word is opened.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            wordSelectionListener = (WordListener) context;
        } catch (ClassCastException ex) {
            throw new ClassCastException(String.format("%s must implement %s",
                    context.getClass().getSimpleName(), WordListener.class.getSimpleName()));
        }
    }

    /**
     * Inflates and binds the views and sets their starting state. The rating container starts
     * hidden and its buttons inert until bindRatingButtons runs.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.pronounce_fragment, container, false);
        ButterKnife.bind(this, rootView);

        setRatingVisibility(false, false, false);
        clearRatingListeners();

        /*
         * Keep the suggestions list hidden until rhyming words are loaded.
         */
        mWordListHeader.setText(R.string.rhyming_words_heading);
        mWordListContainer.setVisibility(View.INVISIBLE);

        /*
         * Press 'Search' on the soft keyboard to submit search.
         */
        mSearchBox.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning false for any other action leaves it to the default editor handling.
                if (EditorInfo.IME_ACTION_SEARCH == actionId) {
                    submitSearch();
                    return true;
                }
                return false;
            }
        });

        /*
         * Show a random word when the random word icon is clicked.
         */
        mRandomWordIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The random word is picked only when the rotate animation ends, and
                // pickRandomWord queries the provider synchronously on the UI thread at that
                // point.
                Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.rotate);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        String randomWord = pickRandomWord();
                        // A null result, from no matching row or no content resolver, leaves the
                        // screen as it is.
                        if (randomWord != null) {
                            wordSelectionListener.exploreWord(randomWord, LaunchSource.RANDOM_WORD);
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                view.startAnimation(animation);
            }
        });

        // The actions row stays hidden until showWordDetails finds an IPA for the word.
        mWordActionsLayout.setVisibility(View.INVISIBLE);
        return rootView;
    }

    /**
     * Sets the title, wires the card, list and action listeners, builds the adapter, and only then
     * calls loadWord, so the adapter and listeners exist before any loader result arrives.
     */
    @Override
    public void onActivityCreated(Bundle state) {
        super.onActivityCreated(state);

        getActivity().setTitle(R.string.nav_drawer_item_pronounce);

        /*
         * Clicking on the word card shows details of the word.
         */
        mSearchResultCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Does nothing before a word is set, so an empty card cannot open details or mark
                // the word spoken.
                if (!TextUtils.isEmpty(currentWord)) {
                    wordSelectionListener.openWord(currentWord);
                    searchSession.setWordSpoken(true);
                }
            }
        });

         /*
         *  Create a new adapter that renders a custom list of dictionary words.
         */
        suggestionAdapter = new RhymeCursorAdapter(
                getActivity(),
                wordSelectionListener,
                R.layout.suggestion_item,
                null,
                new String[]{
                        "word",
                        "ipa"},
                new int[]{
                        R.id.rhyming_word_english,
                        R.id.rhyming_word_ipa});

        mWordListView.setAdapter(suggestionAdapter);
        mWordListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Item clicks open the word and add one to the rhymes spoken. Long clicks explore
                // it as a new search instead.
                Cursor cursor = (Cursor) suggestionAdapter.getItem(position);
                wordSelectionListener.openWord(cursor.getString(cursor.getColumnIndex("word")));
                searchSession.addRhymesSpoken(1);
            }
        });

        mWordListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
                Cursor cursor = (Cursor) suggestionAdapter.getItem(position);
                wordSelectionListener.exploreWord(cursor.getString(cursor.getColumnIndex("word")), LaunchSource.EXPLORE);
                return true; // return true if long click listener has consumed the event
            }
        });

        mLikeUnlikeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleLike();
            }
        });

        mShareWordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareWord();
            }
        });

        loadWord(currentWord);
    }

    /**
     * Writes the same two keys onCreate reads, and launchMode is saved as its code string.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString(WORD_KEY, currentWord);
        outState.putString(MODE_KEY, launchMode.getCode());
        super.onSaveInstanceState(outState);
    }

    /**
     * Trims and lowercases the input, so "  Cat " becomes "cat". The box is cleared either way,
     * but an empty entry or the word already shown starts no new search.
     */
    private void submitSearch() {
        hideKeyboard();
        String word = mSearchBox.getText().toString().trim().toLowerCase();
        clearSearchBox();
        if (!TextUtils.isEmpty(word) && !word.equals(currentWord)) {
            wordSelectionListener.exploreWord(word, LaunchSource.SEARCH);
        }
    }

    /**
     * Hides the keyboard only when the input method manager exists and reports itself active.
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && imm.isActive()) {
            imm.hideSoftInputFromWindow(mSearchBox.getWindowToken(), 0);
        }
    }

    private void clearSearchBox() {
        mSearchBox.setText("");
        mSearchBox.setHint(R.string.enter_word);
    }

    /**
     * Normalizes the word the same way submitSearch does and hides the rhyme list until rhymes
     * arrive. initLoader reuses an existing loader with this id and its data instead of starting a
     * new query. Null or empty words are ignored and leave currentWord as it was.
     */
    private void loadWord(String word) {
        if (word != null && !TextUtils.isEmpty(word)) {
            word = word.trim().toLowerCase();
            mWordListContainer.setVisibility(View.INVISIBLE);
            Bundle args = new Bundle();
            args.putString(WORD_KEY, word);
            getLoaderManager().initLoader(START_SUGGESTIONS_LOADER, args, PronounceFragment.this);
            currentWord = word;
        }
    }


    // Report the search session once the dictionary is installed.
    @Override
    public void onDestroy() {
        // The report is also skipped while eventLogger is null.
        if (AppPrefs.getInstance(getContext()).isDictInstalled() && eventLogger != null) {
            searchSession.report(eventLogger);
        }
        super.onDestroy();
    }

    /**
     * Writes the new flag to the provider first, then logs the change, updates the label, and
     * flips likeState. For example, a likeState of 0 stores added = 1, logs a listing, shows
     * "Unlike" and sets likeState to 1.
     */
    private void toggleLike() {
        if (likeState == 0) {
            updateAddedFlag(currentWord, true);
            prepareEventLogger().logWordListed(currentWord);
            updateLikeButton(true);
            likeState = 1;
        } else {
            updateAddedFlag(currentWord, false);
            prepareEventLogger().logWordUnlisted(currentWord);
            updateLikeButton(false);
            likeState = 0;
        }
    }

    /**
     * The label names the action a tap will take, so a liked word shows "Unlike".
     */
    private void updateLikeButton(boolean liked) {
        if (liked) {
            mLikeUnlikeButton.setText("Unlike");
        } else {
            mLikeUnlikeButton.setText("Like");
        }
    }

    /**
     * Shows the capitalized word and wraps the IPA in slashes, so "kæt" displays as "/kæt/". The
     * like and share row appears only when an IPA is present, so a word without one cannot be
     * liked or shared from here.
     */
    private void showWordDetails(String word, String ipa, boolean liked) {
        mEnglishWordTextView.setText(WordUtils.capitalize(word));

        if (!TextUtils.isEmpty(ipa)) {
            mIPATextView.setVisibility(View.VISIBLE);
            mIPATextView.setText(String.format("/%s/", ipa));

            mWordActionsLayout.setVisibility(View.VISIBLE);
            updateLikeButton(liked);
        } else {
            mIPATextView.setVisibility(View.GONE);
            mIPATextView.setText("");

            mWordActionsLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Returns null for an unknown id or when the bundle lacks the keys that id needs. The word
     * query matches the word exactly; the rhyme query is described below.
     */
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Loader<Cursor> loader = null;
        if (START_SUGGESTIONS_LOADER == id) {
            if (args != null && args.get(WORD_KEY) != null) {
                String word = args.getString(WORD_KEY);

                String[] selectionColumns = new String[]{
                        "word",
                        "ipa",
                        "hcode",
                        "soundex",
                        "added"};
                String selection = String.format("%s = ?", "word");
                String[] selectionArgs = new String[]{word};

                // This query asks for no _id column, and its cursor is only read in
                // onLoadFinished, never handed to the adapter.
                loader = new CursorLoader(
                        getContext(),
                        DictionaryProvider.CONTENT_URI,
                        selectionColumns,
                        selection,
                        selectionArgs,
                        null);
            }
        } else if (END_SUGGESTIONS_LOADER == id) {
            if (args != null && args.get(WORD_KEY) != null && args.get(SOUND_KEY) != null) {

                String word = args.getString(WORD_KEY);
                String soundex = args.getString(SOUND_KEY);

                // "_id" is included because the CursorAdapter behind the list needs that column.
                String[] selectionColumns = new String[]{
                        "_id",
                        "word",
                        "ipa",
                        "hcode"};
                // Picks rows with the same soundex code but a different word, so the word never
                // lists itself as a rhyme.
                String selection = String.format("%s == ? AND %s <> ?",
                        "soundex", "word");
                String[] selectionArgs = new String[]{soundex, word};
                // Most frequent words come first and ties go to the shorter word, which also
                // decides which 30 rhymes indexWordForSearch puts in the description.
                String sortOrder =  String.format("%s DESC, length(%s) ASC",
                        "freq", "word");

                loader = new CursorLoader(
                        getContext(),
                        DictionaryProvider.CONTENT_URI,
                        selectionColumns,
                        selection,
                        selectionArgs,
                        sortOrder);
            }
        }
        return loader;
    }

    /**
     * The word result fills the card and, when a soundex exists, starts the rhyme loader; the
     * rhyme result fills the list, indexes the word and may show the rating prompt.
     */
    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        if (START_SUGGESTIONS_LOADER == loader.getId()) {
            if (data != null && data.getCount() > 0) {
                data.moveToFirst();  // only one record would be there for a word

                // Show word details
                searchSession.setFound(true);
                ipa = data.getString(data.getColumnIndex("ipa"));
                // If addSyllableDots returns the same letters ignoring case, the result is
                // dropped, so the card shows the plain word and the index text has no hyphenation
                // sentence.
                if (WordUtils.isHyphenationEnabled(getContext())) {
                    hyphenatedWord = WordUtils.addSyllableDots(
                            currentWord,
                            data.getInt(data.getColumnIndex("hcode")));
                    if (hyphenatedWord != null && hyphenatedWord.equalsIgnoreCase(currentWord)) {
                        hyphenatedWord = null;
                    }
                }
                // Only a value of 1 shows the word as liked.
                likeState = data.getInt(data.getColumnIndex("added"));
                showWordDetails(hyphenatedWord != null ? hyphenatedWord : currentWord, ipa, likeState == 1);

                // Start loading list of similar words based on soundex
                String soundex = data.getString(data.getColumnIndex("soundex"));
                // With an empty soundex the rhyme loader never starts, so the list stays hidden,
                // the word is not indexed and no rating prompt appears for it.
                if (!TextUtils.isEmpty(soundex)) {
                    Bundle args = new Bundle();
                    args.putString(WORD_KEY, currentWord);
                    args.putString(SOUND_KEY, soundex);
                    getLoaderManager().initLoader(END_SUGGESTIONS_LOADER, args, this);
                }
            } else {
                // A word missing from the dictionary still shows on the card, without IPA or
                // actions, and any earlier rhymes are cleared.
                searchSession.setFound(false);
                showWordDetails(currentWord, null, false);
                suggestionAdapter.swapCursor(null);
            }
        } else if (END_SUGGESTIONS_LOADER == loader.getId()) {
            if (data != null && data.getCount() > 0) {
                // The session counts the rhymes found, or 0 when there are none.
                searchSession.setRhymeCount(data.getCount());
                mWordListContainer.setVisibility(View.VISIBLE);

                // Indexing runs only while the fragment is attached to an activity.
                if (isAdded()) {
                    indexWordForSearch(currentWord, hyphenatedWord, ipa, data);
                }

                // indexWordForSearch moves the cursor, so it is reset before the adapter takes it.
                data.moveToFirst();
                suggestionAdapter.swapCursor(data);
                mWordListView.setSelection(0); // scroll to position zero

                // End of the flow, but rate dialogue may be shown
                if (shouldShowRateDialog()) {
                    bindRatingButtons();
                    setRatingVisibility(true, false, false);
                    eventLogger.logRatingDialogShown();
                }
            } else {
                searchSession.setRhymeCount(0);
                mWordListContainer.setVisibility(View.INVISIBLE);
                if (isAdded()) {
                    indexWordForSearch(currentWord, hyphenatedWord, ipa, null);
                }
                // A null cursor is passed to swapCursor as well, which empties the list.
                if (data != null) {
                    data.moveToFirst();
                }
                suggestionAdapter.swapCursor(data);
            }
        }
    }

    /**
     * Only the rhyme cursor is held by the adapter, so it is the only one released here; the word
     * cursor is read once in onLoadFinished and kept nowhere.
     */
    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        if (START_SUGGESTIONS_LOADER == loader.getId()) {

        } else if (END_SUGGESTIONS_LOADER == loader.getId()) {
            suggestionAdapter.swapCursor(null);
        }
    }

    /**
     * Sets "added" to 1 or 0 on each row whose word equals the given word, synchronously on the
     * calling thread. Without a content resolver nothing is written.
     */
    private void updateAddedFlag(String word, boolean value) {
        ContentValues values = new ContentValues();
        if (value) {
            values.put("added", 1);
        } else {
            values.put("added", 0);
        }

        if (getActivity().getContentResolver() != null) {
            getActivity().getContentResolver().update(
                    DictionaryProvider.CONTENT_URI,
                    values,
                    String.format("%s = ?", "word"),
                    new String[]{word});
        }
    }

    /**
     * Takes one row at random among those whose soundex is at most 10 characters long and whose
     * wordnet column is 1. The sort string appends "LIMIT 1" to a RANDOM() ordering. Returns null
     * without a resolver or with no match, and closes the cursor in both outcomes.
     */
    private String pickRandomWord() {
        String randomWord = null;
        String[] selectionColumns = new String[]{"word"};
        String selection = String.format("length(%s) <= ? AND %s = 1", "soundex", "wordnet");
        String[] selectionArgs = new String[]{"10"};

        if (getContext().getContentResolver() == null) {
            return null;
        }

        Cursor cursor = getContext().getContentResolver().query(
                DictionaryProvider.CONTENT_URI,
                selectionColumns,
                selection,
                selectionArgs,
                "RANDOM() LIMIT 1");
        if (cursor != null && cursor.getCount() != 0) {
            cursor.moveToFirst();
            randomWord = cursor.getString(0);
        }
        if (cursor != null) {
            cursor.close();
        }
        return randomWord;
    }

    /**
     * Builds a page name, the word URL and a description, then updates the app index and ends a
     * view action for that name and URL. For "cat" with IPA "kæt", no hyphenation and rhymes "hat"
     * and "bat", the description is " IPA transcript of cat is kæt. Most common rhyming words for
     * cat are: hat, bat, etc.".
     */
    private void indexWordForSearch(String searchTerm, String hyphenatedTerm,
                                    String phoneticTerm, Cursor dataCursor) {


        String name = String.format("%s - Pronunciation and Rhymes.", searchTerm);
        String url = WordUtils.buildWordUrl(searchTerm);

        WordUtils.createShareLink(searchTerm);

        StringBuilder desc = new StringBuilder();
        if (hyphenatedTerm != null) {
            desc.append(String.format(" Hyphenation of %s is %s.", searchTerm, hyphenatedTerm));
        }

        if (phoneticTerm != null) {
            desc.append(String.format(" IPA transcript of %s is %s.", searchTerm, phoneticTerm));
        }

        // Caps the rhymes written into the description; with 45 rows only the first 30 in sort
        // order are listed.
        int maxRhymingWords = 30;
        if (dataCursor != null && dataCursor.getCount() > 0) {
            desc.append(String.format(" Most common rhyming words for %s are:", searchTerm));

            // Moves the caller's cursor; the caller resets it to the first row before the adapter
            // takes it.
            boolean hasRhyme = dataCursor.moveToFirst();
            int offset = 0;
            while (hasRhyme && offset < maxRhymingWords) {
                desc.append(String.format(" %s,", dataCursor.getString(dataCursor.getColumnIndex("word"))));

                hasRhyme = dataCursor.moveToNext();
                offset += 1;
            }
            desc.append(" etc.");
        }

        String rawDesc = desc.toString();
        String[] keywords = new String[]{
                searchTerm, String.format("IPA for %s", searchTerm),
                String.format("rhymes with %s", searchTerm), String.format("%s pronunciation", searchTerm)};

        // Marks the indexed entry as usable offline.
        Indexable.Metadata.Builder metadata = new Indexable.Metadata.Builder().setWorksOffline(true);
        Indexable searchableWordData = new Indexable.Builder()
                .setName(name)
                .setUrl(url)
                .setDescription(rawDesc)
                .setKeywords(keywords)
                .setMetadata(metadata)
                .build();

        FirebaseAppIndex.getInstance().update(searchableWordData);
        FirebaseUserActions.getInstance().end(Actions.newView(name, url));
    }


    /**
     * Needs a network, because the short link is built by a remote call. Title, description, image
     * and message text come from Remote Config. With an image prefix P the image is P + "/" +
     * word. Without one the app logo is used, and the description becomes, for example, "Cat
     * /kæt/" when both word and IPA are set.
     */
    private void shareWord() {
        if (!isNetworkAvailable()) {
            Toast.makeText(getContext(), "Need network to share the word.", Toast.LENGTH_SHORT).show();
            return;
        }

        String dynamicLinkTitle = RemoteConfigManager.getRemoteConfig().
                getString(RemoteConfigKey.DYNAMIC_LINK_SHARE_WORD_TITLE.getValue());
        String dynamicLinkDesc = RemoteConfigManager.getRemoteConfig().
                getString(RemoteConfigKey.DYNAMIC_LINK_SHARE_WORD_DESCRIPTION.getValue());
        String dynamicImagePrefix = RemoteConfigManager.getRemoteConfig().
                getString(RemoteConfigKey.DYNAMIC_LINK_SHARE_WORD_IMAGE_URL_PREFIX.getValue()).trim();

        Uri dynamicImageUri = null;
        // The prefix was trimmed above, so a prefix of only spaces counts as empty.
        if (dynamicImagePrefix.length() > 0) {
            dynamicImageUri = Uri.parse(dynamicImagePrefix + "/" + currentWord);
        } else {
            dynamicImageUri = Uri.parse(RemoteConfigManager.getRemoteConfig().
                    getString(RemoteConfigKey.APP_LOGO_URL.getValue()));
            if (currentWord != null && ipa != null) {
                dynamicLinkDesc = String.format("%s /%s/", WordUtils.capitalize(currentWord), ipa);
            }
        }

        final String intentSubject = RemoteConfigManager.getRemoteConfig().
                getString(RemoteConfigKey.SHARE_MSG_SUBJECT.getValue());
        final String intentMsgBody = RemoteConfigManager.getRemoteConfig().
                getString(RemoteConfigKey.SHARE_MSG_BODY.getValue());

        // The link points at the same word URL that indexWordForSearch registers, and 13 is passed
        // as the Android minimum version parameter.
        FirebaseDynamicLinks.getInstance()
                .createDynamicLink()
                .setLink(Uri.parse(WordUtils.buildWordUrl(currentWord)))
                .setDynamicLinkDomain("links.example")
                .setAndroidParameters(
                        new DynamicLink.AndroidParameters.Builder()
                                .setMinimumVersion(13)
                                .build())
                .setSocialMetaTagParameters(
                        new DynamicLink.SocialMetaTagParameters.Builder()
                                .setTitle(dynamicLinkTitle)
                                .setDescription(dynamicLinkDesc)
                                .setImageUrl(dynamicImageUri)
                                .build())
                .buildShortDynamicLink()
                .addOnCompleteListener(getActivity(), new OnCompleteListener<ShortDynamicLink>() {
                    // Runs later, on the activity, once the short link call finishes. The share is
                    // logged only when some app can take the send intent.
                    @Override
                    public void onComplete(Task<ShortDynamicLink> task) {
                        if (task.isSuccessful()) {
                            Uri shortLink = task.getResult().getShortLink();
                            Intent sendIntent = new Intent();
                            sendIntent.setAction(Intent.ACTION_SEND);
                            sendIntent.putExtra(Intent.EXTRA_SUBJECT, intentSubject);
                            // The body text and the short link are joined by a single space.
                            sendIntent.putExtra(Intent.EXTRA_TEXT, intentMsgBody + " " + shortLink.toString());
                            sendIntent.setType("text/html");
                            if (sendIntent.resolveActivity(getActivity().getPackageManager()) != null) {
                                startActivity(Intent.createChooser(sendIntent, "Share via"));
                                eventLogger.logShare(currentWord);
                            }
                        } else {
                            Toast.makeText(getContext(), "Please try later.", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * True only when there is an active network that reports itself connected; a missing
     * connectivity service gives false.
     */
    private boolean isNetworkAvailable() {
        boolean isConnected = false;
        ConnectivityManager cm =
                (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            isConnected = activeNetwork != null &&
                    activeNetwork.isConnected();
        }
        return isConnected;
    }

    /**
     * Never shows once the app is rated or feedback is sent, or while the CHURN_ALGO_RAN flag is
     * false. Otherwise the wait comes from the churn or non-churn setting, chosen by WILL_CHURN.
     * For example, WILL_CHURN false and a non-churn value of 3 show the prompt only when
     * isRateInteractionRecent(3) is false.
     */
    private boolean shouldShowRateDialog() {
        boolean shouldShow = false;
        AppPrefs prefs = AppPrefs.getInstance(getContext());

        if (!prefs.isAppRated() && !prefs.isFeedbackSent()) {
            if (RemoteConfigManager.getRemoteConfig().getBoolean(RemoteConfigKey.CHURN_ALGO_RAN.getValue())) {

                // Users predicted to churn get their own delay before the rate dialogue.
                boolean willChurn = RemoteConfigManager.getRemoteConfig().getBoolean(RemoteConfigKey.WILL_CHURN.getValue());
                long minDaysForChurning = RemoteConfigManager.getRemoteConfig().
                        getLong(RemoteConfigKey.SHOW_RATE_APP_AFTER_N_DAYS_FOR_CHURNING_USERS.getValue());
                long minDays = !willChurn ? RemoteConfigManager.getRemoteConfig().
                        getLong(RemoteConfigKey.SHOW_RATE_APP_AFTER_N_DAYS_FOR_NONCHURNING_USERS.getValue())
                        : minDaysForChurning;
                shouldShow = !prefs.isRateInteractionRecent(minDays);
            }
        }

        return shouldShow;
    }

    /**
     * The container is visible whenever any of the three boxes is; each box is shown or hidden on
     * its own flag.
     */
    private void setRatingVisibility(boolean showEnjoyingQuestion, boolean showRatingQuestion, boolean showFeedbackQuestion) {
        if (!showEnjoyingQuestion && !showRatingQuestion && !showFeedbackQuestion ) {
            mAppRateDialoguesContainer.setVisibility(View.GONE);
        } else {
            mAppRateDialoguesContainer.setVisibility(View.VISIBLE);
        }

        if (showEnjoyingQuestion) {
            mEnjoyingAppBox.setVisibility(View.VISIBLE);
        } else {
            mEnjoyingAppBox.setVisibility(View.GONE);
        }

        if (showRatingQuestion) {
            mRateAppBox.setVisibility(View.VISIBLE);
        } else {
            mRateAppBox.setVisibility(View.GONE);
        }

        if (showFeedbackQuestion) {
            mAppFeedbackBox.setVisibility(View.VISIBLE);
        } else {
            mAppFeedbackBox.setVisibility(View.GONE);
        }
    }

    /**
     * "Enjoying" fades to the rate box and "not enjoying" to the feedback box. Each final answer
     * clears the listeners and hides the container, so the buttons go inert until the next bind.
     */
    private void bindRatingButtons() {
        mEnjoyingAppButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                crossFadeBoxes(mEnjoyingAppBox, mRateAppBox);
            }
        });

        mNotEnjoyingAppButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                crossFadeBoxes(mEnjoyingAppBox, mAppFeedbackBox);
            }
        });

        mRateAppButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainActivity) getActivity()).rateApp();
                clearRatingListeners();
                setRatingVisibility(false, false, false);

                // Marking the app rated makes shouldShowRateDialog return false from then on.
                AppPrefs.getInstance(getContext()).setAppRated(true);
            }
        });

        mRateAppLaterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                eventLogger.logRateApp(false);
                clearRatingListeners();
                setRatingVisibility(false, false, false);
                // Recording the interaction holds the prompt back for the configured number of
                // days.
                AppPrefs.getInstance(getContext()).recordRateInteraction();
            }
        });

        mGiveAppFeedbackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearRatingListeners();
                setRatingVisibility(false, false, false);
                // Feedback counts as sent only when an email app was found; sendFeedbackEmail has
                // already recorded the interaction either way.
                if (sendFeedbackEmail()) {
                    AppPrefs.getInstance(getContext()).setFeedbackSent(true);
                    eventLogger.logFeedback(true);
                }
            }
        });

        mGiveAppFeedbackLaterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearRatingListeners();
                setRatingVisibility(false, false, false);
                AppPrefs.getInstance(getContext()).recordRateInteraction();
                eventLogger.logFeedback(false);
            }
        });
    }

    private void clearRatingListeners() {
        mEnjoyingAppButton.setOnClickListener(null);
        mNotEnjoyingAppButton.setOnClickListener(null);
        mRateAppButton.setOnClickListener(null);
        mRateAppLaterButton.setOnClickListener(null);
        mGiveAppFeedbackButton.setOnClickListener(null);
        mGiveAppFeedbackLaterButton.setOnClickListener(null);
    }

    /**
     * Fades the next box in from alpha 0 while the finished box fades out over 500 ms, and the
     * finished box is set GONE only when its fade ends. The null listener clears any listener an
     * earlier animation left on the incoming box's animator.
     */
    private void crossFadeBoxes(final View doneBox, View currentBox) {
        currentBox.setAlpha(0f);
        currentBox.setVisibility(View.VISIBLE);
        currentBox.animate()
                .alpha(1f)
                .setDuration(500)
                .setListener(null);
        doneBox.animate()
                .alpha(0f)
                .setDuration(500)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        doneBox.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Records a rate interaction before anything else, so the prompt is deferred even when no
     * email app exists. Returns true only when the chooser was started.
     */
    private boolean sendFeedbackEmail() {
        boolean emailSent = false;
        AppPrefs.getInstance(getContext()).recordRateInteraction();
        String emailId = RemoteConfigManager.getRemoteConfig().getString(RemoteConfigKey.FEEDBACK_EMAIL_ID.getValue());
        String subject = RemoteConfigManager.getRemoteConfig().getString(RemoteConfigKey.FEEDBACK_EMAIL_SUBJECT.getValue());

        // ACTION_SENDTO with a bare mailto: URI limits the handlers to email apps, and the address
        // is passed in EXTRA_EMAIL.
        Intent intent = new Intent(Intent.ACTION_SENDTO); // only email apps should handle this
        intent.setData(Uri.parse("mailto:")); // only email apps should handle this
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{emailId});
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
            startActivity(Intent.createChooser(intent, "Send email via"));
            emailSent = true;
        } else {
            Toast.makeText(getContext(), "No email client app is found.", Toast.LENGTH_SHORT).show();
        }
        return emailSent;
    }

}
