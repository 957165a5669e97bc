/*
 * Shows the user's saved words, the dictionary rows whose added column is 1, in a RecyclerView fed
 * by a CursorLoader with id 300. onActivityCreated builds the adapter, attaches a left-swipe
 * handler and starts the loader. Each finished load swaps the new cursor into the adapter and
 * switches between the list and the empty message. Swiping a row sets added to 0 for that word
 * through the content resolver and restarts the loader, so the list is queried again without it.
 * Taps and long presses go to the host activity, which must implement WordListener.
 */
package com.ixlara.android.pronounce.fragments;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixlara.android.pronounce.R;
import com.ixlara.android.pronounce.adapter.SuggestionAdapter;
import com.ixlara.android.pronounce.callbacks.WordListener;
import com.ixlara.android.pronounce.core.LaunchSource;
import com.ixlara.android.pronounce.analytics.EventLogger;
import com.ixlara.android.pronounce.providers.DictionaryProvider;

public class MyWordsFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor>, SuggestionAdapter.SuggestionListener {
    private static final String TAG = MyWordsFragment.class.getSimpleName();

    /**
     * Both views are filled by ButterKnife.bind in onCreateView, so they are usable from
     * onActivityCreated on.
     */
    @BindView(R.id.word_list) RecyclerView mSuggestionsRecyclerView;
    @BindView(R.id.no_words_message) TextView mNoWordsFoundTextView;

    private WordListener listener;
    private SuggestionAdapter adapter;
    private EventLogger eventLogger;
    /**
     * One Paint is reused for every swipe frame drawn in onChildDraw.
     */
    private Paint paint = new Paint();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // A host that does not implement WordListener fails here with a message naming its
            // class, rather than later on a click.
            this.listener = (WordListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(String.format("%s must implement %s",
                    context.getClass().getSimpleName(),
                    WordListener.class.getSimpleName()));
        }

        this.eventLogger = EventLogger.getInstance(getContext());
        this.eventLogger.logScreenView(getActivity(), TAG);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.mywords_fragment, container, false);
        // Must run before onActivityCreated, which uses the bound views.
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getActivity().setTitle(R.string.nav_drawer_item_mywords);

        DividerItemDecoration itemDecoration = new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL);
        mSuggestionsRecyclerView.addItemDecoration(itemDecoration);

        // The adapter starts without a cursor. Rows appear only after onLoadFinished swaps one in.
        adapter = new SuggestionAdapter(getContext(), null);
        adapter.setListener(this);

        mSuggestionsRecyclerView.setAdapter(adapter);
        mSuggestionsRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        ItemTouchHelper.Callback itemTouchCallback = new ItemTouchHelper.Callback() {
            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                // Moves are always rejected. Drag is also disabled by the movement flags.
                return false;
            }

            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                // no drag, swipe left only
                return makeMovementFlags(0, ItemTouchHelper.LEFT);
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                SuggestionAdapter.SuggestionHolder holder = (SuggestionAdapter.SuggestionHolder) viewHolder;
                // The row's word is the key for the update, so every row with the same word text
                // is changed.
                String word = holder.getWord();
                String selection = String.format("%s = ?", "word");
                String[] selectionArgs = { word };

                ContentValues values = new ContentValues();
                values.put("added", 0);
                // Clears the saved flag with an update instead of deleting, so the word stays in
                // the dictionary table.
                MyWordsFragment.this.getContext().getContentResolver().update(DictionaryProvider.CONTENT_URI, values, selection, selectionArgs);
                // Re-runs the query so the unsaved word drops out of the list and the empty
                // message can appear.
                restartLoader();
            }

            @Override
            public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
                // The item is being swiped
                if(actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
                    View itemView = viewHolder.itemView;

                    float height = itemView.getBottom() - itemView.getTop();
                    // The icon size comes from the row height. A 90 px row gives width 30, so the
                    // icon fills a 30 by 30 square from 60 to 30 px left of the right edge, 30 px
                    // in from top and bottom.
                    float width = height / 3;

                    paint.setColor(Color.parseColor("#D32F2F"));
                    // dX is negative when swiping left, so the red rectangle spans from the row's
                    // shifted right edge to its original right edge and grows as the row slides.
                    RectF background = new RectF(itemView.getRight() + dX, itemView.getTop(), itemView.getRight(), itemView.getBottom());
                    c.drawRect(background, paint);

                    // The bitmap is decoded again on every frame drawn during the swipe.
                    Bitmap icon = BitmapFactory.decodeResource(MyWordsFragment.this.getResources(), R.drawable.ic_delete);
                    RectF iconDest = new RectF(itemView.getRight() - 2*width, itemView.getTop() + width, itemView.getRight() - width, itemView.getBottom() - width);
                    c.drawBitmap(icon, null, iconDest, paint);
                }
                // The default drawing translates the row by dX after the background and icon are
                // painted beneath it.
                super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
            }
        };
        ItemTouchHelper swipeHandler = new ItemTouchHelper(itemTouchCallback);
        swipeHandler.attachToRecyclerView(mSuggestionsRecyclerView);

        // Id 300 must match the id checks in onCreateLoader, onLoadFinished and onLoaderReset.
        getLoaderManager().initLoader(300, null, this);
    }

    private void restartLoader() {
        // restartLoader drops the previous results and runs a fresh query. initLoader would reuse
        // the existing loader.
        getLoaderManager().restartLoader(300, null, this);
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
        Loader<Cursor> loader;
        // Any other id returns null, so only loader 300 is ever created here.
        if(300 == id) {
            String[] returnColumns = {
                    "_id",
                    "word",
                    "ipa",
                    "hcode" };
            // The literal 1 is built into the selection, so no selection arguments are passed.
            // Rows come back sorted by word, A to Z.
            String selection = String.format("%s = 1", "added");

            String orderBy = String.format("%s ASC", "word");
            loader = new CursorLoader(getContext(), DictionaryProvider.CONTENT_URI, returnColumns, selection, null, orderBy);
        } else {
            loader = null;
        }
        return loader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        if(300 == loader.getId()) {
            // A null cursor leaves both the adapter and the view visibility as they were.
            if(cursor != null) {
                adapter.swapCursor(cursor);

                // An empty result hides the list and shows the no-words message; rows show it again.
                if(cursor.getCount() == 0) {
                    mSuggestionsRecyclerView.setVisibility(View.GONE);
                    mNoWordsFoundTextView.setVisibility(View.VISIBLE);
                } else {
                    mSuggestionsRecyclerView.setVisibility(View.VISIBLE);
                    mNoWordsFoundTextView.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        if(300 == loader.getId()) {
            // Drops the adapter's reference to the old cursor once the loader releases it.
            adapter.swapCursor(null);
        }
    }
}
