package com.midarex.database;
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
 * Reads rows of the EVENT table into EventEntity objects. All three queries use SELECT * and the
 * same per-row mapping, so a column added to EVENT has to be mapped in each method and passed to
 * the EventEntity constructor in each.
 */
@SuppressWarnings("unchecked")
public final class EventDAO_Impl implements EventDAO {
  private final DBConverters __dBConverters = new DBConverters();
  private final RoomDatabase __db;

  @Override
  public List<EventEntity> getRemindEvents(final LocalDate today) {
    // A row qualifies only if it is not deleted, starts today or later, and is one of three kinds:
    // a repeat row (repeat_event_id set) with alarm_repeat_position above 0, an admin event, or a
    // non-repeat row with alarm_repeat_position exactly 0. A repeat row at position 0 is left out
    // unless admin_event is 1.
    final String _sql = "SELECT * FROM EVENT WHERE is_deleted == 0 AND start_date >= ? AND ((repeat_event_id is NOT NULL AND alarm_repeat_position > 0) OR admin_event = 1 OR (repeat_event_id is NULL AND alarm_repeat_position = 0)) ORDER BY start_date ASC, event_time ASC, alarm_time ASC";
    // Runs the block on a connection and blocks the calling thread until the rows are read. The
    // flags ask for a read-only connection and no transaction.
    return DBUtil.performBlocking(__db, true, false, _connection -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // start_date is stored as the Long this converter produces, so the >= test is numeric and
        // only works if every stored date went through the same converter.
        final Long _tmpToday = __dBConverters.timestampFromLocalDate(today);
        // If the converter gives null, SQL compares start_date against NULL, which is never true,
        // so the method returns an empty list rather than every row.
        if (_tmpToday == null) {
          _stmt.bindNull(1);
        } else {
          _stmt.bindLong(1, _tmpToday);
        }
        // Column positions are looked up by name once, before the loop, so the order of columns in
        // SELECT * does not matter. A renamed or dropped column makes this throw before any row is
        // read.
        final int _cursorIndexOfEventId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "event_id");
        final int _cursorIndexOfTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title");
        final int _cursorIndexOfStartDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "start_date");
        final int _cursorIndexOfEndDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "end_date");
        final int _cursorIndexOfAdminEvent = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "admin_event");
        final int _cursorIndexOfEventTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "event_time");
        final int _cursorIndexOfAlarmTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "alarm_time");
        final int _cursorIndexOfAlarmRepeatPosition = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "alarm_repeat_position");
        final int _cursorIndexOfGoogleEventId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "google_event_id");
        final int _cursorIndexOfGoogleReminderId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "google_reminder_id");
        final int _cursorIndexOfBirthdayEventId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "birthday_event_id");
        final int _cursorIndexOfBirthdayReminderId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "birthday_reminder_id");
        final int _cursorIndexOfIsOriginalEvent = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "is_original_event");
        final int _cursorIndexOfRepeatEventId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "repeat_event_id");
        final int _cursorIndexOfIsUserEvent = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "is_user_event");
        final int _cursorIndexOfBiWeeklyFirstDay = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "biWeeklyFirstDay");
        final int _cursorIndexOfBiWeeklySecondDay = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "biWeeklySecondDay");
        final int _cursorIndexOfIsDeleted = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "is_deleted");
        final int _cursorIndexOfReminders = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "reminders");
        // With no matching rows the loop never runs and an empty list comes back, never null.
        final List<EventEntity> _result = new ArrayList<EventEntity>();
        while (_stmt.step()) {
          final EventEntity _item;
          final Long _tmpEventId;
          // The null check comes before getLong because getLong on a NULL column yields 0, which
          // would read as a real id.
          if (_stmt.isNull(_cursorIndexOfEventId)) {
            _tmpEventId = null;
          } else {
            _tmpEventId = _stmt.getLong(_cursorIndexOfEventId);
          }
          final String _tmpTitle;
          if (_stmt.isNull(_cursorIndexOfTitle)) {
            _tmpTitle = null;
          } else {
            _tmpTitle = _stmt.getText(_cursorIndexOfTitle);
          }
          final Long _tmp;
          if (_stmt.isNull(_cursorIndexOfStartDate)) {
            _tmp = null;
          } else {
            _tmp = _stmt.getLong(_cursorIndexOfStartDate);
          }
          final LocalDate _tmpStartDate;
          _tmpStartDate = __dBConverters.localDateFromTimestamp(_tmp);
          final Long _tmp_1;
          if (_stmt.isNull(_cursorIndexOfEndDate)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _stmt.getLong(_cursorIndexOfEndDate);
          }
          final LocalDate _tmpEndDate;
          _tmpEndDate = __dBConverters.localDateFromTimestamp(_tmp_1);
          final boolean _tmpAdminEvent;
          final int _tmp_2;
          // admin_event is read without a null check. A NULL value reads as 0, and so as false.
          // Any nonzero value, for example 2 or -1, reads as true.
          _tmp_2 = (int) (_stmt.getLong(_cursorIndexOfAdminEvent));
          _tmpAdminEvent = _tmp_2 != 0;
          final String _tmp_3;
          if (_stmt.isNull(_cursorIndexOfEventTime)) {
            _tmp_3 = null;
          } else {
            _tmp_3 = _stmt.getText(_cursorIndexOfEventTime);
          }
          final LocalTime _tmpEventTime;
          _tmpEventTime = __dBConverters.localTimeFromTimestamp(_tmp_3);
          final String _tmp_4;
          if (_stmt.isNull(_cursorIndexOfAlarmTime)) {
            _tmp_4 = null;
          } else {
            _tmp_4 = _stmt.getText(_cursorIndexOfAlarmTime);
          }
          final LocalTime _tmpAlarmTime;
          _tmpAlarmTime = __dBConverters.localTimeFromTimestamp(_tmp_4);
          final int _tmpAlarmRepeatPosition;
          // A NULL alarm_repeat_position reads as 0 here, the same value the query above treats as
          // a non-repeat marker.
          _tmpAlarmRepeatPosition = (int) (_stmt.getLong(_cursorIndexOfAlarmRepeatPosition));
          final Integer _tmpGoogleEventId;
          if (_stmt.isNull(_cursorIndexOfGoogleEventId)) {
            _tmpGoogleEventId = null;
          } else {
            // The id is narrowed from long to int, so only values within the int range come back
            // unchanged. For example, 4294967297 keeps only its low 32 bits and becomes 1.
            _tmpGoogleEventId = (int) (_stmt.getLong(_cursorIndexOfGoogleEventId));
          }
          final Integer _tmpGoogleReminderId;
          if (_stmt.isNull(_cursorIndexOfGoogleReminderId)) {
            _tmpGoogleReminderId = null;
          } else {
            _tmpGoogleReminderId = (int) (_stmt.getLong(_cursorIndexOfGoogleReminderId));
          }
          final Integer _tmpBirthdayEventId;
          if (_stmt.isNull(_cursorIndexOfBirthdayEventId)) {
            _tmpBirthdayEventId = null;
          } else {
            _tmpBirthdayEventId = (int) (_stmt.getLong(_cursorIndexOfBirthdayEventId));
          }
          final Integer _tmpBirthdayReminderId;
          if (_stmt.isNull(_cursorIndexOfBirthdayReminderId)) {
            _tmpBirthdayReminderId = null;
          } else {
            _tmpBirthdayReminderId = (int) (_stmt.getLong(_cursorIndexOfBirthdayReminderId));
          }
          final boolean _tmpIsOriginalEvent;
          final int _tmp_5;
          _tmp_5 = (int) (_stmt.getLong(_cursorIndexOfIsOriginalEvent));
          _tmpIsOriginalEvent = _tmp_5 != 0;
          final String _tmpRepeatEventId;
          if (_stmt.isNull(_cursorIndexOfRepeatEventId)) {
            _tmpRepeatEventId = null;
          } else {
            _tmpRepeatEventId = _stmt.getText(_cursorIndexOfRepeatEventId);
          }
          final boolean _tmpIsUserEvent;
          final int _tmp_6;
          _tmp_6 = (int) (_stmt.getLong(_cursorIndexOfIsUserEvent));
          _tmpIsUserEvent = _tmp_6 != 0;
          final String _tmp_7;
          if (_stmt.isNull(_cursorIndexOfBiWeeklyFirstDay)) {
            _tmp_7 = null;
          } else {
            _tmp_7 = _stmt.getText(_cursorIndexOfBiWeeklyFirstDay);
          }
          final DayOfWeek _tmpBiWeeklyFirstDay;
          // Week days are stored as text and turned back into DayOfWeek by the converter. A NULL
          // column is passed on as null.
          _tmpBiWeeklyFirstDay = __dBConverters.dayFromDayOfWeek(_tmp_7);
          final String _tmp_8;
          if (_stmt.isNull(_cursorIndexOfBiWeeklySecondDay)) {
            _tmp_8 = null;
          } else {
            _tmp_8 = _stmt.getText(_cursorIndexOfBiWeeklySecondDay);
          }
          final DayOfWeek _tmpBiWeeklySecondDay;
          _tmpBiWeeklySecondDay = __dBConverters.dayFromDayOfWeek(_tmp_8);
          final boolean _tmpIsDeleted;
          final int _tmp_9;
          _tmp_9 = (int) (_stmt.getLong(_cursorIndexOfIsDeleted));
          _tmpIsDeleted = _tmp_9 != 0;
          final String _tmp_10;
          if (_stmt.isNull(_cursorIndexOfReminders)) {
            _tmp_10 = null;
          } else {
            _tmp_10 = _stmt.getText(_cursorIndexOfReminders);
          }
          final List<ReminderDate> _tmpReminders;
          // reminders is one text column that the converter expands into a list. A NULL column is
          // handed to the converter as null, and whatever the converter returns goes into the
          // entity as is.
          _tmpReminders = __dBConverters.toReminderDateList(_tmp_10);
          // The arguments are positional, so their order has to match the EventEntity constructor
          // exactly. Swapping two values of the same type, such as the two dates or the two
          // Integer ids, still compiles.
          _item = new EventEntity(_tmpEventId,_tmpTitle,_tmpStartDate,_tmpEndDate,_tmpAdminEvent,_tmpEventTime,_tmpAlarmTime,_tmpAlarmRepeatPosition,_tmpGoogleEventId,_tmpGoogleReminderId,_tmpBirthdayEventId,_tmpBirthdayReminderId,_tmpIsOriginalEvent,_tmpRepeatEventId,_tmpIsUserEvent,_tmpBiWeeklyFirstDay,_tmpBiWeeklySecondDay,_tmpIsDeleted,_tmpReminders);
          _result.add(_item);
        }
        return _result;
      } finally {
        // Closing in finally releases the statement even when a column lookup or a converter
        // throws partway through the rows.
        _stmt.close();
      }
    });
  }

  @Override
  public List<EventEntity> getEventBy(final LocalDate today, final LocalTime nowTime) {
    // start_date is fixed by the first parameter, so in practice the order comes from end_date,
    // then event_time, then alarm_time.
    final String _sql = "SELECT * FROM EVENT WHERE is_deleted == 0 AND alarm_time IS NOT NULL AND start_date = ? AND alarm_time = ? ORDER BY start_date ASC, end_date ASC, event_time ASC, alarm_time ASC";
    return DBUtil.performBlocking(__db, true, false, _connection -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final Long _tmpToday = __dBConverters.timestampFromLocalDate(today);
        if (_tmpToday == null) {
          _stmt.bindNull(1);
        } else {
          _stmt.bindLong(1, _tmpToday);
        }
        // alarm_time is compared as text, so a row matches only if the string this converter
        // builds from nowTime is identical to the stored one. Stored alarm times must therefore
        // have been written through the same converter.
        final String _tmpNowTime = __dBConverters.timestampFromLocalTime(nowTime);
        // A null nowTime binds NULL, and alarm_time = NULL is never true, so the result is empty.
        if (_tmpNowTime == null) {
          _stmt.bindNull(2);
        } else {
          _stmt.bindText(2, _tmpNowTime);
        }
        final int _cursorIndexOfEventId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "event_id");
        final int _cursorIndexOfTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title");
        final int _cursorIndexOfStartDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "start_date");
        final int _cursorIndexOfEndDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "end_date");
        final int _cursorIndexOfAdminEvent = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "admin_event");
        final int _cursorIndexOfEventTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "event_time");
        final int _cursorIndexOfAlarmTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "alarm_time");
        final int _cursorIndexOfAlarmRepeatPosition = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "alarm_repeat_position");
        final int _cursorIndexOfGoogleEventId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "google_event_id");
        final int _cursorIndexOfGoogleReminderId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "google_reminder_id");
        final int _cursorIndexOfBirthdayEventId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "birthday_event_id");
        final int _cursorIndexOfBirthdayReminderId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "birthday_reminder_id");
        final int _cursorIndexOfIsOriginalEvent = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "is_original_event");
        final int _cursorIndexOfRepeatEventId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "repeat_event_id");
        final int _cursorIndexOfIsUserEvent = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "is_user_event");
        final int _cursorIndexOfBiWeeklyFirstDay = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "biWeeklyFirstDay");
        final int _cursorIndexOfBiWeeklySecondDay = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "biWeeklySecondDay");
        final int _cursorIndexOfIsDeleted = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "is_deleted");
        final int _cursorIndexOfReminders = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "reminders");
        final List<EventEntity> _result = new ArrayList<EventEntity>();
        while (_stmt.step()) {
          final EventEntity _item;
          final Long _tmpEventId;
          if (_stmt.isNull(_cursorIndexOfEventId)) {
            _tmpEventId = null;
          } else {
            _tmpEventId = _stmt.getLong(_cursorIndexOfEventId);
          }
          final String _tmpTitle;
          if (_stmt.isNull(_cursorIndexOfTitle)) {
            _tmpTitle = null;
          } else {
            _tmpTitle = _stmt.getText(_cursorIndexOfTitle);
          }
          final Long _tmp;
          if (_stmt.isNull(_cursorIndexOfStartDate)) {
            _tmp = null;
          } else {
            _tmp = _stmt.getLong(_cursorIndexOfStartDate);
          }
          final LocalDate _tmpStartDate;
          _tmpStartDate = __dBConverters.localDateFromTimestamp(_tmp);
          final Long _tmp_1;
          if (_stmt.isNull(_cursorIndexOfEndDate)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _stmt.getLong(_cursorIndexOfEndDate);
          }
          final LocalDate _tmpEndDate;
          _tmpEndDate = __dBConverters.localDateFromTimestamp(_tmp_1);
          final boolean _tmpAdminEvent;
          final int _tmp_2;
          _tmp_2 = (int) (_stmt.getLong(_cursorIndexOfAdminEvent));
          _tmpAdminEvent = _tmp_2 != 0;
          final String _tmp_3;
          if (_stmt.isNull(_cursorIndexOfEventTime)) {
            _tmp_3 = null;
          } else {
            _tmp_3 = _stmt.getText(_cursorIndexOfEventTime);
          }
          final LocalTime _tmpEventTime;
          _tmpEventTime = __dBConverters.localTimeFromTimestamp(_tmp_3);
          final String _tmp_4;
          if (_stmt.isNull(_cursorIndexOfAlarmTime)) {
            _tmp_4 = null;
          } else {
            _tmp_4 = _stmt.getText(_cursorIndexOfAlarmTime);
          }
          final LocalTime _tmpAlarmTime;
          _tmpAlarmTime = __dBConverters.localTimeFromTimestamp(_tmp_4);
          final int _tmpAlarmRepeatPosition;
          _tmpAlarmRepeatPosition = (int) (_stmt.getLong(_cursorIndexOfAlarmRepeatPosition));
          final Integer _tmpGoogleEventId;
          if (_stmt.isNull(_cursorIndexOfGoogleEventId)) {
            _tmpGoogleEventId = null;
          } else {
            _tmpGoogleEventId = (int) (_stmt.getLong(_cursorIndexOfGoogleEventId));
          }
          final Integer _tmpGoogleReminderId;
          if (_stmt.isNull(_cursorIndexOfGoogleReminderId)) {
            _tmpGoogleReminderId = null;
          } else {
            _tmpGoogleReminderId = (int) (_stmt.getLong(_cursorIndexOfGoogleReminderId));
          }
          final Integer _tmpBirthdayEventId;
          if (_stmt.isNull(_cursorIndexOfBirthdayEventId)) {
            _tmpBirthdayEventId = null;
          } else {
            _tmpBirthdayEventId = (int) (_stmt.getLong(_cursorIndexOfBirthdayEventId));
          }
          final Integer _tmpBirthdayReminderId;
          if (_stmt.isNull(_cursorIndexOfBirthdayReminderId)) {
            _tmpBirthdayReminderId = null;
          } else {
            _tmpBirthdayReminderId = (int) (_stmt.getLong(_cursorIndexOfBirthdayReminderId));
          }
          final boolean _tmpIsOriginalEvent;
          final int _tmp_5;
          _tmp_5 = (int) (_stmt.getLong(_cursorIndexOfIsOriginalEvent));
          _tmpIsOriginalEvent = _tmp_5 != 0;
          final String _tmpRepeatEventId;
          if (_stmt.isNull(_cursorIndexOfRepeatEventId)) {
            _tmpRepeatEventId = null;
          } else {
            _tmpRepeatEventId = _stmt.getText(_cursorIndexOfRepeatEventId);
          }
          final boolean _tmpIsUserEvent;
          final int _tmp_6;
          _tmp_6 = (int) (_stmt.getLong(_cursorIndexOfIsUserEvent));
          _tmpIsUserEvent = _tmp_6 != 0;
          final String _tmp_7;
          if (_stmt.isNull(_cursorIndexOfBiWeeklyFirstDay)) {
            _tmp_7 = null;
          } else {
            _tmp_7 = _stmt.getText(_cursorIndexOfBiWeeklyFirstDay);
          }
          final DayOfWeek _tmpBiWeeklyFirstDay;
          _tmpBiWeeklyFirstDay = __dBConverters.dayFromDayOfWeek(_tmp_7);
          final String _tmp_8;
          if (_stmt.isNull(_cursorIndexOfBiWeeklySecondDay)) {
            _tmp_8 = null;
          } else {
            _tmp_8 = _stmt.getText(_cursorIndexOfBiWeeklySecondDay);
          }
          final DayOfWeek _tmpBiWeeklySecondDay;
          _tmpBiWeeklySecondDay = __dBConverters.dayFromDayOfWeek(_tmp_8);
          final boolean _tmpIsDeleted;
          final int _tmp_9;
          _tmp_9 = (int) (_stmt.getLong(_cursorIndexOfIsDeleted));
          _tmpIsDeleted = _tmp_9 != 0;
          final String _tmp_10;
          if (_stmt.isNull(_cursorIndexOfReminders)) {
            _tmp_10 = null;
          } else {
            _tmp_10 = _stmt.getText(_cursorIndexOfReminders);
          }
          final List<ReminderDate> _tmpReminders;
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
  public List<EventEntity> getNearestNoAlarmEvents(final LocalDate today) {
    // Both ends of the range are inclusive. An event from the 3rd to the 5th matches when today is
    // the 3rd, 4th or 5th. A row with a NULL start_date or end_date never matches.
    final String _sql = "SELECT * FROM EVENT WHERE is_deleted == 0 AND alarm_time IS NULL AND (start_date <= ? AND end_date >= ?) ORDER BY start_date ASC, end_date ASC, event_time ASC, alarm_time ASC";
    return DBUtil.performBlocking(__db, true, false, _connection -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final Long _tmpToday = __dBConverters.timestampFromLocalDate(today);
        if (_tmpToday == null) {
          _stmt.bindNull(1);
        } else {
          _stmt.bindLong(1, _tmpToday);
        }
        // Each ? is a separate positional parameter, so the same day is converted and bound a
        // second time for end_date. Both bindings must hold the same value, or the range test
        // compares against two different days.
        final Long _tmpToday_1 = __dBConverters.timestampFromLocalDate(today);
        if (_tmpToday_1 == null) {
          _stmt.bindNull(2);
        } else {
          _stmt.bindLong(2, _tmpToday_1);
        }
        final int _cursorIndexOfEventId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "event_id");
        final int _cursorIndexOfTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title");
        final int _cursorIndexOfStartDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "start_date");
        final int _cursorIndexOfEndDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "end_date");
        final int _cursorIndexOfAdminEvent = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "admin_event");
        final int _cursorIndexOfEventTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "event_time");
        final int _cursorIndexOfAlarmTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "alarm_time");
        final int _cursorIndexOfAlarmRepeatPosition = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "alarm_repeat_position");
        final int _cursorIndexOfGoogleEventId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "google_event_id");
        final int _cursorIndexOfGoogleReminderId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "google_reminder_id");
        final int _cursorIndexOfBirthdayEventId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "birthday_event_id");
        final int _cursorIndexOfBirthdayReminderId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "birthday_reminder_id");
        final int _cursorIndexOfIsOriginalEvent = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "is_original_event");
        final int _cursorIndexOfRepeatEventId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "repeat_event_id");
        final int _cursorIndexOfIsUserEvent = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "is_user_event");
        final int _cursorIndexOfBiWeeklyFirstDay = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "biWeeklyFirstDay");
        final int _cursorIndexOfBiWeeklySecondDay = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "biWeeklySecondDay");
        final int _cursorIndexOfIsDeleted = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "is_deleted");
        final int _cursorIndexOfReminders = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "reminders");
        final List<EventEntity> _result = new ArrayList<EventEntity>();
        while (_stmt.step()) {
          final EventEntity _item;
          final Long _tmpEventId;
          if (_stmt.isNull(_cursorIndexOfEventId)) {
            _tmpEventId = null;
          } else {
            _tmpEventId = _stmt.getLong(_cursorIndexOfEventId);
          }
          final String _tmpTitle;
          if (_stmt.isNull(_cursorIndexOfTitle)) {
            _tmpTitle = null;
          } else {
            _tmpTitle = _stmt.getText(_cursorIndexOfTitle);
          }
          final Long _tmp;
          if (_stmt.isNull(_cursorIndexOfStartDate)) {
            _tmp = null;
          } else {
            _tmp = _stmt.getLong(_cursorIndexOfStartDate);
          }
          final LocalDate _tmpStartDate;
          _tmpStartDate = __dBConverters.localDateFromTimestamp(_tmp);
          final Long _tmp_1;
          if (_stmt.isNull(_cursorIndexOfEndDate)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _stmt.getLong(_cursorIndexOfEndDate);
          }
          final LocalDate _tmpEndDate;
          _tmpEndDate = __dBConverters.localDateFromTimestamp(_tmp_1);
          final boolean _tmpAdminEvent;
          final int _tmp_2;
          _tmp_2 = (int) (_stmt.getLong(_cursorIndexOfAdminEvent));
          _tmpAdminEvent = _tmp_2 != 0;
          final String _tmp_3;
          if (_stmt.isNull(_cursorIndexOfEventTime)) {
            _tmp_3 = null;
          } else {
            _tmp_3 = _stmt.getText(_cursorIndexOfEventTime);
          }
          final LocalTime _tmpEventTime;
          _tmpEventTime = __dBConverters.localTimeFromTimestamp(_tmp_3);
          final String _tmp_4;
          if (_stmt.isNull(_cursorIndexOfAlarmTime)) {
            _tmp_4 = null;
          } else {
            _tmp_4 = _stmt.getText(_cursorIndexOfAlarmTime);
          }
          final LocalTime _tmpAlarmTime;
          _tmpAlarmTime = __dBConverters.localTimeFromTimestamp(_tmp_4);
          final int _tmpAlarmRepeatPosition;
          _tmpAlarmRepeatPosition = (int) (_stmt.getLong(_cursorIndexOfAlarmRepeatPosition));
          final Integer _tmpGoogleEventId;
          if (_stmt.isNull(_cursorIndexOfGoogleEventId)) {
            _tmpGoogleEventId = null;
          } else {
            _tmpGoogleEventId = (int) (_stmt.getLong(_cursorIndexOfGoogleEventId));
          }
          final Integer _tmpGoogleReminderId;
          if (_stmt.isNull(_cursorIndexOfGoogleReminderId)) {
            _tmpGoogleReminderId = null;
          } else {
            _tmpGoogleReminderId = (int) (_stmt.getLong(_cursorIndexOfGoogleReminderId));
          }
          final Integer _tmpBirthdayEventId;
          if (_stmt.isNull(_cursorIndexOfBirthdayEventId)) {
            _tmpBirthdayEventId = null;
          } else {
            _tmpBirthdayEventId = (int) (_stmt.getLong(_cursorIndexOfBirthdayEventId));
          }
          final Integer _tmpBirthdayReminderId;
          if (_stmt.isNull(_cursorIndexOfBirthdayReminderId)) {
            _tmpBirthdayReminderId = null;
          } else {
            _tmpBirthdayReminderId = (int) (_stmt.getLong(_cursorIndexOfBirthdayReminderId));
          }
          final boolean _tmpIsOriginalEvent;
          final int _tmp_5;
          _tmp_5 = (int) (_stmt.getLong(_cursorIndexOfIsOriginalEvent));
          _tmpIsOriginalEvent = _tmp_5 != 0;
          final String _tmpRepeatEventId;
          if (_stmt.isNull(_cursorIndexOfRepeatEventId)) {
            _tmpRepeatEventId = null;
          } else {
            _tmpRepeatEventId = _stmt.getText(_cursorIndexOfRepeatEventId);
          }
          final boolean _tmpIsUserEvent;
          final int _tmp_6;
          _tmp_6 = (int) (_stmt.getLong(_cursorIndexOfIsUserEvent));
          _tmpIsUserEvent = _tmp_6 != 0;
          final String _tmp_7;
          if (_stmt.isNull(_cursorIndexOfBiWeeklyFirstDay)) {
            _tmp_7 = null;
          } else {
            _tmp_7 = _stmt.getText(_cursorIndexOfBiWeeklyFirstDay);
          }
          final DayOfWeek _tmpBiWeeklyFirstDay;
          _tmpBiWeeklyFirstDay = __dBConverters.dayFromDayOfWeek(_tmp_7);
          final String _tmp_8;
          if (_stmt.isNull(_cursorIndexOfBiWeeklySecondDay)) {
            _tmp_8 = null;
          } else {
            _tmp_8 = _stmt.getText(_cursorIndexOfBiWeeklySecondDay);
          }
          final DayOfWeek _tmpBiWeeklySecondDay;
          _tmpBiWeeklySecondDay = __dBConverters.dayFromDayOfWeek(_tmp_8);
          final boolean _tmpIsDeleted;
          final int _tmp_9;
          _tmp_9 = (int) (_stmt.getLong(_cursorIndexOfIsDeleted));
          _tmpIsDeleted = _tmp_9 != 0;
          final String _tmp_10;
          if (_stmt.isNull(_cursorIndexOfReminders)) {
            _tmp_10 = null;
          } else {
            _tmp_10 = _stmt.getText(_cursorIndexOfReminders);
          }
          final List<ReminderDate> _tmpReminders;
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

}
