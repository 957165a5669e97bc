/*
 * Feeds a ListView from a mixed list of section headers and phoneme symbols. getItemViewType picks
 * a type from each entry's class, and getView routes on that type to one of two builders. Each
 * builder inflates its layout only for a fresh row and keeps the looked-up TextViews in a holder
 * stored as the view's tag. Only symbol rows are enabled, so headers are not clickable.
 */
package com.ixlara.android.pronounce.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixlara.android.pronounce.R;
import com.ixlara.android.pronounce.phonetics.PhonemeItem;
import com.ixlara.android.pronounce.phonetics.PhonemeSectionHeader;
import com.ixlara.android.pronounce.phonetics.PhonemeSymbol;

import java.util.List;

public class PhonemeAdapter extends BaseAdapter {
   private final List<PhonemeItem> items;

   public PhonemeAdapter(List<PhonemeItem> items) {
      this.items = items;
   }

   @Override
   public int getCount() {
      return items.size();
   }

   @Override
   public int getViewTypeCount() {
      // Must exceed every type getItemViewType returns (0 to 2), so that ListView keeps a separate
      // recycling pool for each type.
      return 3;
   }

   @Override
   public int getItemViewType(int position){
      // Guards the empty list before the lookup; entries that are neither a header nor a symbol
      // also end at type 0.
      if(getCount() == 0)
         return 0;
      PhonemeItem item = itemAt(position);

      if(item instanceof PhonemeSectionHeader)
         return 1;
      if(item instanceof PhonemeSymbol)
         return 2;

      return 0;
   }

   @Override
   public boolean isEnabled(int position) {
      return getItemViewType(position) == 2;
   }

   @Override
   public Object getItem(int position) {
      return itemAt(position);
   }

   @Override
   public long getItemId(int position) {
      // The id is the position itself, so ids change whenever the list does.
      return position;
   }

   public PhonemeItem itemAt(int position){
      return items.get(position);
   }

   @Override
   public View getView(int position, View convertView, ViewGroup parent) {
      // Each builder casts the item to the class matched in getItemViewType, so that check and
      // these casts must stay in step.
      return getItemViewType(position)  == 1 ? getHeaderView(position, convertView, parent) :
              getItemViewType(position)  == 2 ? getPhonemeView(position, convertView, parent) : null;
   }

   private View getPhonemeView(int position, View convertView, ViewGroup parent){
      View view;
      PhonemeHolder holder;

      // ListView reuses only views of the same type, so a recycled view here carries the
      // PhonemeHolder set when it was inflated.
      if (convertView == null) {
         view = LayoutInflater.from(parent.getContext()).inflate(R.layout.phoneme_list_item, parent, false);
         holder = new PhonemeHolder(view);
         view.setTag(holder);
      } else {
         view = convertView;
         holder = (PhonemeHolder)convertView.getTag();
      }

      PhonemeSymbol phonemeSymbol = (PhonemeSymbol) itemAt(position);
      holder.setIpa(phonemeSymbol.getSymbol());
      holder.setExample(phonemeSymbol.getExample());


      return view;
   }

   private View getHeaderView(int position, View convertView, ViewGroup parent){
      View view;
      HeaderHolder holder;
      if (convertView == null) {
         view = LayoutInflater.from(parent.getContext()).inflate(R.layout.section_header, parent, false);
         holder = new HeaderHolder(view);
         view.setTag(holder);
      } else {
         view = convertView;
         holder = (HeaderHolder)convertView.getTag();
      }

      PhonemeSectionHeader phonemeHeader = (PhonemeSectionHeader) itemAt(position);
      holder.setTitle(phonemeHeader.getLabel());

      return view;
   }

   /**
    * Caches the row's TextViews so findViewById runs once per inflated view, not on every bind.
    */
   class PhonemeHolder {
      private final TextView ipaView;
      private final TextView exampleView;

      PhonemeHolder(View view) {
         ipaView = view.findViewById(R.id.ipa);
         exampleView = view.findViewById(R.id.example_words);
      }

      void setIpa(String ipa) {
         this.ipaView.setText(ipa);
      }

      void setExample(String example) {
         exampleView.setText(example);
      }
   }

   class HeaderHolder {
      private final TextView titleView;

      HeaderHolder(View view) {
         titleView = view.findViewById(R.id.section_header);
      }

      void setTitle(String title) {
         titleView.setText(title);
      }
   }
}
