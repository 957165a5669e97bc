/*
 * Binds MyWordsFragment's word list and empty-message views from an inflated layout. It fails at
 * once if either id is missing or has the wrong type. unbind clears both fields and may be called
 * only once.
 */
package com.ixlara.android.pronounce.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixlara.android.pronounce.R;

public class MyWordsFragment_ViewBinding implements Unbinder {
    private MyWordsFragment target;

    public MyWordsFragment_ViewBinding(MyWordsFragment target, View source) {
        this.target = target;

        target.mSuggestionsRecyclerView = Utils.findRequiredViewAsType(source, R.id.word_list, "field 'mSuggestionsRecyclerView'", RecyclerView.class);
        target.mNoWordsFoundTextView = Utils.findRequiredViewAsType(source, R.id.no_words_message, "field 'mNoWordsFoundTextView'", TextView.class);
    }

    @Override
    public void unbind() {
        MyWordsFragment target = this.target;
        // target is nulled on the first unbind, so a second call throws instead of silently doing
        // nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSuggestionsRecyclerView = null;
        target.mNoWordsFoundTextView = null;
    }
}
