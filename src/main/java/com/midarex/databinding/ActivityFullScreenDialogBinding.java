/*
 * Binds the activity_full_screen_dialog layout. It holds a toolbar and its title, a calendar icon
 * and button, a banner container, a circular progress indicator, and five groups (today, tomorrow,
 * in two days, next week, next month), each a title text view with left and right arrow images.
 * inflate builds the tree and passes it to bind. bind looks up all 21 children by id and builds
 * the binding, or throws a NullPointerException naming the first id it could not find.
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
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.midarex.R;
import com.google.android.material.progressindicator.CircularProgressIndicator;

@SuppressWarnings("unused")
public final class ActivityFullScreenDialogBinding implements ViewBinding {
  /**
   * Top-level view returned by getRoot; bind requires it to be a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView calendarIcon;

  @NonNull
  public final FrameLayout dialogBannerAdsView;

  @NonNull
  public final AppCompatButton goToCalendarBtn;

  /**
   * First of the five title-and-arrows groups. Each group is three separate lookups, so one
   * missing arrow fails the whole binding.
   */
  @NonNull
  public final ImageView inTwoDaysLeftArrow;

  @NonNull
  public final ImageView inTwoDaysRightArrow;

  @NonNull
  public final TextView inTwoDaysTitle;

  /**
   * A Material progress indicator, required like every other child.
   */
  @NonNull
  public final CircularProgressIndicator interstitialProgress;

  @NonNull
  public final ImageView nextMonthLeftArrow;

  @NonNull
  public final ImageView nextMonthRightArrow;

  @NonNull
  public final TextView nextMonthTitle;

  @NonNull
  public final ImageView nextWeekLeftArrow;

  @NonNull
  public final ImageView nextWeekRightArrow;

  @NonNull
  public final TextView nextWeekTitle;

  @NonNull
  public final ImageView todayLeftArrow;

  @NonNull
  public final ImageView todayRightArrow;

  @NonNull
  public final TextView todayTitle;

  @NonNull
  public final ImageView tomorrowLeftArrow;

  @NonNull
  public final ImageView tomorrowRightArrow;

  @NonNull
  public final TextView tomorrowTitle;

  /**
   * The toolbar and its title are looked up separately from the root. The title is found by id
   * anywhere below the root and is not checked to sit inside the toolbar.
   */
  @NonNull
  public final Toolbar toolbarFullScreenDialog;

  @NonNull
  public final TextView toolbarTitle;

  /**
   * Private, so instances come only from bind, which assigns every field only after all lookups
   * succeed.
   */
  private ActivityFullScreenDialogBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView calendarIcon, @NonNull FrameLayout dialogBannerAdsView,
      @NonNull AppCompatButton goToCalendarBtn, @NonNull ImageView inTwoDaysLeftArrow,
      @NonNull ImageView inTwoDaysRightArrow, @NonNull TextView inTwoDaysTitle,
      @NonNull CircularProgressIndicator interstitialProgress,
      @NonNull ImageView nextMonthLeftArrow, @NonNull ImageView nextMonthRightArrow,
      @NonNull TextView nextMonthTitle, @NonNull ImageView nextWeekLeftArrow,
      @NonNull ImageView nextWeekRightArrow, @NonNull TextView nextWeekTitle,
      @NonNull ImageView todayLeftArrow, @NonNull ImageView todayRightArrow,
      @NonNull TextView todayTitle, @NonNull ImageView tomorrowLeftArrow,
      @NonNull ImageView tomorrowRightArrow, @NonNull TextView tomorrowTitle,
      @NonNull Toolbar toolbarFullScreenDialog, @NonNull TextView toolbarTitle) {
    this.rootView = rootView;
    this.calendarIcon = calendarIcon;
    this.dialogBannerAdsView = dialogBannerAdsView;
    this.goToCalendarBtn = goToCalendarBtn;
    this.inTwoDaysLeftArrow = inTwoDaysLeftArrow;
    this.inTwoDaysRightArrow = inTwoDaysRightArrow;
    this.inTwoDaysTitle = inTwoDaysTitle;
    this.interstitialProgress = interstitialProgress;
    this.nextMonthLeftArrow = nextMonthLeftArrow;
    this.nextMonthRightArrow = nextMonthRightArrow;
    this.nextMonthTitle = nextMonthTitle;
    this.nextWeekLeftArrow = nextWeekLeftArrow;
    this.nextWeekRightArrow = nextWeekRightArrow;
    this.nextWeekTitle = nextWeekTitle;
    this.todayLeftArrow = todayLeftArrow;
    this.todayRightArrow = todayRightArrow;
    this.todayTitle = todayTitle;
    this.tomorrowLeftArrow = tomorrowLeftArrow;
    this.tomorrowRightArrow = tomorrowRightArrow;
    this.tomorrowTitle = tomorrowTitle;
    this.toolbarFullScreenDialog = toolbarFullScreenDialog;
    this.toolbarTitle = toolbarTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFullScreenDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and never attaches.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFullScreenDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached and then added by hand; attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_full_screen_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFullScreenDialogBinding bind(@NonNull View rootView) {
    // Breaking out of the block leaves "id" set to the first view that was not found.
    int id;
    // Lookups follow the alphabetical order of the ids, from calendar_icon through toolbar_title,
    // so when several views are missing only the earliest is reported.
    missingId: {
      id = R.id.calendar_icon;
      ImageView calendarIcon = ViewBindings.findChildViewById(rootView, id);
      if (calendarIcon == null) {
        break missingId;
      }

      id = R.id.dialog_banner_ads_view;
      FrameLayout dialogBannerAdsView = ViewBindings.findChildViewById(rootView, id);
      if (dialogBannerAdsView == null) {
        break missingId;
      }

      id = R.id.go_to_calendar_btn;
      // The lookup is generic, so a view of another class under this id raises ClassCastException
      // on this assignment.
      AppCompatButton goToCalendarBtn = ViewBindings.findChildViewById(rootView, id);
      if (goToCalendarBtn == null) {
        break missingId;
      }

      id = R.id.in_two_days_left_arrow;
      ImageView inTwoDaysLeftArrow = ViewBindings.findChildViewById(rootView, id);
      if (inTwoDaysLeftArrow == null) {
        break missingId;
      }

      id = R.id.in_two_days_right_arrow;
      ImageView inTwoDaysRightArrow = ViewBindings.findChildViewById(rootView, id);
      if (inTwoDaysRightArrow == null) {
        break missingId;
      }

      id = R.id.in_two_days_title;
      TextView inTwoDaysTitle = ViewBindings.findChildViewById(rootView, id);
      if (inTwoDaysTitle == null) {
        break missingId;
      }

      id = R.id.interstitialProgress;
      // The indicator's type comes from the Material components library, so the layout must use
      // that class for this id.
      CircularProgressIndicator interstitialProgress = ViewBindings.findChildViewById(rootView, id);
      if (interstitialProgress == null) {
        break missingId;
      }

      id = R.id.next_month_left_arrow;
      ImageView nextMonthLeftArrow = ViewBindings.findChildViewById(rootView, id);
      if (nextMonthLeftArrow == null) {
        break missingId;
      }

      id = R.id.next_month_right_arrow;
      ImageView nextMonthRightArrow = ViewBindings.findChildViewById(rootView, id);
      if (nextMonthRightArrow == null) {
        break missingId;
      }

      id = R.id.next_month_title;
      TextView nextMonthTitle = ViewBindings.findChildViewById(rootView, id);
      if (nextMonthTitle == null) {
        break missingId;
      }

      id = R.id.next_week_left_arrow;
      ImageView nextWeekLeftArrow = ViewBindings.findChildViewById(rootView, id);
      if (nextWeekLeftArrow == null) {
        break missingId;
      }

      id = R.id.next_week_right_arrow;
      ImageView nextWeekRightArrow = ViewBindings.findChildViewById(rootView, id);
      if (nextWeekRightArrow == null) {
        break missingId;
      }

      id = R.id.next_week_title;
      TextView nextWeekTitle = ViewBindings.findChildViewById(rootView, id);
      if (nextWeekTitle == null) {
        break missingId;
      }

      id = R.id.today_left_arrow;
      ImageView todayLeftArrow = ViewBindings.findChildViewById(rootView, id);
      if (todayLeftArrow == null) {
        break missingId;
      }

      id = R.id.today_right_arrow;
      ImageView todayRightArrow = ViewBindings.findChildViewById(rootView, id);
      if (todayRightArrow == null) {
        break missingId;
      }

      id = R.id.today_title;
      TextView todayTitle = ViewBindings.findChildViewById(rootView, id);
      if (todayTitle == null) {
        break missingId;
      }

      id = R.id.tomorrow_left_arrow;
      ImageView tomorrowLeftArrow = ViewBindings.findChildViewById(rootView, id);
      if (tomorrowLeftArrow == null) {
        break missingId;
      }

      id = R.id.tomorrow_right_arrow;
      ImageView tomorrowRightArrow = ViewBindings.findChildViewById(rootView, id);
      if (tomorrowRightArrow == null) {
        break missingId;
      }

      id = R.id.tomorrow_title;
      TextView tomorrowTitle = ViewBindings.findChildViewById(rootView, id);
      if (tomorrowTitle == null) {
        break missingId;
      }

      id = R.id.toolbar_full_screen_dialog;
      // Typed as the AppCompat Toolbar; a framework Toolbar under this id would fail the cast on
      // assignment.
      Toolbar toolbarFullScreenDialog = ViewBindings.findChildViewById(rootView, id);
      if (toolbarFullScreenDialog == null) {
        break missingId;
      }

      id = R.id.toolbar_title;
      TextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      // Reached only once all 21 lookups have succeeded. The root is cast to LinearLayout, so a
      // different root type throws ClassCastException here.
      return new ActivityFullScreenDialogBinding((LinearLayout) rootView, calendarIcon,
          dialogBannerAdsView, goToCalendarBtn, inTwoDaysLeftArrow, inTwoDaysRightArrow,
          inTwoDaysTitle, interstitialProgress, nextMonthLeftArrow, nextMonthRightArrow,
          nextMonthTitle, nextWeekLeftArrow, nextWeekRightArrow, nextWeekTitle, todayLeftArrow,
          todayRightArrow, todayTitle, tomorrowLeftArrow, tomorrowRightArrow, tomorrowTitle,
          toolbarFullScreenDialog, toolbarTitle);
    }
    // Turns the numeric id left by the break into its resource name, in the form package:id/entry,
    // for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
