/*
 * Looks up each required view under a root view by resource id, casts it to the expected widget
 * type and stores it in the matching field of PronounceFragment. unbind() later sets those same
 * fields to null and drops the fragment reference. The constructor must run first, and unbind()
 * may succeed only once, because a second call throws. The field-name string passed with each
 * lookup is what Butter Knife's error message shows when an id is missing or the view is of
 * another type.
 */
package com.ixlara.android.pronounce.fragments;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixlara.android.pronounce.R;

@SuppressWarnings("ALL")
public class PronounceFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment from construction until unbind(). Null means the bindings have already been
   * cleared.
   */
  private PronounceFragment target;

  /**
   * source must contain every id listed below. Each missing or mistyped view throws at once, so
   * the fragment is left with only the fields assigned before the failing lookup.
   */
  public PronounceFragment_ViewBinding(PronounceFragment target, View source) {
    this.target = target;

    // Lookups run in this order. If the one for search_box fails, for example, only the three
    // word-list fields above it are set.
    target.mWordListView = Utils.findRequiredViewAsType(source, R.id.word_list, "field 'mWordListView'", ListView.class);
    target.mWordListHeader = Utils.findRequiredViewAsType(source, R.id.word_list_header, "field 'mWordListHeader'", TextView.class);
    target.mWordListContainer = Utils.findRequiredViewAsType(source, R.id.word_list_container, "field 'mWordListContainer'", CardView.class);
    target.mSearchBox = Utils.findRequiredViewAsType(source, R.id.search_box, "field 'mSearchBox'", EditText.class);
    target.mRandomWordIcon = Utils.findRequiredViewAsType(source, R.id.random_word, "field 'mRandomWordIcon'", ImageView.class);
    target.mSearchResultCard = Utils.findRequiredViewAsType(source, R.id.search_result_card, "field 'mSearchResultCard'", CardView.class);
    target.mEnglishWordTextView = Utils.findRequiredViewAsType(source, R.id.search_result_english_text, "field 'mEnglishWordTextView'", TextView.class);
    target.mSpeakerImage = Utils.findRequiredViewAsType(source, R.id.speaker_image, "field 'mSpeakerImage'", ImageView.class);
    target.mIPATextView = Utils.findRequiredViewAsType(source, R.id.search_result_ipa, "field 'mIPATextView'", TextView.class);
    target.mWordActionsLayout = Utils.findRequiredViewAsType(source, R.id.word_actions, "field 'mWordActionsLayout'", RelativeLayout.class);
    target.mLikeUnlikeButton = Utils.findRequiredViewAsType(source, R.id.btn_like_unlike, "field 'mLikeUnlikeButton'", Button.class);
    target.mShareWordButton = Utils.findRequiredViewAsType(source, R.id.btn_share_word, "field 'mShareWordButton'", Button.class);
    // The rating container and its three boxes with their buttons are bound like the other views
    // and are required in the layout.
    target.mAppRateDialoguesContainer = Utils.findRequiredViewAsType(source, R.id.app_rate_dialogues_container, "field 'mAppRateDialoguesContainer'", CardView.class);
    target.mEnjoyingAppBox = Utils.findRequiredViewAsType(source, R.id.message_enjoying_app_box, "field 'mEnjoyingAppBox'", RelativeLayout.class);
    target.mEnjoyingAppButton = Utils.findRequiredViewAsType(source, R.id.enjoying_app, "field 'mEnjoyingAppButton'", Button.class);
    target.mNotEnjoyingAppButton = Utils.findRequiredViewAsType(source, R.id.not_enjoying_app, "field 'mNotEnjoyingAppButton'", Button.class);
    target.mRateAppBox = Utils.findRequiredViewAsType(source, R.id.rate_app_box, "field 'mRateAppBox'", RelativeLayout.class);
    target.mRateAppButton = Utils.findRequiredViewAsType(source, R.id.rate_app, "field 'mRateAppButton'", Button.class);
    target.mRateAppLaterButton = Utils.findRequiredViewAsType(source, R.id.rate_app_later, "field 'mRateAppLaterButton'", Button.class);
    target.mAppFeedbackBox = Utils.findRequiredViewAsType(source, R.id.app_feedback_box, "field 'mAppFeedbackBox'", RelativeLayout.class);
    target.mGiveAppFeedbackButton = Utils.findRequiredViewAsType(source, R.id.app_feedback_YES, "field 'mGiveAppFeedbackButton'", Button.class);
    target.mGiveAppFeedbackLaterButton = Utils.findRequiredViewAsType(source, R.id.app_feedback_NO, "field 'mGiveAppFeedbackLaterButton'", Button.class);
  }

  @Override
  public void unbind() {
    // The reference is copied into a local so the field can be cleared before the views are
    // released.
    PronounceFragment target = this.target;
    // A repeated unbind() throws here instead of dereferencing null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field assigned in the constructor is nulled here, so the fragment holds no view
    // references after unbinding. Any field added to the constructor must also be cleared in this
    // list.
    target.mWordListView = null;
    target.mWordListHeader = null;
    target.mWordListContainer = null;
    target.mSearchBox = null;
    target.mRandomWordIcon = null;
    target.mSearchResultCard = null;
    target.mEnglishWordTextView = null;
    target.mSpeakerImage = null;
    target.mIPATextView = null;
    target.mWordActionsLayout = null;
    target.mLikeUnlikeButton = null;
    target.mShareWordButton = null;
    target.mAppRateDialoguesContainer = null;
    target.mEnjoyingAppBox = null;
    target.mEnjoyingAppButton = null;
    target.mNotEnjoyingAppButton = null;
    target.mRateAppBox = null;
    target.mRateAppButton = null;
    target.mRateAppLaterButton = null;
    target.mAppFeedbackBox = null;
    target.mGiveAppFeedbackButton = null;
    target.mGiveAppFeedbackLaterButton = null;
  }
}
