/*
 * Binds a "see more results" view, an icon plus a text view inside a ConstraintLayout root, to
 * typed fields. inflate creates the tree from the search_more_results_view layout and passes it to
 * bind. bind finds both children by ID and then builds the binding. If either child is missing, it
 * throws a NullPointerException carrying the resource name of the first missing one.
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

public final class SearchMoreResultsViewBinding implements ViewBinding {
  /**
   * Root of the layout; unlike several sibling bindings it is a ConstraintLayout, which is what
   * getRoot returns.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView searchMoreResultsIcon;

  @NonNull
  public final TextView seeMoreText;

  private SearchMoreResultsViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView searchMoreResultsIcon, @NonNull TextView seeMoreText) {
    this.rootView = rootView;
    this.searchMoreResultsIcon = searchMoreResultsIcon;
    this.seeMoreText = seeMoreText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates detached, with no container layout params; the caller must add the root to a
   * hierarchy.
   */
  @NonNull
  public static SearchMoreResultsViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchMoreResultsViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to size layout params, and adding happens separately so that bind
    // always receives the layout's own root; attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.search_more_results_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchMoreResultsViewBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one breaks out to report its ID.
    int id;
    missingId: {
      id = R.id.search_more_results_icon;
      ImageView searchMoreResultsIcon = ViewBindings.findChildViewById(rootView, id);
      if (searchMoreResultsIcon == null) {
        break missingId;
      }

      id = R.id.see_more_text;
      TextView seeMoreText = ViewBindings.findChildViewById(rootView, id);
      if (seeMoreText == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; any other type fails at this cast with
      // ClassCastException once both lookups have succeeded.
      return new SearchMoreResultsViewBinding((ConstraintLayout) rootView, searchMoreResultsIcon,
          seeMoreText);
    }
    // When the icon is missing, id is still search_more_results_icon and the text view is never
    // searched; otherwise id is see_more_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
