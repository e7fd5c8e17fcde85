/*
 * Binds the section_header_list_item layout: a ConstraintLayout root with two TextViews, one for
 * the title and one for "see all". Both inflate overloads end in bind, which looks up see_all and
 * then title. It builds the binding only when both are found and otherwise throws a
 * NullPointerException naming the missing id.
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

public final class SectionHeaderListItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView seeAll;

  @NonNull
  public final TextView title;

  /**
   * Reached only from bind after both lookups succeeded, so the fields are never null.
   */
  private SectionHeaderListItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView seeAll, @NonNull TextView title) {
    this.rootView = rootView;
    this.seeAll = seeAll;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SectionHeaderListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SectionHeaderListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if present, only shapes the root's LayoutParams; attaching is done by addView
    // below.
    View root = inflater.inflate(R.layout.section_header_list_item, parent, false);
    if (attachToParent) {
      // Throws a NullPointerException when attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SectionHeaderListItemBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be named in the exception.
    int id;
    // see_all is checked before title, so if both are missing the exception names see_all.
    missingId: {
      id = R.id.see_all;
      TextView seeAll = ViewBindings.findChildViewById(rootView, id);
      if (seeAll == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new SectionHeaderListItemBinding((ConstraintLayout) rootView, seeAll, title);
    }
    // getResourceName supplies the package:type/entry form of the id that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
