/*
 * Binds the item_premium_cta layout, a ConstraintLayout root holding one required MaterialButton,
 * to a typed binding. inflate creates the tree from the layout, and bind resolves the button by id
 * before constructing the binding.
 */
package com.bribevan.androidradio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.bribevan.androidradio.R;

public final class ItemPremiumCtaBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton premiumCta;

  private ItemPremiumCtaBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton premiumCta) {
    this.rootView = rootView;
    this.premiumCta = premiumCta;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPremiumCtaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPremiumCtaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False keeps the layout's own root as the return value. When attachToParent is true, parent
    // must be non-null, because addView is called on it.
    View root = inflater.inflate(R.layout.item_premium_cta, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPremiumCtaBinding bind(@NonNull View rootView) {
    // With a single required view, the check is done inline instead of in a labeled block. A null
    // result throws at once, naming premium_cta by its resource name.
    int id = R.id.premium_cta;
    MaterialButton premiumCta = ViewBindings.findChildViewById(rootView, id);
    if (premiumCta == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    // The cast throws ClassCastException if the root given to bind is not a ConstraintLayout.
    return new ItemPremiumCtaBinding((ConstraintLayout) rootView, premiumCta);
  }
}
