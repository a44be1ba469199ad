/*
 * Wraps the widget_layout layout: a LinearLayout root holding a header image, a header
 * FrameLayout, a ListView of events and a TextView. bind resolves the four children by id in the
 * order headerBackground, headerContainer, listEvents, tvTodayText. It stops at the first missing
 * one and throws a NullPointerException with that id's resource name. widgetRoot and rootView are
 * the same LinearLayout.
 */
package com.midarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.midarex.R;

public final class WidgetLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView headerBackground;

  @NonNull
  public final FrameLayout headerContainer;

  @NonNull
  public final ListView listEvents;

  @NonNull
  public final TextView tvTodayText;

  /**
   * Same object as rootView; the root is cast, not searched for by id.
   */
  @NonNull
  public final LinearLayout widgetRoot;

  private WidgetLayoutBinding(@NonNull LinearLayout rootView, @NonNull ImageView headerBackground,
      @NonNull FrameLayout headerContainer, @NonNull ListView listEvents,
      @NonNull TextView tvTodayText, @NonNull LinearLayout widgetRoot) {
    this.rootView = rootView;
    this.headerBackground = headerBackground;
    this.headerContainer = headerContainer;
    this.listEvents = listEvents;
    this.tvTodayText = tvTodayText;
    this.widgetRoot = widgetRoot;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.widget_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetLayoutBinding bind(@NonNull View rootView) {
    int id;
    // id is overwritten before each lookup, so after a break it holds the one that failed. With
    // headerBackground and headerContainer present but listEvents absent, the message names
    // listEvents and tvTodayText is never looked up.
    missingId: {
      id = R.id.headerBackground;
      ImageView headerBackground = ViewBindings.findChildViewById(rootView, id);
      if (headerBackground == null) {
        break missingId;
      }

      id = R.id.headerContainer;
      FrameLayout headerContainer = ViewBindings.findChildViewById(rootView, id);
      if (headerContainer == null) {
        break missingId;
      }

      id = R.id.listEvents;
      ListView listEvents = ViewBindings.findChildViewById(rootView, id);
      if (listEvents == null) {
        break missingId;
      }

      id = R.id.tvTodayText;
      TextView tvTodayText = ViewBindings.findChildViewById(rootView, id);
      if (tvTodayText == null) {
        break missingId;
      }

      // Only reached once all four lookups succeed; a root that is not a LinearLayout then throws
      // ClassCastException here.
      LinearLayout widgetRoot = (LinearLayout) rootView;

      return new WidgetLayoutBinding((LinearLayout) rootView, headerBackground, headerContainer,
          listEvents, tvTodayText, widgetRoot);
    }
    // Turns the numeric id into its resource name so the exception message says which view is
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
