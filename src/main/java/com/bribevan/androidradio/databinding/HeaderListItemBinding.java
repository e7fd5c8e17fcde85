/*
 * Inflates the header_list_item layout and binds two text views, a title and a see-all label,
 * under a ConstraintLayout root. Both inflate overloads end in bind, which looks up the see-all
 * view first and the title second. Bind throws naming the first missing one, or returns an
 * instance with both fields non-null.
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

import com.bribevan.androidradio.R;

/** A view binding for {@link ConstraintLayout} that is used to obtain references to child views. */
public final class HeaderListItemBinding implements ViewBinding {
  @NonNull private final ConstraintLayout rootView;

  @NonNull public final TextView headerSeeAllTv;

  @NonNull public final TextView headerTitleTv;

  private HeaderListItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView headerSeeAllTv, @NonNull TextView headerTitleTv) {
    this.rootView = rootView;
    this.headerSeeAllTv = headerSeeAllTv;
    this.headerTitleTv = headerTitleTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HeaderListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, leaving the view detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HeaderListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so parent only supplies layout params. A true attachToParent
    // needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.header_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HeaderListItemBinding bind(@NonNull View rootView) {
    // Retains the ID of the failed lookup after a break.
    int id;
    missingId: {
      // Looked up before the title, so a layout missing both reports header_see_all_tv.
      id = R.id.header_see_all_tv;
      TextView headerSeeAllTv = rootView.findViewById(id);
      if (headerSeeAllTv == null) {
        break missingId;
      }

      id = R.id.header_title_tv;
      TextView headerTitleTv = rootView.findViewById(id);
      if (headerTitleTv == null) {
        break missingId;
      }

      // Reached only when both text views exist. The ConstraintLayout cast fails with
      // ClassCastException for any other root type.
      return new HeaderListItemBinding((ConstraintLayout) rootView, headerSeeAllTv, headerTitleTv);
    }
    // Example: with header_title_tv absent, the message ends with a name of the form
    // package:id/header_title_tv.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
