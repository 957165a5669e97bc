/*
 * Shows the fixed phoneme table PhonemeTable.ITEMS in a ListView, with no loader or query. Tapping
 * an entry that is a PhonemeSymbol asks the host activity to open that phoneme with its symbol and
 * alternates. Taps on other PhonemeItem kinds are ignored. The host must implement WordListener,
 * which onAttach checks.
 */
package com.ixlara.android.pronounce.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixlara.android.pronounce.R;
import com.ixlara.android.pronounce.adapter.PhonemeAdapter;
import com.ixlara.android.pronounce.callbacks.WordListener;
import com.ixlara.android.pronounce.phonetics.PhonemeItem;
import com.ixlara.android.pronounce.phonetics.PhonemeSymbol;
import com.ixlara.android.pronounce.phonetics.PhonemeTable;

public class PhonemesFragment extends Fragment {
    private static final String TAG = PhonemesFragment.class.getSimpleName();

    @BindView(R.id.word_list) ListView mPhonemesListView;

    private WordListener listener;
    private PhonemeAdapter adapter;

    public static PhonemesFragment newInstance() {
        return new PhonemesFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // A host that does not implement WordListener fails here instead of on the first tap.
            listener = (WordListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(String.format("%s must implemenet %s",
                context.getClass().getSimpleName(), WordListener.class.getSimpleName()));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.phonemes_fragment, container, false);
        // Binding here makes mPhonemesListView available by the time onActivityCreated sets its
        // adapter.
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getActivity().setTitle(R.string.nav_drawer_item_phonemes);

        // The adapter reads the static item table directly, so the list is complete as soon as it
        // is set.
        adapter = new PhonemeAdapter(PhonemeTable.ITEMS);
        mPhonemesListView.setAdapter(adapter);
        mPhonemesListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item is fetched from the adapter attached to the clicked list, using the
                // same position the list reports.
                PhonemeItem item = ((PhonemeAdapter) parent.getAdapter()).itemAt(position);
                // Only symbol entries carry a symbol and alternates. Any other item kind does
                // nothing when tapped.
                if(item instanceof PhonemeSymbol) {
                    listener.openPhoneme(
                        ((PhonemeSymbol) item).getSymbol(),
                        ((PhonemeSymbol) item).getAlternates());
                }
            }
        });
    }
}
