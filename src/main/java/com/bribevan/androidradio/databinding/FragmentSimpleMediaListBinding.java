/*
 * Gives typed access to fragment_simple_media_list: the included toolbar, bound as a nested
 * RjAppToolbarBinding, and the list. The inflate overloads inflate the layout unattached and hand
 * its root to bind. bind resolves both children by id and casts the root to LinearLayout.
 */
package com.bribevan.androidradio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.bribevan.androidradio.R;

/**
 * Binding for fragment_simple_media_list: the toolbar include and the list.
 */
public final class FragmentSimpleMediaListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RjAppToolbarBinding toolbar;

  @NonNull
  public final RecyclerView recyclerView;

  private FragmentSimpleMediaListBinding(@NonNull LinearLayout rootView, @NonNull RjAppToolbarBinding toolbar, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSimpleMediaListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSimpleMediaListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached even when attaching is asked, then added by hand, so bind
    // always receives the layout root. Attaching needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_simple_media_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSimpleMediaListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.toolbar;
      // The toolbar is found first. The view under R.id.toolbar is the include's root and is bound
      // through RjAppToolbarBinding.bind before the list is looked up.
      View toolbarView = ViewBindings.findChildViewById(rootView, id);
      if (toolbarView == null) {
        break missingId;
      }
      RjAppToolbarBinding binding_toolbar = RjAppToolbarBinding.bind(toolbarView);

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      return new FragmentSimpleMediaListBinding((LinearLayout) rootView, binding_toolbar, recyclerView);
    }
    // Reached only by a break, with id naming the first child not found, and its resource name
    // goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
