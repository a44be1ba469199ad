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

@SuppressWarnings("unchecked")
public final class EventDAO_Impl implements EventDAO {
  private final RoomDatabase __db;

  /**
   * One converter instance per DAO, shared by every query. It turns stored numbers and text back
   * into dates, times, days and reminder lists.
   */
  private final DBConverters __dBConverters = new DBConverters();

  @Override
  public List<EventEntity> getAllAdminEvents() {
    // start_date is stored as a number, so it sorts numerically. event_time is stored as text and
    // sorts character by character, which is chronological only if every stored time has the same
    // fixed-width format.
    final String _sql = "SELECT * FROM EVENT WHERE admin_event = 1 ORDER BY start_date ASC, event_time ASC";
    // The query runs on the calling thread and blocks until the list is built. The two flags ask
    // for a read-only connection and no transaction.
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // Indexes are resolved once per query, before stepping through rows. The lookup throws if
        // a column is absent from the result, so renaming a column in the table breaks every query
        // here.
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
        final int _columnIndexOfIsOriginalEvent = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "is_original_event");
        final int _columnIndexOfRepeatEventId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "repeat_event_id");
        final int _columnIndexOfIsUserEvent = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "is_user_event");
        final int _columnIndexOfBiWeeklyFirstDay = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "biWeeklyFirstDay");
        final int _columnIndexOfBiWeeklySecondDay = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "biWeeklySecondDay");
        final int _columnIndexOfIsDeleted = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "is_deleted");
        final int _columnIndexOfReminders = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "reminders");
        // When no row matches, the method returns an empty list, never null.
        final List<EventEntity> _result = new ArrayList<EventEntity>();
        // Each call to step() advances one row and returns false after the last one.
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
          // Dates are stored as a number and converted back through the shared converter. A NULL
          // column is passed on as null rather than skipped.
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
          // Flags are stored as integers and any nonzero value reads as true. This column is read
          // with no null check.
          _tmpAdminEvent = (int) (_stmt.getLong(_columnIndexOfAdminEvent)) != 0;
          final LocalTime _tmpEventTime;
          // Times are stored as text, not as numbers like the dates above.
          final String _tmp_2;
          if (_stmt.isNull(_columnIndexOfEventTime)) {
            _tmp_2 = null;
          } else {
            _tmp_2 = _stmt.getText(_columnIndexOfEventTime);
          }
          _tmpEventTime = __dBConverters.localTimeFromTimestamp(_tmp_2);
          final LocalTime _tmpAlarmTime;
          final String _tmp_3;
          if (_stmt.isNull(_columnIndexOfAlarmTime)) {
            _tmp_3 = null;
          } else {
            _tmp_3 = _stmt.getText(_columnIndexOfAlarmTime);
          }
          _tmpAlarmTime = __dBConverters.localTimeFromTimestamp(_tmp_3);
          final int _tmpAlarmRepeatPosition;
          // This column is read with no null check. The cast keeps only the low 32 bits of the
          // stored long. For example, 4294967297 becomes 1.
          _tmpAlarmRepeatPosition = (int) (_stmt.getLong(_columnIndexOfAlarmRepeatPosition));
          final Integer _tmpGoogleEventId;
          if (_stmt.isNull(_columnIndexOfGoogleEventId)) {
            _tmpGoogleEventId = null;
          } else {
            // Narrowing to int keeps only the low 32 bits, so an id above 2147483647 would come
            // back altered, possibly negative. The same applies to the three id columns below.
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
          _tmpIsOriginalEvent = (int) (_stmt.getLong(_columnIndexOfIsOriginalEvent)) != 0;
          final String _tmpRepeatEventId;
          if (_stmt.isNull(_columnIndexOfRepeatEventId)) {
            _tmpRepeatEventId = null;
          } else {
            _tmpRepeatEventId = _stmt.getText(_columnIndexOfRepeatEventId);
          }
          final boolean _tmpIsUserEvent;
          _tmpIsUserEvent = (int) (_stmt.getLong(_columnIndexOfIsUserEvent)) != 0;
          final DayOfWeek _tmpBiWeeklyFirstDay;
          // The two days of the week are stored as text and mapped back to DayOfWeek.
          final String _tmp_4;
          if (_stmt.isNull(_columnIndexOfBiWeeklyFirstDay)) {
            _tmp_4 = null;
          } else {
            _tmp_4 = _stmt.getText(_columnIndexOfBiWeeklyFirstDay);
          }
          _tmpBiWeeklyFirstDay = __dBConverters.dayFromDayOfWeek(_tmp_4);
          final DayOfWeek _tmpBiWeeklySecondDay;
          final String _tmp_5;
          if (_stmt.isNull(_columnIndexOfBiWeeklySecondDay)) {
            _tmp_5 = null;
          } else {
            _tmp_5 = _stmt.getText(_columnIndexOfBiWeeklySecondDay);
          }
          _tmpBiWeeklySecondDay = __dBConverters.dayFromDayOfWeek(_tmp_5);
          final boolean _tmpIsDeleted;
          _tmpIsDeleted = (int) (_stmt.getLong(_columnIndexOfIsDeleted)) != 0;
          final List<ReminderDate> _tmpReminders;
          // Reminders live in one text column that holds the whole list. Its format is whatever
          // the converter writes and reads.
          final String _tmp_6;
          if (_stmt.isNull(_columnIndexOfReminders)) {
            _tmp_6 = null;
          } else {
            _tmp_6 = _stmt.getText(_columnIndexOfReminders);
          }
          _tmpReminders = __dBConverters.toReminderDateList(_tmp_6);
          // The argument order must match the EventEntity constructor exactly. Adjacent arguments
          // share types, so swapping two of them still compiles.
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
  public List<EventEntity> getAllUserEventsAndDeletedAdminEvents() {
    // AND binds tighter than OR, so this reads as (is_deleted = 1 AND admin_event = 1) OR
    // is_user_event = 1. Rows with is_user_event = 1 are returned whatever their is_deleted value.
    // There is no ORDER BY, so callers get no guaranteed row order.
    final String _sql = "SELECT * FROM EVENT WHERE is_deleted = 1 AND admin_event = 1 OR is_user_event = 1";
    // This method uses the same read-only, non-transactional blocking call as getAllAdminEvents.
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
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
        final int _columnIndexOfIsOriginalEvent = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "is_original_event");
        final int _columnIndexOfRepeatEventId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "repeat_event_id");
        final int _columnIndexOfIsUserEvent = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "is_user_event");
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
          // Same flag rule as getAllAdminEvents: nonzero is true, with no null check.
          _tmpAdminEvent = (int) (_stmt.getLong(_columnIndexOfAdminEvent)) != 0;
          final LocalTime _tmpEventTime;
          final String _tmp_2;
          if (_stmt.isNull(_columnIndexOfEventTime)) {
            _tmp_2 = null;
          } else {
            _tmp_2 = _stmt.getText(_columnIndexOfEventTime);
          }
          _tmpEventTime = __dBConverters.localTimeFromTimestamp(_tmp_2);
          final LocalTime _tmpAlarmTime;
          final String _tmp_3;
          if (_stmt.isNull(_columnIndexOfAlarmTime)) {
            _tmp_3 = null;
          } else {
            _tmp_3 = _stmt.getText(_columnIndexOfAlarmTime);
          }
          _tmpAlarmTime = __dBConverters.localTimeFromTimestamp(_tmp_3);
          final int _tmpAlarmRepeatPosition;
          // The same 32-bit narrowing applies here as in getAllAdminEvents.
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
          _tmpIsOriginalEvent = (int) (_stmt.getLong(_columnIndexOfIsOriginalEvent)) != 0;
          final String _tmpRepeatEventId;
          if (_stmt.isNull(_columnIndexOfRepeatEventId)) {
            _tmpRepeatEventId = null;
          } else {
            _tmpRepeatEventId = _stmt.getText(_columnIndexOfRepeatEventId);
          }
          final boolean _tmpIsUserEvent;
          _tmpIsUserEvent = (int) (_stmt.getLong(_columnIndexOfIsUserEvent)) != 0;
          final DayOfWeek _tmpBiWeeklyFirstDay;
          final String _tmp_4;
          if (_stmt.isNull(_columnIndexOfBiWeeklyFirstDay)) {
            _tmp_4 = null;
          } else {
            _tmp_4 = _stmt.getText(_columnIndexOfBiWeeklyFirstDay);
          }
          _tmpBiWeeklyFirstDay = __dBConverters.dayFromDayOfWeek(_tmp_4);
          final DayOfWeek _tmpBiWeeklySecondDay;
          final String _tmp_5;
          if (_stmt.isNull(_columnIndexOfBiWeeklySecondDay)) {
            _tmp_5 = null;
          } else {
            _tmp_5 = _stmt.getText(_columnIndexOfBiWeeklySecondDay);
          }
          _tmpBiWeeklySecondDay = __dBConverters.dayFromDayOfWeek(_tmp_5);
          final boolean _tmpIsDeleted;
          _tmpIsDeleted = (int) (_stmt.getLong(_columnIndexOfIsDeleted)) != 0;
          final List<ReminderDate> _tmpReminders;
          final String _tmp_6;
          if (_stmt.isNull(_columnIndexOfReminders)) {
            _tmp_6 = null;
          } else {
            _tmp_6 = _stmt.getText(_columnIndexOfReminders);
          }
          _tmpReminders = __dBConverters.toReminderDateList(_tmp_6);
          // The argument order must match the EventEntity constructor, as in getAllAdminEvents.
          _item = new EventEntity(_tmpEventId,_tmpTitle,_tmpStartDate,_tmpEndDate,_tmpAdminEvent,_tmpEventTime,_tmpAlarmTime,_tmpAlarmRepeatPosition,_tmpGoogleEventId,_tmpGoogleReminderId,_tmpBirthdayEventId,_tmpBirthdayReminderId,_tmpIsOriginalEvent,_tmpRepeatEventId,_tmpIsUserEvent,_tmpBiWeeklyFirstDay,_tmpBiWeeklySecondDay,_tmpIsDeleted,_tmpReminders);
          _result.add(_item);
        }
        return _result;
      } finally {
        // Closing in finally releases the statement if mapping throws.
        _stmt.close();
      }
    });
  }

  @Override
  public List<EventEntity> getAllRecurringEventsBy(final String repeatEventId) {
    // Comparing with = never matches NULL in SQL, so a null repeatEventId binds NULL and this
    // returns an empty list rather than events with no repeat id. Deleted rows are excluded here,
    // unlike the query above. SQLite accepts == as equality.
    final String _sql = "SELECT * FROM EVENT WHERE is_deleted == 0 AND repeat_event_id = ? ORDER BY start_date ASC, event_time ASC, alarm_time ASC";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // SQLite numbers its bind parameters from 1, not 0.
        int _argIndex = 1;
        // Binding happens before any column lookup or step, because the statement must have its
        // argument before it runs.
        if (repeatEventId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, repeatEventId);
        }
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
        final int _columnIndexOfIsOriginalEvent = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "is_original_event");
        final int _columnIndexOfRepeatEventId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "repeat_event_id");
        final int _columnIndexOfIsUserEvent = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "is_user_event");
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
          // Same flag rule as getAllAdminEvents: nonzero is true, with no null check.
          _tmpAdminEvent = (int) (_stmt.getLong(_columnIndexOfAdminEvent)) != 0;
          final LocalTime _tmpEventTime;
          final String _tmp_2;
          if (_stmt.isNull(_columnIndexOfEventTime)) {
            _tmp_2 = null;
          } else {
            _tmp_2 = _stmt.getText(_columnIndexOfEventTime);
          }
          _tmpEventTime = __dBConverters.localTimeFromTimestamp(_tmp_2);
          final LocalTime _tmpAlarmTime;
          final String _tmp_3;
          if (_stmt.isNull(_columnIndexOfAlarmTime)) {
            _tmp_3 = null;
          } else {
            _tmp_3 = _stmt.getText(_columnIndexOfAlarmTime);
          }
          _tmpAlarmTime = __dBConverters.localTimeFromTimestamp(_tmp_3);
          final int _tmpAlarmRepeatPosition;
          // The same 32-bit narrowing applies here as in getAllAdminEvents.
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
          _tmpIsOriginalEvent = (int) (_stmt.getLong(_columnIndexOfIsOriginalEvent)) != 0;
          final String _tmpRepeatEventId;
          if (_stmt.isNull(_columnIndexOfRepeatEventId)) {
            _tmpRepeatEventId = null;
          } else {
            _tmpRepeatEventId = _stmt.getText(_columnIndexOfRepeatEventId);
          }
          final boolean _tmpIsUserEvent;
          _tmpIsUserEvent = (int) (_stmt.getLong(_columnIndexOfIsUserEvent)) != 0;
          final DayOfWeek _tmpBiWeeklyFirstDay;
          final String _tmp_4;
          if (_stmt.isNull(_columnIndexOfBiWeeklyFirstDay)) {
            _tmp_4 = null;
          } else {
            _tmp_4 = _stmt.getText(_columnIndexOfBiWeeklyFirstDay);
          }
          _tmpBiWeeklyFirstDay = __dBConverters.dayFromDayOfWeek(_tmp_4);
          final DayOfWeek _tmpBiWeeklySecondDay;
          final String _tmp_5;
          if (_stmt.isNull(_columnIndexOfBiWeeklySecondDay)) {
            _tmp_5 = null;
          } else {
            _tmp_5 = _stmt.getText(_columnIndexOfBiWeeklySecondDay);
          }
          _tmpBiWeeklySecondDay = __dBConverters.dayFromDayOfWeek(_tmp_5);
          final boolean _tmpIsDeleted;
          // Rows reaching this line always have is_deleted = 0 because of the WHERE clause, so
          // this reads false.
          _tmpIsDeleted = (int) (_stmt.getLong(_columnIndexOfIsDeleted)) != 0;
          final List<ReminderDate> _tmpReminders;
          final String _tmp_6;
          if (_stmt.isNull(_columnIndexOfReminders)) {
            _tmp_6 = null;
          } else {
            _tmp_6 = _stmt.getText(_columnIndexOfReminders);
          }
          _tmpReminders = __dBConverters.toReminderDateList(_tmp_6);
          // The argument order must match the EventEntity constructor, as in getAllAdminEvents.
          _item = new EventEntity(_tmpEventId,_tmpTitle,_tmpStartDate,_tmpEndDate,_tmpAdminEvent,_tmpEventTime,_tmpAlarmTime,_tmpAlarmRepeatPosition,_tmpGoogleEventId,_tmpGoogleReminderId,_tmpBirthdayEventId,_tmpBirthdayReminderId,_tmpIsOriginalEvent,_tmpRepeatEventId,_tmpIsUserEvent,_tmpBiWeeklyFirstDay,_tmpBiWeeklySecondDay,_tmpIsDeleted,_tmpReminders);
          _result.add(_item);
        }
        return _result;
      } finally {
        // Closing in finally releases the statement if binding or mapping throws.
        _stmt.close();
      }
    });
  }
}
