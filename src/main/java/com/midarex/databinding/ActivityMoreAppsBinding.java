/*
 * Gives typed access to the activity_more_apps layout, whose root is a LinearLayout, through a
 * field for its RecyclerView and one for its Toolbar. inflate builds the view tree and passes the
 * root to bind. bind requires both children, casts the root and builds the holder, and a missing
 * child ends in a NullPointerException naming its id.
 */
package com.midarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.midarex.R;

public final class ActivityMoreAppsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Required; bind fails rather than returning a binding without this list.
   */
  @NonNull
  public final RecyclerView listApps;

  @NonNull
  public final Toolbar toolbar;

  private ActivityMoreAppsBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView listApps,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.listApps = listApps;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMoreAppsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true needs a non-null parent, because addView is called on it directly after
   * inflating with attach disabled.
   */
  @NonNull
  public static ActivityMoreAppsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_more_apps, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMoreAppsBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block with its id set.
    int id;
    missingId: {
      id = R.id.listApps;
      RecyclerView listApps = ViewBindings.findChildViewById(rootView, id);
      if (listApps == null) {
        break missingId;
      }

      // The toolbar id is looked up only after listApps is found, so when both are missing the
      // error names listApps.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout; another root type raises
      // ClassCastException.
      return new ActivityMoreAppsBinding((LinearLayout) rootView, listApps, toolbar);
    }
    // id still holds the id that caused the break, and its resource name forms the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
