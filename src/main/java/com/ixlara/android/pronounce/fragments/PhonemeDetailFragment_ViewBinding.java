/*
 * Binds PhonemeDetailFragment's word list from an inflated layout, failing if the id is missing or
 * not a RecyclerView. unbind clears it and may be called only once.
 */
package com.ixlara.android.pronounce.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixlara.android.pronounce.R;

public class PhonemeDetailFragment_ViewBinding implements Unbinder {
    private PhonemeDetailFragment target;

    public PhonemeDetailFragment_ViewBinding(PhonemeDetailFragment target, View source) {
        this.target = target;

        target.mWordsRecyclerView = Utils.findRequiredViewAsType(source, R.id.word_list, "field 'mWordsRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        PhonemeDetailFragment target = this.target;
        // The first unbind nulls target, so a repeated call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mWordsRecyclerView = null;
    }
}
