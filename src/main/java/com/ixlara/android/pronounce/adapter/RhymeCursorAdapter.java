/*
 * Binds rows of a rhyme cursor to a layout chosen by the caller, showing each word capitalised
 * (with syllable dots when WordUtils reports the accent setting) and its IPA between slashes. Each
 * inflated row gets a play-icon click handler. The handler reads the word back from the row's
 * English TextView and passes it to the WordListener.
 */
package com.ixlara.android.pronounce.adapter;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixlara.android.pronounce.R;
import com.ixlara.android.pronounce.callbacks.WordListener;
import com.ixlara.android.pronounce.core.WordUtils;

//The cursor adapter for exploring similar rhyming words
public class RhymeCursorAdapter extends SimpleCursorAdapter {
   private final int layoutId;
   private final WordListener pronounceListener;

   public RhymeCursorAdapter(Context context,
                             WordListener listener,
                             int layoutId,
                             Cursor cursor,
                             String[] columnNames,
                             int[] viewIds){
      // The final flag 0 sets no adapter flags. The column-to-view mapping goes to the superclass,
      // but the overridden bindView below fills the views itself.
      super(context, layoutId, cursor, columnNames, viewIds, 0);
      this.pronounceListener = listener;
      this.layoutId = layoutId;
   }

   @Override
   public View newView(Context context, Cursor cursor, ViewGroup parent){
      View view = LayoutInflater.from(context).inflate(layoutId, parent, false);
      view.findViewById(R.id.rhyming_word_play_icon).setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            // Assumes the icon and the English TextView share the same direct parent in the
            // layout. The word is read from the displayed text, not from the cursor.
            View parentView = (View)view.getParent();
            TextView englishView = parentView.findViewById(R.id.rhyming_word_english);
            String word = englishView.getText().toString();
            pronounceListener.openWord(word);
         }
      });
      return view;
   }

   @Override
   public void bindView(View view, Context context, Cursor cursor){
      // The columns word, hcode and ipa are looked up by name on every bind; the adapter has
      // already moved the cursor to this row.
      String englishWord = cursor.getString(cursor.getColumnIndex("word"));
      int hyphenationCode = cursor.getInt(cursor.getColumnIndex("hcode"));

      if(WordUtils.isAccentPreferred(context))
         ((TextView)view.findViewById(R.id.rhyming_word_english)).setText(WordUtils.capitalize(WordUtils.addSyllableDots(englishWord, hyphenationCode)));
      else
         ((TextView)view.findViewById(R.id.rhyming_word_english)).setText(WordUtils.capitalize(englishWord));

      String ipa = cursor.getString(cursor.getColumnIndex("ipa"));
      ((TextView)view.findViewById(R.id.rhyming_word_ipa)).setText(String.format("/%s/", ipa));
   }
}
