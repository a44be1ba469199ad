/*
 * Wraps the arrows layout, R.layout.arrows, whose root view is itself the arrows LinearLayout.
 * inflate inflates the layout unattached, adds it to the parent only on request, and passes it to
 * bind. bind needs no child lookups.
 */
package com.midarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.midarex.R;

public final class ArrowsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout arrows;

  private ArrowsBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout arrows) {
    this.rootView = rootView;
    this.arrows = arrows;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ArrowsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ArrowsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.arrows, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ArrowsBinding bind(@NonNull View rootView) {
    // No child lookup runs here, so without this check a null would pass the cast and produce a
    // binding with null fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Both fields get this one LinearLayout. A root of another type throws ClassCastException.
    LinearLayout arrows = (LinearLayout) rootView;

    return new ArrowsBinding(arrows, arrows);
  }
}
