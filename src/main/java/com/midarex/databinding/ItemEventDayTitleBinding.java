/*
 * Binds the item_event_day_title layout, whose root element is itself a TextView, so titleDay and
 * the root are the same object. inflate creates that single view and passes it to bind. bind
 * checks for null and then casts, with no child lookups.
 */
package com.midarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.midarex.R;

public final class ItemEventDayTitleBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  /**
   * Same reference as rootView. Changes made through either field affect the one TextView.
   */
  @NonNull
  public final TextView titleDay;

  private ItemEventDayTitleBinding(@NonNull TextView rootView, @NonNull TextView titleDay) {
    this.rootView = rootView;
    this.titleDay = titleDay;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEventDayTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEventDayTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_event_day_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEventDayTitleBinding bind(@NonNull View rootView) {
    // Explicit check because neither cast below would reject null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The titled view is the root itself, so no id lookup is needed. The cast fails with a
    // ClassCastException if the root is not a TextView.
    TextView titleDay = (TextView) rootView;

    return new ItemEventDayTitleBinding((TextView) rootView, titleDay);
  }
}
