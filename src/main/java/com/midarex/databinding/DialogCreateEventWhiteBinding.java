/*
 * Binds the dialog_create_event_white layout to typed fields, with the same flow as the
 * create-event binding: inflate expands the layout, bind finds each child view by id, and the
 * private constructor stores them. Unlike that binding, all eighteen child views are required
 * here, endDateRow included. bind therefore either returns a binding with no null fields or throws
 * a NullPointerException naming the first id it could not find. Callers read the public fields
 * after inflate or bind returns and show getRoot.
 */
package com.midarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.midarex.R;

public final class DialogCreateEventWhiteBinding implements ViewBinding {
  /**
   * Kept private and returned by getRoot; it is the view passed to bind, cast to ScrollView.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final LinearLayout addReminder;

  @NonNull
  public final AppCompatButton btnCancel;

  @NonNull
  public final AppCompatButton btnOK;

  @NonNull
  public final AppCompatCheckBox cbHasEndDate;

  @NonNull
  public final AppCompatCheckBox cbSetAlarm;

  /**
   * Non-null here because bind checks it like every other view. Code that handles both
   * create-event bindings can skip the null check only for this one.
   */
  @NonNull
  public final TableRow endDateRow;

  @NonNull
  public final EditText etEventName;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final ImageView micImageView;

  @NonNull
  public final SwitchCompat reminderSwitch;

  @NonNull
  public final LinearLayout remindersList;

  @NonNull
  public final ScrollView remindersScrollView;

  @NonNull
  public final AppCompatSpinner spAlarmPeriods;

  @NonNull
  public final TextView titleDialog;

  @NonNull
  public final TextView tvEndDate;

  @NonNull
  public final TextView tvStartDate;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTimeLabel;

  /**
   * Only bind calls this, after every lookup has succeeded, so each argument is non-null when it
   * arrives.
   */
  private DialogCreateEventWhiteBinding(@NonNull ScrollView rootView,
      @NonNull LinearLayout addReminder, @NonNull AppCompatButton btnCancel,
      @NonNull AppCompatButton btnOK, @NonNull AppCompatCheckBox cbHasEndDate,
      @NonNull AppCompatCheckBox cbSetAlarm, @NonNull TableRow endDateRow,
      @NonNull EditText etEventName, @NonNull ImageView iconView, @NonNull ImageView micImageView,
      @NonNull SwitchCompat reminderSwitch, @NonNull LinearLayout remindersList,
      @NonNull ScrollView remindersScrollView, @NonNull AppCompatSpinner spAlarmPeriods,
      @NonNull TextView titleDialog, @NonNull TextView tvEndDate, @NonNull TextView tvStartDate,
      @NonNull TextView tvTime, @NonNull TextView tvTimeLabel) {
    this.rootView = rootView;
    this.addReminder = addReminder;
    this.btnCancel = btnCancel;
    this.btnOK = btnOK;
    this.cbHasEndDate = cbHasEndDate;
    this.cbSetAlarm = cbSetAlarm;
    this.endDateRow = endDateRow;
    this.etEventName = etEventName;
    this.iconView = iconView;
    this.micImageView = micImageView;
    this.reminderSwitch = reminderSwitch;
    this.remindersList = remindersList;
    this.remindersScrollView = remindersScrollView;
    this.spAlarmPeriods = spAlarmPeriods;
    this.titleDialog = titleDialog;
    this.tvEndDate = tvEndDate;
    this.tvStartDate = tvStartDate;
    this.tvTime = tvTime;
    this.tvTimeLabel = tvTimeLabel;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no layout params derived from a parent and stays
   * detached until the caller adds it.
   */
  @NonNull
  public static DialogCreateEventWhiteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCreateEventWhiteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here, so the inflater returns the layout root itself. parent, if
    // given, only shapes the root's layout params, and attaching is left to the check below so
    // that it happens at most once.
    View root = inflater.inflate(R.layout.dialog_create_event_white, parent, false);
    // A true flag with a null parent fails at addView, so the two arguments must agree.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after attaching, so if a required view is missing the exception is thrown
    // with the view already in parent.
    return bind(root);
  }

