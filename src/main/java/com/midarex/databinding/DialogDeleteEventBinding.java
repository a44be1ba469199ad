/*
 * Binds the dialog_delete_event layout, a LinearLayout root holding two buttons, a checkbox and a
 * title text, to typed fields. inflate expands the layout and calls bind, which requires all four
 * child views. If one is missing, bind throws a NullPointerException naming the first missing id;
 * otherwise it returns a binding whose fields are all non-null.
 */
package com.midarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.midarex.R;

public final class DialogDeleteEventBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnOk;

  @NonNull
  public final CheckBox cbRecurringAsWell;

  @NonNull
  public final TextView pseudoTitle;

  private DialogDeleteEventBinding(@NonNull LinearLayout rootView, @NonNull Button btnCancel,
      @NonNull Button btnOk, @NonNull CheckBox cbRecurringAsWell, @NonNull TextView pseudoTitle) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnOk = btnOk;
    this.cbRecurringAsWell = cbRecurringAsWell;
    this.pseudoTitle = pseudoTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDeleteEventBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDeleteEventBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false, so the layout root is returned. Attaching, if requested,
    // happens once below and needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_delete_event, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDeleteEventBinding bind(@NonNull View rootView) {
    int id;
    // Views are checked in the order btnCancel, btnOk, cbRecurringAsWell, pseudoTitle. id is set
    // before each lookup, so a break leaves it naming the missing view.
    missingId: {
      id = R.id.btnCancel;
      Button btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnOk;
      Button btnOk = ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.cbRecurringAsWell;
      CheckBox cbRecurringAsWell = ViewBindings.findChildViewById(rootView, id);
      if (cbRecurringAsWell == null) {
        break missingId;
      }

      id = R.id.pseudoTitle;
      TextView pseudoTitle = ViewBindings.findChildViewById(rootView, id);
      if (pseudoTitle == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after all four views were found; any other root type
      // throws ClassCastException.
      return new DialogDeleteEventBinding((LinearLayout) rootView, btnCancel, btnOk,
          cbRecurringAsWell, pseudoTitle);
    }
    // Turns the remembered id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
