/*
 * Binds the activity_events layout: a root FrameLayout, the events RecyclerView, an inner
 * LinearLayout whose id is rootView, and a toolbar. inflate creates the tree and delegates to
 * bind, which throws a NullPointerException naming the first missing id.
 */
package com.midarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.midarex.R;

@SuppressWarnings("unused")
public final class ActivityEventsBinding implements ViewBinding {
  /**
   * Named root because the inner child view already takes the name rootView.
   */
  @NonNull
  private final FrameLayout root;

  @NonNull
  public final RecyclerView listEvents;

  /**
   * The inner child whose id is rootView, not the binding root; getRoot returns the FrameLayout.
   */
  @NonNull
  public final LinearLayout rootView;

  /**
   * The same object as root, since bind passes the cast root view for both fields.
   */
  @NonNull
  public final FrameLayout surface;

  @NonNull
  public final Toolbar toolbar;

  private ActivityEventsBinding(@NonNull FrameLayout root, @NonNull RecyclerView listEvents,
      @NonNull LinearLayout rootView, @NonNull FrameLayout surface, @NonNull Toolbar toolbar) {
    this.root = root;
    this.listEvents = listEvents;
    this.rootView = rootView;
    this.surface = surface;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActivityEventsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEventsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached; when attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.activity_events, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEventsBinding bind(@NonNull View rootView) {
    // Breaking out of the block leaves "id" set to the first view that was not found.
    int id;
    missingId: {
      id = R.id.listEvents;
      RecyclerView listEvents = ViewBindings.findChildViewById(rootView, id);
      if (listEvents == null) {
        break missingId;
      }

      id = R.id.rootView;
      // The trailing underscore keeps the found child apart from the rootView parameter.
      LinearLayout rootView_ = ViewBindings.findChildViewById(rootView, id);
      if (rootView_ == null) {
        break missingId;
      }

      // No lookup is needed: surface is the root view itself, so it can never be the missing view.
      FrameLayout surface = (FrameLayout) rootView;

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root view must be a FrameLayout, because it is cast for both root and surface.
      return new ActivityEventsBinding((FrameLayout) rootView, listEvents, rootView_, surface,
          toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
