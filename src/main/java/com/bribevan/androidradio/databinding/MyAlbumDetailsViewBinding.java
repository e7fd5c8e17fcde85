/*
 * Wraps the album details header: a LinearLayout root holding play, shuffle-play and sync image
 * buttons plus two title text lines. The inflate overloads inflate the layout and pass the root to
 * bind. bind checks each child in turn and returns an instance only when all five are present;
 * otherwise it throws, naming the first one missing. Unlike the list-row bindings, no child field
 * aliases the root.
 */
package com.bribevan.androidradio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bribevan.androidradio.R;

public final class MyAlbumDetailsViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton btnPlay;

  @NonNull
  public final ImageButton btnShufflePlay;

  @NonNull
  public final ImageButton btnSync;

  @NonNull
  public final TextView itemTitleText1;

  @NonNull
  public final TextView itemTitleText2;

  private MyAlbumDetailsViewBinding(@NonNull LinearLayout rootView, @NonNull ImageButton btnPlay,
      @NonNull ImageButton btnShufflePlay, @NonNull ImageButton btnSync,
      @NonNull TextView itemTitleText1, @NonNull TextView itemTitleText2) {
    this.rootView = rootView;
    this.btnPlay = btnPlay;
    this.btnShufflePlay = btnShufflePlay;
    this.btnSync = btnSync;
    this.itemTitleText1 = itemTitleText1;
    this.itemTitleText2 = itemTitleText2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MyAlbumDetailsViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyAlbumDetailsViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here. Attachment, when requested, is done by
    // addView, which fails with a NullPointerException if the parent is null.
    View root = inflater.inflate(R.layout.my_album_details_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyAlbumDetailsViewBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup first records its ID in id, so breaking out of this block leaves the missing
    // view's ID ready for the error message. Checks run from btn_play to item_title_text_2, and
    // the first absent view stops the rest.
    missingId: {
      id = R.id.btn_play;
      ImageButton btnPlay = rootView.findViewById(id);
      if (btnPlay == null) {
        break missingId;
      }

      id = R.id.btn_shuffle_play;
      ImageButton btnShufflePlay = rootView.findViewById(id);
      if (btnShufflePlay == null) {
        break missingId;
      }

      id = R.id.btn_sync;
      ImageButton btnSync = rootView.findViewById(id);
      if (btnSync == null) {
        break missingId;
      }

      id = R.id.item_title_text_1;
      TextView itemTitleText1 = rootView.findViewById(id);
      if (itemTitleText1 == null) {
        break missingId;
      }

      id = R.id.item_title_text_2;
      TextView itemTitleText2 = rootView.findViewById(id);
      if (itemTitleText2 == null) {
        break missingId;
      }

      // The root is cast only here, after every child was found. A root that is not a LinearLayout
      // therefore throws ClassCastException only when all five children exist.
      return new MyAlbumDetailsViewBinding((LinearLayout) rootView, btnPlay, btnShufflePlay, btnSync,
          itemTitleText1, itemTitleText2);
    }
    // getResourceName turns the stored ID into a name such as
    // com.bribevan.androidradio:id/btn_sync for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
