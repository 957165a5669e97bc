package com.ixlara.android.pronounce.fragments;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;

import com.ixlara.android.pronounce.R;

public class PhonemesFragment_ViewBinding implements Unbinder {
    private PhonemesFragment target;

    /**
     * Fills mPhonemesListView from the word_list id, looked up within this fragment's own view.
     */
    public PhonemesFragment_ViewBinding(PhonemesFragment target, View source) {
        this.target = target;

        target.mPhonemesListView = butterknife.a.a_2.a(source, R.id.word_list, "field 'mPhonemesListView'", ListView.class);
    }
}
