/*
 * Gives typed access to the activity_permission layout, whose root is a ConstraintLayout, through
 * twenty required fields. inflate builds the view tree and passes its root to bind. bind looks up
 * each child by id in a fixed order and stops at the first one missing, throwing a
 * NullPointerException with that id's resource name. No field is optional, so a returned binding
 * has every reference set. The holder only keeps references and attaches no listeners or state to
 * the switches or the finish button.
 */
package com.midarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.midarex.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.divider.MaterialDivider;

public final class ActivityPermissionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A ConstraintLayout Group, a helper that sets the visibility of the views it references all at
   * once; bind requires it like any other child.
   */
  @NonNull
  public final Group consentGroup;

  /**
   * Consent, notification and top overlay each get a switch, an icon, a divider and two text views
   * here; this class only holds them, leaving checked state and listeners to its callers.
   */
  @NonNull
  public final SwitchCompat consentSwitch;

  @NonNull
  public final MaterialDivider dividerConsent;

  @NonNull
  public final MaterialDivider dividerNotification;

  @NonNull
  public final MaterialDivider dividerTopOverlay;

  @NonNull
  public final MaterialButton finishButton;

  @NonNull
  public final ImageView icConsent;

  @NonNull
  public final ImageView icNotification;

  @NonNull
  public final ImageView icTopOverlay;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final SwitchCompat notificationSwitch;

  /**
   * A separate scrolling view found by id under the root; it is not the root, which stays a
   * ConstraintLayout.
   */
  @NonNull
  public final NestedScrollView permissionView;

  @NonNull
  public final TextView textView;

  @NonNull
  public final SwitchCompat topOverlaySwitch;

  @NonNull
  public final TextView txtConsent;

  @NonNull
  public final TextView txtConsentDesc;

  @NonNull
  public final TextView txtNotification;

  @NonNull
  public final TextView txtNotificationDesc;

  @NonNull
  public final TextView txtTopOverlay;

  @NonNull
  public final TextView txtTopOverlayDesc;

  /**
   * Private, so bind is the only way to get an instance, after every argument has been checked for
   * null.
   */
  private ActivityPermissionBinding(@NonNull ConstraintLayout rootView,
      @NonNull Group consentGroup, @NonNull SwitchCompat consentSwitch,
      @NonNull MaterialDivider dividerConsent, @NonNull MaterialDivider dividerNotification,
      @NonNull MaterialDivider dividerTopOverlay, @NonNull MaterialButton finishButton,
      @NonNull ImageView icConsent, @NonNull ImageView icNotification,
      @NonNull ImageView icTopOverlay, @NonNull ImageView imageView,
      @NonNull SwitchCompat notificationSwitch, @NonNull NestedScrollView permissionView,
      @NonNull TextView textView, @NonNull SwitchCompat topOverlaySwitch,
      @NonNull TextView txtConsent, @NonNull TextView txtConsentDesc,
      @NonNull TextView txtNotification, @NonNull TextView txtNotificationDesc,
      @NonNull TextView txtTopOverlay, @NonNull TextView txtTopOverlayDesc) {
    this.rootView = rootView;
    this.consentGroup = consentGroup;
    this.consentSwitch = consentSwitch;
    this.dividerConsent = dividerConsent;
    this.dividerNotification = dividerNotification;
    this.dividerTopOverlay = dividerTopOverlay;
    this.finishButton = finishButton;
    this.icConsent = icConsent;
    this.icNotification = icNotification;
    this.icTopOverlay = icTopOverlay;
    this.imageView = imageView;
    this.notificationSwitch = notificationSwitch;
    this.permissionView = permissionView;
    this.textView = textView;
    this.topOverlaySwitch = topOverlaySwitch;
    this.txtConsent = txtConsent;
    this.txtConsentDesc = txtConsentDesc;
    this.txtNotification = txtNotification;
    this.txtNotificationDesc = txtNotificationDesc;
    this.txtTopOverlay = txtTopOverlay;
    this.txtTopOverlayDesc = txtTopOverlayDesc;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPermissionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null when attachToParent is true, since addView is called on it without a
   * check.
   */
  @NonNull
  public static ActivityPermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Supplying parent gives the root proper layout parameters, while false leaves the attach to
    // the explicit addView below.
    View root = inflater.inflate(R.layout.activity_permission, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPermissionBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block with its id set.
    int id;
    // Each required view sets id before its lookup, so a break leaves id pointing at the missing
    // view.
    missingId: {
      id = R.id.consentGroup;
      Group consentGroup = ViewBindings.findChildViewById(rootView, id);
      if (consentGroup == null) {
        break missingId;
      }

      id = R.id.consent_switch;
      SwitchCompat consentSwitch = ViewBindings.findChildViewById(rootView, id);
      if (consentSwitch == null) {
        break missingId;
      }

      id = R.id.divider_consent;
      MaterialDivider dividerConsent = ViewBindings.findChildViewById(rootView, id);
      if (dividerConsent == null) {
        break missingId;
      }

      id = R.id.divider_notification;
      MaterialDivider dividerNotification = ViewBindings.findChildViewById(rootView, id);
      if (dividerNotification == null) {
        break missingId;
      }

      id = R.id.divider_top_overlay;
      MaterialDivider dividerTopOverlay = ViewBindings.findChildViewById(rootView, id);
      if (dividerTopOverlay == null) {
        break missingId;
      }

      id = R.id.finishButton;
      MaterialButton finishButton = ViewBindings.findChildViewById(rootView, id);
      if (finishButton == null) {
        break missingId;
      }

      id = R.id.ic_consent;
      ImageView icConsent = ViewBindings.findChildViewById(rootView, id);
      if (icConsent == null) {
        break missingId;
      }

      id = R.id.ic_notification;
      ImageView icNotification = ViewBindings.findChildViewById(rootView, id);
      if (icNotification == null) {
        break missingId;
      }

      id = R.id.ic_top_overlay;
      ImageView icTopOverlay = ViewBindings.findChildViewById(rootView, id);
      if (icTopOverlay == null) {
        break missingId;
      }

      // This id also appears in the get-start binding; findChildViewById searches only under this
      // root, so the shared id does not mix up views across layouts.
      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.notification_switch;
      SwitchCompat notificationSwitch = ViewBindings.findChildViewById(rootView, id);
      if (notificationSwitch == null) {
        break missingId;
      }

      id = R.id.permission_view;
      // The lookup searches all descendants of the root, so this view does not have to be a direct
      // child of the ConstraintLayout.
      NestedScrollView permissionView = ViewBindings.findChildViewById(rootView, id);
      if (permissionView == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.top_overlay_switch;
      SwitchCompat topOverlaySwitch = ViewBindings.findChildViewById(rootView, id);
      if (topOverlaySwitch == null) {
        break missingId;
      }

      id = R.id.txt_consent;
      TextView txtConsent = ViewBindings.findChildViewById(rootView, id);
      if (txtConsent == null) {
        break missingId;
      }

      id = R.id.txt_consent_desc;
      TextView txtConsentDesc = ViewBindings.findChildViewById(rootView, id);
      if (txtConsentDesc == null) {
        break missingId;
      }

      id = R.id.txt_notification;
      TextView txtNotification = ViewBindings.findChildViewById(rootView, id);
      if (txtNotification == null) {
        break missingId;
      }

      id = R.id.txt_notification_desc;
      TextView txtNotificationDesc = ViewBindings.findChildViewById(rootView, id);
      if (txtNotificationDesc == null) {
        break missingId;
      }

      id = R.id.txt_top_overlay;
      TextView txtTopOverlay = ViewBindings.findChildViewById(rootView, id);
      if (txtTopOverlay == null) {
        break missingId;
      }

      id = R.id.txt_top_overlay_desc;
      TextView txtTopOverlayDesc = ViewBindings.findChildViewById(rootView, id);
      if (txtTopOverlayDesc == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ConstraintLayout; any other root raises
      // ClassCastException instead of the missing-view error.
      return new ActivityPermissionBinding((ConstraintLayout) rootView, consentGroup, consentSwitch,
          dividerConsent, dividerNotification, dividerTopOverlay, finishButton, icConsent,
          icNotification, icTopOverlay, imageView, notificationSwitch, permissionView, textView,
          topOverlaySwitch, txtConsent, txtConsentDesc, txtNotification, txtNotificationDesc,
          txtTopOverlay, txtTopOverlayDesc);
    }
    // Example: if divider_notification is absent, consentGroup, consent_switch and divider_consent
    // are found first, then id is set to R.id.divider_notification and the break leads here, so
    // the message names divider_notification.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
