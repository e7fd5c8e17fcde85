/*
 * Binds the event list header layout, a LinearLayout root holding a section header text and a
 * section image, to typed fields. inflate creates the layout and passes its root to bind, which
 * finds both children by id and throws if either is missing.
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

public final class EventListHeaderViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView sectionHeader;

  @NonNull
  public final ImageView sectionImage;

  /**
   * Only bind calls this, after confirming that both children exist.
   */
  private EventListHeaderViewBinding(@NonNull LinearLayout rootView,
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
  public static EventListHeaderViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EventListHeaderViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the inflated root is returned rather than the parent.
    // Attaching, when asked for, needs a non-null parent.
    View root = inflater.inflate(R.layout.event_list_header_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EventListHeaderViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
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

      // The cast throws ClassCastException if the layout's root is not a LinearLayout.
      return new EventListHeaderViewBinding((LinearLayout) rootView, sectionHeader, sectionImage);
    }
    // getResourceName turns the integer id into its resource name, so the message shows which view
    // was missing. For example, it names section_image when only the header text was found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
