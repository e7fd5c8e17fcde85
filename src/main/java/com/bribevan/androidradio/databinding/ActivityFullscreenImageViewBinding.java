/*
 * Binds the views of the fullscreen image layout to typed fields; the root is a RelativeLayout
 * holding a CustomViewPager and a TextView. Either inflate overload inflates the layout and hands
 * its root to bind. bind finds each child by ID and builds the instance through the private
 * constructor. bind can also be called directly on a root that is already inflated. Once built,
 * the fields are final and point at views inside that one hierarchy.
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
import com.bribevan.androidradio.image.CustomViewPager;

public final class ActivityFullscreenImageViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CustomViewPager albumPager;

  @NonNull
  public final RelativeLayout layout_2;

  @NonNull
  public final TextView numberText;

  private ActivityFullscreenImageViewBinding(@NonNull RelativeLayout rootView,
      @NonNull CustomViewPager albumPager, @NonNull RelativeLayout layout_2,
      @NonNull TextView numberText) {
    this.rootView = rootView;
    this.albumPager = albumPager;
    this.layout_2 = layout_2;
    this.numberText = numberText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFullscreenImageViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFullscreenImageViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while not attaching lets the inflater build layout params for the root
    // without adding it. The explicit addView then attaches it when asked, and that needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_fullscreen_image_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFullscreenImageViewBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one breaks out to report its ID.
    int id;
    missingId: {
      id = R.id.album_pager;
      CustomViewPager albumPager = ViewBindings.findChildViewById(rootView, id);
      if (albumPager == null) {
        break missingId;
      }

      RelativeLayout layout2 = (RelativeLayout) rootView;

      id = R.id.number_text;
      TextView numberText = ViewBindings.findChildViewById(rootView, id);
      if (numberText == null) {
        break missingId;
      }

      return new ActivityFullscreenImageViewBinding((RelativeLayout) rootView, albumPager, layout2,
          numberText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
