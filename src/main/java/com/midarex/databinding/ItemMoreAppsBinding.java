/*
 * Binds the item_more_apps layout, a FrameLayout holding a description TextView, a logo ImageView
 * and a title TextView, to typed fields. The inflate overloads inflate the layout and call bind.
 * bind resolves the three children in order and throws a NullPointerException with the resource
 * name of the first one missing. A binding is built only once all three are found.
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

public final class ItemMoreAppsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView appDescription;

  @NonNull
  public final ImageView appLogo;

  @NonNull
  public final TextView appTitle;

  private ItemMoreAppsBinding(@NonNull FrameLayout rootView, @NonNull TextView appDescription,
      @NonNull ImageView appLogo, @NonNull TextView appTitle) {
    this.rootView = rootView;
    this.appDescription = appDescription;
    this.appLogo = appLogo;
    this.appTitle = appTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMoreAppsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMoreAppsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the inflater returns the item's own root. The optional add to
    // parent happens afterwards and needs a non-null parent.
    View root = inflater.inflate(R.layout.item_more_apps, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMoreAppsBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      // Checked in the order description, logo, title. If several are missing, only the first in
      // that order is reported.
      id = R.id.app_description;
      TextView appDescription = ViewBindings.findChildViewById(rootView, id);
      if (appDescription == null) {
        break missingId;
      }

      id = R.id.app_logo;
      ImageView appLogo = ViewBindings.findChildViewById(rootView, id);
      if (appLogo == null) {
        break missingId;
      }

      id = R.id.app_title;
      TextView appTitle = ViewBindings.findChildViewById(rootView, id);
      if (appTitle == null) {
        break missingId;
      }

      // The cast requires a FrameLayout top element, otherwise a ClassCastException is thrown.
      return new ItemMoreAppsBinding((FrameLayout) rootView, appDescription, appLogo, appTitle);
    }
    // id is left at the id whose lookup returned null, and its resource name goes into the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
