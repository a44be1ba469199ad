/*
 * Wraps the theme and font screen layout, R.layout.activity_theme_font, in an object with typed
 * references to its buttons, font list, theme grid, photo switch and toolbar. The inflate
 * overloads inflate the layout and pass the root to bind. bind finds each child by id, throws a
 * NullPointerException naming the first missing one, and otherwise builds the binding. The private
 * rootView field and mainLayout are the same FrameLayout.
 */
package com.midarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.midarex.R;

public final class ActivityThemeFontBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind passes the cast root for both this field and mainLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button btnBack;

  @NonNull
  public final Button btnSaveApply;

  @NonNull
  public final LinearLayout calendarPhotoContainer;

  @NonNull
  public final LinearLayout fontList;

  @NonNull
  public final FrameLayout mainLayout;

  @NonNull
  public final SwitchCompat switchCalendarPhoto;

  @NonNull
  public final GridLayout themeGrid;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private; bind is the only caller, and it has already checked each argument for null.
   */
  private ActivityThemeFontBinding(@NonNull FrameLayout rootView, @NonNull Button btnBack,
      @NonNull Button btnSaveApply, @NonNull LinearLayout calendarPhotoContainer,
      @NonNull LinearLayout fontList, @NonNull FrameLayout mainLayout,
      @NonNull SwitchCompat switchCalendarPhoto, @NonNull GridLayout themeGrid,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnSaveApply = btnSaveApply;
    this.calendarPhotoContainer = calendarPhotoContainer;
    this.fontList = fontList;
    this.mainLayout = mainLayout;
    this.switchCalendarPhoto = switchCalendarPhoto;
    this.themeGrid = themeGrid;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityThemeFontBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityThemeFontBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so the parent only supplies layout params. Attaching is done by addView,
    // which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_theme_font, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityThemeFontBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with id set to the first missing view.
    int id;
    // Successful paths return inside this block. Code after the block runs only for a missing
    // view.
    missingId: {
      id = R.id.btnBack;
      Button btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnSaveApply;
      Button btnSaveApply = ViewBindings.findChildViewById(rootView, id);
      if (btnSaveApply == null) {
        break missingId;
      }

      id = R.id.calendarPhotoContainer;
      LinearLayout calendarPhotoContainer = ViewBindings.findChildViewById(rootView, id);
      if (calendarPhotoContainer == null) {
        break missingId;
      }

      id = R.id.fontList;
      LinearLayout fontList = ViewBindings.findChildViewById(rootView, id);
      if (fontList == null) {
        break missingId;
      }

      // The root holds the mainLayout id, which findChildViewById cannot match, so the root is
      // cast directly. A non-FrameLayout root throws ClassCastException here.
      FrameLayout mainLayout = (FrameLayout) rootView;

      id = R.id.switchCalendarPhoto;
      SwitchCompat switchCalendarPhoto = ViewBindings.findChildViewById(rootView, id);
      if (switchCalendarPhoto == null) {
        break missingId;
      }

      id = R.id.themeGrid;
      GridLayout themeGrid = ViewBindings.findChildViewById(rootView, id);
      if (themeGrid == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Passes the root twice, so getRoot and mainLayout return the same view.
      return new ActivityThemeFontBinding((FrameLayout) rootView, btnBack, btnSaveApply,
          calendarPhotoContainer, fontList, mainLayout, switchCalendarPhoto, themeGrid, toolbar);
    }
    // Names the missing view, such as "com.midarex:id/themeGrid", in the exception.
    String missingId = rootView.getResources().getResourceName(id);
    // Example: if btnBack and btnSaveApply exist but calendarPhotoContainer does not, id still
    // holds R.id.calendarPhotoContainer when this line runs.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
