/*
 * Gives typed access to the title_view layout: a LinearLayout root with a header TextView and a
 * see-all TextView. inflate creates the view and hands it to bind, which finds both TextViews by
 * id before constructing the binding. If either TextView is absent bind throws, so both public
 * fields are set whenever a binding exists.
 */
package com.bribevan.androidradio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bribevan.androidradio.R;

public final class TitleViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView headerSeeAllBtn;

  @NonNull
  public final TextView headerText;

  private TitleViewBinding(@NonNull LinearLayout rootView, @NonNull TextView headerSeeAllBtn,
      @NonNull TextView headerText) {
    this.rootView = rootView;
    this.headerSeeAllBtn = headerSeeAllBtn;
    this.headerText = headerText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TitleViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TitleViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params, and addView below does the attaching, which requires
    // a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.title_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TitleViewBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view; its id is reported in the exception.
    int id;
    missingId: {
      // headerSeeAllBtn is looked up first, so if both children are missing the exception names
      // header_see_all_btn.
      id = R.id.header_see_all_btn;
      TextView headerSeeAllBtn = ViewBindings.findChildViewById(rootView, id);
      if (headerSeeAllBtn == null) {
        break missingId;
      }

      id = R.id.header_text;
      TextView headerText = ViewBindings.findChildViewById(rootView, id);
      if (headerText == null) {
        break missingId;
      }

      return new TitleViewBinding((LinearLayout) rootView, headerSeeAllBtn, headerText);
    }
    // getResourceName maps the int id back to its package:id/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
