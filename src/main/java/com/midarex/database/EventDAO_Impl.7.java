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
 * EventDAO backed by the EVENT table. Every query selects all nineteen columns and builds one
 * EventEntity per row. Rows are returned in the order SQLite steps through them.
 */
public final class EventDAO_Impl implements EventDAO {
  private final RoomDatabase __db;
  /**
   * A single converter instance is shared by every query in this DAO. It turns dates into Long
   * values and times, days and reminder lists into text, and converts them back when reading.
   */
  private final DBConverters __dBConverters = new DBConverters();
  /**
   * Returns admin events that are not marked deleted and whose start date, end date and event time
   * all equal the arguments. An empty list means no such row exists or one of the arguments
   * converted to null.
   */
  @Override
  public List<EventEntity> getSameHolidayFor(final LocalDate startDate, final LocalDate endDate,
      final LocalTime eventTime) {
    // Each "= ?" test fails when its bound value is NULL, because in SQL a comparison with NULL is
    // never true. If a converter yields null for any of the three arguments, the query returns an
    // empty list. It does not match rows whose column is also NULL. Only rows with admin_event
    // exactly 1 and is_deleted exactly 0 qualify.
    final String _sql = "SELECT * FROM EVENT WHERE is_deleted == 0 AND start_date = ? AND end_date = ? AND event_time = ? AND admin_event = 1";
    // The flags ask for a read-only connection with no transaction around the block. The call
    // blocks until the block has built and returned its list.
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // Bind positions are 1-based and follow the order of the question marks: start_date,
        // end_date, then event_time.
        int _argIndex = 1;
        // Dates are bound as integers and the time as text, the same encodings used when reading
        // them back below. Stored values must come from the same DBConverters methods for the
        // equality tests to hold.
        final Long _tmp = __dBConverters.timestampFromLocalDate(startDate);
        if (_tmp == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindLong(_argIndex, _tmp);
        }
        _argIndex = 2;
        final Long _tmp_1 = __dBConverters.timestampFromLocalDate(endDate);
        if (_tmp_1 == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindLong(_argIndex, _tmp_1);
        }
        _argIndex = 3;
        final String _tmp_2 = __dBConverters.timestampFromLocalTime(eventTime);
        if (_tmp_2 == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, _tmp_2);
        }
        // Indexes are looked up by name once, before stepping, because SELECT * returns columns in
        // table-definition order. A renamed or dropped column makes this throw before any row is
        // read, instead of silently reading the wrong column.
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
        // step() returns false once the rows run out, so a query matching nothing yields an empty
        // list.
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
          final Long _tmp_3;
          if (_stmt.isNull(_columnIndexOfStartDate)) {
            _tmp_3 = null;
          } else {
            _tmp_3 = _stmt.getLong(_columnIndexOfStartDate);
          }
          _tmpStartDate = __dBConverters.localDateFromTimestamp(_tmp_3);
          final LocalDate _tmpEndDate;
          final Long _tmp_4;
          if (_stmt.isNull(_columnIndexOfEndDate)) {
            _tmp_4 = null;
          } else {
            _tmp_4 = _stmt.getLong(_columnIndexOfEndDate);
          }
          _tmpEndDate = __dBConverters.localDateFromTimestamp(_tmp_4);
          final boolean _tmpAdminEvent;
          final int _tmp_5;
          // There is no isNull check here. A NULL in admin_event, or in any boolean or int column
          // read this way, comes back from getLong as 0. It therefore reads as false or 0, never
          // as null.
          _tmp_5 = (int) (_stmt.getLong(_columnIndexOfAdminEvent));
          // The queries filter on admin_event = 1, but this read treats any non-zero value as
          // true. A row storing 2 reads back as true here, yet getSameHolidayFor and getHolidays
          // never select it.
          _tmpAdminEvent = _tmp_5 != 0;
          final LocalTime _tmpEventTime;
          final String _tmp_6;
          if (_stmt.isNull(_columnIndexOfEventTime)) {
            _tmp_6 = null;
          } else {
            _tmp_6 = _stmt.getText(_columnIndexOfEventTime);
          }
          _tmpEventTime = __dBConverters.localTimeFromTimestamp(_tmp_6);
          final LocalTime _tmpAlarmTime;
          final String _tmp_7;
          if (_stmt.isNull(_columnIndexOfAlarmTime)) {
            _tmp_7 = null;
          } else {
            _tmp_7 = _stmt.getText(_columnIndexOfAlarmTime);
          }
          _tmpAlarmTime = __dBConverters.localTimeFromTimestamp(_tmp_7);
          final int _tmpAlarmRepeatPosition;
          // This value is narrowed from long to int with no null check, so a NULL
          // alarm_repeat_position reads as 0.
          _tmpAlarmRepeatPosition = (int) (_stmt.getLong(_columnIndexOfAlarmRepeatPosition));
          final Integer _tmpGoogleEventId;
          if (_stmt.isNull(_columnIndexOfGoogleEventId)) {
            _tmpGoogleEventId = null;
          } else {
            // The column is read as a 64-bit long and narrowed to int, which keeps only the low 32
            // bits. A stored 4294967297 comes back as 1, and 2147483648 comes back as -2147483648.
            // The other Integer id columns below are narrowed the same way.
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
          final int _tmp_8;
          _tmp_8 = (int) (_stmt.getLong(_columnIndexOfIsOriginalEvent));
          _tmpIsOriginalEvent = _tmp_8 != 0;
          final String _tmpRepeatEventId;
          if (_stmt.isNull(_columnIndexOfRepeatEventId)) {
            _tmpRepeatEventId = null;
          } else {
            _tmpRepeatEventId = _stmt.getText(_columnIndexOfRepeatEventId);
          }
          final boolean _tmpIsUserEvent;
          final int _tmp_9;
          _tmp_9 = (int) (_stmt.getLong(_columnIndexOfIsUserEvent));
          _tmpIsUserEvent = _tmp_9 != 0;
          final DayOfWeek _tmpBiWeeklyFirstDay;
          final String _tmp_10;
          if (_stmt.isNull(_columnIndexOfBiWeeklyFirstDay)) {
            _tmp_10 = null;
          } else {
            _tmp_10 = _stmt.getText(_columnIndexOfBiWeeklyFirstDay);
          }
          _tmpBiWeeklyFirstDay = __dBConverters.dayFromDayOfWeek(_tmp_10);
          final DayOfWeek _tmpBiWeeklySecondDay;
          final String _tmp_11;
          if (_stmt.isNull(_columnIndexOfBiWeeklySecondDay)) {
            _tmp_11 = null;
          } else {
            _tmp_11 = _stmt.getText(_columnIndexOfBiWeeklySecondDay);
          }
          _tmpBiWeeklySecondDay = __dBConverters.dayFromDayOfWeek(_tmp_11);
          final boolean _tmpIsDeleted;
          final int _tmp_12;
          _tmp_12 = (int) (_stmt.getLong(_columnIndexOfIsDeleted));
          _tmpIsDeleted = _tmp_12 != 0;
          final List<ReminderDate> _tmpReminders;
          final String _tmp_13;
          if (_stmt.isNull(_columnIndexOfReminders)) {
            _tmp_13 = null;
          } else {
            _tmp_13 = _stmt.getText(_columnIndexOfReminders);
          }
          // A NULL reminders column reaches toReminderDateList as null, and the entity receives
          // whatever that converter returns for it.
          _tmpReminders = __dBConverters.toReminderDateList(_tmp_13);
          // Arguments are positional and must follow the EventEntity constructor order exactly.
          // Swapping two values of the same type, such as the two dates or the four Integer ids,
          // still compiles but fills the wrong fields.
          _item = new EventEntity(_tmpEventId,_tmpTitle,_tmpStartDate,_tmpEndDate,_tmpAdminEvent,_tmpEventTime,_tmpAlarmTime,_tmpAlarmRepeatPosition,_tmpGoogleEventId,_tmpGoogleReminderId,_tmpBirthdayEventId,_tmpBirthdayReminderId,_tmpIsOriginalEvent,_tmpRepeatEventId,_tmpIsUserEvent,_tmpBiWeeklyFirstDay,_tmpBiWeeklySecondDay,_tmpIsDeleted,_tmpReminders);
          _result.add(_item);
        }
        return _result;
      } finally {
        // Closing in finally releases the statement even when a converter or a column lookup
        // throws partway through. In that case the partly filled list is dropped and the exception
        // reaches the caller.
        _stmt.close();
      }
    });
  }

  /**
   * Returns every row with admin_event = 1, deleted or not.
   */
  @Override
  public List<EventEntity> getHolidays() {
    // Unlike getSameHolidayFor, this query has no is_deleted filter, so admin rows with is_deleted
    // set are returned as well. Each entity's is_deleted value tells them apart. There is no ORDER
    // BY, so SQL leaves the row order unspecified.
    final String _sql = "SELECT * FROM EVENT WHERE admin_event = 1";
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
          _tmp_5 = (int) (_stmt.getLong(_columnIndexOfIsOriginalEvent));
          _tmpIsOriginalEvent = _tmp_5 != 0;
          final String _tmpRepeatEventId;
          if (_stmt.isNull(_columnIndexOfRepeatEventId)) {
            _tmpRepeatEventId = null;
          } else {
            _tmpRepeatEventId = _stmt.getText(_columnIndexOfRepeatEventId);
          }
          final boolean _tmpIsUserEvent;
          final int _tmp_6;
          _tmp_6 = (int) (_stmt.getLong(_columnIndexOfIsUserEvent));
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

  /**
   * Looks up a single event by its event_id and returns it wrapped in a list of at most one
   * element.
   */
  @Override
  public List<EventEntity> getEventById(final long id) {
    // LIMIT 1 caps the list at one entity. An id with no row yields an empty list, not null.
    final String _sql = "SELECT * FROM EVENT WHERE event_id = ? LIMIT 1";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // The id is bound as a full long, while event_id is read back as a Long, so ids beyond int
        // range are matched and returned intact.
        _stmt.bindLong(_argIndex, id);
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
          _tmp_5 = (int) (_stmt.getLong(_columnIndexOfIsOriginalEvent));
          _tmpIsOriginalEvent = _tmp_5 != 0;
          final String _tmpRepeatEventId;
          if (_stmt.isNull(_columnIndexOfRepeatEventId)) {
            _tmpRepeatEventId = null;
          } else {
            _tmpRepeatEventId = _stmt.getText(_columnIndexOfRepeatEventId);
          }
          final boolean _tmpIsUserEvent;
          final int _tmp_6;
          _tmp_6 = (int) (_stmt.getLong(_columnIndexOfIsUserEvent));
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

}
