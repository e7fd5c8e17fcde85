/*
 * Binds the sleep timer dialog layout to typed fields: a title, a cancel text, a stop item, and
 * seven BottomSheetItem entries named for durations. inflate creates the view tree and hands the
 * root to bind. bind looks up the ten required children by id in a fixed order and builds the
 * binding. It throws NullPointerException at the first child that is missing.
 */
package com.bribevan.androidradio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bribevan.androidradio.R;
import com.bribevan.androidradio.common.BottomSheetItem;

public final class SleepTimerDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is the same object as rootView, since bind assigns the root here rather than finding a
   * child.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final BottomSheetItem fifteenMinutes;

  @NonNull
  public final BottomSheetItem fiveMinutes;

  @NonNull
  public final BottomSheetItem fortyFiveMinutes;

  @NonNull
  public final BottomSheetItem oneHour;

  @NonNull
  public final TextView sleepTimerCancel;

  @NonNull
  public final BottomSheetItem stopTimer;

  @NonNull
  public final BottomSheetItem tenMinutes;

  @NonNull
  public final BottomSheetItem thirtyMinutes;

  @NonNull
  public final TextView turnOffMusicTitle;

  @NonNull
  public final BottomSheetItem twoHours;

  /**
   * The parameters follow alphabetical field order, not duration order, so fifteenMinutes comes
   * before fiveMinutes. Every duration argument is a BottomSheetItem, so passing two of them in
   * swapped positions would still compile and silently bind the wrong views.
   */
  private SleepTimerDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull BottomSheetItem fifteenMinutes,
      @NonNull BottomSheetItem fiveMinutes, @NonNull BottomSheetItem fortyFiveMinutes,
      @NonNull BottomSheetItem oneHour, @NonNull TextView sleepTimerCancel,
      @NonNull BottomSheetItem stopTimer, @NonNull BottomSheetItem tenMinutes,
      @NonNull BottomSheetItem thirtyMinutes, @NonNull TextView turnOffMusicTitle,
      @NonNull BottomSheetItem twoHours) {
    this.rootView = rootView;
    this.container = container;
    this.fifteenMinutes = fifteenMinutes;
    this.fiveMinutes = fiveMinutes;
    this.fortyFiveMinutes = fortyFiveMinutes;
    this.oneHour = oneHour;
    this.sleepTimerCancel = sleepTimerCancel;
    this.stopTimer = stopTimer;
    this.tenMinutes = tenMinutes;
    this.thirtyMinutes = thirtyMinutes;
    this.turnOffMusicTitle = turnOffMusicTitle;
    this.twoHours = twoHours;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SleepTimerDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SleepTimerDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false because LayoutInflater would otherwise return the parent, and bind
    // needs the new root. The parent only lends layout params here.
    View root = inflater.inflate(R.layout.sleep_timer_dialog, parent, false);
    // attachToParent true requires a non-null parent, since addView is called directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SleepTimerDialogBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run in the same alphabetical order as the fields, so when several views are
    // missing, the message names the first in that order. For example, a layout lacking both
    // five_minutes and two_hours fails at five_minutes: fifteen_minutes is checked before it and
    // passes, and two_hours is never reached.
    missingId: {
      // The cast comes before any id is recorded, so a root that is not a ConstraintLayout throws
      // ClassCastException rather than the missing-view exception.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.fifteen_minutes;
      BottomSheetItem fifteenMinutes = ViewBindings.findChildViewById(rootView, id);
      if (fifteenMinutes == null) {
        break missingId;
      }

      id = R.id.five_minutes;
      BottomSheetItem fiveMinutes = ViewBindings.findChildViewById(rootView, id);
      if (fiveMinutes == null) {
        break missingId;
      }

      id = R.id.forty_five_minutes;
      BottomSheetItem fortyFiveMinutes = ViewBindings.findChildViewById(rootView, id);
      if (fortyFiveMinutes == null) {
        break missingId;
      }

      id = R.id.one_hour;
      BottomSheetItem oneHour = ViewBindings.findChildViewById(rootView, id);
      if (oneHour == null) {
        break missingId;
      }

      id = R.id.sleep_timer_cancel;
      TextView sleepTimerCancel = ViewBindings.findChildViewById(rootView, id);
      if (sleepTimerCancel == null) {
        break missingId;
      }

      id = R.id.stop_timer;
      BottomSheetItem stopTimer = ViewBindings.findChildViewById(rootView, id);
      if (stopTimer == null) {
        break missingId;
      }

      id = R.id.ten_minutes;
      BottomSheetItem tenMinutes = ViewBindings.findChildViewById(rootView, id);
      if (tenMinutes == null) {
        break missingId;
      }

      id = R.id.thirty_minutes;
      BottomSheetItem thirtyMinutes = ViewBindings.findChildViewById(rootView, id);
      if (thirtyMinutes == null) {
        break missingId;
      }

      id = R.id.turn_off_music_title;
      TextView turnOffMusicTitle = ViewBindings.findChildViewById(rootView, id);
      if (turnOffMusicTitle == null) {
        break missingId;
      }

      id = R.id.two_hours;
      BottomSheetItem twoHours = ViewBindings.findChildViewById(rootView, id);
      if (twoHours == null) {
        break missingId;
      }

      return new SleepTimerDialogBinding((ConstraintLayout) rootView, container, fifteenMinutes,
          fiveMinutes, fortyFiveMinutes, oneHour, sleepTimerCancel, stopTimer, tenMinutes,
          thirtyMinutes, turnOffMusicTitle, twoHours);
    }
    // getResourceName turns the recorded id into a package:id/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
