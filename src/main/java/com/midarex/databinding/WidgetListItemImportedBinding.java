/*
 * Wraps the widget_list_item_imported layout, a LinearLayout root with a single TextView,
 * tvEventTitle, resolved by id in bind. Inflating and binding are split so an already-inflated
 * view can be passed straight to bind.
 */
package com.midarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.midarex.R;

public final class WidgetListItemImportedBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvEventTitle;

  private WidgetListItemImportedBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvEventTitle) {
    this.rootView = rootView;
    this.tvEventTitle = tvEventTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetListItemImportedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetListItemImportedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is left to addView below rather than to the inflater; when attachToParent is true
    // a null parent is not allowed, as addView is called on it.
    View root = inflater.inflate(R.layout.widget_list_item_imported, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetListItemImportedBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The id is stored before the lookup so that, if the view is missing, the code after the
      // block can report this exact id.
      id = R.id.tvEventTitle;
      TextView tvEventTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvEventTitle == null) {
        break missingId;
      }

      return new WidgetListItemImportedBinding((LinearLayout) rootView, tvEventTitle);
    }
    // Builds the message from the resource name rather than the raw integer id, so the missing
    // view is identified by name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
