/*
 * Wraps the settings_notifications layout, whose LinearLayout root has no children referenced by
 * ID, so the binding holds only the root.
 */
package com.bribevan.androidradio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import com.bribevan.androidradio.R;

public final class SettingsNotificationsBinding implements ViewBinding {
  private final LinearLayout rootView;

  private SettingsNotificationsBinding(LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static SettingsNotificationsBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static SettingsNotificationsBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.settings_notifications, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SettingsNotificationsBinding bind(View rootView) {
    // With no child lookups to fail, a null root is the only case checked, reported as a
    // NullPointerException with the message rootView. A non-LinearLayout root fails at the cast
    // below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new SettingsNotificationsBinding((LinearLayout) rootView);
  }
}
