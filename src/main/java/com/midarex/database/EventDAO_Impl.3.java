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
 * Reads rows of the EVENT table into EventEntity objects. Stored timestamps, time text, day text
 * and reminder text are turned into Java types through DBConverters.
 */
@SuppressWarnings("unchecked")
public final class EventDAO_Impl implements EventDAO {

  /**
   * One converter instance serves both queries and every row.
   */
  private final DBConverters __dBConverters = new DBConverters();

  private final RoomDatabase __db;

  @Override
  public List<EventEntity> getAllForTodaySync(final LocalDate today) {
    // The four OR branches together mean start_date <= today AND end_date >= today. They only hold
    // if timestampFromLocalDate gives later dates larger numbers. Ties sort by event_time before
    // alarm_time, the reverse of getEventsForSelectedDays.
    final String _sql = "SELECT * FROM EVENT WHERE is_deleted == 0 AND ((start_date = ? and end_date = ?) OR (start_date = ? and end_date > ?) OR (start_date < ? and end_date = ?) OR (start_date < ? and end_date > ?)) ORDER BY start_date ASC, event_time ASC, alarm_time ASC";
    // Blocks the calling thread until the list is built. The connection is taken read-only and no
    // transaction is opened.
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // All eight placeholders get the same converted value of today, and their count and order
        // must stay in step with _sql. If the converter returns null, every comparison with NULL
        // is unknown, so no row matches and the list is empty.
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
        final Long _tmp_2 = __dBConverters.timestampFromLocalDate(today);
        if (_tmp_2 == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindLong(_argIndex, _tmp_2);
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
        final Long _tmp_6 = __dBConverters.timestampFromLocalDate(today);
        if (_tmp_6 == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindLong(_argIndex, _tmp_6);
        }
        _argIndex = 8;
        final Long _tmp_7 = __dBConverters.timestampFromLocalDate(today);
        if (_tmp_7 == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindLong(_argIndex, _tmp_7);
        }
        // Columns are looked up by name because SELECT * follows the table's column order. A
        // missing column throws here instead of reading a wrong index.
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
          final LocalDate _tmpStartDate;
          final Long _tmp_8;
          if (_stmt.isNull(_cursorIndexOfStartDate)) {
            _tmp_8 = null;
          } else {
            _tmp_8 = _stmt.getLong(_cursorIndexOfStartDate);
          }
          // A NULL column reaches the converter as null, and its result is passed on unchanged.
          _tmpStartDate = __dBConverters.localDateFromTimestamp(_tmp_8);
          final LocalDate _tmpEndDate;
          final Long _tmp_9;
          if (_stmt.isNull(_cursorIndexOfEndDate)) {
            _tmp_9 = null;
          } else {
            _tmp_9 = _stmt.getLong(_cursorIndexOfEndDate);
          }
          _tmpEndDate = __dBConverters.localDateFromTimestamp(_tmp_9);
          final boolean _tmpAdminEvent;
          final int _tmp_10;
          // Flag columns are read as integers with no null check, and any non-zero value counts as
          // true.
          _tmp_10 = (int) (_stmt.getLong(_cursorIndexOfAdminEvent));
          _tmpAdminEvent = _tmp_10 != 0;
          final LocalTime _tmpEventTime;
          final String _tmp_11;
          if (_stmt.isNull(_cursorIndexOfEventTime)) {
            _tmp_11 = null;
          } else {
            _tmp_11 = _stmt.getText(_cursorIndexOfEventTime);
          }
          _tmpEventTime = __dBConverters.localTimeFromTimestamp(_tmp_11);
          final LocalTime _tmpAlarmTime;
          final String _tmp_12;
          if (_stmt.isNull(_cursorIndexOfAlarmTime)) {
            _tmp_12 = null;
          } else {
            _tmp_12 = _stmt.getText(_cursorIndexOfAlarmTime);
          }
          _tmpAlarmTime = __dBConverters.localTimeFromTimestamp(_tmp_12);
          final int _tmpAlarmRepeatPosition;
          _tmpAlarmRepeatPosition = (int) (_stmt.getLong(_cursorIndexOfAlarmRepeatPosition));
          final Integer _tmpGoogleEventId;
          if (_stmt.isNull(_cursorIndexOfGoogleEventId)) {
            _tmpGoogleEventId = null;
          } else {
            final int _tmp_13;
            // Narrowing long to int keeps the low 32 bits, so a stored id above Integer.MAX_VALUE
            // wraps, e.g. 2147483648 becomes -2147483648.
            _tmp_13 = (int) (_stmt.getLong(_cursorIndexOfGoogleEventId));
            _tmpGoogleEventId = _tmp_13;
          }
          final Integer _tmpGoogleReminderId;
          if (_stmt.isNull(_cursorIndexOfGoogleReminderId)) {
            _tmpGoogleReminderId = null;
          } else {
            final int _tmp_14;
            _tmp_14 = (int) (_stmt.getLong(_cursorIndexOfGoogleReminderId));
            _tmpGoogleReminderId = _tmp_14;
          }
          final Integer _tmpBirthdayEventId;
          if (_stmt.isNull(_cursorIndexOfBirthdayEventId)) {
            _tmpBirthdayEventId = null;
          } else {
            final int _tmp_15;
            _tmp_15 = (int) (_stmt.getLong(_cursorIndexOfBirthdayEventId));
            _tmpBirthdayEventId = _tmp_15;
          }
          final Integer _tmpBirthdayReminderId;
          if (_stmt.isNull(_cursorIndexOfBirthdayReminderId)) {
            _tmpBirthdayReminderId = null;
          } else {
            final int _tmp_16;
            _tmp_16 = (int) (_stmt.getLong(_cursorIndexOfBirthdayReminderId));
            _tmpBirthdayReminderId = _tmp_16;
          }
          final boolean _tmpIsOriginalEvent;
          final int _tmp_17;
          _tmp_17 = (int) (_stmt.getLong(_cursorIndexOfIsOriginalEvent));
          _tmpIsOriginalEvent = _tmp_17 != 0;
          final String _tmpRepeatEventId;
          if (_stmt.isNull(_cursorIndexOfRepeatEventId)) {
            _tmpRepeatEventId = null;
          } else {
            _tmpRepeatEventId = _stmt.getText(_cursorIndexOfRepeatEventId);
          }
          final boolean _tmpIsUserEvent;
          final int _tmp_18;
          _tmp_18 = (int) (_stmt.getLong(_cursorIndexOfIsUserEvent));
          _tmpIsUserEvent = _tmp_18 != 0;
          final DayOfWeek _tmpBiWeeklyFirstDay;
          final String _tmp_19;
          if (_stmt.isNull(_cursorIndexOfBiWeeklyFirstDay)) {
            _tmp_19 = null;
          } else {
            _tmp_19 = _stmt.getText(_cursorIndexOfBiWeeklyFirstDay);
          }
          _tmpBiWeeklyFirstDay = __dBConverters.dayFromDayOfWeek(_tmp_19);
          final DayOfWeek _tmpBiWeeklySecondDay;
          final String _tmp_20;
          if (_stmt.isNull(_cursorIndexOfBiWeeklySecondDay)) {
            _tmp_20 = null;
          } else {
            _tmp_20 = _stmt.getText(_cursorIndexOfBiWeeklySecondDay);
          }
          _tmpBiWeeklySecondDay = __dBConverters.dayFromDayOfWeek(_tmp_20);
          final boolean _tmpIsDeleted;
          final int _tmp_21;
          // The query drops rows with is_deleted != 0, so this is always false in this result.
          _tmp_21 = (int) (_stmt.getLong(_cursorIndexOfIsDeleted));
          _tmpIsDeleted = _tmp_21 != 0;
          final List<ReminderDate> _tmpReminders;
          final String _tmp_22;
          if (_stmt.isNull(_cursorIndexOfReminders)) {
            _tmp_22 = null;
          } else {
            _tmp_22 = _stmt.getText(_cursorIndexOfReminders);
          }
          _tmpReminders = __dBConverters.toReminderDateList(_tmp_22);
          // Arguments must follow EventEntity's constructor order. Swapping two of the same type,
          // such as the four Integer ids, still compiles but puts values in the wrong fields.
          _result.add(new EventEntity(_tmpEventId, _tmpTitle, _tmpStartDate, _tmpEndDate, _tmpAdminEvent, _tmpEventTime, _tmpAlarmTime, _tmpAlarmRepeatPosition, _tmpGoogleEventId, _tmpGoogleReminderId, _tmpBirthdayEventId, _tmpBirthdayReminderId, _tmpIsOriginalEvent, _tmpRepeatEventId, _tmpIsUserEvent, _tmpBiWeeklyFirstDay, _tmpBiWeeklySecondDay, _tmpIsDeleted, _tmpReminders));
        }
        return _result;
      } finally {
        // Closes the statement on every path, including when a column lookup or a converter
        // throws.
        _stmt.close();
      }
    });
  }

  @Override
  public LiveData<List<EventEntity>> getEventsForSelectedDays(final LocalDate today,
      final LocalDate tomorrow, final LocalDate inTwoDays, final LocalDate nextWeek,
      final LocalDate nextMonth) {
    // The WHERE clause repeats one block of four conditions per argument date, in the order today,
    // tomorrow, inTwoDays, nextWeek, nextMonth. Each block amounts to start_date <= date AND
    // end_date >= date, so a row matches when its span covers at least one of the five days. An
    // event lying wholly between two of these dates, covering none of them, is not returned. A row
    // covering several of the dates still appears only once, because the ORs only filter rows of a
    // single table.
    final String _sql = "\n"
        + "        SELECT event_id,title,start_date,end_date,\n"
        + "                admin_event,event_time,alarm_time,alarm_repeat_position,\n"
        + "                google_event_id,google_reminder_id,birthday_event_id,\n"
        + "                birthday_reminder_id,is_original_event,repeat_event_id, \n"
        + "                is_user_event,biWeeklyFirstDay,biWeeklySecondDay,is_deleted, reminders\n"
        + "        FROM (\n"
        + "            SELECT *, \n"
        + "            CASE\n"
        + "                WHEN is_user_event = 1 THEN 1\n"
        + "                WHEN birthday_event_id = 1 THEN 2\n"
        + "                WHEN admin_event THEN 3\n"
        + "                ELSE 4 END event_type\n"
        + "            FROM EVENT\n"
        + "                WHERE is_deleted == 0 AND (\n"
        + "            (start_date = ? and end_date = ?) OR (start_date = ? and end_date > ?)\n"
        + "                OR (start_date < ? and end_date = ?) OR (start_date < ? and end_date > ?) \n"
        + "            OR (start_date = ? and end_date = ?) OR (start_date = ? and end_date > ?) \n"
        + "                OR (start_date < ? and end_date = ?) OR (start_date < ? and end_date > ?) \n"
        + "            OR (start_date = ? and end_date = ?) OR (start_date = ? and end_date > ?)\n"
        + "                OR (start_date < ? and end_date = ?) OR (start_date < ? and end_date > ?) \n"
        + "            OR (start_date = ? and end_date = ?) OR (start_date = ? and end_date > ?)\n"
        + "                OR (start_date < ? and end_date = ?) OR (start_date < ? and end_date > ?)\n"
        + "            OR (start_date = ? and end_date = ?) OR (start_date = ? and end_date > ?)\n"
        + "                OR (start_date < ? and end_date = ?) OR (start_date < ? and end_date > ?))    \n"
        + "        ) t ORDER BY \n"
        + "            t.start_date ASC, t.alarm_time ASC, \n"
        + "            t.event_time ASC, t.event_type ASC\n"
        + "            ";
    // The LiveData runs the query again whenever the EVENT table is invalidated. The five dates
    // are captured once, so they stay fixed for the life of this LiveData, and a new day needs a
    // new call. The false argument means the query is not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"EVENT"}, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // Placeholders 1-8 take today, 9-16 tomorrow, 17-24 inTwoDays, 25-32 nextWeek and 33-40
        // nextMonth, matching the five blocks of _sql in order. A date the converter turns into
        // null binds NULL to its eight slots, which then match no row, while the other dates still
        // select rows.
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
        final Long _tmp_2 = __dBConverters.timestampFromLocalDate(today);
        if (_tmp_2 == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindLong(_argIndex, _tmp_2);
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
        final Long _tmp_6 = __dBConverters.timestampFromLocalDate(today);
        if (_tmp_6 == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindLong(_argIndex, _tmp_6);
        }
        _argIndex = 8;
        final Long _tmp_7 = __dBConverters.timestampFromLocalDate(today);
        if (_tmp_7 == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindLong(_argIndex, _tmp_7);
        }
        _argIndex = 9;
        final Long _tmp_8 = __dBConverters.timestampFromLocalDate(tomorrow);
        if (_tmp_8 == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindLong(_argIndex, _tmp_8);
        }

        _argIndex = 10;
        final Long _tmp_9 = __dBConverters.timestampFromLocalDate(tomorrow);
        if (_tmp_9 == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindLong(_argIndex, _tmp_9);
        }
        _argIndex = 11;
        final Long _tmp_10 = __dBConverters.timestampFromLocalDate(tomorrow);
        if (_tmp_10 == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindLong(_argIndex, _tmp_10);
        }
        _argIndex = 12;
        final Long _tmp_11 = __dBConverters.timestampFromLocalDate(tomorrow);
        if (_tmp_11 == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindLong(_argIndex, _tmp_11);
        }

        _argIndex = 13;
        final Long _tmp_12 = __dBConverters.timestampFromLocalDate(tomorrow);
        if (_tmp_12 == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindLong(_argIndex, _tmp_12);
        }
        _argIndex = 14;
        final Long _tmp_13 = __dBConverters.timestampFromLocalDate(tomorrow);
        if (_tmp_13 == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindLong(_argIndex, _tmp_13);
        }
        _argIndex = 15;
        final Long _tmp_14 = __dBConverters.timestampFromLocalDate(tomorrow);
        if (_tmp_14 == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindLong(_argIndex, _tmp_14);
        }
        _argIndex = 16;
        final Long _tmp_15 = __dBConverters.timestampFromLocalDate(tomorrow);
        if (_tmp_15 == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindLong(_argIndex, _tmp_15);
        }
        _argIndex = 17;
        final Long _tmp_16 = __dBConverters.timestampFromLocalDate(inTwoDays);
        if (_tmp_16 == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindLong(_argIndex, _tmp_16);
        }

        _argIndex = 18;
        final Long _tmp_17 = __dBConverters.timestampFromLocalDate(inTwoDays);
        if (_tmp_17 == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindLong(_argIndex, _tmp_17);
        }
        _argIndex = 19;
        final Long _tmp_18 = __dBConverters.timestampFromLocalDate(inTwoDays);
        if (_tmp_18 == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindLong(_argIndex, _tmp_18);
        }
        _argIndex = 20;
        final Long _tmp_19 = __dBConverters.timestampFromLocalDate(inTwoDays);
        if (_tmp_19 == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindLong(_argIndex, _tmp_19);
        }

        _argIndex = 21;
        final Long _tmp_20 = __dBConverters.timestampFromLocalDate(inTwoDays);
        if (_tmp_20 == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindLong(_argIndex, _tmp_20);
        }
        _argIndex = 22;
        final Long _tmp_21 = __dBConverters.timestampFromLocalDate(inTwoDays);
        if (_tmp_21 == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindLong(_argIndex, _tmp_21);
        }
        _argIndex = 23;
        final Long _tmp_22 = __dBConverters.timestampFromLocalDate(inTwoDays);
        if (_tmp_22 == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindLong(_argIndex, _tmp_22);
        }
        _argIndex = 24;
        final Long _tmp_23 = __dBConverters.timestampFromLocalDate(inTwoDays);
        if (_tmp_23 == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindLong(_argIndex, _tmp_23);
        }
        _argIndex = 25;
        final Long _tmp_24 = __dBConverters.timestampFromLocalDate(nextWeek);
        if (_tmp_24 == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindLong(_argIndex, _tmp_24);
        }

        _argIndex = 26;
        final Long _tmp_25 = __dBConverters.timestampFromLocalDate(nextWeek);
        if (_tmp_25 == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindLong(_argIndex, _tmp_25);
        }
        _argIndex = 27;
        final Long _tmp_26 = __dBConverters.timestampFromLocalDate(nextWeek);
        if (_tmp_26 == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindLong(_argIndex, _tmp_26);
        }
        _argIndex = 28;
        final Long _tmp_27 = __dBConverters.timestampFromLocalDate(nextWeek);
        if (_tmp_27 == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindLong(_argIndex, _tmp_27);
        }

        _argIndex = 29;
        final Long _tmp_28 = __dBConverters.timestampFromLocalDate(nextWeek);
        if (_tmp_28 == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindLong(_argIndex, _tmp_28);
        }
        _argIndex = 30;
        final Long _tmp_29 = __dBConverters.timestampFromLocalDate(nextWeek);
        if (_tmp_29 == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindLong(_argIndex, _tmp_29);
        }
        _argIndex = 31;
        final Long _tmp_30 = __dBConverters.timestampFromLocalDate(nextWeek);
        if (_tmp_30 == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindLong(_argIndex, _tmp_30);
        }
        _argIndex = 32;
        final Long _tmp_31 = __dBConverters.timestampFromLocalDate(nextWeek);
        if (_tmp_31 == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindLong(_argIndex, _tmp_31);
        }
        _argIndex = 33;
        final Long _tmp_32 = __dBConverters.timestampFromLocalDate(nextMonth);
        if (_tmp_32 == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindLong(_argIndex, _tmp_32);
        }

        _argIndex = 34;
        final Long _tmp_33 = __dBConverters.timestampFromLocalDate(nextMonth);
        if (_tmp_33 == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindLong(_argIndex, _tmp_33);
        }
        _argIndex = 35;
        final Long _tmp_34 = __dBConverters.timestampFromLocalDate(nextMonth);
        if (_tmp_34 == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindLong(_argIndex, _tmp_34);
        }
        _argIndex = 36;
        final Long _tmp_35 = __dBConverters.timestampFromLocalDate(nextMonth);
        if (_tmp_35 == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindLong(_argIndex, _tmp_35);
        }

        _argIndex = 37;
        final Long _tmp_36 = __dBConverters.timestampFromLocalDate(nextMonth);
        if (_tmp_36 == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindLong(_argIndex, _tmp_36);
        }
        _argIndex = 38;
        final Long _tmp_37 = __dBConverters.timestampFromLocalDate(nextMonth);
        if (_tmp_37 == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindLong(_argIndex, _tmp_37);
        }
        _argIndex = 39;
        final Long _tmp_38 = __dBConverters.timestampFromLocalDate(nextMonth);
        if (_tmp_38 == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindLong(_argIndex, _tmp_38);
        }
        _argIndex = 40;
        final Long _tmp_39 = __dBConverters.timestampFromLocalDate(nextMonth);
        if (_tmp_39 == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindLong(_argIndex, _tmp_39);
        }
        final List<EventEntity> _result = new ArrayList<EventEntity>();
        // Columns are read by position, and the positions are fixed by the explicit outer SELECT
        // list, from 0 event_id to 18 reminders. Reordering or inserting a column in that list
        // shifts every index after it. The computed event_type is not in the list, so it is never
        // read here.
        while (_stmt.step()) {
          final Long _tmpEventId;
          if (_stmt.isNull(0)) {
            _tmpEventId = null;
          } else {
            _tmpEventId = _stmt.getLong(0);
          }
          final String _tmpTitle;
          if (_stmt.isNull(1)) {
            _tmpTitle = null;
          } else {
            _tmpTitle = _stmt.getText(1);
          }
          final LocalDate _tmpStartDate;
          final Long _tmp_40;
          if (_stmt.isNull(2)) {
            _tmp_40 = null;
          } else {
            _tmp_40 = _stmt.getLong(2);
          }
          _tmpStartDate = __dBConverters.localDateFromTimestamp(_tmp_40);
          final LocalDate _tmpEndDate;
          final Long _tmp_41;
          if (_stmt.isNull(3)) {
            _tmp_41 = null;
          } else {
            _tmp_41 = _stmt.getLong(3);
          }
          _tmpEndDate = __dBConverters.localDateFromTimestamp(_tmp_41);
          final boolean _tmpAdminEvent;
          final int _tmp_42;
          _tmp_42 = (int) (_stmt.getLong(4));
          _tmpAdminEvent = _tmp_42 != 0;
          final LocalTime _tmpEventTime;
          final String _tmp_43;
          if (_stmt.isNull(5)) {
            _tmp_43 = null;
          } else {
            _tmp_43 = _stmt.getText(5);
          }
          _tmpEventTime = __dBConverters.localTimeFromTimestamp(_tmp_43);
          final LocalTime _tmpAlarmTime;
          final String _tmp_44;
          if (_stmt.isNull(6)) {
            _tmp_44 = null;
          } else {
            _tmp_44 = _stmt.getText(6);
          }
          _tmpAlarmTime = __dBConverters.localTimeFromTimestamp(_tmp_44);
          final int _tmpAlarmRepeatPosition;
          _tmpAlarmRepeatPosition = (int) (_stmt.getLong(7));
          final Integer _tmpGoogleEventId;
          if (_stmt.isNull(8)) {
            _tmpGoogleEventId = null;
          } else {
            final int _tmp_45;
            _tmp_45 = (int) (_stmt.getLong(8));
            _tmpGoogleEventId = _tmp_45;
          }
          final Integer _tmpGoogleReminderId;
          if (_stmt.isNull(9)) {
            _tmpGoogleReminderId = null;
          } else {
            final int _tmp_46;
            _tmp_46 = (int) (_stmt.getLong(9));
            _tmpGoogleReminderId = _tmp_46;
          }
          final Integer _tmpBirthdayEventId;
          if (_stmt.isNull(10)) {
            _tmpBirthdayEventId = null;
          } else {
            final int _tmp_47;
            _tmp_47 = (int) (_stmt.getLong(10));
            _tmpBirthdayEventId = _tmp_47;
          }
          final Integer _tmpBirthdayReminderId;
          if (_stmt.isNull(11)) {
            _tmpBirthdayReminderId = null;
          } else {
            final int _tmp_48;
            _tmp_48 = (int) (_stmt.getLong(11));
            _tmpBirthdayReminderId = _tmp_48;
          }
          final boolean _tmpIsOriginalEvent;
          final int _tmp_49;
          _tmp_49 = (int) (_stmt.getLong(12));
          _tmpIsOriginalEvent = _tmp_49 != 0;
          final String _tmpRepeatEventId;
          if (_stmt.isNull(13)) {
            _tmpRepeatEventId = null;
          } else {
            _tmpRepeatEventId = _stmt.getText(13);
          }
          final boolean _tmpIsUserEvent;
          final int _tmp_50;
          _tmp_50 = (int) (_stmt.getLong(14));
          _tmpIsUserEvent = _tmp_50 != 0;
          final DayOfWeek _tmpBiWeeklyFirstDay;
          final String _tmp_51;
          if (_stmt.isNull(15)) {
            _tmp_51 = null;
          } else {
            _tmp_51 = _stmt.getText(15);
          }
          _tmpBiWeeklyFirstDay = __dBConverters.dayFromDayOfWeek(_tmp_51);
          final DayOfWeek _tmpBiWeeklySecondDay;
          final String _tmp_52;
          if (_stmt.isNull(16)) {
            _tmp_52 = null;
          } else {
            _tmp_52 = _stmt.getText(16);
          }
          _tmpBiWeeklySecondDay = __dBConverters.dayFromDayOfWeek(_tmp_52);
          // As in getAllForTodaySync, the WHERE clause keeps only is_deleted == 0, so this is
          // always false.
          final boolean _tmpIsDeleted;
          final int _tmp_53;
          _tmp_53 = (int) (_stmt.getLong(17));
          _tmpIsDeleted = _tmp_53 != 0;
          final List<ReminderDate> _tmpReminders;
          final String _tmp_54;
          if (_stmt.isNull(18)) {
            _tmp_54 = null;
          } else {
            _tmp_54 = _stmt.getText(18);
          }
          _tmpReminders = __dBConverters.toReminderDateList(_tmp_54);
          _result.add(new EventEntity(_tmpEventId, _tmpTitle, _tmpStartDate, _tmpEndDate, _tmpAdminEvent, _tmpEventTime, _tmpAlarmTime, _tmpAlarmRepeatPosition, _tmpGoogleEventId, _tmpGoogleReminderId, _tmpBirthdayEventId, _tmpBirthdayReminderId, _tmpIsOriginalEvent, _tmpRepeatEventId, _tmpIsUserEvent, _tmpBiWeeklyFirstDay, _tmpBiWeeklySecondDay, _tmpIsDeleted, _tmpReminders));
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }
}
