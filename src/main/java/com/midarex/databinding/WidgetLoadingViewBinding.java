/*
 * Wraps the widget_loading_view layout, a LinearLayout root whose one bound child is the TextView
 * tvEventTitle. bind finds that child by id and throws a NullPointerException naming it if absent.
 * The single-argument inflate passes a null parent and no attachment.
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

public final class WidgetLoadingViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvEventTitle;

  private WidgetLoadingViewBinding(@NonNull LinearLayout rootView, @NonNull TextView tvEventTitle) {
    this.rootView = rootView;
    this.tvEventTitle = tvEventTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetLoadingViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetLoadingViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when non-null, is used here only for layout params; attaching happens below
    // through addView and only when attachToParent is true.
    View root = inflater.inflate(R.layout.widget_loading_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetLoadingViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tvEventTitle;
      TextView tvEventTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvEventTitle == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException at this cast, after
      // tvEventTitle has already been found.
      return new WidgetLoadingViewBinding((LinearLayout) rootView, tvEventTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
