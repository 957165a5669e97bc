/*
 * Lists dictionary words whose soundex column contains one phoneme and none of a set of excluded
 * phonemes. A CursorLoader with id 600 loads them into a SuggestionAdapter. newInstance stores the
 * phoneme and exclusions in plain fields, and onSaveInstanceState writes them out.
 * onActivityCreated reads them back before the title and the query use them. Results are sorted by
 * frequency, highest first, then by shorter ipa. Taps and long presses go to the host activity,
 * which must implement WordListener.
 */
package com.ixlara.android.pronounce.fragments;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixlara.android.pronounce.R;
import com.ixlara.android.pronounce.adapter.SuggestionAdapter;
import com.ixlara.android.pronounce.callbacks.WordListener;
import com.ixlara.android.pronounce.core.LaunchSource;
import com.ixlara.android.pronounce.analytics.EventLogger;
import com.ixlara.android.pronounce.providers.DictionaryProvider;

import java.util.ArrayList;
import java.util.List;

public class PhonemeDetailFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor>, SuggestionAdapter.SuggestionListener {
    private static final String TAG = PhonemeDetailFragment.class.getSimpleName();

    @BindView(R.id.word_list) RecyclerView mWordsRecyclerView;

    private EventLogger eventLogger;
    private WordListener listener;
    private SuggestionAdapter adapter;

    /**
     * Matched as a substring of the soundex column and shown in the title.
     */
    private String ipa;
    /**
     * May be null or empty. Each entry adds one NOT LIKE condition to the query.
     */
    private String[] excludeIpas;

    /**
     * The arguments go into fields, not a Bundle. After recreation they come back only through the
     * state saved in onSaveInstanceState(Bundle).
     */
    public static PhonemeDetailFragment newInstance(String ipa, String[] excludeIpas) {
        PhonemeDetailFragment fragment = new PhonemeDetailFragment();
        fragment.ipa = ipa;
        fragment.excludeIpas = excludeIpas;
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            listener = (WordListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(String.format("%s must implement %s",
                    context.getClass().getSimpleName(), WordListener.class.getSimpleName()));
        }
        eventLogger = EventLogger.getInstance(context);
        eventLogger.logScreenView(getActivity(), TAG);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.phoneme_details_fragment, container, false);
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saved so that onActivityCreated(Bundle) can restore both values when the fragment is recreated.
        outState.putString("ipa", ipa);
        // A null array is stored as null and read back as null, which the query treats as no
        // exclusions.
        outState.putStringArray("exclude_ipas", excludeIpas);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Saved state exists only after recreation. On first creation, the values from newInstance
        // are kept.
        if(savedInstanceState != null) {
            ipa = savedInstanceState.getString("ipa");
            excludeIpas = savedInstanceState.getStringArray("exclude_ipas");
        }
        // For example, an ipa of "k" gives the title "Phoneme - k".
        getActivity().setTitle(String.format("Phoneme - %s", ipa));

        DividerItemDecoration itemDecoration = new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL);
        mWordsRecyclerView.addItemDecoration(itemDecoration);

        adapter = new SuggestionAdapter(getContext(), null);
        adapter.setListener(this);

        mWordsRecyclerView.setAdapter(adapter);
        mWordsRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // Id 600 is the only id that onCreateLoader, onLoadFinished and onLoaderReset act on.
        getLoaderManager().initLoader(600, null, this);
    }

    @Override
    public void onSuggestionClicked(View view, int position, String word) {
        listener.openWord(word);
    }

    @Override
    public void onSuggestionLongClicked(View view, int position, String word) {
        listener.exploreWord(word, LaunchSource.EXPLORE);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Loader<Cursor> loader = null;

        switch(id) {
            case 600:
                String[] returnColumns = { "_id", "word",
                        "ipa", "hcode" };

                // Words containing the phoneme but none of the excluded ones
                List<String> selArgsList = new ArrayList<>();
                // %% in the format is a literal percent sign, so an ipa of "k" becomes the LIKE
                // pattern "%k%", a match anywhere in the value.
                selArgsList.add(String.format("%%%s%%", ipa));
                if(excludeIpas != null && excludeIpas.length > 0) {
                    for(String exIpa : excludeIpas) {
                        selArgsList.add(String.format("%%%s%%", exIpa));
                    }
                }
                // The order matters: the first argument is the wanted phoneme and every later one
                // is an exclusion, matching the placeholders built below.
                String[] selectionArgs = selArgsList.toArray(new String[0]);

                StringBuilder selection = new StringBuilder();
                selection.append(String.format("%s LIKE ?", "soundex"));
                // One NOT LIKE placeholder is added per argument after the first. With two
                // exclusions the selection is "soundex LIKE ? AND soundex NOT LIKE ? AND soundex
                // NOT LIKE ?" with three arguments.
                for(int i=1; i<selectionArgs.length; ++i) {
                    selection.append(String.format(" AND %s NOT LIKE ?", "soundex"));
                }

                // More frequent words come first. Among equal frequencies, the word with the
                // shorter ipa string comes first.
                String sortOrder = String.format("%s DESC, length(%s) ASC", "freq", "ipa");
                loader = new CursorLoader(getContext(), DictionaryProvider.CONTENT_URI, returnColumns, selection.toString(), selectionArgs, sortOrder);
                break;
            default:
                break;
        }

        // Null for any id other than 600.
        return loader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // A null cursor is ignored. This screen shows no empty-state message.
        if(600 == loader.getId() && cursor != null) {
            adapter.swapCursor(cursor);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        if(600 == loader.getId()) {
            // Releases the adapter's hold on the cursor the loader is discarding.
            adapter.swapCursor(null);
        }
    }
}
