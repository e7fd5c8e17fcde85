/*
 * Binds the recently_played_list_item layout: a ConstraintLayout with a middle Guideline, a
 * rounded icon, a smaller type icon and two title texts. inflate creates the view and defers to
 * bind. bind looks up all five children in order and throws a NullPointerException naming the
 * first one absent, so a holder built from this class can rely on every field being non-null.
 */
package com.bribevan.androidradio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.bribevan.androidradio.R;
import com.bribevan.androidradio.RoundedImageView;

public final class RecentlyPlayedListItemBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final Guideline recentlyPlayedGuidelineMiddle;

  public final RoundedImageView recentlyPlayedIcon;

  public final ImageView recentlyPlayedIconType;

  public final TextView recentlyPlayedTitle1;

  public final TextView recentlyPlayedTitle2;

  private RecentlyPlayedListItemBinding(ConstraintLayout rootView,
      Guideline recentlyPlayedGuidelineMiddle, RoundedImageView recentlyPlayedIcon,
      ImageView recentlyPlayedIconType, TextView recentlyPlayedTitle1,
      TextView recentlyPlayedTitle2) {
    this.rootView = rootView;
    this.recentlyPlayedGuidelineMiddle = recentlyPlayedGuidelineMiddle;
    this.recentlyPlayedIcon = recentlyPlayedIcon;
    this.recentlyPlayedIconType = recentlyPlayedIconType;
    this.recentlyPlayedTitle1 = recentlyPlayedTitle1;
    this.recentlyPlayedTitle2 = recentlyPlayedTitle2;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static RecentlyPlayedListItemBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static RecentlyPlayedListItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflated without attaching; the root is added below only when asked, which requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.recently_played_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static RecentlyPlayedListItemBinding bind(View rootView) {
    int id;
    // Each step sets id before its lookup, and breaking out on a null result carries that id to
    // the throw below.
    missingId: {
      // Even the Guideline is required: removing it or its ID from the layout makes bind throw
      // before any other view is checked.
      id = R.id.recently_played_guideline_middle;
      Guideline recentlyPlayedGuidelineMiddle = rootView.findViewById(id);
      if (recentlyPlayedGuidelineMiddle == null) {
        break missingId;
      }

      id = R.id.recently_played_icon;
      RoundedImageView recentlyPlayedIcon = rootView.findViewById(id);
      if (recentlyPlayedIcon == null) {
        break missingId;
      }

      id = R.id.recently_played_icon_type;
      ImageView recentlyPlayedIconType = rootView.findViewById(id);
      if (recentlyPlayedIconType == null) {
        break missingId;
      }

      id = R.id.recently_played_title1;
      TextView recentlyPlayedTitle1 = rootView.findViewById(id);
      if (recentlyPlayedTitle1 == null) {
        break missingId;
      }

      id = R.id.recently_played_title2;
      TextView recentlyPlayedTitle2 = rootView.findViewById(id);
      if (recentlyPlayedTitle2 == null) {
        break missingId;
      }

      // Arguments must follow the constructor's parameter order. The two TextViews share a type,
      // so swapping them would still compile but put each title in the other's field.
      return new RecentlyPlayedListItemBinding((ConstraintLayout) rootView,
          recentlyPlayedGuidelineMiddle, recentlyPlayedIcon, recentlyPlayedIconType,
          recentlyPlayedTitle1, recentlyPlayedTitle2);
    }
    // For example, a missing recently_played_title2 leaves id at that value, and the message ends
    // with its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
