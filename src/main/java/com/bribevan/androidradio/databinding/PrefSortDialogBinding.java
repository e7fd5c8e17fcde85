/*
 * Binds the pref_sort_dialog layout, a ConstraintLayout with a title, a cancel text and two
 * BottomSheetItem rows for sort choices. bind resolves each child by ID and fails on the first
 * absent one, giving its resource name. It returns a holder whose container field and getRoot are
 * the same root view.
 */
package com.bribevan.androidradio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.bribevan.androidradio.R;
import com.bribevan.androidradio.common.BottomSheetItem;

public final class PrefSortDialogBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final ConstraintLayout container;

  public final TextView prefSortCancel;

  public final TextView prefSortTitle;

  public final BottomSheetItem sortRecentlyAdded;

  public final BottomSheetItem sortTitle;

  private PrefSortDialogBinding(ConstraintLayout rootView, ConstraintLayout container,
      TextView prefSortCancel, TextView prefSortTitle, BottomSheetItem sortRecentlyAdded,
      BottomSheetItem sortTitle) {
    this.rootView = rootView;
    this.container = container;
    this.prefSortCancel = prefSortCancel;
    this.prefSortTitle = prefSortTitle;
    this.sortRecentlyAdded = sortRecentlyAdded;
    this.sortTitle = sortTitle;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static PrefSortDialogBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static PrefSortDialogBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.pref_sort_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static PrefSortDialogBinding bind(View rootView) {
    int id;
    missingId: {
      // container is the root itself and is cast before any lookup. A root that is not a
      // ConstraintLayout throws ClassCastException here, while a null root passes this cast but
      // fails on the first findViewById.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.pref_sort_cancel;
      TextView prefSortCancel = rootView.findViewById(id);
      if (prefSortCancel == null) {
        break missingId;
      }

      id = R.id.pref_sort_title;
      TextView prefSortTitle = rootView.findViewById(id);
      if (prefSortTitle == null) {
        break missingId;
      }

      // findViewById is cast to BottomSheetItem by the assignment, so a view with this ID but of
      // another type throws ClassCastException rather than reaching the null check.
      id = R.id.sort_recently_added;
      BottomSheetItem sortRecentlyAdded = rootView.findViewById(id);
      if (sortRecentlyAdded == null) {
        break missingId;
      }

      id = R.id.sort_title;
      BottomSheetItem sortTitle = rootView.findViewById(id);
      if (sortTitle == null) {
        break missingId;
      }

      return new PrefSortDialogBinding((ConstraintLayout) rootView, container, prefSortCancel,
          prefSortTitle, sortRecentlyAdded, sortTitle);
    }
    // getResourceName maps the ID to its package:type/entry name, so the exception names the
    // missing view rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
