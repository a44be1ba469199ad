/*
 * Wraps the widget_header_item layout, a FrameLayout root holding an ImageView and a TextView.
 * bind looks up the two children by id in a fixed order, headerBackground then tvHeaderTitle. It
 * throws on the first that is absent, naming that id's resource. headerContainer is not looked up:
 * it is the root view itself.
 */
package com.midarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.midarex.R;

public final class WidgetHeaderItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView headerBackground;

  /**
   * Same object as rootView, the value getRoot() returns.
   */
  @NonNull
  public final FrameLayout headerContainer;

  @NonNull
  public final TextView tvHeaderTitle;

  private WidgetHeaderItemBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView headerBackground, @NonNull FrameLayout headerContainer,
      @NonNull TextView tvHeaderTitle) {
    this.rootView = rootView;
    this.headerBackground = headerBackground;
    this.headerContainer = headerContainer;
    this.tvHeaderTitle = tvHeaderTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetHeaderItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetHeaderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.widget_header_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetHeaderItemBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first stores its id, so a break leaves id naming the view that was missing. For
    // example, if headerBackground exists but tvHeaderTitle does not, the message names
    // tvHeaderTitle.
    missingId: {
      id = R.id.headerBackground;
      ImageView headerBackground = ViewBindings.findChildViewById(rootView, id);
      if (headerBackground == null) {
        break missingId;
      }

      // Cast rather than looked up; a root that is not a FrameLayout throws ClassCastException
      // here before tvHeaderTitle is checked.
      FrameLayout headerContainer = (FrameLayout) rootView;

      id = R.id.tvHeaderTitle;
      TextView tvHeaderTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvHeaderTitle == null) {
        break missingId;
      }

      return new WidgetHeaderItemBinding((FrameLayout) rootView, headerBackground, headerContainer,
          tvHeaderTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