  @NonNull
  public static DialogCreateEventWhiteBinding bind(@NonNull View rootView) {
    // Written just before each lookup, so on the error path it holds the id of the view that came
    // back null.
    int id;
    // Breaking out of this block is the only way to reach the error path. All eighteen lookups run
    // in a fixed order; for example, if both tvTime and btnOK are absent, btnOK is reported
    // because it is checked first.
    missingId: {
      id = R.id.add_reminder;
      LinearLayout addReminder = ViewBindings.findChildViewById(rootView, id);
      if (addReminder == null) {
        break missingId;
      }

      id = R.id.btnCancel;
      AppCompatButton btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnOK;
      AppCompatButton btnOK = ViewBindings.findChildViewById(rootView, id);
      if (btnOK == null) {
        break missingId;
      }

      id = R.id.cbHasEndDate;
      AppCompatCheckBox cbHasEndDate = ViewBindings.findChildViewById(rootView, id);
      if (cbHasEndDate == null) {
        break missingId;
      }

      id = R.id.cbSetAlarm;
      AppCompatCheckBox cbSetAlarm = ViewBindings.findChildViewById(rootView, id);
      if (cbSetAlarm == null) {
        break missingId;
      }

      // Looked up and checked like the others, so a layout without endDateRow makes bind throw
      // here instead of leaving the field null.
      id = R.id.endDateRow;
      TableRow endDateRow = ViewBindings.findChildViewById(rootView, id);
      if (endDateRow == null) {
        break missingId;
      }

      id = R.id.etEventName;
      EditText etEventName = ViewBindings.findChildViewById(rootView, id);
      if (etEventName == null) {
        break missingId;
      }

      id = R.id.icon_view;
      ImageView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = R.id.micImageView;
      ImageView micImageView = ViewBindings.findChildViewById(rootView, id);
      if (micImageView == null) {
        break missingId;
      }

      id = R.id.reminderSwitch;
      SwitchCompat reminderSwitch = ViewBindings.findChildViewById(rootView, id);
      if (reminderSwitch == null) {
        break missingId;
      }

      id = R.id.reminders_list;
      LinearLayout remindersList = ViewBindings.findChildViewById(rootView, id);
      if (remindersList == null) {
        break missingId;
      }

      id = R.id.remindersScrollView;
      ScrollView remindersScrollView = ViewBindings.findChildViewById(rootView, id);
      if (remindersScrollView == null) {
        break missingId;
      }

      id = R.id.spAlarmPeriods;
      AppCompatSpinner spAlarmPeriods = ViewBindings.findChildViewById(rootView, id);
      if (spAlarmPeriods == null) {
        break missingId;
      }

      id = R.id.titleDialog;
      TextView titleDialog = ViewBindings.findChildViewById(rootView, id);
      if (titleDialog == null) {
        break missingId;
      }

      id = R.id.tvEndDate;
      TextView tvEndDate = ViewBindings.findChildViewById(rootView, id);
      if (tvEndDate == null) {
        break missingId;
      }

      id = R.id.tvStartDate;
      TextView tvStartDate = ViewBindings.findChildViewById(rootView, id);
      if (tvStartDate == null) {
        break missingId;
      }

      id = R.id.tvTime;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tv_time_label;
      TextView tvTimeLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeLabel == null) {
        break missingId;
      }

      // The cast runs only once every child has been found. A root that is not a ScrollView raises
      // ClassCastException rather than the missing-view error.
      return new DialogCreateEventWhiteBinding((ScrollView) rootView, addReminder, btnCancel, btnOK,
          cbHasEndDate, cbSetAlarm, endDateRow, etEventName, iconView, micImageView, reminderSwitch,
          remindersList, remindersScrollView, spAlarmPeriods, titleDialog, tvEndDate, tvStartDate,
          tvTime, tvTimeLabel);
    }
    // getResourceName gives the id's full resource name, such as package:id/tvTime, so the message
    // names the view rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing means no half-built binding is ever returned to inflate or to callers of bind.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
