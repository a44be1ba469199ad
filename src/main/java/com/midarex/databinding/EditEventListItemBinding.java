/*
 * Binds the edit_event_list_item layout, a LinearLayout holding delete and edit image buttons, a
 * title TextView and an ImageView, to typed fields. Both inflate overloads go through bind, which
 * resolves the four children in a fixed order. bind throws a NullPointerException with the
 * resource name of the first child it cannot find, so a returned binding never has a null field.
 */
package com.midarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.midarex.R;

public final class EditEventListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageButton btnDelete;

  @NonNull
  public final AppCompatImageButton btnEdit;

  @NonNull
  public final TextView eventTitle;

  @NonNull
  public final ImageView ivAlarm;

  private EditEventListItemBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageButton btnDelete, @NonNull AppCompatImageButton btnEdit,
      @NonNull TextView eventTitle, @NonNull ImageView ivAlarm) {
    this.rootView = rootView;
    this.btnDelete = btnDelete;
    this.btnEdit = btnEdit;
    this.eventTitle = eventTitle;
    this.ivAlarm = ivAlarm;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EditEventListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflater ignores the root element's layout_* attributes. The
    // three-argument overload with a parent and false keeps them without attaching the view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditEventListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so that inflate returns the row's own root, then adds it to parent only
    // when attachToParent is true. parent must be non-null in that case.
    View root = inflater.inflate(R.layout.edit_event_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditEventListItemBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      // The four lookups run in the order btnDelete, btnEdit, eventTitle, ivAlarm. The first null
      // result ends the block, and later ids are not checked.
      id = R.id.btnDelete;
      AppCompatImageButton btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.btnEdit;
      AppCompatImageButton btnEdit = ViewBindings.findChildViewById(rootView, id);
      if (btnEdit == null) {
        break missingId;
      }

      id = R.id.eventTitle;
      TextView eventTitle = ViewBindings.findChildViewById(rootView, id);
      if (eventTitle == null) {
        break missingId;
      }

      id = R.id.ivAlarm;
      ImageView ivAlarm = ViewBindings.findChildViewById(rootView, id);
      if (ivAlarm == null) {
        break missingId;
      }

      // Casting to LinearLayout requires that to be the layout's top element, otherwise a
      // ClassCastException is thrown.
      return new EditEventListItemBinding((LinearLayout) rootView, btnDelete, btnEdit, eventTitle,
          ivAlarm);
    }
    // id holds the id whose lookup failed. For example, it is R.id.ivAlarm when only the alarm
    // image is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
