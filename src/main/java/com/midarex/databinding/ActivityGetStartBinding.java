/*
 * Gives typed access to the views of the activity_get_start layout, so callers use final fields
 * instead of repeated id lookups. Either inflate overload builds the view tree and passes its root
 * to bind. bind finds each required child by id, casts the root to ConstraintLayout and builds the
 * holder through the private constructor. If a required child is absent, bind throws a
 * NullPointerException naming that id, so an instance exists only with every field filled.
 */
package com.midarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.midarex.R;
import com.google.android.material.button.MaterialButton;

public final class ActivityGetStartBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton getStart;

  @NonNull
  public final ImageView imageView;

  private ActivityGetStartBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton getStart, @NonNull ImageView imageView) {
    this.rootView = rootView;
    this.getStart = getStart;
    this.imageView = imageView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGetStartBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null when attachToParent is true, because addView is called on it directly.
   */
  @NonNull
  public static ActivityGetStartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout parameters for the root, while false defers
    // attaching to the explicit addView below.
    View root = inflater.inflate(R.layout.activity_get_start, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGetStartBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block with its id set.
    int id;
    missingId: {
      id = R.id.get_start;
      MaterialButton getStart = ViewBindings.findChildViewById(rootView, id);
      if (getStart == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ConstraintLayout; any other root type raises
      // ClassCastException here.
      return new ActivityGetStartBinding((ConstraintLayout) rootView, getStart, imageView);
    }
    // Reached only through a break, so id holds the first required id that was not found;
    // getResourceName turns it into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
