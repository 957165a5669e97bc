package com.ixlara.android.pronounce.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.ixlara.android.pronounce.R;

public class MyWordsFragment_ViewBinding implements Unbinder {
    private MyWordsFragment target;

    public MyWordsFragment_ViewBinding(MyWordsFragment target, View source) {
        this.target = target;

        target.mSuggestionsRecyclerView = butterknife.a.a_2.a(source, R.id.word_list, "field 'mSuggestionsRecyclerView'", RecyclerView.class);
        target.mNoWordsFoundTextView = butterknife.a.a_2.a(source, R.id.no_words_message, "field 'mNoWordsFoundTextView'", TextView.class);
    }
}
