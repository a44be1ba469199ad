package com.midarex.database;

import androidx.lifecycle.LiveData;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;

import com.midarex.util.ReminderDate;

import java.util.ArrayList;
import java.util.List;

import org.threeten.bp.DayOfWeek;
import org.threeten.bp.LocalDate;
import org.threeten.bp.LocalTime;

/**
 * Reads EVENT rows and maps every column into an EventEntity through DBConverters. Each query
 * selects all columns and repeats the same row mapping, so a schema change must be applied to
 * every method here.
 */
public final class EventDAO_Impl implements EventDAO {
  /**
   * One converter instance serves every query in this class. Dates go through it as numbers, and
   * times, days and reminders go through it as text, in both directions.
   */
  private final DBConverters __dBConverters = new DBConverters();

  private final RoomDatabase __db;

  @Override
  public List<EventEntity> getAllForPeriodSync(final LocalDate from, final LocalDate to) {
    // start_date is inclusive and end_date is exclusive, so an event whose end_date equals `to` is
    // not returned. Dates are compared as the numbers the converter stores, so this is a numeric
    // comparison.
    final String _sql = "SELECT * FROM EVENT WHERE is_deleted == 0 AND start_date >= ? AND end_date < ? ORDER BY start_date ASC, alarm_time ASC, event_time ASC";
    // Read-only and not wrapped in a transaction. The calling thread blocks until every row has
    // been read and mapped.
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        final Long _tmp = __dBConverters.timestampFromLocalDate(from);
        // If the converter yields null, the parameter is bound as NULL. No comparison with NULL is
        // ever true in SQL, so the query then returns an empty list.
        if (_tmp == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindLong(_argIndex, _tmp);
        }
        _argIndex = 2;
        final Long _tmp_1 = __dBConverters.timestampFromLocalDate(to);
        if (_tmp_1 == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindLong(_argIndex, _tmp_1);
        }
        // Columns are looked up by name because SELECT * fixes no column order. A renamed or
        // dropped column makes this throw before any row is read.
        final int _columnIndexOfEventId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "event_id");
        final int _columnIndexOfTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title");
        final int _columnIndexOfStartDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "start_date");
        final int _columnIndexOfEndDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "end_date");
        final int _columnIndexOfAdminEvent = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "admin_event");
        final int _columnIndexOfEventTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "event_time");
        final int _columnIndexOfAlarmTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "alarm_time");
        final int _columnIndexOfAlarmRepeatPosition = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "alarm_repeat_position");
        final int _columnIndexOfGoogleEventId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "google_event_id");
        final int _columnIndexOfGoogleReminderId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "google_reminder_id");
        final int _columnIndexOfBirthdayEventId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "birthday_event_id");
        final int _columnIndexOfBirthdayReminderId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "birthday_reminder_id");
        final int _columnIndexOfOriginalEvent = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "is_original_event");
        final int _columnIndexOfRepeatEventId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "repeat_event_id");
        final int _columnIndexOfUserEvent = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "is_user_event");
        final int _columnIndexOfBiWeeklyFirstDay = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "biWeeklyFirstDay");
        final int _columnIndexOfBiWeeklySecondDay = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "biWeeklySecondDay");
        final int _columnIndexOfIsDeleted = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "is_deleted");
        final int _columnIndexOfReminders = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "reminders");
        // The list is empty when no row matches and is never null.
        final List<EventEntity> _result = new ArrayList<EventEntity>();
        // Each step advances one row, so the list keeps the ORDER BY order: start date first, then
        // alarm time, then event time.
        while (_stmt.step()) {
          final EventEntity _item;
          final Long _tmpEventId;
          if (_stmt.isNull(_columnIndexOfEventId)) {
            _tmpEventId = null;
          } else {
            _tmpEventId = _stmt.getLong(_columnIndexOfEventId);
          }
          final String _tmpTitle;
          if (_stmt.isNull(_columnIndexOfTitle)) {
            _tmpTitle = null;
          } else {
            _tmpTitle = _stmt.getText(_columnIndexOfTitle);
          }
          final LocalDate _tmpStartDate;
          final Long _tmp_2;
          if (_stmt.isNull(_columnIndexOfStartDate)) {
            _tmp_2 = null;
          } else {
            _tmp_2 = _stmt.getLong(_columnIndexOfStartDate);
          }
          _tmpStartDate = __dBConverters.localDateFromTimestamp(_tmp_2);
          final LocalDate _tmpEndDate;
          final Long _tmp_3;
          if (_stmt.isNull(_columnIndexOfEndDate)) {
            _tmp_3 = null;
          } else {
            _tmp_3 = _stmt.getLong(_columnIndexOfEndDate);
          }
          _tmpEndDate = __dBConverters.localDateFromTimestamp(_tmp_3);
          final boolean _tmpAdminEvent;
          final int _tmp_4;
          // Booleans are stored as integers, so any non-zero value reads as true. There is no null
          // check on this column, so a NULL here is read as 0 and becomes false.
          _tmp_4 = (int) (_stmt.getLong(_columnIndexOfAdminEvent));
          _tmpAdminEvent = _tmp_4 != 0;
          final LocalTime _tmpEventTime;
          final String _tmp_5;
          if (_stmt.isNull(_columnIndexOfEventTime)) {
            _tmp_5 = null;
          } else {
            _tmp_5 = _stmt.getText(_columnIndexOfEventTime);
          }
          _tmpEventTime = __dBConverters.localTimeFromTimestamp(_tmp_5);
          final LocalTime _tmpAlarmTime;
          final String _tmp_6;
          if (_stmt.isNull(_columnIndexOfAlarmTime)) {
            _tmp_6 = null;
          } else {
            _tmp_6 = _stmt.getText(_columnIndexOfAlarmTime);
          }
          _tmpAlarmTime = __dBConverters.localTimeFromTimestamp(_tmp_6);
          final int _tmpAlarmRepeatPosition;
          // There is no null check, so a NULL reads as 0. The long is narrowed to int, so only its
          // low 32 bits are kept.
          _tmpAlarmRepeatPosition = (int) (_stmt.getLong(_columnIndexOfAlarmRepeatPosition));
          final Integer _tmpGoogleEventId;
          if (_stmt.isNull(_columnIndexOfGoogleEventId)) {
            _tmpGoogleEventId = null;
          } else {
            // This narrowing cast wraps a stored value outside the int range instead of failing.
            _tmpGoogleEventId = (int) (_stmt.getLong(_columnIndexOfGoogleEventId));
          }
          final Integer _tmpGoogleReminderId;
          if (_stmt.isNull(_columnIndexOfGoogleReminderId)) {
            _tmpGoogleReminderId = null;
          } else {
            _tmpGoogleReminderId = (int) (_stmt.getLong(_columnIndexOfGoogleReminderId));
          }
          final Integer _tmpBirthdayEventId;
          if (_stmt.isNull(_columnIndexOfBirthdayEventId)) {
            _tmpBirthdayEventId = null;
          } else {
            _tmpBirthdayEventId = (int) (_stmt.getLong(_columnIndexOfBirthdayEventId));
          }
          final Integer _tmpBirthdayReminderId;
          if (_stmt.isNull(_columnIndexOfBirthdayReminderId)) {
            _tmpBirthdayReminderId = null;
          } else {
            _tmpBirthdayReminderId = (int) (_stmt.getLong(_columnIndexOfBirthdayReminderId));
          }
          final boolean _tmpIsOriginalEvent;
          final int _tmp_7;
          _tmp_7 = (int) (_stmt.getLong(_columnIndexOfOriginalEvent));
          _tmpIsOriginalEvent = _tmp_7 != 0;
          final String _tmpRepeatEventId;
          if (_stmt.isNull(_columnIndexOfRepeatEventId)) {
            _tmpRepeatEventId = null;
          } else {
            _tmpRepeatEventId = _stmt.getText(_columnIndexOfRepeatEventId);
          }
          final boolean _tmpIsUserEvent;
          final int _tmp_8;
          _tmp_8 = (int) (_stmt.getLong(_columnIndexOfUserEvent));
          _tmpIsUserEvent = _tmp_8 != 0;
          final DayOfWeek _tmpBiWeeklyFirstDay;
          final String _tmp_9;
          if (_stmt.isNull(_columnIndexOfBiWeeklyFirstDay)) {
            _tmp_9 = null;
          } else {
            _tmp_9 = _stmt.getText(_columnIndexOfBiWeeklyFirstDay);
          }
          _tmpBiWeeklyFirstDay = __dBConverters.dayFromDayOfWeek(_tmp_9);
          final DayOfWeek _tmpBiWeeklySecondDay;
          final String _tmp_10;
          if (_stmt.isNull(_columnIndexOfBiWeeklySecondDay)) {
            _tmp_10 = null;
          } else {
            _tmp_10 = _stmt.getText(_columnIndexOfBiWeeklySecondDay);
          }
          _tmpBiWeeklySecondDay = __dBConverters.dayFromDayOfWeek(_tmp_10);
          final boolean _tmpIsDeleted;
          final int _tmp_11;
          _tmp_11 = (int) (_stmt.getLong(_columnIndexOfIsDeleted));
          _tmpIsDeleted = _tmp_11 != 0;
          final List<ReminderDate> _tmpReminders;
          final String _tmp_12;
          if (_stmt.isNull(_columnIndexOfReminders)) {
            _tmp_12 = null;
          } else {
            _tmp_12 = _stmt.getText(_columnIndexOfReminders);
          }
          // The whole reminder list is kept in one text column and rebuilt from it here.
          _tmpReminders = __dBConverters.toReminderDateList(_tmp_12);
          // Arguments are positional and must follow the EventEntity constructor order exactly.
          // Swapping two values of the same type still compiles, for example two of the Integer
          // ids or event time with alarm time.
          _item = new EventEntity(_tmpEventId,_tmpTitle,_tmpStartDate,_tmpEndDate,_tmpAdminEvent,_tmpEventTime,_tmpAlarmTime,_tmpAlarmRepeatPosition,_tmpGoogleEventId,_tmpGoogleReminderId,_tmpBirthdayEventId,_tmpBirthdayReminderId,_tmpIsOriginalEvent,_tmpRepeatEventId,_tmpIsUserEvent,_tmpBiWeeklyFirstDay,_tmpBiWeeklySecondDay,_tmpIsDeleted,_tmpReminders);
          _result.add(_item);
        }
        return _result;
      } finally {
        // Closing in finally releases the prepared statement even when a column lookup or a
        // converter throws partway through the rows.
        _stmt.close();
      }
    });
  }

  @Override
  public LiveData<List<EventEntity>> getUserEvent() {
    // LIMIT 1 has no ORDER BY, so when several rows carry is_user_event = 1, which one comes back
    // is not defined. Unlike the other two queries, rows marked deleted are not excluded here. The
    // list holds at most one element and is empty when no row matches.
    final String _sql = "SELECT * FROM EVENT WHERE is_user_event = 1 LIMIT 1";
    // The query reruns each time the EVENT table is invalidated, and observers receive the new
    // list. The false argument means it does not run inside a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[] {"EVENT"}, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final int _columnIndexOfEventId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "event_id");
        final int _columnIndexOfTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title");
        final int _columnIndexOfStartDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "start_date");
        final int _columnIndexOfEndDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "end_date");
        final int _columnIndexOfAdminEvent = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "admin_event");
        final int _columnIndexOfEventTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "event_time");
        final int _columnIndexOfAlarmTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "alarm_time");
        final int _columnIndexOfAlarmRepeatPosition = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "alarm_repeat_position");
        final int _columnIndexOfGoogleEventId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "google_event_id");
        final int _columnIndexOfGoogleReminderId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "google_reminder_id");
        final int _columnIndexOfBirthdayEventId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "birthday_event_id");
        final int _columnIndexOfBirthdayReminderId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "birthday_reminder_id");
        final int _columnIndexOfOriginalEvent = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "is_original_event");
        final int _columnIndexOfRepeatEventId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "repeat_event_id");
        final int _columnIndexOfUserEvent = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "is_user_event");
        final int _columnIndexOfBiWeeklyFirstDay = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "biWeeklyFirstDay");
        final int _columnIndexOfBiWeeklySecondDay = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "biWeeklySecondDay");
        final int _columnIndexOfIsDeleted = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "is_deleted");
        final int _columnIndexOfReminders = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "reminders");
        final List<EventEntity> _result = new ArrayList<EventEntity>();
        while (_stmt.step()) {
          final EventEntity _item;
          final Long _tmpEventId;
          if (_stmt.isNull(_columnIndexOfEventId)) {
            _tmpEventId = null;
          } else {
            _tmpEventId = _stmt.getLong(_columnIndexOfEventId);
          }
          final String _tmpTitle;
          if (_stmt.isNull(_columnIndexOfTitle)) {
            _tmpTitle = null;
          } else {
            _tmpTitle = _stmt.getText(_columnIndexOfTitle);
          }
          final LocalDate _tmpStartDate;
          final Long _tmp;
          if (_stmt.isNull(_columnIndexOfStartDate)) {
            _tmp = null;
          } else {
            _tmp = _stmt.getLong(_columnIndexOfStartDate);
          }
          _tmpStartDate = __dBConverters.localDateFromTimestamp(_tmp);
          final LocalDate _tmpEndDate;
          final Long _tmp_1;
          if (_stmt.isNull(_columnIndexOfEndDate)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _stmt.getLong(_columnIndexOfEndDate);
          }
          _tmpEndDate = __dBConverters.localDateFromTimestamp(_tmp_1);
          final boolean _tmpAdminEvent;
          final int _tmp_2;
          _tmp_2 = (int) (_stmt.getLong(_columnIndexOfAdminEvent));
          _tmpAdminEvent = _tmp_2 != 0;
          final LocalTime _tmpEventTime;
          final String _tmp_3;
          if (_stmt.isNull(_columnIndexOfEventTime)) {
            _tmp_3 = null;
          } else {
            _tmp_3 = _stmt.getText(_columnIndexOfEventTime);
          }
          _tmpEventTime = __dBConverters.localTimeFromTimestamp(_tmp_3);
          final LocalTime _tmpAlarmTime;
          final String _tmp_4;
          if (_stmt.isNull(_columnIndexOfAlarmTime)) {
            _tmp_4 = null;
          } else {
            _tmp_4 = _stmt.getText(_columnIndexOfAlarmTime);
          }
          _tmpAlarmTime = __dBConverters.localTimeFromTimestamp(_tmp_4);
          final int _tmpAlarmRepeatPosition;
          _tmpAlarmRepeatPosition = (int) (_stmt.getLong(_columnIndexOfAlarmRepeatPosition));
          final Integer _tmpGoogleEventId;
          if (_stmt.isNull(_columnIndexOfGoogleEventId)) {
            _tmpGoogleEventId = null;
          } else {
            _tmpGoogleEventId = (int) (_stmt.getLong(_columnIndexOfGoogleEventId));
          }
          final Integer _tmpGoogleReminderId;
          if (_stmt.isNull(_columnIndexOfGoogleReminderId)) {
            _tmpGoogleReminderId = null;
          } else {
            _tmpGoogleReminderId = (int) (_stmt.getLong(_columnIndexOfGoogleReminderId));
          }
          final Integer _tmpBirthdayEventId;
          if (_stmt.isNull(_columnIndexOfBirthdayEventId)) {
            _tmpBirthdayEventId = null;
          } else {
            _tmpBirthdayEventId = (int) (_stmt.getLong(_columnIndexOfBirthdayEventId));
          }
          final Integer _tmpBirthdayReminderId;
          if (_stmt.isNull(_columnIndexOfBirthdayReminderId)) {
            _tmpBirthdayReminderId = null;
          } else {
            _tmpBirthdayReminderId = (int) (_stmt.getLong(_columnIndexOfBirthdayReminderId));
          }
          final boolean _tmpIsOriginalEvent;
          final int _tmp_5;
          _tmp_5 = (int) (_stmt.getLong(_columnIndexOfOriginalEvent));
          _tmpIsOriginalEvent = _tmp_5 != 0;
          final String _tmpRepeatEventId;
          if (_stmt.isNull(_columnIndexOfRepeatEventId)) {
            _tmpRepeatEventId = null;
          } else {
            _tmpRepeatEventId = _stmt.getText(_columnIndexOfRepeatEventId);
          }
          final boolean _tmpIsUserEvent;
          final int _tmp_6;
          _tmp_6 = (int) (_stmt.getLong(_columnIndexOfUserEvent));
          _tmpIsUserEvent = _tmp_6 != 0;
          final DayOfWeek _tmpBiWeeklyFirstDay;
          final String _tmp_7;
          if (_stmt.isNull(_columnIndexOfBiWeeklyFirstDay)) {
            _tmp_7 = null;
          } else {
            _tmp_7 = _stmt.getText(_columnIndexOfBiWeeklyFirstDay);
          }
          _tmpBiWeeklyFirstDay = __dBConverters.dayFromDayOfWeek(_tmp_7);
          final DayOfWeek _tmpBiWeeklySecondDay;
          final String _tmp_8;
          if (_stmt.isNull(_columnIndexOfBiWeeklySecondDay)) {
            _tmp_8 = null;
          } else {
            _tmp_8 = _stmt.getText(_columnIndexOfBiWeeklySecondDay);
          }
          _tmpBiWeeklySecondDay = __dBConverters.dayFromDayOfWeek(_tmp_8);
          final boolean _tmpIsDeleted;
          final int _tmp_9;
          _tmp_9 = (int) (_stmt.getLong(_columnIndexOfIsDeleted));
          _tmpIsDeleted = _tmp_9 != 0;
          final List<ReminderDate> _tmpReminders;
          final String _tmp_10;
          if (_stmt.isNull(_columnIndexOfReminders)) {
            _tmp_10 = null;
          } else {
            _tmp_10 = _stmt.getText(_columnIndexOfReminders);
          }
          _tmpReminders = __dBConverters.toReminderDateList(_tmp_10);
          _item = new EventEntity(_tmpEventId,_tmpTitle,_tmpStartDate,_tmpEndDate,_tmpAdminEvent,_tmpEventTime,_tmpAlarmTime,_tmpAlarmRepeatPosition,_tmpGoogleEventId,_tmpGoogleReminderId,_tmpBirthdayEventId,_tmpBirthdayReminderId,_tmpIsOriginalEvent,_tmpRepeatEventId,_tmpIsUserEvent,_tmpBiWeeklyFirstDay,_tmpBiWeeklySecondDay,_tmpIsDeleted,_tmpReminders);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public List<EventEntity> getNearestEvent(final LocalTime nowTime, final LocalDate today) {
    // Each OR branch picks an event whose alarm is still ahead. The first takes a one-day event
    // today with its alarm after now. The second takes anything starting after today. The third
    // takes an event that began earlier and ends today with its alarm after now. The last two take
    // events that start today or began earlier and run past today, whatever their alarm time. For
    // example, with now at 10:00, a one-day event today alarmed at 09:00 is left out, but an event
    // running from today to tomorrow with the same alarm is kept. An event that ended before today
    // matches no branch. At most 30 rows come back.
    final String _sql = "SELECT * FROM EVENT WHERE is_deleted == 0 AND alarm_time IS NOT NULL AND ((start_date = ? AND end_date = ? AND alarm_time > ?) OR (start_date > ?) OR (start_date < ? AND end_date = ? AND alarm_time > ?) OR (start_date = ? AND end_date > ?) OR (start_date < ? AND end_date > ?)) ORDER BY start_date ASC, end_date ASC, alarm_time ASC LIMIT 30";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // The eleven placeholders are bound strictly by position. Positions 3 and 7 take the
        // current time as text, and all others take today's date as a number. Reordering or adding
        // branches in the SQL means redoing this binding sequence to match.
        int _argIndex = 1;
        final Long _tmp = __dBConverters.timestampFromLocalDate(today);
        if (_tmp == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindLong(_argIndex, _tmp);
        }
        _argIndex = 2;
        final Long _tmp_1 = __dBConverters.timestampFromLocalDate(today);
        if (_tmp_1 == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindLong(_argIndex, _tmp_1);
        }
        _argIndex = 3;
        // Alarm times are compared as text. alarm_time > ? is only correct while the stored
        // strings and this bound string sort in the same order as the times themselves.
        final String _tmp_2 = __dBConverters.timestampFromLocalTime(nowTime);
        if (_tmp_2 == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, _tmp_2);
        }
        _argIndex = 4;
        final Long _tmp_3 = __dBConverters.timestampFromLocalDate(today);
        if (_tmp_3 == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindLong(_argIndex, _tmp_3);
        }
        _argIndex = 5;
        final Long _tmp_4 = __dBConverters.timestampFromLocalDate(today);
        if (_tmp_4 == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindLong(_argIndex, _tmp_4);
        }
        _argIndex = 6;
        final Long _tmp_5 = __dBConverters.timestampFromLocalDate(today);
        if (_tmp_5 == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindLong(_argIndex, _tmp_5);
        }
        _argIndex = 7;
        final String _tmp_6 = __dBConverters.timestampFromLocalTime(nowTime);
        if (_tmp_6 == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, _tmp_6);
        }
        _argIndex = 8;
        final Long _tmp_7 = __dBConverters.timestampFromLocalDate(today);
        if (_tmp_7 == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindLong(_argIndex, _tmp_7);
        }
        _argIndex = 9;
        final Long _tmp_8 = __dBConverters.timestampFromLocalDate(today);
        if (_tmp_8 == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindLong(_argIndex, _tmp_8);
        }
        _argIndex = 10;
        final Long _tmp_9 = __dBConverters.timestampFromLocalDate(today);
        if (_tmp_9 == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindLong(_argIndex, _tmp_9);
        }
        _argIndex = 11;
        final Long _tmp_10 = __dBConverters.timestampFromLocalDate(today);
        if (_tmp_10 == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindLong(_argIndex, _tmp_10);
        }
        // The same column set and mapping as the period query, so the two must change together.
        final int _columnIndexOfEventId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "event_id");
        final int _columnIndexOfTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title");
        final int _columnIndexOfStartDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "start_date");
        final int _columnIndexOfEndDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "end_date");
        final int _columnIndexOfAdminEvent = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "admin_event");
        final int _columnIndexOfEventTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "event_time");
        final int _columnIndexOfAlarmTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "alarm_time");
        final int _columnIndexOfAlarmRepeatPosition = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "alarm_repeat_position");
        final int _columnIndexOfGoogleEventId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "google_event_id");
        final int _columnIndexOfGoogleReminderId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "google_reminder_id");
        final int _columnIndexOfBirthdayEventId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "birthday_event_id");
        final int _columnIndexOfBirthdayReminderId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "birthday_reminder_id");
        final int _columnIndexOfOriginalEvent = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "is_original_event");
        final int _columnIndexOfRepeatEventId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "repeat_event_id");
        final int _columnIndexOfUserEvent = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "is_user_event");
        final int _columnIndexOfBiWeeklyFirstDay = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "biWeeklyFirstDay");
        final int _columnIndexOfBiWeeklySecondDay = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "biWeeklySecondDay");
        final int _columnIndexOfIsDeleted = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "is_deleted");
        final int _columnIndexOfReminders = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "reminders");
        final List<EventEntity> _result = new ArrayList<EventEntity>();
        while (_stmt.step()) {
          final EventEntity _item;
          final Long _tmpEventId;
          if (_stmt.isNull(_columnIndexOfEventId)) {
            _tmpEventId = null;
          } else {
            _tmpEventId = _stmt.getLong(_columnIndexOfEventId);
          }
          final String _tmpTitle;
          if (_stmt.isNull(_columnIndexOfTitle)) {
            _tmpTitle = null;
          } else {
            _tmpTitle = _stmt.getText(_columnIndexOfTitle);
          }
          final LocalDate _tmpStartDate;
          final Long _tmp_11;
          if (_stmt.isNull(_columnIndexOfStartDate)) {
            _tmp_11 = null;
          } else {
            _tmp_11 = _stmt.getLong(_columnIndexOfStartDate);
          }
          _tmpStartDate = __dBConverters.localDateFromTimestamp(_tmp_11);
          final LocalDate _tmpEndDate;
          final Long _tmp_12;
          if (_stmt.isNull(_columnIndexOfEndDate)) {
            _tmp_12 = null;
          } else {
            _tmp_12 = _stmt.getLong(_columnIndexOfEndDate);
          }
          _tmpEndDate = __dBConverters.localDateFromTimestamp(_tmp_12);
          final boolean _tmpAdminEvent;
          final int _tmp_13;
          _tmp_13 = (int) (_stmt.getLong(_columnIndexOfAdminEvent));
          _tmpAdminEvent = _tmp_13 != 0;
          final LocalTime _tmpEventTime;
          final String _tmp_14;
          if (_stmt.isNull(_columnIndexOfEventTime)) {
            _tmp_14 = null;
          } else {
            _tmp_14 = _stmt.getText(_columnIndexOfEventTime);
          }
          _tmpEventTime = __dBConverters.localTimeFromTimestamp(_tmp_14);
          final LocalTime _tmpAlarmTime;
          final String _tmp_15;
          if (_stmt.isNull(_columnIndexOfAlarmTime)) {
            _tmp_15 = null;
          } else {
            _tmp_15 = _stmt.getText(_columnIndexOfAlarmTime);
          }
          _tmpAlarmTime = __dBConverters.localTimeFromTimestamp(_tmp_15);
          final int _tmpAlarmRepeatPosition;
          _tmpAlarmRepeatPosition = (int) (_stmt.getLong(_columnIndexOfAlarmRepeatPosition));
          final Integer _tmpGoogleEventId;
          if (_stmt.isNull(_columnIndexOfGoogleEventId)) {
            _tmpGoogleEventId = null;
          } else {
            _tmpGoogleEventId = (int) (_stmt.getLong(_columnIndexOfGoogleEventId));
          }
          final Integer _tmpGoogleReminderId;
          if (_stmt.isNull(_columnIndexOfGoogleReminderId)) {
            _tmpGoogleReminderId = null;
          } else {
            _tmpGoogleReminderId = (int) (_stmt.getLong(_columnIndexOfGoogleReminderId));
          }
          final Integer _tmpBirthdayEventId;
          if (_stmt.isNull(_columnIndexOfBirthdayEventId)) {
            _tmpBirthdayEventId = null;
          } else {
            _tmpBirthdayEventId = (int) (_stmt.getLong(_columnIndexOfBirthdayEventId));
          }
          final Integer _tmpBirthdayReminderId;
          if (_stmt.isNull(_columnIndexOfBirthdayReminderId)) {
            _tmpBirthdayReminderId = null;
          } else {
            _tmpBirthdayReminderId = (int) (_stmt.getLong(_columnIndexOfBirthdayReminderId));
          }
          final boolean _tmpIsOriginalEvent;
          final int _tmp_16;
          _tmp_16 = (int) (_stmt.getLong(_columnIndexOfOriginalEvent));
          _tmpIsOriginalEvent = _tmp_16 != 0;
          final String _tmpRepeatEventId;
          if (_stmt.isNull(_columnIndexOfRepeatEventId)) {
            _tmpRepeatEventId = null;
          } else {
            _tmpRepeatEventId = _stmt.getText(_columnIndexOfRepeatEventId);
          }
          final boolean _tmpIsUserEvent;
          final int _tmp_17;
          _tmp_17 = (int) (_stmt.getLong(_columnIndexOfUserEvent));
          _tmpIsUserEvent = _tmp_17 != 0;
          final DayOfWeek _tmpBiWeeklyFirstDay;
          final String _tmp_18;
          if (_stmt.isNull(_columnIndexOfBiWeeklyFirstDay)) {
            _tmp_18 = null;
          } else {
            _tmp_18 = _stmt.getText(_columnIndexOfBiWeeklyFirstDay);
          }
          _tmpBiWeeklyFirstDay = __dBConverters.dayFromDayOfWeek(_tmp_18);
          final DayOfWeek _tmpBiWeeklySecondDay;
          final String _tmp_19;
          if (_stmt.isNull(_columnIndexOfBiWeeklySecondDay)) {
            _tmp_19 = null;
          } else {
            _tmp_19 = _stmt.getText(_columnIndexOfBiWeeklySecondDay);
          }
          _tmpBiWeeklySecondDay = __dBConverters.dayFromDayOfWeek(_tmp_19);
          final boolean _tmpIsDeleted;
          final int _tmp_20;
          _tmp_20 = (int) (_stmt.getLong(_columnIndexOfIsDeleted));
          _tmpIsDeleted = _tmp_20 != 0;
          final List<ReminderDate> _tmpReminders;
          final String _tmp_21;
          if (_stmt.isNull(_columnIndexOfReminders)) {
            _tmp_21 = null;
          } else {
            _tmp_21 = _stmt.getText(_columnIndexOfReminders);
          }
          _tmpReminders = __dBConverters.toReminderDateList(_tmp_21);
          _item = new EventEntity(_tmpEventId,_tmpTitle,_tmpStartDate,_tmpEndDate,_tmpAdminEvent,_tmpEventTime,_tmpAlarmTime,_tmpAlarmRepeatPosition,_tmpGoogleEventId,_tmpGoogleReminderId,_tmpBirthdayEventId,_tmpBirthdayReminderId,_tmpIsOriginalEvent,_tmpRepeatEventId,_tmpIsUserEvent,_tmpBiWeeklyFirstDay,_tmpBiWeeklySecondDay,_tmpIsDeleted,_tmpReminders);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

}
