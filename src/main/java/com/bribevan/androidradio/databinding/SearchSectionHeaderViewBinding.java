/*
 * Binds a search section header, a heading text view and an image, to typed fields over a
 * LinearLayout root. inflate builds the tree from the search_section_header_view layout and passes
 * it to bind. bind resolves both children by ID before constructing the binding. If either child
 * is absent, bind throws a NullPointerException naming the missing ID instead of returning a
 * binding.
 */
package com.bribevan.androidradio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bribevan.androidradio.R;

public final class SearchSectionHeaderViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView sectionHeader;

  @NonNull
  public final ImageView sectionImage;

  private SearchSectionHeaderViewBinding(@NonNull LinearLayout rootView,
      @NonNull TextView sectionHeader, @NonNull ImageView sectionImage) {
    this.rootView = rootView;
    this.sectionHeader = sectionHeader;
    this.sectionImage = sectionImage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchSectionHeaderViewBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root has no container layout params and stays unattached until
    // the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchSectionHeaderViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent informs the root's layout params while attach stays false, and addView below runs
    // only when attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.search_section_header_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchSectionHeaderViewBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one breaks out to report its ID.
    int id;
    missingId: {
      id = R.id.section_header;
      TextView sectionHeader = ViewBindings.findChildViewById(rootView, id);
      if (sectionHeader == null) {
        break missingId;
      }

      id = R.id.section_image;
      ImageView sectionImage = ViewBindings.findChildViewById(rootView, id);
      if (sectionImage == null) {
        break missingId;
      }

      // Casting here means a root other than a LinearLayout throws ClassCastException, but only
      // after both lookups have passed.
      return new SearchSectionHeaderViewBinding((LinearLayout) rootView, sectionHeader,
          sectionImage);
    }
    // section_header is checked first, so if both views are missing the message names only
    // section_header.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
