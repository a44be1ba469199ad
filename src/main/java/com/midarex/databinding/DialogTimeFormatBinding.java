/*
 * Wraps the dialog_time_format layout, a LinearLayout holding two radio buttons and a RadioGroup,
 * in typed fields. inflate creates the view tree and bind resolves each child by id. If any lookup
 * fails, bind throws a NullPointerException with that id's resource name instead of returning a
 * partly filled binding. The three children are checked in a fixed order, which decides which name
 * the error reports.
 */
package com.midarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.midarex.R;

public final class DialogTimeFormatBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatRadioButton rb24h;

  @NonNull
  public final AppCompatRadioButton rbAmpm;

  /**
   * The RadioGroup is looked up separately from its buttons, so the checked button can be read or
   * changed through it.
   */
  @NonNull
  public final RadioGroup rgTimeFormat;

  private DialogTimeFormatBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatRadioButton rb24h, @NonNull AppCompatRadioButton rbAmpm,
      @NonNull RadioGroup rgTimeFormat) {
    this.rootView = rootView;
    this.rb24h = rb24h;
    this.rbAmpm = rbAmpm;
    this.rgTimeFormat = rgTimeFormat;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTimeFormatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTimeFormatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached and added to parent only on request, so the returned
    // binding's root is always the layout's own root.
    View root = inflater.inflate(R.layout.dialog_time_format, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTimeFormatBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      // Checked in the order rb_24h, rb_ampm, rg_time_format. If rb_24h and the group are both
      // absent, only rb_24h is reported, because the block exits at the first miss.
      id = R.id.rb_24h;
      AppCompatRadioButton rb24h = ViewBindings.findChildViewById(rootView, id);
      if (rb24h == null) {
        break missingId;
      }

      id = R.id.rb_ampm;
      AppCompatRadioButton rbAmpm = ViewBindings.findChildViewById(rootView, id);
      if (rbAmpm == null) {
        break missingId;
      }

      id = R.id.rg_time_format;
      RadioGroup rgTimeFormat = ViewBindings.findChildViewById(rootView, id);
      if (rgTimeFormat == null) {
        break missingId;
      }

      // This casts to LinearLayout, so a different top element in the layout makes this throw a
      // ClassCastException.
      return new DialogTimeFormatBinding((LinearLayout) rootView, rb24h, rbAmpm, rgTimeFormat);
    }
    // id still holds the id that triggered the break, and getResourceName turns it into a readable
    // name for the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
