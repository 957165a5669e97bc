/*
 * Shows word suggestions from a cursor in a RecyclerView, one row per cursor row, with the
 * capitalised word (syllable dots added when the accent setting is on) and its IPA in slashes.
 * swapCursor replaces the data and redraws every row; getItemCount follows the current cursor and
 * is 0 without one. Each holder remembers the word it last bound. On a tap of the row or its play
 * icon, or on a long press, it hands that word and its adapter position to the optional
 * SuggestionListener.
 */
package com.ixlara.android.pronounce.adapter;

import android.content.Context;
import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixlara.android.pronounce.R;
import com.ixlara.android.pronounce.core.WordUtils;

public class SuggestionAdapter extends RecyclerView.Adapter<SuggestionAdapter.SuggestionHolder> {
   private final Context context;
   private Cursor cursor;
   /**
    * May stay null; every click handler checks it before calling.
    */
   private SuggestionListener listener;

   public SuggestionAdapter(Context context, Cursor cursor){
      this.context = context;
      this.cursor = cursor;
   }

   public void setListener(SuggestionListener suggestionListener){
      this.listener = suggestionListener;
   }
   /**
    * Swap the cursor for the adapter and notify on data change
    * @param cursor
    *     The new cursor backing the suggestions
    */
   public void swapCursor(Cursor cursor){
      this.cursor = cursor;
      // Triggers a full rebind of every visible row, since no finer-grained change is reported.
      notifyDataSetChanged();
   }

   @Override
   public SuggestionHolder onCreateViewHolder(ViewGroup parent, int viewType){
      View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.suggestion_item, parent, false);
      return new SuggestionHolder(view);
   }

   @Override
   public void onBindViewHolder(SuggestionHolder holder, int position){
      if (cursor == null || cursor.getCount() < position) return;

      // The adapter moves the shared cursor on each bind, so afterwards the cursor sits on the
      // last bound row.
      cursor.moveToPosition(position);
      String englishWord = cursor.getString(cursor.getColumnIndex("word"));
      String ipaNotation = cursor.getString(cursor.getColumnIndex("ipa"));

      // Stores the raw word, without dots or capitalisation, so click callbacks get the plain word
      // from the cursor.
      holder.word = englishWord;
      String displayedWord = WordUtils.isAccentPreferred(getContext()) ?
          WordUtils.capitalize(WordUtils.addSyllableDots(englishWord, cursor.getInt(cursor.getColumnIndex("hcode")))) :
          WordUtils.capitalize(englishWord);

      holder.englishView.setText(displayedWord);
      holder.ipaView.setText(String.format("/%s/", ipaNotation));
   }

   @Override
   public int getItemCount() {
      if (cursor == null) return 0;

      return cursor.getCount();
   }

   private Context getContext(){
      return context;
   }

   public class SuggestionHolder extends RecyclerView.ViewHolder{
      final TextView englishView;
      final TextView ipaView;
      String word;

      public String getWord(){
         return word;
      }

      public SuggestionHolder(final View itemView) {
         super(itemView);
         englishView = itemView.findViewById(R.id.rhyming_word_english);
         ipaView = itemView.findViewById(R.id.rhyming_word_ipa);

         itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               if(listener != null){
                  int position = getAdapterPosition();
                  // NO_POSITION occurs when the holder is no longer tied to a data position, for
                  // example while it is being removed; such clicks are dropped.
                  if(position != RecyclerView.NO_POSITION) {
                     listener.onSuggestionClicked(itemView, position, word);
                  }
               }
            }
         });

         itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
               if(listener != null){
                  int position = getAdapterPosition();
                  if(position != RecyclerView.NO_POSITION) {
                     listener.onSuggestionLongClicked(itemView, position, word);
                  }
               }
               // Returning true consumes the long press even when no listener is set, so a normal
               // click does not fire as well.
               return true;
            }
         });

         itemView.findViewById(R.id.rhyming_word_play_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               if (listener != null) {
                  int position = getAdapterPosition();
                  if (position != RecyclerView.NO_POSITION) {
                     // The play icon reports the same callback as a plain row tap.
                     listener.onSuggestionClicked(itemView, position, word);
                  }
               }
            }
         });
      }
   }

   public interface SuggestionListener {
      void onSuggestionClicked(View view, int position, String word);
      void onSuggestionLongClicked(View view, int position, String word);
   }
}
