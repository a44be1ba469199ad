/*
 * Gives typed access to the views of the activity_main layout, whose root FrameLayout is exposed
 * both by getRoot() and by the surface field. inflate builds the view tree and passes its root to
 * bind, which resolves children in a fixed order. bind stops at the first missing required id and
 * throws a NullPointerException carrying that id's resource name. centerGroup, currentDayName and
 * monthNavigationContainer are looked up without a check and may be null, so callers must test
 * them. Every other field is non-null once an instance exists.
 */
package com.midarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.midarex.R;
import com.google.android.material.appbar.AppBarLayout;
import com.kizitonwose.calendarview.CalendarView;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppBarLayout actionBar;

  @NonNull
  public final FrameLayout adBannerContainer;

  @NonNull
  public final LinearLayout calendarAllViews;

  /**
   * Type from the kizitonwose calendar library; bind only checks that this view exists and does
   * not configure it.
   */
  @NonNull
  public final CalendarView calendarView;

  /**
   * Nullable because bind stores the raw lookup result; this is null when the inflated layout has
   * no view with this id.
   */
  @Nullable
  public final LinearLayout centerGroup;

  @NonNull
  public final AppCompatTextView currentDateTitle;

  /**
   * Nullable for the same reason as centerGroup: bind never checks this lookup, so an absent id
   * leaves the field null.
   */
  @Nullable
  public final AppCompatTextView currentDayName;

  /**
   * First of seven day-title TextViews, day1Title through day7Title, each bound from its own id
   * and each required by bind.
   */
  @NonNull
  public final TextView day1Title;

  @NonNull
  public final TextView day2Title;

  @NonNull
  public final TextView day3Title;

  @NonNull
  public final TextView day4Title;

  @NonNull
  public final TextView day5Title;

  @NonNull
  public final TextView day6Title;

  @NonNull
  public final TextView day7Title;

  @NonNull
  public final ImageView imageCalendarBg;

  @NonNull
  public final ImageButton leftArrow;

  @NonNull
  public final RecyclerView listEvents;

  @NonNull
  public final LinearLayout mainLayout;

  /**
   * Nullable like centerGroup and currentDayName; code that reaches the month controls through
   * this container must handle null.
   */
  @Nullable
  public final LinearLayout monthNavigationContainer;

  @NonNull
  public final ImageButton rightArrow;

  /**
   * The same object as rootView; bind assigns the cast root here rather than searching for a
   * child.
   */
  @NonNull
  public final FrameLayout surface;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final AppCompatTextView topMonthTitle;

  @NonNull
  public final ConstraintLayout viewCalendarBg;

  private ActivityMainBinding(@NonNull FrameLayout rootView, @NonNull AppBarLayout actionBar,
      @NonNull FrameLayout adBannerContainer, @NonNull LinearLayout calendarAllViews,
      @NonNull CalendarView calendarView, @Nullable LinearLayout centerGroup,
      @NonNull AppCompatTextView currentDateTitle, @Nullable AppCompatTextView currentDayName,
      @NonNull TextView day1Title, @NonNull TextView day2Title, @NonNull TextView day3Title,
      @NonNull TextView day4Title, @NonNull TextView day5Title, @NonNull TextView day6Title,
      @NonNull TextView day7Title, @NonNull ImageView imageCalendarBg,
      @NonNull ImageButton leftArrow, @NonNull RecyclerView listEvents,
      @NonNull LinearLayout mainLayout, @Nullable LinearLayout monthNavigationContainer,
      @NonNull ImageButton rightArrow, @NonNull FrameLayout surface, @NonNull Toolbar toolbar,
      @NonNull AppCompatTextView topMonthTitle, @NonNull ConstraintLayout viewCalendarBg) {
    this.rootView = rootView;
    this.actionBar = actionBar;
    this.adBannerContainer = adBannerContainer;
    this.calendarAllViews = calendarAllViews;
    this.calendarView = calendarView;
    this.centerGroup = centerGroup;
    this.currentDateTitle = currentDateTitle;
    this.currentDayName = currentDayName;
    this.day1Title = day1Title;
    this.day2Title = day2Title;
    this.day3Title = day3Title;
    this.day4Title = day4Title;
    this.day5Title = day5Title;
    this.day6Title = day6Title;
    this.day7Title = day7Title;
    this.imageCalendarBg = imageCalendarBg;
    this.leftArrow = leftArrow;
    this.listEvents = listEvents;
    this.mainLayout = mainLayout;
    this.monthNavigationContainer = monthNavigationContainer;
    this.rightArrow = rightArrow;
    this.surface = surface;
    this.toolbar = toolbar;
    this.topMonthTitle = topMonthTitle;
    this.viewCalendarBg = viewCalendarBg;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null when attachToParent is true, since addView is called on it without a
   * check.
   */
  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent supplies layout parameters for the root; false keeps the inflater from
    // attaching, which the addView step below does instead.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block with its id set;
    // optional views may stay null.
    int id;
    missingId: {
      // The order of lookups only decides which id is reported: the first absent required view in
      // this sequence ends the search, and later views are never looked up.
      id = R.id.action_bar;
      AppBarLayout actionBar = ViewBindings.findChildViewById(rootView, id);
      if (actionBar == null) {
        break missingId;
      }

      id = R.id.adBannerContainer;
      FrameLayout adBannerContainer = ViewBindings.findChildViewById(rootView, id);
      if (adBannerContainer == null) {
        break missingId;
      }

      id = R.id.calendarAllViews;
      LinearLayout calendarAllViews = ViewBindings.findChildViewById(rootView, id);
      if (calendarAllViews == null) {
        break missingId;
      }

      id = R.id.calendarView;
      CalendarView calendarView = ViewBindings.findChildViewById(rootView, id);
      if (calendarView == null) {
        break missingId;
      }

      // No id assignment and no null check here: a missing center_group leaves centerGroup null
      // instead of aborting, and id keeps the previous required id.
      LinearLayout centerGroup = ViewBindings.findChildViewById(rootView, R.id.center_group);

      id = R.id.current_date_title;
      AppCompatTextView currentDateTitle = ViewBindings.findChildViewById(rootView, id);
      if (currentDateTitle == null) {
        break missingId;
      }

      // Optional like centerGroup; the result goes straight into the holder even when it is null.
      AppCompatTextView currentDayName = ViewBindings.findChildViewById(rootView, R.id.current_day_name);

      id = R.id.day1Title;
      TextView day1Title = ViewBindings.findChildViewById(rootView, id);
      if (day1Title == null) {
        break missingId;
      }

      id = R.id.day2Title;
      TextView day2Title = ViewBindings.findChildViewById(rootView, id);
      if (day2Title == null) {
        break missingId;
      }

      id = R.id.day3Title;
      TextView day3Title = ViewBindings.findChildViewById(rootView, id);
      if (day3Title == null) {
        break missingId;
      }

      id = R.id.day4Title;
      TextView day4Title = ViewBindings.findChildViewById(rootView, id);
      if (day4Title == null) {
        break missingId;
      }

      id = R.id.day5Title;
      TextView day5Title = ViewBindings.findChildViewById(rootView, id);
      if (day5Title == null) {
        break missingId;
      }

      id = R.id.day6Title;
      TextView day6Title = ViewBindings.findChildViewById(rootView, id);
      if (day6Title == null) {
        break missingId;
      }

      id = R.id.day7Title;
      TextView day7Title = ViewBindings.findChildViewById(rootView, id);
      if (day7Title == null) {
        break missingId;
      }

      id = R.id.imageCalendarBg;
      ImageView imageCalendarBg = ViewBindings.findChildViewById(rootView, id);
      if (imageCalendarBg == null) {
        break missingId;
      }

      id = R.id.left_arrow;
      ImageButton leftArrow = ViewBindings.findChildViewById(rootView, id);
      if (leftArrow == null) {
        break missingId;
      }

      id = R.id.listEvents;
      RecyclerView listEvents = ViewBindings.findChildViewById(rootView, id);
      if (listEvents == null) {
        break missingId;
      }

      id = R.id.mainLayout;
      LinearLayout mainLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainLayout == null) {
        break missingId;
      }

      // Optional lookup; a layout without month_navigation_container still binds, with this field
      // null.
      LinearLayout monthNavigationContainer = ViewBindings.findChildViewById(rootView,
          R.id.month_navigation_container);

      id = R.id.right_arrow;
      ImageButton rightArrow = ViewBindings.findChildViewById(rootView, id);
      if (rightArrow == null) {
        break missingId;
      }

      // The root itself serves as surface, so no lookup is needed; the cast throws
      // ClassCastException if the root is not a FrameLayout.
      FrameLayout surface = (FrameLayout) rootView;

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.top_month_title;
      AppCompatTextView topMonthTitle = ViewBindings.findChildViewById(rootView, id);
      if (topMonthTitle == null) {
        break missingId;
      }

      id = R.id.viewCalendarBg;
      ConstraintLayout viewCalendarBg = ViewBindings.findChildViewById(rootView, id);
      if (viewCalendarBg == null) {
        break missingId;
      }

      // The root reaches the constructor twice, as the private rootView and as surface, so both
      // refer to the same FrameLayout.
      return new ActivityMainBinding((FrameLayout) rootView, actionBar, adBannerContainer,
          calendarAllViews, calendarView, centerGroup, currentDateTitle, currentDayName, day1Title,
          day2Title, day3Title, day4Title, day5Title, day6Title, day7Title, imageCalendarBg,
          leftArrow, listEvents, mainLayout, monthNavigationContainer, rightArrow, surface, toolbar,
          topMonthTitle, viewCalendarBg);
    }
    // Example: if left_arrow is absent, id was last set to R.id.left_arrow before the break, so
    // the message names left_arrow; the optional lookups never change id, so they cannot be the
    // reported name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
