/*
 * Binds the event details layout to ten typed child views plus its LinearLayout root, among them a
 * toolbar, a share button, a header image, several texts, a button row and a frame container.
 * Callers either use inflate, which inflates the layout and passes the tree to bind, or call bind
 * on a view they already inflated. Either way they get every reference or an exception, and the
 * binding itself only holds references and adds no behaviour.
 */
package com.bribevan.androidradio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bribevan.androidradio.R;

public final class EventDetailsFragmentBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which returns it typed as LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton actionShare;

  @NonNull
  public final LinearLayout buttonLayout;

  @NonNull
  public final TextView buyBtn;

  @NonNull
  public final ImageView collapsingImage;

  @NonNull
  public final TextView eventCallText;

  @NonNull
  public final TextView eventDetailsNameText;

  @NonNull
  public final TextView eventText1;

  @NonNull
  public final TextView eventText2;

  @NonNull
  public final Toolbar eventToolbar;

  @NonNull
  public final FrameLayout fragmentContainer;

  private EventDetailsFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton actionShare, @NonNull LinearLayout buttonLayout,
      @NonNull TextView buyBtn, @NonNull ImageView collapsingImage,
      @NonNull TextView eventCallText, @NonNull TextView eventDetailsNameText,
      @NonNull TextView eventText1, @NonNull TextView eventText2, @NonNull Toolbar eventToolbar,
      @NonNull FrameLayout fragmentContainer) {
    this.rootView = rootView;
    this.actionShare = actionShare;
    this.buttonLayout = buttonLayout;
    this.buyBtn = buyBtn;
    this.collapsingImage = collapsingImage;
    this.eventCallText = eventCallText;
    this.eventDetailsNameText = eventDetailsNameText;
    this.eventText1 = eventText1;
    this.eventText2 = eventText2;
    this.eventToolbar = eventToolbar;
    this.fragmentContainer = fragmentContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EventDetailsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no parent layout params and is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EventDetailsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent only supplies layout params. Attaching happens in the next step, which
    // requires a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.event_details_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EventDetailsFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in alphabetical id order and stop at the first miss. Because id is reassigned
    // just before each lookup, the exception names exactly that view and later views go unchecked.
    // For example, if buy_btn is missing, action_share and button_layout are found, id then holds
    // buy_btn's value, and the throw reports it.
    missingId: {
      id = R.id.action_share;
      ImageButton actionShare = ViewBindings.findChildViewById(rootView, id);
      if (actionShare == null) {
        break missingId;
      }

      id = R.id.button_layout;
      LinearLayout buttonLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonLayout == null) {
        break missingId;
      }

      id = R.id.buy_btn;
      TextView buyBtn = ViewBindings.findChildViewById(rootView, id);
      if (buyBtn == null) {
        break missingId;
      }

      id = R.id.collapsing_image;
      ImageView collapsingImage = ViewBindings.findChildViewById(rootView, id);
      if (collapsingImage == null) {
        break missingId;
      }

      id = R.id.event_call_text;
      TextView eventCallText = ViewBindings.findChildViewById(rootView, id);
      if (eventCallText == null) {
        break missingId;
      }

      id = R.id.event_details_name_text;
      TextView eventDetailsNameText = ViewBindings.findChildViewById(rootView, id);
      if (eventDetailsNameText == null) {
        break missingId;
      }

      id = R.id.event_text1;
      TextView eventText1 = ViewBindings.findChildViewById(rootView, id);
      if (eventText1 == null) {
        break missingId;
      }

      id = R.id.event_text2;
      TextView eventText2 = ViewBindings.findChildViewById(rootView, id);
      if (eventText2 == null) {
        break missingId;
      }

      id = R.id.event_toolbar;
      Toolbar eventToolbar = ViewBindings.findChildViewById(rootView, id);
      if (eventToolbar == null) {
        break missingId;
      }

      id = R.id.fragment_container;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      // Casting the root requires the layout's top element to be a LinearLayout; otherwise the
      // failure is a ClassCastException rather than the NullPointerException used for missing
      // children.
      return new EventDetailsFragmentBinding((LinearLayout) rootView, actionShare, buttonLayout,
          buyBtn, collapsingImage, eventCallText, eventDetailsNameText, eventText1, eventText2,
          eventToolbar, fragmentContainer);
    }
    // getResourceName turns the integer id into a package:type/entry name for the message, so the
    // error shows a readable id instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
