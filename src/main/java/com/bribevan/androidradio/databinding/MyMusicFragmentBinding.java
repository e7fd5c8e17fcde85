/*
 * Binds the music screen's layout, whose root is a ConstraintLayout, to two ComposeView hosts,
 * separate logged-in and logged-out layouts, a title, login and signup buttons, a separator text
 * and a recently played list. The inflate overloads inflate the layout and pass its root to bind.
 * bind finds all nine children in a fixed order and fails on the first missing one. Both the
 * logged-in and logged-out layouts are required at the same time, so a returned binding always
 * holds both, whichever one the screen shows.
 */
package com.bribevan.androidradio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.bribevan.androidradio.R;

public final class MyMusicFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Hosts Compose content inside this view-based layout.
   */
  @NonNull
  public final ComposeView composeView;

  /**
   * Required by bind together with myMusicLoggedOutInLayout; the binding does not choose which of
   * the two is visible.
   */
  @NonNull
  public final ConstraintLayout myMusicLoggedInLayout;

  @NonNull
  public final ConstraintLayout myMusicLoggedOutInLayout;

  @NonNull
  public final TextView myMusicLoggedOutTitle;

  @NonNull
  public final MaterialButton myMusicLoginBtn;

  @NonNull
  public final TextView myMusicOrTextView;

  @NonNull
  public final MaterialButton myMusicSignupBtn;

  /**
   * Also a ComposeView, not a toolbar widget, so its content must be supplied through Compose.
   */
  @NonNull
  public final ComposeView myMusicToolbar;

  @NonNull
  public final RecyclerView recentlyPlayedItemsRecyclerView;

  private MyMusicFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ComposeView composeView, @NonNull ConstraintLayout myMusicLoggedInLayout,
      @NonNull ConstraintLayout myMusicLoggedOutInLayout, @NonNull TextView myMusicLoggedOutTitle,
      @NonNull MaterialButton myMusicLoginBtn, @NonNull TextView myMusicOrTextView,
      @NonNull MaterialButton myMusicSignupBtn, @NonNull ComposeView myMusicToolbar,
      @NonNull RecyclerView recentlyPlayedItemsRecyclerView) {
    this.rootView = rootView;
    this.composeView = composeView;
    this.myMusicLoggedInLayout = myMusicLoggedInLayout;
    this.myMusicLoggedOutInLayout = myMusicLoggedOutInLayout;
    this.myMusicLoggedOutTitle = myMusicLoggedOutTitle;
    this.myMusicLoginBtn = myMusicLoginBtn;
    this.myMusicOrTextView = myMusicOrTextView;
    this.myMusicSignupBtn = myMusicSignupBtn;
    this.myMusicToolbar = myMusicToolbar;
    this.recentlyPlayedItemsRecyclerView = recentlyPlayedItemsRecyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MyMusicFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyMusicFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated with attachToParent false, so the returned view is this layout's root; a
    // true argument then adds it to the parent, which must not be null.
    View root = inflater.inflate(R.layout.my_music_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyMusicFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing view.
    int id;
    // Lookups follow the order of the fields. If several views are missing, only the earliest in
    // this sequence is reported.
    missingId: {
      id = R.id.compose_view;
      ComposeView composeView = ViewBindings.findChildViewById(rootView, id);
      if (composeView == null) {
        break missingId;
      }

      id = R.id.my_music_logged_in_layout;
      ConstraintLayout myMusicLoggedInLayout = ViewBindings.findChildViewById(rootView, id);
      if (myMusicLoggedInLayout == null) {
        break missingId;
      }

      // Looked up separately from the logged-in layout; a layout file missing either one fails
      // here.
      id = R.id.my_music_logged_out_in_layout;
      ConstraintLayout myMusicLoggedOutInLayout = ViewBindings.findChildViewById(rootView, id);
      if (myMusicLoggedOutInLayout == null) {
        break missingId;
      }

      id = R.id.my_music_logged_out_title;
      TextView myMusicLoggedOutTitle = ViewBindings.findChildViewById(rootView, id);
      if (myMusicLoggedOutTitle == null) {
        break missingId;
      }

      id = R.id.my_music_login_btn;
      MaterialButton myMusicLoginBtn = ViewBindings.findChildViewById(rootView, id);
      if (myMusicLoginBtn == null) {
        break missingId;
      }

      id = R.id.my_music_or_text_view;
      TextView myMusicOrTextView = ViewBindings.findChildViewById(rootView, id);
      if (myMusicOrTextView == null) {
        break missingId;
      }

      id = R.id.my_music_signup_btn;
      MaterialButton myMusicSignupBtn = ViewBindings.findChildViewById(rootView, id);
      if (myMusicSignupBtn == null) {
        break missingId;
      }

      id = R.id.my_music_toolbar;
      ComposeView myMusicToolbar = ViewBindings.findChildViewById(rootView, id);
      if (myMusicToolbar == null) {
        break missingId;
      }

      // Last lookup; reaching the return below means all nine children were found.
      id = R.id.recently_played_items_recycler_view;
      RecyclerView recentlyPlayedItemsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recentlyPlayedItemsRecyclerView == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new MyMusicFragmentBinding((ConstraintLayout) rootView, composeView,
          myMusicLoggedInLayout, myMusicLoggedOutInLayout, myMusicLoggedOutTitle, myMusicLoginBtn,
          myMusicOrTextView, myMusicSignupBtn, myMusicToolbar, recentlyPlayedItemsRecyclerView);
    }
    // getResourceName gives the package:id/entry name of the failing ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
