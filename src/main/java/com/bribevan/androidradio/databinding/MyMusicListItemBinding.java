/*
 * Binds one music list row, whose root is a ConstraintLayout, to its icon, its text and its right
 * arrow icon. The inflate overloads inflate the row and delegate to bind, which checks the three
 * children in order and throws naming the first missing one. Only bind calls the private
 * constructor, so a returned binding always has all three views.
 */
package com.bribevan.androidradio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bribevan.androidradio.R;

public final class MyMusicListItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Icon at the start of the row; bind fails first on this view if it is missing.
   */
  @NonNull
  public final ImageView myMusicListItemIcon;

  @NonNull
  public final TextView myMusicListItemText;

  /**
   * Arrow icon; bind looks it up last, so it is named in an error only when the two earlier views
   * exist.
   */
  @NonNull
  public final ImageView myMusicRightArrowIcon;

  private MyMusicListItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView myMusicListItemIcon, @NonNull TextView myMusicListItemText,
      @NonNull ImageView myMusicRightArrowIcon) {
    this.rootView = rootView;
    this.myMusicListItemIcon = myMusicListItemIcon;
    this.myMusicListItemText = myMusicListItemText;
    this.myMusicRightArrowIcon = myMusicRightArrowIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MyMusicListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyMusicListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false gives the row its layout parameters from the parent
    // while returning the row root itself, which is what a list adapter creating rows needs.
    View root = inflater.inflate(R.layout.my_music_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyMusicListItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing view.
    int id;
    // A break jumps past the return to the throw, with id still set to the lookup that failed.
    missingId: {
      id = R.id.my_music_list_item_icon;
      ImageView myMusicListItemIcon = ViewBindings.findChildViewById(rootView, id);
      if (myMusicListItemIcon == null) {
        break missingId;
      }

      id = R.id.my_music_list_item_text;
      TextView myMusicListItemText = ViewBindings.findChildViewById(rootView, id);
      if (myMusicListItemText == null) {
        break missingId;
      }

      id = R.id.my_music_right_arrow_icon;
      ImageView myMusicRightArrowIcon = ViewBindings.findChildViewById(rootView, id);
      if (myMusicRightArrowIcon == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new MyMusicListItemBinding((ConstraintLayout) rootView, myMusicListItemIcon,
          myMusicListItemText, myMusicRightArrowIcon);
    }
    // The failing ID is turned into a readable resource name, so the message identifies the
    // missing view in this row's layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
