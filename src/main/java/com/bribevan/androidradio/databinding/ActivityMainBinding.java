/*
 * Wraps the main screen's view tree in an object whose fields point at its root LinearLayout, a
 * fragment container, a ComposeView and a bottom navigation view. Both inflate overloads inflate
 * the layout and hand the root to bind. bind looks up each child by id and builds the instance
 * only if all are found, so every field is non-null.
 */
package com.bribevan.androidradio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.bribevan.androidradio.R;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout activityMain;

  @NonNull
  public final FragmentContainerView fragmentContainer;

  @NonNull
  public final ComposeView miniPlayerComposeView;

  @NonNull
  public final BottomNavigationView navigation;

  /**
   * Private so that only bind creates instances, and only after every lookup has succeeded.
   */
  private ActivityMainBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout activityMain, @NonNull FragmentContainerView fragmentContainer,
      @NonNull ComposeView miniPlayerComposeView, @NonNull BottomNavigationView navigation) {
    this.rootView = rootView;
    this.activityMain = activityMain;
    this.fragmentContainer = fragmentContainer;
    this.miniPlayerComposeView = miniPlayerComposeView;
    this.navigation = navigation;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; a non-null parent only supplies layout params, and addView
    // below attaches when asked.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with the id of the missing view.
    int id;
    missingId: {
      // Not a lookup: the root itself fills this field, so activityMain and getRoot return one
      // object. A root that is not a LinearLayout throws ClassCastException here.
      LinearLayout activityMain = (LinearLayout) rootView;

      id = R.id.fragment_container;
      FragmentContainerView fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.mini_player_compose_view;
      ComposeView miniPlayerComposeView = ViewBindings.findChildViewById(rootView, id);
      if (miniPlayerComposeView == null) {
        break missingId;
      }

      id = R.id.navigation;
      BottomNavigationView navigation = ViewBindings.findChildViewById(rootView, id);
      if (navigation == null) {
        break missingId;
      }

      return new ActivityMainBinding((LinearLayout) rootView, activityMain, fragmentContainer,
          miniPlayerComposeView, navigation);
    }
    // id still holds the failed lookup's id, e.g. R.id.navigation when only that view is absent,
    // and getResourceName turns it into the name shown in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
