/*
 * Wraps the preference_switch_compat layout, whose root is itself the SwitchCompat, so getRoot and
 * switchWidget return the same view. bind makes no child lookups; it only checks for null and
 * casts the root.
 */
package com.bribevan.androidradio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;

import com.bribevan.androidradio.R;

public final class PreferenceSwitchCompatBinding implements ViewBinding {
  @NonNull
  private final SwitchCompat rootView;

  @NonNull
  public final SwitchCompat switchWidget;

  /**
   * Receives the same SwitchCompat twice, once as root and once as switchWidget.
   */
  private PreferenceSwitchCompatBinding(@NonNull SwitchCompat rootView,
      @NonNull SwitchCompat switchWidget) {
    this.rootView = rootView;
    this.switchWidget = switchWidget;
  }

  @Override
  @NonNull
  public SwitchCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static PreferenceSwitchCompatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PreferenceSwitchCompatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, only provides LayoutParams; attachment happens through addView below.
    View root = inflater.inflate(R.layout.preference_switch_compat, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PreferenceSwitchCompatBinding bind(@NonNull View rootView) {
    // rootView is annotated @NonNull, but this explicit check still throws a NullPointerException
    // with the message rootView when null is passed.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException unless the layout root is a SwitchCompat.
    SwitchCompat switchWidget = (SwitchCompat) rootView;

    return new PreferenceSwitchCompatBinding((SwitchCompat) rootView, switchWidget);
  }
}
