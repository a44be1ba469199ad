/*
 * Binds the item_event_title layout, a LinearLayout root holding two arrow ImageViews and a title
 * TextView. The eventTitleContainer field is the root itself, not a separate child. inflate
 * creates the views and bind resolves the three children by id. A missing child makes bind throw a
 * NullPointerException naming it, so a returned binding has every field set.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.midarex.R;

public final class ItemEventTitleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView, because bind takes it from the root cast rather than from an id
   * lookup.
   */
  @NonNull
  public final LinearLayout eventTitleContainer;

  @NonNull
  public final ImageView leftArrowIcon;

  @NonNull
  public final ImageView rightArrowIcon;

  @NonNull
  public final TextView title;

  private ItemEventTitleBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout eventTitleContainer, @NonNull ImageView leftArrowIcon,
      @NonNull ImageView rightArrowIcon, @NonNull TextView title) {
    this.rootView = rootView;
    this.eventTitleContainer = eventTitleContainer;
    this.leftArrowIcon = leftArrowIcon;
    this.rightArrowIcon = rightArrowIcon;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEventTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEventTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so the returned root is the layout's LinearLayout. Adding
    // it to parent is a separate step and needs a non-null parent.
    View root = inflater.inflate(R.layout.item_event_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEventTitleBinding bind(@NonNull View rootView) {
    // This cast runs before any lookup, so a root of the wrong type fails with a
    // ClassCastException before the missing-view checks are reached.
    LinearLayout eventTitleContainer = (LinearLayout) rootView;

    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      id = R.id.left_arrow_icon;
      // Lookups run left arrow, right arrow, then title. The first null ends the block with id
      // naming that view.
      ImageView leftArrowIcon = ViewBindings.findChildViewById(rootView, id);
      if (leftArrowIcon == null) {
        break missingId;
      }

      id = R.id.right_arrow_icon;
      ImageView rightArrowIcon = ViewBindings.findChildViewById(rootView, id);
      if (rightArrowIcon == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root is passed twice, once as rootView and once as eventTitleContainer.
      return new ItemEventTitleBinding((LinearLayout) rootView, eventTitleContainer, leftArrowIcon,
          rightArrowIcon, title);
    }
    // For example, if only the title is absent, both arrow lookups succeed, id still holds
    // R.id.title, and that name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
