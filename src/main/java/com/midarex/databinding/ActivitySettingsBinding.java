/*
 * Wraps the settings screen layout, R.layout.activity_settings, in an object that exposes typed
 * references to its toolbar, switches, option rows, color previews, labels and banner container.
 * The inflate overloads inflate the layout and hand its root to bind; bind can also be called on a
 * tree that is already inflated. bind looks up each view by id in a fixed order. If one is
 * missing, it throws a NullPointerException naming the first missing view; otherwise it fills the
 * private constructor once. The root and surface fields both point to the root FrameLayout. The
 * field named rootView is a separate LinearLayout found below it.
 */
package com.midarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.midarex.R;

public final class ActivitySettingsBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind passes the cast root for both this field and surface, so it is the
   * same object as surface.
   */
  @NonNull
  private final FrameLayout root;

  @NonNull
  public final FrameLayout adBannerContainer;

  @NonNull
  public final ImageView backupImageCrown;

  @NonNull
  public final LinearLayout btnAlarmSound;

  @NonNull
  public final LinearLayout btnBackup;

  /**
   * Typed as TextView, not Button. A Button placed under this id would still pass the cast,
   * because Button extends TextView.
   */
  @NonNull
  public final TextView btnPrivacyPolicy;

  @NonNull
  public final TextView btnRateUs;

  @NonNull
  public final LinearLayout btnRestore;

  @NonNull
  public final TextView btnSubscription;

  @NonNull
  public final LinearLayout btnTimeFormat;

  @NonNull
  public final LinearLayout btnWeekStart;

  @NonNull
  public final LinearLayout itemBgColor;

  @NonNull
  public final LinearLayout itemEventColor;

  @NonNull
  public final LinearLayout itemTextColor;

  @NonNull
  public final LinearLayout itemTheme;

  @NonNull
  public final ImageView restoreImageCrown;

  /**
   * Despite its name, this is not the binding's root. It is a LinearLayout found below the root
   * under the id rootView, while getRoot returns the outer FrameLayout.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final View subsUnderLine;

  /**
   * The root FrameLayout again. findChildViewById never matches the root itself, so bind takes
   * this view by casting instead of by id.
   */
  @NonNull
  public final FrameLayout surface;

  @NonNull
  public final SwitchCompat switchCalendarPhoto;

  @NonNull
  public final SwitchCompat switchGoogleAndBirthdayEvents;

  @NonNull
  public final FrameLayout themeColor;

  /**
   * Typed as the AndroidX Toolbar. A platform android.widget.Toolbar under this id would fail the
   * cast with ClassCastException.
   */
  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvAlarmSound;

  @NonNull
  public final TextView tvTimeFormat;

  @NonNull
  public final TextView tvWeekStart;

  /**
   * This and the other two color previews are held as plain View. Only View methods, such as
   * setting a background, are available without a further cast.
   */
  @NonNull
  public final View viewBgColor;

  @NonNull
  public final View viewEventColor;

  @NonNull
  public final View viewTextColor;

  /**
   * Private, so instances come only from bind, which has already rejected every null. Each
   * parameter is stored as given.
   */
  private ActivitySettingsBinding(@NonNull FrameLayout root,
      @NonNull FrameLayout adBannerContainer, @NonNull ImageView backupImageCrown,
      @NonNull LinearLayout btnAlarmSound, @NonNull LinearLayout btnBackup,
      @NonNull TextView btnPrivacyPolicy, @NonNull TextView btnRateUs,
      @NonNull LinearLayout btnRestore, @NonNull TextView btnSubscription,
      @NonNull LinearLayout btnTimeFormat, @NonNull LinearLayout btnWeekStart,
      @NonNull LinearLayout itemBgColor, @NonNull LinearLayout itemEventColor,
      @NonNull LinearLayout itemTextColor, @NonNull LinearLayout itemTheme,
      @NonNull ImageView restoreImageCrown, @NonNull LinearLayout rootView,
      @NonNull View subsUnderLine, @NonNull FrameLayout surface,
      @NonNull SwitchCompat switchCalendarPhoto, @NonNull SwitchCompat switchGoogleAndBirthdayEvents,
      @NonNull FrameLayout themeColor, @NonNull Toolbar toolbar, @NonNull TextView tvAlarmSound,
      @NonNull TextView tvTimeFormat, @NonNull TextView tvWeekStart, @NonNull View viewBgColor,
 @NonNull View viewEventColor, @NonNull View viewTextColor) {
    this.root = root;
    this.adBannerContainer = adBannerContainer;
    this.backupImageCrown = backupImageCrown;
    this.btnAlarmSound = btnAlarmSound;
    this.btnBackup = btnBackup;
    this.btnPrivacyPolicy = btnPrivacyPolicy;
    this.btnRateUs = btnRateUs;
    this.btnRestore = btnRestore;
    this.btnSubscription = btnSubscription;
    this.btnTimeFormat = btnTimeFormat;
    this.btnWeekStart = btnWeekStart;
    this.itemBgColor = itemBgColor;
    this.itemEventColor = itemEventColor;
    this.itemTextColor = itemTextColor;
    this.itemTheme = itemTheme;
    this.restoreImageCrown = restoreImageCrown;
    this.rootView = rootView;
    this.subsUnderLine = subsUnderLine;
    this.surface = surface;
    this.switchCalendarPhoto = switchCalendarPhoto;
    this.switchGoogleAndBirthdayEvents = switchGoogleAndBirthdayEvents;
    this.themeColor = themeColor;
    this.toolbar = toolbar;
    this.tvAlarmSound = tvAlarmSound;
    this.tvTimeFormat = tvTimeFormat;
    this.tvWeekStart = tvWeekStart;
    this.viewBgColor = viewBgColor;
    this.viewEventColor = viewEventColor;
    this.viewTextColor = viewTextColor;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Returns the outer FrameLayout, not the rootView field. That FrameLayout is the top of the
    // inflated tree.
    return root;
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no container layout params and is left unattached
    // for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when the caller wants attaching. The parent then only
    // supplies layout params, and inflate returns the layout root rather than the parent.
    View root = inflater.inflate(R.layout.activity_settings, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true; otherwise addView throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Expects a tree whose root is a FrameLayout. Any other root type makes the cast throw
   * ClassCastException, and that happens only once all the lookups before the cast have succeeded.
   */
  @NonNull
  public static ActivitySettingsBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with id set to the first missing view.
    int id;
    // Every complete path returns inside this block. Falling out of it therefore means a lookup
    // returned null, and id still holds the id of that view.
    missingId: {
      id = R.id.adBannerContainer;
      // Searches descendants of the root at any depth and skips the root itself. The result is
      // cast to the variable's type, so a view of another class throws ClassCastException instead
      // of counting as missing.
      FrameLayout adBannerContainer = ViewBindings.findChildViewById(rootView, id);
      if (adBannerContainer == null) {
        break missingId;
      }

      id = R.id.backup_image_crown;
      ImageView backupImageCrown = ViewBindings.findChildViewById(rootView, id);
      if (backupImageCrown == null) {
        break missingId;
      }

      id = R.id.btnAlarmSound;
      LinearLayout btnAlarmSound = ViewBindings.findChildViewById(rootView, id);
      if (btnAlarmSound == null) {
        break missingId;
      }

      id = R.id.btnBackup;
      LinearLayout btnBackup = ViewBindings.findChildViewById(rootView, id);
      if (btnBackup == null) {
        break missingId;
      }

      id = R.id.btnPrivacyPolicy;
      TextView btnPrivacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (btnPrivacyPolicy == null) {
        break missingId;
      }

      id = R.id.btnRateUs;
      TextView btnRateUs = ViewBindings.findChildViewById(rootView, id);
      if (btnRateUs == null) {
        break missingId;
      }

      id = R.id.btnRestore;
      LinearLayout btnRestore = ViewBindings.findChildViewById(rootView, id);
      if (btnRestore == null) {
        break missingId;
      }

      id = R.id.btnSubscription;
      TextView btnSubscription = ViewBindings.findChildViewById(rootView, id);
      if (btnSubscription == null) {
        break missingId;
      }

      id = R.id.btnTimeFormat;
      LinearLayout btnTimeFormat = ViewBindings.findChildViewById(rootView, id);
      if (btnTimeFormat == null) {
        break missingId;
      }

      id = R.id.btnWeekStart;
      LinearLayout btnWeekStart = ViewBindings.findChildViewById(rootView, id);
      if (btnWeekStart == null) {
        break missingId;
      }

      id = R.id.itemBgColor;
      LinearLayout itemBgColor = ViewBindings.findChildViewById(rootView, id);
      if (itemBgColor == null) {
        break missingId;
      }

      id = R.id.itemEventColor;
      LinearLayout itemEventColor = ViewBindings.findChildViewById(rootView, id);
      if (itemEventColor == null) {
        break missingId;
      }

      id = R.id.itemTextColor;
      LinearLayout itemTextColor = ViewBindings.findChildViewById(rootView, id);
      if (itemTextColor == null) {
        break missingId;
      }

      id = R.id.itemTheme;
      LinearLayout itemTheme = ViewBindings.findChildViewById(rootView, id);
      if (itemTheme == null) {
        break missingId;
      }

      id = R.id.restore_image_crown;
      ImageView restoreImageCrown = ViewBindings.findChildViewById(rootView, id);
      if (restoreImageCrown == null) {
        break missingId;
      }

      // The id rootView names a child here, not the view passed in. The result is kept as
      // rootView2 so it does not clash with the parameter, and it ends up in the rootView field.
      id = R.id.rootView;
      LinearLayout rootView2 = ViewBindings.findChildViewById(rootView, id);
      if (rootView2 == null) {
        break missingId;
      }

      id = R.id.subsUnderLine;
      View subsUnderLine = ViewBindings.findChildViewById(rootView, id);
      if (subsUnderLine == null) {
        break missingId;
      }

      // The root carries the id surface, which a child search cannot reach, so it is taken by
      // casting the parameter.
      FrameLayout surface = (FrameLayout) rootView;

      id = R.id.switchCalendarPhoto;
      SwitchCompat switchCalendarPhoto = ViewBindings.findChildViewById(rootView, id);
      if (switchCalendarPhoto == null) {
        break missingId;
      }

      id = R.id.switchGoogleAndBirthdayEvents;
      SwitchCompat switchGoogleAndBirthdayEvents = ViewBindings.findChildViewById(rootView, id);
      if (switchGoogleAndBirthdayEvents == null) {
        break missingId;
      }

      id = R.id.themeColor;
      FrameLayout themeColor = ViewBindings.findChildViewById(rootView, id);
      if (themeColor == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvAlarmSound;
      TextView tvAlarmSound = ViewBindings.findChildViewById(rootView, id);
      if (tvAlarmSound == null) {
        break missingId;
      }

      id = R.id.tvTimeFormat;
      TextView tvTimeFormat = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeFormat == null) {
        break missingId;
      }

      id = R.id.tvWeekStart;
      TextView tvWeekStart = ViewBindings.findChildViewById(rootView, id);
      if (tvWeekStart == null) {
        break missingId;
      }

      id = R.id.viewBgColor;
      View viewBgColor = ViewBindings.findChildViewById(rootView, id);
      if (viewBgColor == null) {
        break missingId;
      }

      id = R.id.viewEventColor;
      View viewEventColor = ViewBindings.findChildViewById(rootView, id);
      if (viewEventColor == null) {
        break missingId;
      }

      id = R.id.viewTextColor;
      View viewTextColor = ViewBindings.findChildViewById(rootView, id);
      if (viewTextColor == null) {
        break missingId;
      }

      // The root is passed twice, once cast and once as surface, so root and surface share one
      // object. rootView2 fills the rootView field.
      return new ActivitySettingsBinding((FrameLayout) rootView, adBannerContainer,
          backupImageCrown, btnAlarmSound, btnBackup, btnPrivacyPolicy, btnRateUs, btnRestore,
          btnSubscription, btnTimeFormat, btnWeekStart, itemBgColor, itemEventColor, itemTextColor,
          itemTheme, restoreImageCrown, rootView2, subsUnderLine, surface, switchCalendarPhoto,
          switchGoogleAndBirthdayEvents, themeColor, toolbar, tvAlarmSound, tvTimeFormat,
          tvWeekStart, viewBgColor, viewEventColor, viewTextColor);
    }
    // Turns the numeric id into its resource name, such as "com.midarex:id/toolbar", so the
    // exception names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    // Example: if every view before the toolbar exists but the toolbar is missing, id still holds
    // R.id.toolbar. The message then ends in com.midarex:id/toolbar.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
