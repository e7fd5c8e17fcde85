/*
 * Wraps the MP3 list-row layout with typed references to its more-actions button, rounded icon and
 * two text lines, so callers look each view up only once. Both inflate overloads end in bind,
 * which either returns a fully populated instance or throws, naming the first view it could not
 * find. The root LinearLayout is held twice: privately for getRoot, and publicly as listLayout.
 * Both refer to the same object.
 */
package com.bribevan.androidradio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bribevan.androidradio.R;
import com.bribevan.androidradio.RoundedImageView;

public final class Mp3ListItemViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton listItemMoreActionsBtn;

  @NonNull
  public final LinearLayout listLayout;

  @NonNull
  public final RoundedImageView relatedItemIcon;

  @NonNull
  public final TextView relatedItemText1;

  @NonNull
  public final TextView relatedItemText2;

  private Mp3ListItemViewBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton listItemMoreActionsBtn, @NonNull LinearLayout listLayout,
      @NonNull RoundedImageView relatedItemIcon, @NonNull TextView relatedItemText1,
      @NonNull TextView relatedItemText2) {
    this.rootView = rootView;
    this.listItemMoreActionsBtn = listItemMoreActionsBtn;
    this.listLayout = listLayout;
    this.relatedItemIcon = relatedItemIcon;
    this.relatedItemText1 = relatedItemText1;
    this.relatedItemText2 = relatedItemText2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Mp3ListItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent goes to the inflater only so it can supply layout parameters. Attaching is always
   * left to the addView call here, and attachToParent true with a null parent fails at addView
   * with a NullPointerException.
   */
  @NonNull
  public static Mp3ListItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.mp3_list_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Mp3ListItemViewBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block sends every failed lookup to one shared error path. Because id is
    // reassigned before each lookup, after a break it still holds the ID that came back null.
    missingId: {
      id = R.id.list_item_more_actions_btn;
      ImageButton listItemMoreActionsBtn = rootView.findViewById(id);
      if (listItemMoreActionsBtn == null) {
        break missingId;
      }

      // The root is itself the list layout, so no lookup is needed. The cast throws
      // ClassCastException if the layout's root is not a LinearLayout.
      LinearLayout listLayout = (LinearLayout) rootView;

      id = R.id.related_item_icon;
      RoundedImageView relatedItemIcon = rootView.findViewById(id);
      if (relatedItemIcon == null) {
        break missingId;
      }

      id = R.id.related_item_text_1;
      TextView relatedItemText1 = rootView.findViewById(id);
      if (relatedItemText1 == null) {
        break missingId;
      }

      id = R.id.related_item_text_2;
      TextView relatedItemText2 = rootView.findViewById(id);
      if (relatedItemText2 == null) {
        break missingId;
      }

      return new Mp3ListItemViewBinding((LinearLayout) rootView, listItemMoreActionsBtn,
          listLayout, relatedItemIcon, relatedItemText1, relatedItemText2);
    }
    // getResourceName gives the package-qualified name, so a missing icon is reported as
    // com.bribevan.androidradio:id/related_item_icon rather than as a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
