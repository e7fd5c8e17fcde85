/*
 * Gives typed access to the views of the my_music_story_item layout: a FrameLayout root holding
 * two ConstraintLayouts, a delete icon, a menu icon, title and subtitle TextViews, and a thumbnail
 * ImageView plus a CardView. Both inflate overloads end in bind, and a caller can also pass an
 * already inflated root straight to bind. bind resolves every child id before it calls the private
 * constructor. A binding therefore exists only when all eight views were found; otherwise bind
 * throws a NullPointerException naming the first id it could not find.
 */
package com.bribevan.androidradio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bribevan.androidradio.R;

/**
 * All fields are final, so a binding keeps pointing at the views found when it was built; a
 * freshly inflated copy of the layout needs its own binding.
 */
public final class MyMusicStoryItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ConstraintLayout backgroundContainer;

  @NonNull
  public final ImageView deleteIcon;

  @NonNull
  public final ConstraintLayout foregroundContainer;

  @NonNull
  public final ImageView storyItemMenu;

  @NonNull
  public final TextView storyItemSubtitle;

  @NonNull
  public final TextView storyItemTitle;

  @NonNull
  public final ImageView storyThumbnail;

  @NonNull
  public final CardView storyThumbnailCard;

  private MyMusicStoryItemBinding(@NonNull FrameLayout rootView,
      @NonNull ConstraintLayout backgroundContainer, @NonNull ImageView deleteIcon,
      @NonNull ConstraintLayout foregroundContainer, @NonNull ImageView storyItemMenu,
      @NonNull TextView storyItemSubtitle, @NonNull TextView storyItemTitle,
      @NonNull ImageView storyThumbnail, @NonNull CardView storyThumbnailCard) {
    this.rootView = rootView;
    this.backgroundContainer = backgroundContainer;
    this.deleteIcon = deleteIcon;
    this.foregroundContainer = foregroundContainer;
    this.storyItemMenu = storyItemMenu;
    this.storyItemSubtitle = storyItemSubtitle;
    this.storyItemTitle = storyItemTitle;
    this.storyThumbnail = storyThumbnail;
    this.storyThumbnailCard = storyThumbnailCard;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MyMusicStoryItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root is never attached, and the layout_ attributes on its root
    // element are not turned into LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyMusicStoryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so LayoutParams can be built for the root; attachment is forced
    // off here so that inflate returns the layout root itself rather than the parent.
    View root = inflater.inflate(R.layout.my_music_story_item, parent, false);
    if (attachToParent) {
      // parent is @Nullable, yet attachToParent true with a null parent fails here with a
      // NullPointerException, so callers must supply a parent whenever they ask for attachment.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyMusicStoryItemBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be named in the exception.
    int id;
    // A failed lookup breaks out of this block to the error path below, leaving id set to the view
    // that was missing. Lookups run in field order, so with both delete_icon and story_thumbnail
    // absent the exception names delete_icon.
    missingId: {
      id = R.id.background_container;
      ConstraintLayout backgroundContainer = ViewBindings.findChildViewById(rootView, id);
      if (backgroundContainer == null) {
        break missingId;
      }

      id = R.id.delete_icon;
      ImageView deleteIcon = ViewBindings.findChildViewById(rootView, id);
      if (deleteIcon == null) {
        break missingId;
      }

      id = R.id.foreground_container;
      ConstraintLayout foregroundContainer = ViewBindings.findChildViewById(rootView, id);
      if (foregroundContainer == null) {
        break missingId;
      }

      id = R.id.story_item_menu;
      ImageView storyItemMenu = ViewBindings.findChildViewById(rootView, id);
      if (storyItemMenu == null) {
        break missingId;
      }

      id = R.id.story_item_subtitle;
      TextView storyItemSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (storyItemSubtitle == null) {
        break missingId;
      }

      id = R.id.story_item_title;
      TextView storyItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (storyItemTitle == null) {
        break missingId;
      }

      id = R.id.story_thumbnail;
      ImageView storyThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (storyThumbnail == null) {
        break missingId;
      }

      id = R.id.story_thumbnail_card;
      CardView storyThumbnailCard = ViewBindings.findChildViewById(rootView, id);
      if (storyThumbnailCard == null) {
        break missingId;
      }

      // The cast requires the layout root to be a FrameLayout; any other root class throws
      // ClassCastException here even after every child was found.
      return new MyMusicStoryItemBinding((FrameLayout) rootView, backgroundContainer, deleteIcon,
          foregroundContainer, storyItemMenu, storyItemSubtitle, storyItemTitle, storyThumbnail,
          storyThumbnailCard);
    }
    // Converts the numeric id into its package:type/entry resource name so the message shows a
    // readable view id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
