/*
 * Binds the sort_dialog layout, a LinearLayout with two option rows, each made of a row layout, a
 * label text and a done image. bind finds all six children by ID in order, the recently row first
 * and the title row second, and throws on the first one missing. The inflate overloads create the
 * layout and go through the same checks.
 */
package com.bribevan.androidradio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.bribevan.androidradio.R;

public final class SortDialogBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final TextView recently;

  public final ImageView recentlyImageDone;

  public final LinearLayout recentlyLayout;

  public final TextView title;

  public final ImageView titleImageDone;

  public final LinearLayout titleLayout;

  private SortDialogBinding(LinearLayout rootView, TextView recently, ImageView recentlyImageDone,
      LinearLayout recentlyLayout, TextView title, ImageView titleImageDone,
      LinearLayout titleLayout) {
    this.rootView = rootView;
    this.recently = recently;
    this.recentlyImageDone = recentlyImageDone;
    this.recentlyLayout = recentlyLayout;
    this.title = title;
    this.titleImageDone = titleImageDone;
    this.titleLayout = titleLayout;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static SortDialogBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static SortDialogBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The root is attached manually afterward, so parent must be non-null whenever attachToParent
    // is true.
    View root = inflater.inflate(R.layout.sort_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SortDialogBinding bind(View rootView) {
    int id;
    // id is reassigned before each of the six lookups, so on a break it holds the first missing
    // ID. For example, if title_image_done is absent, the first four views resolve and the message
    // names title_image_done.
    missingId: {
      id = R.id.recently;
      TextView recently = rootView.findViewById(id);
      if (recently == null) {
        break missingId;
      }

      id = R.id.recently_image_done;
      ImageView recentlyImageDone = rootView.findViewById(id);
      if (recentlyImageDone == null) {
        break missingId;
      }

      id = R.id.recently_layout;
      LinearLayout recentlyLayout = rootView.findViewById(id);
      if (recentlyLayout == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.title_image_done;
      ImageView titleImageDone = rootView.findViewById(id);
      if (titleImageDone == null) {
        break missingId;
      }

      id = R.id.title_layout;
      LinearLayout titleLayout = rootView.findViewById(id);
      if (titleLayout == null) {
        break missingId;
      }

      // The two TextView, two ImageView and two LinearLayout arguments share types, so their order
      // must follow the constructor's parameters. A swap would still compile but bind the wrong
      // row.
      return new SortDialogBinding((LinearLayout) rootView, recently, recentlyImageDone,
          recentlyLayout, title, titleImageDone, titleLayout);
    }
    // getResourceName maps the ID to its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
