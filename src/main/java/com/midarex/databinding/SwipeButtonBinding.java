/*
 * Wraps the swipe_button layout, whose root must be a FrameLayout, and exposes its ImageButton as
 * btnSwipe. Both inflate overloads end in bind. bind looks the button up by id and either builds
 * the holder or throws an exception that names the missing id.
 */
package com.midarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.midarex.R;

public final class SwipeButtonBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageButton btnSwipe;

  private SwipeButtonBinding(@NonNull FrameLayout rootView, @NonNull ImageButton btnSwipe) {
    this.rootView = rootView;
    this.btnSwipe = btnSwipe;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SwipeButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SwipeButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and adding the view below lets parent supply layout params even when the
    // caller does not attach; parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.swipe_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SwipeButtonBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of this labeled block skips the return, so control reaches the throw with id
    // still holding the lookup that failed.
    missingId: {
      id = R.id.btnSwipe;
      ImageButton btnSwipe = ViewBindings.findChildViewById(rootView, id);
      if (btnSwipe == null) {
        break missingId;
      }

      return new SwipeButtonBinding((FrameLayout) rootView, btnSwipe);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
