/*
 * Binds the dialog_exit layout to typed fields: a FrameLayout and a ProgressBar, two buttons, and,
 * for both the today and tomorrow rows, a title TextView with left and right arrow images. inflate
 * expands the layout and passes it to bind, which looks up ten child views in a fixed order and
 * hands them to the private constructor. Every one is required; the first id not found stops the
 * lookups and becomes the message of a NullPointerException. A returned binding therefore never
 * holds a null field, and callers use its references and getRoot once it is built.
 */
package com.midarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.midarex.R;

public final class DialogExitBinding implements ViewBinding {
  /**
   * The dialog's top-level LinearLayout, exposed only through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout adContainer;

  @NonNull
  public final ProgressBar adProgress;

  @NonNull
  public final AppCompatButton btnNo;

  @NonNull
  public final AppCompatButton btnYes;

  @NonNull
  public final TextView todayEventTitle;

  @NonNull
  public final ImageView todayLeftArrow;

  @NonNull
  public final ImageView todayRightArrow;

  @NonNull
  public final TextView tomorrowEventTitle;

  @NonNull
  public final ImageView tomorrowLeftArrow;

  @NonNull
  public final ImageView tomorrowRightArrow;

  /**
   * Called only from bind, with views already checked for null; it stores them without further
   * work.
   */
  private DialogExitBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout adContainer,
      @NonNull ProgressBar adProgress, @NonNull AppCompatButton btnNo,
      @NonNull AppCompatButton btnYes, @NonNull TextView todayEventTitle,
      @NonNull ImageView todayLeftArrow, @NonNull ImageView todayRightArrow,
      @NonNull TextView tomorrowEventTitle, @NonNull ImageView tomorrowLeftArrow,
      @NonNull ImageView tomorrowRightArrow) {
    this.rootView = rootView;
    this.adContainer = adContainer;
    this.adProgress = adProgress;
    this.btnNo = btnNo;
    this.btnYes = btnYes;
    this.todayEventTitle = todayEventTitle;
    this.todayLeftArrow = todayLeftArrow;
    this.todayRightArrow = todayRightArrow;
    this.tomorrowEventTitle = tomorrowEventTitle;
    this.tomorrowLeftArrow = tomorrowLeftArrow;
    this.tomorrowRightArrow = tomorrowRightArrow;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogExitBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, no layout params come from a container and the view is not attached, so the
    // caller places getRoot itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogExitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so it returns the layout root. parent, when present,
    // only supplies layout params.
    View root = inflater.inflate(R.layout.dialog_exit, parent, false);
    // Attaches exactly once. attachToParent true requires a non-null parent, because addView is
    // called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogExitBinding bind(@NonNull View rootView) {
    // Set before each lookup, so when a lookup fails the break leaves it on that view's id.
    int id;
    // Any break skips the return and lands on the error path. For example, if only
    // today_right_arrow is absent, the six lookups before it succeed and the message names
    // today_right_arrow.
    missingId: {
      id = R.id.adContainer;
      FrameLayout adContainer = ViewBindings.findChildViewById(rootView, id);
      if (adContainer == null) {
        break missingId;
      }

      id = R.id.ad_progress;
      ProgressBar adProgress = ViewBindings.findChildViewById(rootView, id);
      if (adProgress == null) {
        break missingId;
      }

      id = R.id.btnNo;
      AppCompatButton btnNo = ViewBindings.findChildViewById(rootView, id);
      if (btnNo == null) {
        break missingId;
      }

      id = R.id.btnYes;
      AppCompatButton btnYes = ViewBindings.findChildViewById(rootView, id);
      if (btnYes == null) {
        break missingId;
      }

      id = R.id.today_event_title;
      TextView todayEventTitle = ViewBindings.findChildViewById(rootView, id);
      if (todayEventTitle == null) {
        break missingId;
      }

      id = R.id.today_left_arrow;
      ImageView todayLeftArrow = ViewBindings.findChildViewById(rootView, id);
      if (todayLeftArrow == null) {
        break missingId;
      }

      id = R.id.today_right_arrow;
      ImageView todayRightArrow = ViewBindings.findChildViewById(rootView, id);
      if (todayRightArrow == null) {
        break missingId;
      }

      id = R.id.tomorrow_event_title;
      TextView tomorrowEventTitle = ViewBindings.findChildViewById(rootView, id);
      if (tomorrowEventTitle == null) {
        break missingId;
      }

      id = R.id.tomorrow_left_arrow;
      ImageView tomorrowLeftArrow = ViewBindings.findChildViewById(rootView, id);
      if (tomorrowLeftArrow == null) {
        break missingId;
      }

      id = R.id.tomorrow_right_arrow;
      ImageView tomorrowRightArrow = ViewBindings.findChildViewById(rootView, id);
      if (tomorrowRightArrow == null) {
        break missingId;
      }

      // Reached only when all ten views were found. The root must be a LinearLayout, or the cast
      // throws ClassCastException.
      return new DialogExitBinding((LinearLayout) rootView, adContainer, adProgress, btnNo, btnYes,
          todayEventTitle, todayLeftArrow, todayRightArrow, tomorrowEventTitle, tomorrowLeftArrow,
          tomorrowRightArrow);
    }
    // getResourceName gives the readable name of the failing id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means inflate and bind either return a complete binding or fail.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
