/*
 * Binds the activity_alarm layout to typed fields. inflate builds the view tree, attaching it to a
 * parent if asked, and passes it to bind. bind looks up the swipe button, the banner container and
 * three text views by id and returns them together with the root LinearLayout. A view missing from
 * the tree aborts binding with a NullPointerException that names the missing id.
 */
package com.midarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.midarex.R;
import com.midarex.util.SwipeButton;

@SuppressWarnings("unused")
public final class ActivityAlarmBinding implements ViewBinding {
  /**
   * Top-level view returned by getRoot. bind casts the view it is given to LinearLayout, so the
   * layout's root must be one.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SwipeButton btnDismissSwipe;

  @NonNull
  public final FrameLayout mBannerContainer;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvEventName;

  @NonNull
  public final TextView tvTime;

  private ActivityAlarmBinding(@NonNull LinearLayout rootView,
      @NonNull SwipeButton btnDismissSwipe, @NonNull FrameLayout mBannerContainer,
      @NonNull TextView tvDate, @NonNull TextView tvEventName, @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.btnDismissSwipe = btnDismissSwipe;
    this.mBannerContainer = mBannerContainer;
    this.tvDate = tvDate;
    this.tvEventName = tvEventName;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAlarmBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and never attaches.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAlarmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, then added by hand when attachToParent is true. In that case parent must
    // be non-null.
    View root = inflater.inflate(R.layout.activity_alarm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAlarmBinding bind(@NonNull View rootView) {
    // Breaking out of the block leaves "id" set to the first view that was not found.
    int id;
    // Lookups run in a fixed order, so when several views are missing only the first one in that
    // order is reported.
    missingId: {
      id = R.id.btnDismissSwipe;
      // The generic lookup casts to the declared local type, so a view of another class under this
      // id raises ClassCastException here, not the NullPointerException below.
      SwipeButton btnDismissSwipe = ViewBindings.findChildViewById(rootView, id);
      if (btnDismissSwipe == null) {
        break missingId;
      }

      id = R.id.mBannerContainer;
      FrameLayout mBannerContainer = ViewBindings.findChildViewById(rootView, id);
      if (mBannerContainer == null) {
        break missingId;
      }

      id = R.id.tvDate;
      TextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tvEventName;
      TextView tvEventName = ViewBindings.findChildViewById(rootView, id);
      if (tvEventName == null) {
        break missingId;
      }

      id = R.id.tvTime;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      // All five children were found. A root of any type other than LinearLayout fails this cast.
      return new ActivityAlarmBinding((LinearLayout) rootView, btnDismissSwipe, mBannerContainer,
          tvDate, tvEventName, tvTime);
    }
    // Turns the numeric id into its resource name, in the form package:id/entry, for the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
