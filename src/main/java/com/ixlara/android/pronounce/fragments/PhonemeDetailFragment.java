package com.ixlara.android.pronounce.fragments;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.a.i;
import android.support.v4.a.w;
import android.support.v4.b.d;
import android.support.v4.b.e;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.an;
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

/**
 * Lists words whose soundex column contains the given IPA and none of the excluded ones, most
 * frequent first.
 */
public class PhonemeDetailFragment extends i implements w.a_2<Cursor>, SuggestionAdapter.SuggestionListener {
    private static final String TAG = PhonemeDetailFragment.class.getSimpleName();

    @BindView(R.id.word_list) RecyclerView mWordsRecyclerView;

    private EventLogger repository;
    private WordListener listener;
    private SuggestionAdapter adapter;

    private String ipa;
    private String[] excludeIpas;

    /**
     * The arguments go into fields, not a Bundle. After recreation they come back only through the
     * state saved in e(Bundle).
     */
    public static PhonemeDetailFragment newInstance(String ipa, String[] excludeIpas) {
        PhonemeDetailFragment fragment = new PhonemeDetailFragment();
        fragment.ipa = ipa;
        fragment.excludeIpas = excludeIpas;
        return fragment;
    }

    @Override
    public void a(Context context) {
        super.a(context);
        try {
            listener = (WordListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(String.format("%s must implement %s",
                    context.getClass().getSimpleName(), WordListener.class.getSimpleName()));
        }
        repository = EventLogger.getInstance(context);
        repository.logScreenView(l(), TAG);
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.phoneme_details_fragment, container, false);
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void e(Bundle outState) {
        // Saved so that d(Bundle) can restore both values when the fragment is recreated.
        outState.putString("ipa", ipa);
        outState.putStringArray("exclude_ipas", excludeIpas);
        super.e(outState);
    }

    @Override
    public void d(Bundle savedInstanceState) {
        super.d(savedInstanceState);
        // With no saved state, the values set by newInstance are kept.
        if(savedInstanceState != null) {
            ipa = savedInstanceState.getString("ipa");
            excludeIpas = savedInstanceState.getStringArray("exclude_ipas");
        }
        l().setTitle(String.format("Phoneme - %s", ipa));

        an itemDecoration = new an(k(), LinearLayoutManager.VERTICAL);
        mWordsRecyclerView.a(itemDecoration);

        adapter = new SuggestionAdapter(k(), null);
        adapter.setListener(this);

        mWordsRecyclerView.setAdapter(adapter);
        mWordsRecyclerView.setLayoutManager(new LinearLayoutManager(k()));

        // 600 is the id checked in the create, finish and reset callbacks.
        s().a(600, null, this);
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
    public e<Cursor> a(int id, Bundle args) {
        e<Cursor> loader = null;

        switch(id) {
            case 600:
                String[] returnColumns = { "_id", "word",
                        "ipa", "hcode" };

                // Words containing the phoneme but none of the excluded ones
                List<String> selArgsList = new ArrayList<>();
                // A substring pattern: ipa "ʃ" becomes "%ʃ%".
                selArgsList.add(String.format("%%%s%%", ipa));
                // A null or empty exclusion list leaves only the LIKE clause.
                if(excludeIpas != null && excludeIpas.length > 0) {
                    for(String exIpa : excludeIpas) {
                        selArgsList.add(String.format("%%%s%%", exIpa));
                    }
                }
                String[] selectionArgs = selArgsList.toArray(new String[0]);

                StringBuilder selection = new StringBuilder();
                selection.append(String.format("%s LIKE ?", "soundex"));
                // The first argument gets LIKE and each later one gets AND NOT LIKE, so
                // placeholders always equal selectionArgs. With one exclusion: "soundex LIKE ? AND
                // soundex NOT LIKE ?".
                for(int i=1; i<selectionArgs.length; ++i) {
                    selection.append(String.format(" AND %s NOT LIKE ?", "soundex"));
                }

                // Highest frequency first; ties go to the shorter pronunciation.
                String sortOrder = String.format("%s DESC, length(%s) ASC", "freq", "ipa");
                loader = new d(k(), DictionaryProvider.CONTENT_URI, returnColumns, selection.toString(), selectionArgs, sortOrder);
                break;
            default:
                break;
        }

        return loader;
    }

    @Override
    public void a(e<Cursor> loader, Cursor cursor) {
        // A null cursor leaves the adapter's current contents in place.
        if(600 == loader.n() && cursor != null) {
            adapter.swapCursor(cursor);
        }
    }

    @Override
    public void a(e<Cursor> loader) {
        if(600 == loader.n()) {
            adapter.swapCursor(null);
        }
    }
}
