/*
 * Binds PhonemesFragment's ListView from an inflated layout, failing if the id is missing or has
 * the wrong type. unbind clears it and may be called only once.
 */
package com.ixlara.android.pronounce.fragments;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixlara.android.pronounce.R;

public class PhonemesFragment_ViewBinding implements Unbinder {
    private PhonemesFragment target;

    public PhonemesFragment_ViewBinding(PhonemesFragment target, View source) {
        this.target = target;

        target.mPhonemesListView = Utils.findRequiredViewAsType(source, R.id.word_list, "field 'mPhonemesListView'", ListView.class);
    }

    @Override
    public void unbind() {
        PhonemesFragment target = this.target;
        // target is nulled on the first unbind, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mPhonemesListView = null;
    }
}
