/*
 * Binds the rj_app_toolbar layout, whose root is a MaterialToolbar holding an ImageButton, a
 * ShapeableImageView, an ImageView logo and two TextViews. The root is exposed both through
 * getRoot and as rjMaterialToolbar. Both inflate overloads end in bind. bind finds the five
 * children in a fixed order and takes the toolbar field from the root itself. Any child that is
 * not found makes bind throw a NullPointerException with its resource name.
 */
package com.bribevan.androidradio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.imageview.ShapeableImageView;
import com.bribevan.androidradio.R;

public final class RjAppToolbarBinding implements ViewBinding {
  @NonNull
  private final MaterialToolbar rootView;

  @NonNull
  public final ImageButton materialToolbarEndIcon;

  @NonNull
  public final TextView materialToolbarEndText;

  @NonNull
  public final ImageView materialToolbarLogo;

  @NonNull
  public final ShapeableImageView materialToolbarStartIcon;

  @NonNull
  public final TextView materialToolbarTitle;

  /**
   * Same object as the root; bind takes it from rootView instead of looking it up.
   */
  @NonNull
  public final MaterialToolbar rjMaterialToolbar;

  private RjAppToolbarBinding(@NonNull MaterialToolbar rootView,
      @NonNull ImageButton materialToolbarEndIcon, @NonNull TextView materialToolbarEndText,
      @NonNull ImageView materialToolbarLogo, @NonNull ShapeableImageView materialToolbarStartIcon,
      @NonNull TextView materialToolbarTitle, @NonNull MaterialToolbar rjMaterialToolbar) {
    this.rootView = rootView;
    this.materialToolbarEndIcon = materialToolbarEndIcon;
    this.materialToolbarEndText = materialToolbarEndText;
    this.materialToolbarLogo = materialToolbarLogo;
    this.materialToolbarStartIcon = materialToolbarStartIcon;
    this.materialToolbarTitle = materialToolbarTitle;
    this.rjMaterialToolbar = rjMaterialToolbar;
  }

  @Override
  @NonNull
  public MaterialToolbar getRoot() {
    return rootView;
  }

  @NonNull
  public static RjAppToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation; the caller must add getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RjAppToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is kept off in the inflater so the toolbar root is what reaches bind.
    View root = inflater.inflate(R.layout.rj_app_toolbar, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent, or this call throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RjAppToolbarBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be named in the exception.
    int id;
    // Lookups run end icon, end text, logo, start icon, title; the first one missing leaves this
    // block with id naming it.
    missingId: {
      id = R.id.material_toolbar_end_icon;
      ImageButton materialToolbarEndIcon = ViewBindings.findChildViewById(rootView, id);
      if (materialToolbarEndIcon == null) {
        break missingId;
      }

      id = R.id.material_toolbar_end_text;
      TextView materialToolbarEndText = ViewBindings.findChildViewById(rootView, id);
      if (materialToolbarEndText == null) {
        break missingId;
      }

      id = R.id.material_toolbar_logo;
      ImageView materialToolbarLogo = ViewBindings.findChildViewById(rootView, id);
      if (materialToolbarLogo == null) {
        break missingId;
      }

      id = R.id.material_toolbar_start_icon;
      ShapeableImageView materialToolbarStartIcon = ViewBindings.findChildViewById(rootView, id);
      if (materialToolbarStartIcon == null) {
        break missingId;
      }

      id = R.id.material_toolbar_title;
      TextView materialToolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (materialToolbarTitle == null) {
        break missingId;
      }

      // Taken from rootView, so it needs no id and never reaches the missing-view path; a root
      // that is not a MaterialToolbar throws ClassCastException here.
      MaterialToolbar rjMaterialToolbar = (MaterialToolbar) rootView;

      return new RjAppToolbarBinding((MaterialToolbar) rootView, materialToolbarEndIcon,
          materialToolbarEndText, materialToolbarLogo, materialToolbarStartIcon,
          materialToolbarTitle, rjMaterialToolbar);
    }
    // Formats the missing id as its package:type/entry resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
