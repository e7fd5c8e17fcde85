/*
 * Wraps the offline_network_bar layout so callers get typed references to its text view and icon
 * instead of looking them up by id. Both inflate overloads end in bind, which finds each required
 * child under the root, fails with the missing id's resource name, and builds the holder. The root
 * itself is a MaterialCardView and serves both as getRoot() and as networkStatusBar, so the two
 * always name the same view.
 */
package com.bribevan.androidradio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.bribevan.androidradio.R;

public final class OfflineNetworkBarBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView networkBarTextView;

  /**
   * This one is not a child lookup: bind assigns the root card here, so it is the same object
   * getRoot() returns.
   */
  @NonNull
  public final MaterialCardView networkStatusBar;

  @NonNull
  public final ImageView offlineIcon;

  private OfflineNetworkBarBinding(@NonNull MaterialCardView rootView,
      @NonNull TextView networkBarTextView, @NonNull MaterialCardView networkStatusBar,
      @NonNull ImageView offlineIcon) {
    this.rootView = rootView;
    this.networkBarTextView = networkBarTextView;
    this.networkStatusBar = networkStatusBar;
    this.offlineIcon = offlineIcon;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static OfflineNetworkBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OfflineNetworkBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater take layout params from the parent without
    // attaching it. Attachment happens next only when requested, and then parent must be non-null.
    View root = inflater.inflate(R.layout.offline_network_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OfflineNetworkBarBinding bind(@NonNull View rootView) {
    // A missing child view breaks out to the error below, which reports its id.
    int id;
    missingId: {
      id = R.id.network_bar_text_view;
      TextView networkBarTextView = ViewBindings.findChildViewById(rootView, id);
      if (networkBarTextView == null) {
        break missingId;
      }

      // Casting before the offline_icon lookup means a root of another type fails here with
      // ClassCastException, not with the missing-view error.
      MaterialCardView networkStatusBar = (MaterialCardView) rootView;

      id = R.id.offline_icon;
      ImageView offlineIcon = ViewBindings.findChildViewById(rootView, id);
      if (offlineIcon == null) {
        break missingId;
      }

      return new OfflineNetworkBarBinding((MaterialCardView) rootView, networkBarTextView,
          networkStatusBar, offlineIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
