/*
 * Binds the dialog_theme layout, whose root is a LinearLayout, to two typed radio-button fields.
 * The inflate overloads build the view tree and pass it to bind. bind checks for both buttons in
 * order and throws a NullPointerException carrying the resource name of the first one not found.
 * An instance exists only once both buttons were found, so neither field is ever null.
 */
package com.midarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.midarex.R;

public final class DialogThemeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatRadioButton rbThemeBlack;

  @NonNull
  public final AppCompatRadioButton rbThemeWhite;

  private DialogThemeBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatRadioButton rbThemeBlack, @NonNull AppCompatRadioButton rbThemeWhite) {
    this.rootView = rootView;
    this.rbThemeBlack = rbThemeBlack;
    this.rbThemeWhite = rbThemeWhite;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogThemeBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the layout is not attached and gets no parent-supplied layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogThemeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the inflater returns the layout's own root. The
    // optional add to parent happens separately and needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_theme, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogThemeBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      id = R.id.rb_theme_black;
      // findChildViewById searches the root's descendants, not the root itself. The black button
      // is checked first, so if both buttons are missing the error names rb_theme_black.
      AppCompatRadioButton rbThemeBlack = ViewBindings.findChildViewById(rootView, id);
      if (rbThemeBlack == null) {
        break missingId;
      }

      id = R.id.rb_theme_white;
      AppCompatRadioButton rbThemeWhite = ViewBindings.findChildViewById(rootView, id);
      if (rbThemeWhite == null) {
        break missingId;
      }

      // The cast requires the layout's top element to be a LinearLayout, otherwise a
      // ClassCastException is thrown.
      return new DialogThemeBinding((LinearLayout) rootView, rbThemeBlack, rbThemeWhite);
    }
    // Reached only through a break, when id holds the first id whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
