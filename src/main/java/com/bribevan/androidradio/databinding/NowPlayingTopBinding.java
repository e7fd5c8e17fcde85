/*
 * Wraps the now-playing header layout so callers reach its views through typed fields instead of
 * repeated ID lookups. Either inflate method builds the view tree from the layout resource and
 * passes it to bind, which finds each required child by ID and hands them all to the private
 * constructor. bind can also be called directly on a tree inflated elsewhere. Once built, the
 * binding holds fixed references and never searches again. If the layout drops or renames one of
 * these IDs, the error only shows up when bind runs, as a NullPointerException naming the missing
 * ID.
 */
package com.bribevan.androidradio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.mediarouter.app.MediaRouteButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.slider.Slider;
import com.bribevan.androidradio.R;

public final class NowPlayingTopBinding implements ViewBinding {
  /**
   * The layout's top-level view, returned by getRoot; bind requires it to be a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton btnLike;

  @NonNull
  public final ImageView collapsingImage;

  @NonNull
  public final TextView durationView;

  @NonNull
  public final TextView elapsedTimeView;

  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final TextView itemTitleText1;

  @NonNull
  public final TextView itemTitleText2;

  @NonNull
  public final MediaRouteButton mediaRouteButton;

  @NonNull
  public final ImageButton nowPlayingDismissBtn;

  /**
   * Refers to the same object as rootView, because bind assigns it from the root itself rather
   * than searching for a child, so it can never be reported missing.
   */
  @NonNull
  public final LinearLayout playlistItemView;

  @NonNull
  public final LinearLayout restLayout;

  @NonNull
  public final Slider seekBar;

  @NonNull
  public final ConstraintLayout seekBarSection;

  @NonNull
  public final ConstraintLayout titleSubtitleContainer;

  /**
   * Reached only from bind, which has already checked every argument for null, so each public
   * field is guaranteed non-null for the binding's lifetime.
   */
  private NowPlayingTopBinding(@NonNull LinearLayout rootView, @NonNull ImageButton btnLike,
      @NonNull ImageView collapsingImage, @NonNull TextView durationView,
      @NonNull TextView elapsedTimeView, @NonNull FrameLayout fragmentContainer,
      @NonNull TextView itemTitleText1, @NonNull TextView itemTitleText2,
      @NonNull MediaRouteButton mediaRouteButton, @NonNull ImageButton nowPlayingDismissBtn,
      @NonNull LinearLayout playlistItemView, @NonNull LinearLayout restLayout,
      @NonNull Slider seekBar, @NonNull ConstraintLayout seekBarSection,
      @NonNull ConstraintLayout titleSubtitleContainer) {
    this.rootView = rootView;
    this.btnLike = btnLike;
    this.collapsingImage = collapsingImage;
    this.durationView = durationView;
    this.elapsedTimeView = elapsedTimeView;
    this.fragmentContainer = fragmentContainer;
    this.itemTitleText1 = itemTitleText1;
    this.itemTitleText2 = itemTitleText2;
    this.mediaRouteButton = mediaRouteButton;
    this.nowPlayingDismissBtn = nowPlayingDismissBtn;
    this.playlistItemView = playlistItemView;
    this.restLayout = restLayout;
    this.seekBar = seekBar;
    this.seekBarSection = seekBarSection;
    this.titleSubtitleContainer = titleSubtitleContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is attached
   * nowhere; the caller must add getRoot() to a hierarchy itself.
   */
  @NonNull
  public static NowPlayingTopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NowPlayingTopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attach is false lets the inflater build layout params that suit that
    // parent, and leaves the adding to the next step; attachToParent true needs a non-null parent,
    // since addView is then called on it.
    View root = inflater.inflate(R.layout.now_playing_top, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Searches the descendants of rootView in the order shown, and id always holds the most recent
   * ID tried. For example, if btn_like is found but collapsing_image is absent, the block exits
   * with id equal to collapsing_image, and only that name is reported even when later views are
   * missing too.
   */
  @NonNull
  public static NowPlayingTopBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one breaks out to report its ID.
    int id;
    missingId: {
      id = R.id.btn_like;
      ImageButton btnLike = ViewBindings.findChildViewById(rootView, id);
      if (btnLike == null) {
        break missingId;
      }

      id = R.id.collapsing_image;
      ImageView collapsingImage = ViewBindings.findChildViewById(rootView, id);
      if (collapsingImage == null) {
        break missingId;
      }

      id = R.id.duration_view;
      TextView durationView = ViewBindings.findChildViewById(rootView, id);
      if (durationView == null) {
        break missingId;
      }

      id = R.id.elapsed_time_view;
      TextView elapsedTimeView = ViewBindings.findChildViewById(rootView, id);
      if (elapsedTimeView == null) {
        break missingId;
      }

      id = R.id.fragment_container;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.item_title_text_1;
      TextView itemTitleText1 = ViewBindings.findChildViewById(rootView, id);
      if (itemTitleText1 == null) {
        break missingId;
      }

      id = R.id.item_title_text_2;
      TextView itemTitleText2 = ViewBindings.findChildViewById(rootView, id);
      if (itemTitleText2 == null) {
        break missingId;
      }

      id = R.id.media_route_button;
      MediaRouteButton mediaRouteButton = ViewBindings.findChildViewById(rootView, id);
      if (mediaRouteButton == null) {
        break missingId;
      }

      id = R.id.now_playing_dismiss_btn;
      ImageButton nowPlayingDismissBtn = ViewBindings.findChildViewById(rootView, id);
      if (nowPlayingDismissBtn == null) {
        break missingId;
      }

      // No lookup here, since the root itself serves as the playlist item view. A root that is not
      // a LinearLayout fails at this cast with ClassCastException, but only after the nine earlier
      // lookups have succeeded.
      LinearLayout playlistItemView = (LinearLayout) rootView;

      id = R.id.rest_layout;
      LinearLayout restLayout = ViewBindings.findChildViewById(rootView, id);
      if (restLayout == null) {
        break missingId;
      }

      id = R.id.seek_bar;
      Slider seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.seek_bar_section;
      ConstraintLayout seekBarSection = ViewBindings.findChildViewById(rootView, id);
      if (seekBarSection == null) {
        break missingId;
      }

      id = R.id.title_subtitle_container;
      ConstraintLayout titleSubtitleContainer = ViewBindings.findChildViewById(rootView, id);
      if (titleSubtitleContainer == null) {
        break missingId;
      }

      // The root is cast a second time for the rootView field, so rootView and playlistItemView
      // end up as the same LinearLayout.
      return new NowPlayingTopBinding((LinearLayout) rootView, btnLike, collapsingImage,
          durationView, elapsedTimeView, fragmentContainer, itemTitleText1, itemTitleText2,
          mediaRouteButton, nowPlayingDismissBtn, playlistItemView, restLayout, seekBar,
          seekBarSection, titleSubtitleContainer);
    }
    // Reached only through a break; getResourceName turns the numeric ID into its full resource
    // name, so the message identifies the view by name rather than by number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
