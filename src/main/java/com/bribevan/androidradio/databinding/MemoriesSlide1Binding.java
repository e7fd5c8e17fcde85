/*
 * Binds the memories_slide1 layout: two images and three titles under a ConstraintLayout root.
 * Both inflate overloads build the tree and defer to bind. bind resolves the five children in
 * field order, throws naming the first missing id, and otherwise returns a binding holding all
 * five.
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

public final class MemoriesSlide1Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView bribeVanText;

  /**
   * rjHead is the second image, looked up under its own rj_head id after bribeVanText succeeds.
   */
  @NonNull
  public final ImageView rjHead;

  @NonNull
  public final TextView title1;

  @NonNull
  public final TextView title2;

  @NonNull
  public final TextView title3;

  private MemoriesSlide1Binding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView bribeVanText, @NonNull ImageView rjHead, @NonNull TextView title1,
      @NonNull TextView title2, @NonNull TextView title3) {
    this.rootView = rootView;
    this.bribeVanText = bribeVanText;
    this.rjHead = rjHead;
    this.title1 = title1;
    this.title2 = title2;
    this.title3 = title3;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MemoriesSlide1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MemoriesSlide1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation always passes attachToRoot false; when attachToParent is true the root is added by
    // addView instead, so parent must be non-null in that case.
    View root = inflater.inflate(R.layout.memories_slide1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MemoriesSlide1Binding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    missingId: {
      // bribeVanText is typed ImageView, not TextView. The layout must keep an ImageView under
      // this id, or the assignment throws ClassCastException.
      id = R.id.radio_javan_text;
      ImageView bribeVanText = ViewBindings.findChildViewById(rootView, id);
      if (bribeVanText == null) {
        break missingId;
      }

      id = R.id.rj_head;
      ImageView rjHead = ViewBindings.findChildViewById(rootView, id);
      if (rjHead == null) {
        break missingId;
      }

      // title1, title2 and title3 are checked in numeric order, so if two titles are missing the
      // lower-numbered one is reported.
      id = R.id.title1;
      TextView title1 = ViewBindings.findChildViewById(rootView, id);
      if (title1 == null) {
        break missingId;
      }

      id = R.id.title2;
      TextView title2 = ViewBindings.findChildViewById(rootView, id);
      if (title2 == null) {
        break missingId;
      }

      id = R.id.title3;
      TextView title3 = ViewBindings.findChildViewById(rootView, id);
      if (title3 == null) {
        break missingId;
      }

      // Construction happens only after all five checks pass; the ConstraintLayout cast is the
      // last step that can still fail, with ClassCastException.
      return new MemoriesSlide1Binding((ConstraintLayout) rootView, bribeVanText, rjHead, title1,
          title2, title3);
    }
    // Example: if rj_head is absent, bribeVanText was already found, id holds R.id.rj_head, and no
    // title is looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
