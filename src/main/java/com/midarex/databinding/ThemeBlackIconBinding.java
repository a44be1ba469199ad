/*
 * Wraps the theme_black_icon layout, whose root is a FrameLayout with no child views bound. bind
 * therefore only checks for null and casts, and both inflate overloads hand the inflated root to
 * bind.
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

public final class ThemeBlackIconBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private ThemeBlackIconBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ThemeBlackIconBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ThemeBlackIconBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.theme_black_icon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ThemeBlackIconBinding bind(@NonNull View rootView) {
    // A null root fails here with the message "rootView" before the cast is reached; a root of any
    // type other than FrameLayout fails the cast with ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ThemeBlackIconBinding((FrameLayout) rootView);
  }
}
