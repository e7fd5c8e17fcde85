/*
 * Inflates the custom_preference_category layout and binds four views. Three use the platform IDs
 * android.R.id.icon, summary and title, and one uses the app's icon_frame ID. The inflate
 * overloads lead to bind, which checks each ID in order and throws naming the first missing one.
 * Otherwise it returns an instance whose fields are all non-null.
 */
package com.bribevan.androidradio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.preference.internal.PreferenceImageView;
import androidx.viewbinding.ViewBinding;

import com.bribevan.androidradio.R;

/** A view binding for {@link LinearLayout} that is used to obtain references to child views. */
public final class CustomPreferenceCategoryBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;

  /**
   * Typed as the androidx preference library's PreferenceImageView, so the view with
   * android.R.id.icon in the layout must be that class or a subclass.
   */
  @NonNull public final PreferenceImageView icon;

  @NonNull public final LinearLayout iconFrame;

  @NonNull public final TextView summary;

  @NonNull public final TextView title;

  private CustomPreferenceCategoryBinding(@NonNull LinearLayout rootView,
      @NonNull PreferenceImageView icon, @NonNull LinearLayout iconFrame,
      @NonNull TextView summary, @NonNull TextView title) {
    this.rootView = rootView;
    this.icon = icon;
    this.iconFrame = iconFrame;
    this.summary = summary;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomPreferenceCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, leaving the view detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomPreferenceCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only supplies layout params, because attachToRoot is always false. Attaching is done
    // by addView, which needs parent non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.custom_preference_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomPreferenceCategoryBinding bind(@NonNull View rootView) {
    // Keeps the ID of the current lookup, so a break leaves the missing view's ID for the message.
    int id;
    missingId: {
      // Platform ID rather than an app ID. The layout must use android:id/icon for this lookup to
      // succeed.
      id = android.R.id.icon;
      PreferenceImageView icon = rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      // The only lookup here that uses the app's own R class.
      id = R.id.icon_frame;
      LinearLayout iconFrame = rootView.findViewById(id);
      if (iconFrame == null) {
        break missingId;
      }

      id = android.R.id.summary;
      TextView summary = rootView.findViewById(id);
      if (summary == null) {
        break missingId;
      }

      id = android.R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // Reached only when all four lookups succeeded. The cast fails with ClassCastException if
      // the root is not a LinearLayout.
      return new CustomPreferenceCategoryBinding((LinearLayout) rootView, icon, iconFrame, summary,
          title);
    }
    // Example: if no android:id/title exists, the message names the framework resource, of the
    // form android:id/title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
