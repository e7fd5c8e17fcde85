/*
 * Binds the recently_played_section_header_view layout, a RelativeLayout whose only required child
 * is the section header text view. Both inflate overloads end in bind, which wraps the root once
 * the header is found.
 */
package com.bribevan.androidradio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bribevan.androidradio.R;

public final class RecentlyPlayedSectionHeaderViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView sectionHeader;

  private RecentlyPlayedSectionHeaderViewBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView sectionHeader) {
    this.rootView = rootView;
    this.sectionHeader = sectionHeader;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecentlyPlayedSectionHeaderViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecentlyPlayedSectionHeaderViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated detached, so the parent only shapes layout params. Attachment is done
    // explicitly and needs a non-null parent.
    View root = inflater.inflate(R.layout.recently_played_section_header_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecentlyPlayedSectionHeaderViewBinding bind(@NonNull View rootView) {
    // With a single required child there is no labeled block. The lookup either succeeds or throws
    // at once with the header's resource name.
    int id = R.id.section_header;
    TextView sectionHeader = ViewBindings.findChildViewById(rootView, id);
    if (sectionHeader == null) {
      throw new NullPointerException(
          "Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    // The cast throws ClassCastException if the layout's root is not a RelativeLayout.
    return new RecentlyPlayedSectionHeaderViewBinding((RelativeLayout) rootView, sectionHeader);
  }
}
