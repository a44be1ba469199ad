/*
 * Wraps the week_list_item layout, whose root is itself a CheckBox. No lookup by id happens: bind
 * checks the root for null and exposes the same CheckBox twice, as getRoot() and as chekedTV.
 */
package com.midarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.midarex.R;

public final class WeekListItemBinding implements ViewBinding {
  @NonNull
  private final CheckBox rootView;

  /**
   * Same object as rootView, so changes to its checked state or text show through either
   * reference.
   */
  @NonNull
  public final CheckBox chekedTV;

  private WeekListItemBinding(@NonNull CheckBox rootView, @NonNull CheckBox chekedTV) {
    this.rootView = rootView;
    this.chekedTV = chekedTV;
  }

  @Override
  @NonNull
  public CheckBox getRoot() {
    return rootView;
  }

  @NonNull
  public static WeekListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WeekListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.week_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WeekListItemBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root is the CheckBox itself, so no child search is done; a root of any other type throws
    // ClassCastException here.
    CheckBox chekedTV = (CheckBox) rootView;

    return new WeekListItemBinding((CheckBox) rootView, chekedTV);
  }
}
