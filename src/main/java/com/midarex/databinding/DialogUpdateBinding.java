/*
 * Binds the dialog_update layout, whose root is a RelativeLayout, exposing two TextView fields and
 * a LinearLayout field. The inflate overloads inflate the layout unattached, optionally add it to
 * a parent, then call bind. bind looks up the three children by id and throws a
 * NullPointerException naming the first one it cannot find. A returned binding therefore always
 * has all fields set.
 */
package com.midarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.midarex.R;

public final class DialogUpdateBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView laterBtn;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final TextView updateBtn;

  /**
   * Private constructor. Instances come only from bind, which has already verified every argument
   * is non-null.
   */
  private DialogUpdateBinding(@NonNull RelativeLayout rootView, @NonNull TextView laterBtn,
      @NonNull LinearLayout linearLayout, @NonNull TextView updateBtn) {
    this.rootView = rootView;
    this.laterBtn = laterBtn;
    this.linearLayout = linearLayout;
    this.updateBtn = updateBtn;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is returned rather than the parent because attachToRoot is passed as false.
    // Attaching afterwards with addView needs parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_update, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogUpdateBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      id = R.id.later_btn;
      TextView laterBtn = ViewBindings.findChildViewById(rootView, id);
      if (laterBtn == null) {
        break missingId;
      }

      // This id is resolved like the other two, so a layout missing it fails here with its name in
      // the message.
      id = R.id.linearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.update_btn;
      TextView updateBtn = ViewBindings.findChildViewById(rootView, id);
      if (updateBtn == null) {
        break missingId;
      }

      // The cast to RelativeLayout fails with a ClassCastException if the layout's top element
      // changes type.
      return new DialogUpdateBinding((RelativeLayout) rootView, laterBtn, linearLayout, updateBtn);
    }
    // Builds the message from the resource name of whichever id ended the block. For example, it
    // names later_btn if that is the first view not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
