/*
 * Wraps the theme_white_icon layout, a FrameLayout root with no bound children. Its only work is
 * inflating that layout and holding the root; bind does no id lookups.
 */
package com.midarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.midarex.R;

public final class ThemeWhiteIconBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private ThemeWhiteIconBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ThemeWhiteIconBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ThemeWhiteIconBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.theme_white_icon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ThemeWhiteIconBinding bind(@NonNull View rootView) {
    // A null root is rejected here with the message "rootView"; a non-null root that is not a
    // FrameLayout throws ClassCastException on the cast below instead.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ThemeWhiteIconBinding((FrameLayout) rootView);
  }
}
