/*
 * Inflates the dialog_share_event_white layout and keeps typed references to its two buttons,
 * three radio buttons and the radio group, so callers can reach them without repeated lookups.
 * Both inflate overloads end in bind. bind looks up each child by id in a fixed order and throws a
 * NullPointerException naming the first id it cannot find. The root is cast to FrameLayout, so the
 * layout's top element must be one. getRoot returns that view to whatever displays it.
 */
package com.midarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.midarex.R;

public final class DialogShareEventWhiteBinding implements ViewBinding {
  /**
   * Top view of the inflated layout, returned by getRoot. It is kept private, so callers reach it
   * only through that method.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatButton btnCancel;

  @NonNull
  public final AppCompatButton btnOK;

  @NonNull
  public final AppCompatRadioButton rbCompact;

  @NonNull
  public final AppCompatRadioButton rbFull;

  @NonNull
  public final AppCompatRadioButton rbFullWithDaysleft;

  @NonNull
  public final RadioGroup rgShareEvent;

  /**
   * Private, so bind is the only way to get an instance, and bind passes a constructor call only
   * after every required lookup has returned non-null.
   */
  private DialogShareEventWhiteBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatButton btnCancel, @NonNull AppCompatButton btnOK,
      @NonNull AppCompatRadioButton rbCompact, @NonNull AppCompatRadioButton rbFull,
      @NonNull AppCompatRadioButton rbFullWithDaysleft, @NonNull RadioGroup rgShareEvent) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnOK = btnOK;
    this.rbCompact = rbCompact;
    this.rbFull = rbFull;
    this.rbFullWithDaysleft = rbFullWithDaysleft;
    this.rgShareEvent = rgShareEvent;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogShareEventWhiteBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating with no parent means the layout is neither attached nor given layout params from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogShareEventWhiteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false and adds the view by hand afterwards, so the returned root
    // is always the inflated layout and never the parent. With attachToParent true, parent must be
    // non-null or addView fails.
    View root = inflater.inflate(R.layout.dialog_share_event_white, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogShareEventWhiteBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      id = R.id.btnCancel;
      AppCompatButton btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnOK;
      AppCompatButton btnOK = ViewBindings.findChildViewById(rootView, id);
      if (btnOK == null) {
        break missingId;
      }

      id = R.id.rb_compact;
      AppCompatRadioButton rbCompact = ViewBindings.findChildViewById(rootView, id);
      if (rbCompact == null) {
        break missingId;
      }

      id = R.id.rb_full;
      AppCompatRadioButton rbFull = ViewBindings.findChildViewById(rootView, id);
      if (rbFull == null) {
        break missingId;
      }

      id = R.id.rb_full_with_daysleft;
      AppCompatRadioButton rbFullWithDaysleft = ViewBindings.findChildViewById(rootView, id);
      if (rbFullWithDaysleft == null) {
        break missingId;
      }

      id = R.id.rg_share_event;
      RadioGroup rgShareEvent = ViewBindings.findChildViewById(rootView, id);
      if (rgShareEvent == null) {
        break missingId;
      }

      // The cast throws a ClassCastException if the layout's top element is not a FrameLayout.
      return new DialogShareEventWhiteBinding((FrameLayout) rootView, btnCancel, btnOK, rbCompact,
          rbFull, rbFullWithDaysleft, rgShareEvent);
    }
    // Converts the numeric id into its full resource name for the message. For example, if rb_full
    // is absent, the first three lookups succeed, id still holds R.id.rb_full, and that name is
    // reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
