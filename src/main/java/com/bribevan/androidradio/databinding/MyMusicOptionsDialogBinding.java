/*
 * Binds the options dialog layout to typed fields: a title, a cancel text, and two BottomSheetItem
 * entries named for showing everything or only downloaded items. inflate builds the tree, and bind
 * checks each required child by id before constructing the binding. bind throws
 * NullPointerException on the first missing child.
 */
package com.bribevan.androidradio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bribevan.androidradio.R;
import com.bribevan.androidradio.common.BottomSheetItem;

public final class MyMusicOptionsDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is the same object as rootView, because bind assigns the root to it instead of searching
   * for a child.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextView myMusicCancel;

  @NonNull
  public final TextView myMusicOptionsTitle;

  @NonNull
  public final BottomSheetItem showEverything;

  @NonNull
  public final BottomSheetItem showOnlyDownloaded;

  private MyMusicOptionsDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull TextView myMusicCancel,
      @NonNull TextView myMusicOptionsTitle, @NonNull BottomSheetItem showEverything,
      @NonNull BottomSheetItem showOnlyDownloaded) {
    this.rootView = rootView;
    this.container = container;
    this.myMusicCancel = myMusicCancel;
    this.myMusicOptionsTitle = myMusicOptionsTitle;
    this.showEverything = showEverything;
    this.showOnlyDownloaded = showOnlyDownloaded;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MyMusicOptionsDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyMusicOptionsDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes the call return the new root, not the parent, which
    // is what bind must receive. Attaching happens separately below.
    View root = inflater.inflate(R.layout.my_music_options_dialog, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it without a
    // check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyMusicOptionsDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast runs before any lookup and outside the id tracking. A wrong root type therefore
      // fails with ClassCastException, not with the missing-view message.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.my_music_cancel;
      TextView myMusicCancel = ViewBindings.findChildViewById(rootView, id);
      if (myMusicCancel == null) {
        break missingId;
      }

      id = R.id.my_music_options_title;
      TextView myMusicOptionsTitle = ViewBindings.findChildViewById(rootView, id);
      if (myMusicOptionsTitle == null) {
        break missingId;
      }

      // If show_everything is absent, the block breaks here with id still set to
      // R.id.show_everything. The thrown message then ends with id/show_everything, even if
      // show_only_downloaded is missing too.
      id = R.id.show_everything;
      BottomSheetItem showEverything = ViewBindings.findChildViewById(rootView, id);
      if (showEverything == null) {
        break missingId;
      }

      id = R.id.show_only_downloaded;
      BottomSheetItem showOnlyDownloaded = ViewBindings.findChildViewById(rootView, id);
      if (showOnlyDownloaded == null) {
        break missingId;
      }

      return new MyMusicOptionsDialogBinding((ConstraintLayout) rootView, container, myMusicCancel,
          myMusicOptionsTitle, showEverything, showOnlyDownloaded);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
