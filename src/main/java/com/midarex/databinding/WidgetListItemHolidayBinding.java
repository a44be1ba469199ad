/*
 * Wraps the widget_list_item_holiday layout: a LinearLayout root whose one bound child is the
 * TextView tvEventTitle. Its field name and types match those of WidgetListItemBinding, though the
 * layout it inflates differs. Every inflate call ends in bind, which either returns the holder or
 * throws.
 */
package com.midarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.midarex.R;

public final class WidgetListItemHolidayBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvEventTitle;

  private WidgetListItemHolidayBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvEventTitle) {
    this.rootView = rootView;
    this.tvEventTitle = tvEventTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetListItemHolidayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetListItemHolidayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets false even when attachToParent is true, because attaching is done
    // separately by addView below; a non-null parent still provides layout params.
    View root = inflater.inflate(R.layout.widget_list_item_holiday, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetListItemHolidayBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tvEventTitle;
      // findChildViewById returns null rather than throwing when no view has this id, so the null
      // check below turns that case into a break toward the exception.
      TextView tvEventTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvEventTitle == null) {
        break missingId;
      }

      return new WidgetListItemHolidayBinding((LinearLayout) rootView, tvEventTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
