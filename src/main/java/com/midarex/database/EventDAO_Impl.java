/*
 * Implements EventDAO over the EVENT table, turning EventEntity objects into statement parameters
 * and result rows back into EventEntity objects. Writes go through three adapters built once in
 * the constructor: insert-or-replace, delete by event_id, and full update by event_id. Each write
 * runs on a writable connection inside a transaction. Reads prepare SQL, bind dates, times and
 * strings through the shared DBConverters instance, map each row's nineteen columns into a new
 * EventEntity, and close the statement in a finally block. LiveData and Flow queries rerun
 * whenever EVENT changes; the rest block the caller. Most reads skip rows flagged is_deleted.
 */
package com.midarex.database;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.coroutines.FlowUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteConnectionUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;

import com.midarex.util.ReminderDate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import kotlinx.coroutines.flow.Flow;

import org.threeten.bp.DayOfWeek;
import org.threeten.bp.LocalDate;
import org.threeten.bp.LocalTime;

/**
 * All fields are final and set in the constructor. The three adapters and the converter instance
 * are reused by every call rather than built per query, so no per-call setup happens beyond
 * preparing the statement. Every read below maps columns into EventEntity through the same
 * constructor argument order, so a change to that constructor's parameters has to be mirrored in
 * each mapping loop in this class.
 */
public final class EventDAO_Impl implements EventDAO {
  /**
   * Database that supplies connections, the invalidation tracker used by the observable queries,
   * and the transaction handling wrapped around writes. This class never opens or closes the
   * database; it only borrows connections for the length of one block passed to DBUtil or to the
   * LiveData and Flow builders.
   */
  private final RoomDatabase __db;

  /**
   * Writes every EVENT column in the order of its INSERT OR REPLACE column list. insert uses it
   * for single rows and insertAll for lists, so both share the same binding and conflict rules.
   */
  private final EntityInsertAdapter<EventEntity> __insertAdapterOfEventEntity;

  /**
   * Deletes one row keyed on event_id. Only the key is read from the entity passed in; the values
   * of all other fields play no part in which row goes.
   */
  private final EntityDeleteOrUpdateAdapter<EventEntity> __deleteAdapterOfEventEntity;

  /**
   * Rewrites all nineteen columns of one row, then locates that row through a twentieth parameter
   * holding the same event_id. Used by update and updateAll.
   */
  private final EntityDeleteOrUpdateAdapter<EventEntity> __updateAdapterOfEventEntity;

  /**
   * One converter instance for every date, time, day-of-week and reminder-list translation in both
   * directions. The stored forms it produces matter beyond this class: dates become Long values,
   * while times, day names and reminder lists become text. That choice decides how every
   * comparison and ORDER BY on those columns behaves in the SQL below, since text columns compare
   * as strings and numeric columns compare as numbers.
   */
  private final DBConverters __dBConverters = new DBConverters();

  /**
   * Builds the three write adapters. Each supplies its SQL through createQuery and fills the
   * numbered placeholders through bind. Placeholder numbers in bind must stay in step with the
   * column order in the matching query string: shifting a column in one without the other writes
   * values into the wrong columns, and no error is raised unless a type or constraint rejects the
   * result.
   */
  public EventDAO_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfEventEntity = new EntityInsertAdapter<EventEntity>() {
      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final EventEntity entity) {
        // A null key is bound as SQL NULL. What the table then stores in event_id is decided by
        // its definition, not by this code. A non-null key that already exists falls under OR
        // REPLACE, so the existing row is removed and the new values are written in its place.
        if (entity.getEvent_id() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity.getEvent_id());
        }
        // The title is optional at this layer. A null title is stored as NULL instead of failing,
        // and the readers hand NULL back as a null String.
        if (entity.getTitle() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getTitle());
        }
        // The start date is turned into a Long before binding. When the converter yields null, the
        // column gets SQL NULL. Such a row then fails every date test in the read queries, because
        // any comparison against NULL is never true, so it can only come back from queries that do
        // not filter on dates.
        final Long _tmp = __dBConverters.timestampFromLocalDate(entity.getStart_date());
        if (_tmp == null) {
          statement.bindNull(3);
        } else {
          statement.bindLong(3, _tmp);
        }
        // The end date follows the same rule as the start date. The period queries test start_date
        // and end_date on their own, so a row with a start but no end still drops out of every
        // query that filters on end_date.
        final Long _tmp_1 = __dBConverters.timestampFromLocalDate(entity.getEnd_date());
        if (_tmp_1 == null) {
          statement.bindNull(4);
        } else {
          statement.bindLong(4, _tmp_1);
        }
        // SQLite has no boolean type, so true is stored as 1 and false as 0. The readers accept
        // any nonzero value as true. The filters that test admin_event = 1 or admin_event = 0
        // match exactly the two values written here.
        final int _tmp_2 = entity.getAdmin_event() ? 1 : 0;
        statement.bindLong(5, _tmp_2);
        // Times are stored as the converter's text, not as numbers. Any later range test or ORDER
        // BY on event_time or alarm_time is therefore a string comparison. It sorts
        // chronologically only if the text form keeps a fixed, zero-padded layout.
        final String _tmp_3 = __dBConverters.timestampFromLocalTime(entity.getEvent_time());
        if (_tmp_3 == null) {
          statement.bindNull(6);
        } else {
          statement.bindText(6, _tmp_3);
        }
        // A null alarm time is stored as NULL. Several reads split on this: getNearestEvent,
        // getNearestEvent2, getNextNearestEvent and getEventBy require alarm_time IS NOT NULL,
        // while getNearestNoAlarmEvents requires it to be NULL.
        final String _tmp_4 = __dBConverters.timestampFromLocalTime(entity.getAlarm_time());
        if (_tmp_4 == null) {
          statement.bindNull(7);
        } else {
          statement.bindText(7, _tmp_4);
        }
        // alarm_repeat_position is a primitive int, so it is always bound and never NULL here.
        // getRemindEvents compares it against 0 together with repeat_event_id to decide which rows
        // count as reminders.
        statement.bindLong(8, entity.getAlarm_repeat_position());
        // The Google and birthday identifiers are nullable Integers, widened to long by bindLong.
        // NULL here is distinct from 0. That matters for the delete statements that test these
        // columns with != 0, which never match NULL.
        if (entity.getGoogle_event_id() == null) {
          statement.bindNull(9);
        } else {
          statement.bindLong(9, entity.getGoogle_event_id());
        }
        if (entity.getGoogle_reminder_id() == null) {
          statement.bindNull(10);
        } else {
          statement.bindLong(10, entity.getGoogle_reminder_id());
        }
        if (entity.getBirthday_event_id() == null) {
          statement.bindNull(11);
        } else {
          statement.bindLong(11, entity.getBirthday_event_id());
        }
        if (entity.getBirthday_reminder_id() == null) {
          statement.bindNull(12);
        } else {
          statement.bindLong(12, entity.getBirthday_reminder_id());
        }
        // is_original_event is stored as 1 or 0 like the other flags. No query in this class
        // filters on it, so it only matters to code that reads the entity back.
        final int _tmp_5 = entity.is_original_event() ? 1 : 0;
        statement.bindLong(13, _tmp_5);
        // repeat_event_id is bound as text, not as a number. getAllRecurringEventsBy and
        // deleteAllRecurringEventsBy match it by exact string equality, and getRemindEvents tests
        // whether it is NULL.
        if (entity.getRepeat_event_id() == null) {
          statement.bindNull(14);
        } else {
          statement.bindText(14, entity.getRepeat_event_id());
        }
        // is_user_event is the column that getUserEvent, getAllUserEvents and
        // getYearsWithUserEvents filter on with = 1. It also ranks first in the ordering key built
        // inside getEventsForSelectedDays.
        final int _tmp_6 = entity.is_user_event() ? 1 : 0;
        statement.bindLong(15, _tmp_6);
        // The two day-of-week values go through the converter into text and are read back with
        // dayFromDayOfWeek. They are stored and returned only; no statement in this class filters
        // or sorts on them.
        final String _tmp_7 = __dBConverters.dayNameFromDayOfWeek(entity.getBiWeeklyFirstDay());
        if (_tmp_7 == null) {
          statement.bindNull(16);
        } else {
          statement.bindText(16, _tmp_7);
        }
        final String _tmp_8 = __dBConverters.dayNameFromDayOfWeek(entity.getBiWeeklySecondDay());
        if (_tmp_8 == null) {
          statement.bindNull(17);
        } else {
          statement.bindText(17, _tmp_8);
        }
        // is_deleted is written straight from the entity. Inserting or updating an entity whose
        // flag is true therefore hides the row from every query that tests is_deleted == 0 or = 0,
        // without removing it from the table.
        final int _tmp_9 = entity.is_deleted() ? 1 : 0;
        statement.bindLong(18, _tmp_9);
        // The whole reminder list is serialized into one text value. No query can filter on single
        // reminders, and the list is rebuilt only when a row is read back through
        // toReminderDateList.
        final String _tmp_10 = __dBConverters.fromReminderDateList(entity.getReminders());
        if (_tmp_10 == null) {
          statement.bindNull(19);
        } else {
          statement.bindText(19, _tmp_10);
        }
      }

      @Override
      @NonNull
      protected String createQuery() {
        // The column order here fixes placeholders 1 to 19 in bind above. With OR REPLACE, a key
        // clash does not raise an error: SQLite deletes the clashing row and writes this one. Any
        // other columns of the old row are lost rather than merged.
        return "INSERT OR REPLACE INTO `EVENT` (`event_id`,`title`,`start_date`,`end_date`,`admin_event`,`event_time`,`alarm_time`,`alarm_repeat_position`,`google_event_id`,`google_reminder_id`,`birthday_event_id`,`birthday_reminder_id`,`is_original_event`,`repeat_event_id`,`is_user_event`,`biWeeklyFirstDay`,`biWeeklySecondDay`,`is_deleted`,`reminders`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }
    };
    // Delete adapter. It binds a single value and leaves every other field of the entity unread.
    this.__deleteAdapterOfEventEntity = new EntityDeleteOrUpdateAdapter<EventEntity>() {
      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final EventEntity entity) {
        // If the key is null, the statement becomes WHERE event_id = NULL, which matches no row.
        // Deleting an entity that never received an id removes nothing and reports no error.
        if (entity.getEvent_id() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity.getEvent_id());
        }
      }

      @Override
      @NonNull
      protected String createQuery() {
        // Matches on the key only. At most one row goes per entity if event_id holds unique
        // values; the query itself does not check that.
        return "DELETE FROM `EVENT` WHERE `event_id` = ?";
      }
    };
    // Update adapter. It carries every column so a single statement replaces the whole stored row
    // with the entity's current state.
    this.__updateAdapterOfEventEntity = new EntityDeleteOrUpdateAdapter<EventEntity>() {
      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final EventEntity entity) {
        // Placeholders 1 to 19 repeat the insert adapter's bindings exactly, including the null
        // handling and the 1/0 encoding of flags. A change to one adapter's binding rules belongs
        // in the other as well.
        if (entity.getEvent_id() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity.getEvent_id());
        }
        if (entity.getTitle() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getTitle());
        }
        final Long _tmp = __dBConverters.timestampFromLocalDate(entity.getStart_date());
        if (_tmp == null) {
          statement.bindNull(3);
        } else {
          statement.bindLong(3, _tmp);
        }
        final Long _tmp_1 = __dBConverters.timestampFromLocalDate(entity.getEnd_date());
        if (_tmp_1 == null) {
          statement.bindNull(4);
        } else {
          statement.bindLong(4, _tmp_1);
        }
        final int _tmp_2 = entity.getAdmin_event() ? 1 : 0;
        statement.bindLong(5, _tmp_2);
        final String _tmp_3 = __dBConverters.timestampFromLocalTime(entity.getEvent_time());
        if (_tmp_3 == null) {
          statement.bindNull(6);
        } else {
          statement.bindText(6, _tmp_3);
        }
        final String _tmp_4 = __dBConverters.timestampFromLocalTime(entity.getAlarm_time());
        if (_tmp_4 == null) {
          statement.bindNull(7);
        } else {
          statement.bindText(7, _tmp_4);
        }
        statement.bindLong(8, entity.getAlarm_repeat_position());
        if (entity.getGoogle_event_id() == null) {
          statement.bindNull(9);
        } else {
          statement.bindLong(9, entity.getGoogle_event_id());
        }
        if (entity.getGoogle_reminder_id() == null) {
          statement.bindNull(10);
        } else {
          statement.bindLong(10, entity.getGoogle_reminder_id());
        }
        if (entity.getBirthday_event_id() == null) {
          statement.bindNull(11);
        } else {
          statement.bindLong(11, entity.getBirthday_event_id());
        }
        if (entity.getBirthday_reminder_id() == null) {
          statement.bindNull(12);
        } else {
          statement.bindLong(12, entity.getBirthday_reminder_id());
        }
        final int _tmp_5 = entity.is_original_event() ? 1 : 0;
        statement.bindLong(13, _tmp_5);
        if (entity.getRepeat_event_id() == null) {
          statement.bindNull(14);
        } else {
          statement.bindText(14, entity.getRepeat_event_id());
        }
        final int _tmp_6 = entity.is_user_event() ? 1 : 0;
        statement.bindLong(15, _tmp_6);
        final String _tmp_7 = __dBConverters.dayNameFromDayOfWeek(entity.getBiWeeklyFirstDay());
        if (_tmp_7 == null) {
          statement.bindNull(16);
        } else {
          statement.bindText(16, _tmp_7);
        }
        final String _tmp_8 = __dBConverters.dayNameFromDayOfWeek(entity.getBiWeeklySecondDay());
        if (_tmp_8 == null) {
          statement.bindNull(17);
        } else {
          statement.bindText(17, _tmp_8);
        }
        final int _tmp_9 = entity.is_deleted() ? 1 : 0;
        statement.bindLong(18, _tmp_9);
        final String _tmp_10 = __dBConverters.fromReminderDateList(entity.getReminders());
        if (_tmp_10 == null) {
          statement.bindNull(19);
        } else {
          statement.bindText(19, _tmp_10);
        }
        // Placeholder 20 binds event_id again for the WHERE clause. Because SET event_id writes
        // back the same value, the key does not change. For example, an entity with id 42 becomes
        // SET event_id = 42 … WHERE event_id = 42. A null id matches no row, so the update does
        // nothing.
        if (entity.getEvent_id() == null) {
          statement.bindNull(20);
        } else {
          statement.bindLong(20, entity.getEvent_id());
        }
      }

      @Override
      @NonNull
      protected String createQuery() {
        // OR ABORT means a constraint violation stops this statement, undoes its partial changes
        // and surfaces as an exception. That differs from the insert path, which replaces the
        // clashing row instead of failing.
        return "UPDATE OR ABORT `EVENT` SET `event_id` = ?,`title` = ?,`start_date` = ?,`end_date` = ?,`admin_event` = ?,`event_time` = ?,`alarm_time` = ?,`alarm_repeat_position` = ?,`google_event_id` = ?,`google_reminder_id` = ?,`birthday_event_id` = ?,`birthday_reminder_id` = ?,`is_original_event` = ?,`repeat_event_id` = ?,`is_user_event` = ?,`biWeeklyFirstDay` = ?,`biWeeklySecondDay` = ?,`is_deleted` = ?,`reminders` = ? WHERE `event_id` = ?";
      }
    };
  }

  /**
   * Throws NullPointerException before touching the database when given null. Otherwise it inserts
   * or replaces one row and returns the row id SQLite reports for it, so callers can store that id
   * back into the entity for later update or delete calls.
   */
  @Override
  public long insert(final EventEntity eventEntity) {
    Objects.requireNonNull(eventEntity);
    // The first flag false asks for a writable connection; the second, true, wraps the block in a
    // transaction. The call blocks the calling thread until the write completes or throws.
    return DBUtil.performBlocking(__db, false, true, (_connection) -> {
      return __insertAdapterOfEventEntity.insertAndReturnId(_connection, eventEntity);
    });
  }

  /**
   * Inserts every entity in list order within one transaction, so an exception partway rolls back
   * the rows already written in this call. The returned ids line up with list positions, and an
   * empty list yields an empty id list.
   */
  @Override
  public List<Long> insertAll(final List<EventEntity> eventsList) {
    Objects.requireNonNull(eventsList);
    return DBUtil.performBlocking(__db, false, true, (_connection) -> {
      return __insertAdapterOfEventEntity.insertAndReturnIdsList(_connection, eventsList);
    });
  }

  /**
   * Removes the row matching the entity's event_id. Nothing else in the entity is consulted, so a
   * stale copy with old field values still deletes the current row.
   */
  @Override
  public void deleteSingleEvent(final EventEntity event) {
    Objects.requireNonNull(event);
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __deleteAdapterOfEventEntity.handle(_connection, event);
      // The block has to return a value, so null stands in for the void result of this operation.
      // The affected-row count from handle is dropped, and the caller cannot tell whether a row
      // was actually removed.
      return null;
    });
  }

  /**
   * Overwrites every column of the row keyed by the entity's event_id. If no row has that id,
   * nothing changes and no error is raised. Callers that need to know whether a row existed have
   * to check with getEventById first.
   */
  @Override
  public void update(final EventEntity event) {
    Objects.requireNonNull(event);
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __updateAdapterOfEventEntity.handle(_connection, event);
      return null;
    });
  }

  /**
   * Each entity is updated in turn inside one transaction. A constraint failure on any entity
   * aborts with an exception and rolls back the earlier updates from the same call. An empty list
   * runs no statements.
   */
  @Override
  public void updateAll(final List<EventEntity> events) {
    Objects.requireNonNull(events);
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __updateAdapterOfEventEntity.handleMultiple(_connection, events);
      return null;
    });
  }

  /**
   * Returns LiveData that runs the query when it gains an active observer and again whenever EVENT
   * is invalidated by a write. Observers therefore receive a fresh full list after each insert,
   * update or delete, not a diff.
   */
  @Override
  public LiveData<List<EventEntity>> getAll() {
    // Keeps only rows whose is_deleted is 0 and orders them by date, then event time, then alarm
    // time. In SQLite ascending order NULLs come first, so undated rows lead the list and rows
    // without an event time lead their day.
    final String _sql = "SELECT * FROM EVENT WHERE is_deleted == 0 ORDER BY start_date ASC, event_time ASC, alarm_time ASC";
    // The table array names the only table whose changes trigger a rerun. The false flag runs the
    // compute block without wrapping it in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[] {"EVENT"}, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // Column positions are looked up by name once per run, not per row. With SELECT *,
        // positions follow the table definition, so lookup by name keeps the mapping right if
        // columns are reordered. A missing column throws before any row is read.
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
        // A fresh list per run; LiveData delivers this list object itself. With no matching rows,
        // the loop never runs and observers receive an empty list, not null.
        final List<EventEntity> _result = new ArrayList<EventEntity>();
        // step returns true while a row is available and false once the rows are exhausted. Each
        // iteration therefore maps the row the statement currently points at.
        while (_stmt.step()) {
          final EventEntity _item;
          final Long _tmpEvent_id;
          // Nullable columns are checked with isNull before reading. getLong on a NULL column
          // would return 0 and turn a missing id into a real-looking zero.
          if (_stmt.isNull(_cursorIndexOfEventId)) {
            _tmpEvent_id = null;
          } else {
            _tmpEvent_id = _stmt.getLong(_cursorIndexOfEventId);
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
          // The converter receives the nullable Long and returns the LocalDate the entity holds. A
          // NULL column passes null into the converter, so what the entity ends up with depends on
          // how localDateFromTimestamp treats null.
          final LocalDate _tmpStart_date = __dBConverters.localDateFromTimestamp(_tmp);
          final Long _tmp_1;
          if (_stmt.isNull(_cursorIndexOfEndDate)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _stmt.getLong(_cursorIndexOfEndDate);
          }
          final LocalDate _tmpEnd_date = __dBConverters.localDateFromTimestamp(_tmp_1);
          final boolean _tmpAdmin_event;
          final int _tmp_2;
          // Flag columns are read without an isNull check. SQLite returns 0 for NULL in getLong,
          // so a NULL flag is read as false. Any nonzero value, for example 2, is read as true.
          _tmp_2 = (int) (_stmt.getLong(_cursorIndexOfAdminEvent));
          _tmpAdmin_event = _tmp_2 != 0;
          final String _tmp_3;
          if (_stmt.isNull(_cursorIndexOfEventTime)) {
            _tmp_3 = null;
          } else {
            _tmp_3 = _stmt.getText(_cursorIndexOfEventTime);
          }
          // Time text goes back through the converter. If the stored text does not match the form
          // localTimeFromTimestamp expects, the failure is thrown inside this loop and the finally
          // block below still closes the statement.
          final LocalTime _tmpEvent_time = __dBConverters.localTimeFromTimestamp(_tmp_3);
          final String _tmp_4;
          if (_stmt.isNull(_cursorIndexOfAlarmTime)) {
            _tmp_4 = null;
          } else {
            _tmp_4 = _stmt.getText(_cursorIndexOfAlarmTime);
          }
          final LocalTime _tmpAlarm_time = __dBConverters.localTimeFromTimestamp(_tmp_4);
          final int _tmpAlarm_repeat_position;
          // Read without a NULL check, since the insert path always binds a number here. The long
          // is cast to int because the entity field is int.
          _tmpAlarm_repeat_position = (int) (_stmt.getLong(_cursorIndexOfAlarmRepeatPosition));
          final Integer _tmpGoogle_event_id;
          if (_stmt.isNull(_cursorIndexOfGoogleEventId)) {
            _tmpGoogle_event_id = null;
          } else {
            // The stored value is read as a 64-bit long and cast to int, which keeps only the low
            // 32 bits. Integer fields therefore come back unchanged only while the stored value
            // fits in int range. Values written through the adapters come from Integer fields and
            // do fit.
            _tmpGoogle_event_id = (int) (_stmt.getLong(_cursorIndexOfGoogleEventId));
          }
          final Integer _tmpGoogle_reminder_id;
          if (_stmt.isNull(_cursorIndexOfGoogleReminderId)) {
            _tmpGoogle_reminder_id = null;
          } else {
            _tmpGoogle_reminder_id = (int) (_stmt.getLong(_cursorIndexOfGoogleReminderId));
          }
          final Integer _tmpBirthday_event_id;
          if (_stmt.isNull(_cursorIndexOfBirthdayEventId)) {
            _tmpBirthday_event_id = null;
          } else {
            _tmpBirthday_event_id = (int) (_stmt.getLong(_cursorIndexOfBirthdayEventId));
          }
          final Integer _tmpBirthday_reminder_id;
          if (_stmt.isNull(_cursorIndexOfBirthdayReminderId)) {
            _tmpBirthday_reminder_id = null;
          } else {
            _tmpBirthday_reminder_id = (int) (_stmt.getLong(_cursorIndexOfBirthdayReminderId));
          }
          final boolean _tmpIs_original_event;
          final int _tmp_5;
          _tmp_5 = (int) (_stmt.getLong(_cursorIndexOfIsOriginalEvent));
          _tmpIs_original_event = _tmp_5 != 0;
          final String _tmpRepeat_event_id;
          if (_stmt.isNull(_cursorIndexOfRepeatEventId)) {
            _tmpRepeat_event_id = null;
          } else {
            _tmpRepeat_event_id = _stmt.getText(_cursorIndexOfRepeatEventId);
          }
          final boolean _tmpIs_user_event;
          final int _tmp_6;
          _tmp_6 = (int) (_stmt.getLong(_cursorIndexOfIsUserEvent));
          _tmpIs_user_event = _tmp_6 != 0;
          final String _tmp_7;
          if (_stmt.isNull(_cursorIndexOfBiWeeklyFirstDay)) {
            _tmp_7 = null;
          } else {
            _tmp_7 = _stmt.getText(_cursorIndexOfBiWeeklyFirstDay);
          }
          // Day names are rebuilt into DayOfWeek by the converter. A NULL column hands null to
          // dayFromDayOfWeek, so the result for an unset day depends on that method.
          final DayOfWeek _tmpBiWeeklyFirstDay = __dBConverters.dayFromDayOfWeek(_tmp_7);
          final String _tmp_8;
          if (_stmt.isNull(_cursorIndexOfBiWeeklySecondDay)) {
            _tmp_8 = null;
          } else {
            _tmp_8 = _stmt.getText(_cursorIndexOfBiWeeklySecondDay);
          }
          final DayOfWeek _tmpBiWeeklySecondDay = __dBConverters.dayFromDayOfWeek(_tmp_8);
          final boolean _tmpIs_deleted;
          final int _tmp_9;
          _tmp_9 = (int) (_stmt.getLong(_cursorIndexOfIsDeleted));
          _tmpIs_deleted = _tmp_9 != 0;
          final String _tmp_10;
          if (_stmt.isNull(_cursorIndexOfReminders)) {
            _tmp_10 = null;
          } else {
            _tmp_10 = _stmt.getText(_cursorIndexOfReminders);
          }
          // The reminder text is parsed back into a list by the converter. This is the only place
          // in a row read where a whole collection is rebuilt, so a large reminder list costs more
          // here than any other column.
          final List<ReminderDate> _tmpReminders = __dBConverters.toReminderDateList(_tmp_10);
          // Arguments follow the EventEntity constructor's parameter order, not the column order
          // of the table. Reordering that constructor without editing every such call in this
          // class would silently put values into the wrong fields wherever the types still line
          // up.
          _item = new EventEntity(_tmpEvent_id,_tmpTitle,_tmpStart_date,_tmpEnd_date,_tmpAdmin_event,_tmpEvent_time,_tmpAlarm_time,_tmpAlarm_repeat_position,_tmpGoogle_event_id,_tmpGoogle_reminder_id,_tmpBirthday_event_id,_tmpBirthday_reminder_id,_tmpIs_original_event,_tmpRepeat_event_id,_tmpIs_user_event,_tmpBiWeeklyFirstDay,_tmpBiWeeklySecondDay,_tmpIs_deleted,_tmpReminders);
          _result.add(_item);
        }
        return _result;
      } finally {
        // Closing in finally releases the prepared statement even when a column lookup or a
        // converter throws midway through the rows. Without it, a failed run would hold the
        // statement open.
        _stmt.close();
      }
    });
  }


  /**
   * Same rows and order as getAll, returned once as a plain list instead of an observable. The
   * caller's thread blocks while the query runs, so this call is not meant for a thread that must
   * stay responsive.
   */
  @Override
  @NonNull
  public List<EventEntity> getAllAsList() {
    // Here the first flag true requests a read-only connection and the second, false, skips the
    // transaction. Other writers can change EVENT right after the list is built; the result is a
    // snapshot.
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final String _sql = "SELECT * FROM EVENT WHERE is_deleted == 0 ORDER BY start_date ASC, event_time ASC, alarm_time ASC";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // Unlike the observable version, this lookup happens inside the blocking call. The index
        // names differ from getAll's, but they resolve the same columns.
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
        // An empty table or a table of deleted-only rows yields an empty list, which the @NonNull
        // annotation on this method promises to callers.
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
          final Long _tmp;
          if (_stmt.isNull(_columnIndexOfStartDate)) {
            _tmp = null;
          } else {
            _tmp = _stmt.getLong(_columnIndexOfStartDate);
          }
          final LocalDate _tmpStartDate = __dBConverters.localDateFromTimestamp(_tmp);
          final Long _tmp_1;
          if (_stmt.isNull(_columnIndexOfEndDate)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _stmt.getLong(_columnIndexOfEndDate);
          }
          final LocalDate _tmpEndDate = __dBConverters.localDateFromTimestamp(_tmp_1);
          final boolean _tmpAdminEvent;
          final int _tmp_2;
          _tmp_2 = (int) (_stmt.getLong(_columnIndexOfAdminEvent));
          _tmpAdminEvent = _tmp_2 != 0;
          final String _tmp_3;
          if (_stmt.isNull(_columnIndexOfEventTime)) {
            _tmp_3 = null;
          } else {
            _tmp_3 = _stmt.getText(_columnIndexOfEventTime);
          }
          final LocalTime _tmpEventTime = __dBConverters.localTimeFromTimestamp(_tmp_3);
          final String _tmp_4;
          if (_stmt.isNull(_columnIndexOfAlarmTime)) {
            _tmp_4 = null;
          } else {
            _tmp_4 = _stmt.getText(_columnIndexOfAlarmTime);
          }
          final LocalTime _tmpAlarmTime = __dBConverters.localTimeFromTimestamp(_tmp_4);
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
          final String _tmp_7;
          if (_stmt.isNull(_columnIndexOfBiWeeklyFirstDay)) {
            _tmp_7 = null;
          } else {
            _tmp_7 = _stmt.getText(_columnIndexOfBiWeeklyFirstDay);
          }
          final DayOfWeek _tmpBiWeeklyFirstDay = __dBConverters.dayFromDayOfWeek(_tmp_7);
          final String _tmp_8;
          if (_stmt.isNull(_columnIndexOfBiWeeklySecondDay)) {
            _tmp_8 = null;
          } else {
            _tmp_8 = _stmt.getText(_columnIndexOfBiWeeklySecondDay);
          }
          final DayOfWeek _tmpBiWeeklySecondDay = __dBConverters.dayFromDayOfWeek(_tmp_8);
          final boolean _tmpIsDeleted;
          final int _tmp_9;
          _tmp_9 = (int) (_stmt.getLong(_columnIndexOfIsDeleted));
          _tmpIsDeleted = _tmp_9 != 0;
          final String _tmp_10;
          if (_stmt.isNull(_columnIndexOfReminders)) {
            _tmp_10 = null;
          } else {
            _tmp_10 = _stmt.getText(_columnIndexOfReminders);
          }
          final List<ReminderDate> _tmpReminders = __dBConverters.toReminderDateList(_tmp_10);
          // Each row becomes a new entity with no caching, so two calls return distinct objects
          // even for unchanged rows. Equality between results depends on how EventEntity defines
          // equals.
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
   * Observable list of undeleted events inside a date window. The window is bound inside the
   * compute block, so each rerun after a change to EVENT reuses the same from and to values given
   * at call time.
   */
  @Override
  @NonNull
  public LiveData<List<EventEntity>> getAllForPeriod(@NonNull final LocalDate from,
      @NonNull final LocalDate to) {
    return __db.getInvalidationTracker().createLiveData(new String[] {"EVENT"}, false, (_connection) -> {
      // The window is start_date >= from and end_date < to, so the end is exclusive. With from =
      // day 1 and to = day 8, an event on days 3–7 is kept, an event on days 7–8 is dropped, and
      // an event that started on day 0 is dropped even though it overlaps the window.
      final String _sql = "SELECT * FROM EVENT WHERE is_deleted = 0 AND start_date >= ? AND end_date < ? ORDER BY start_date ASC, event_time ASC, alarm_time ASC";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // Placeholder 1 receives from, converted to the same Long form the insert adapter stored.
        // Both sides of the comparison are then numbers and compare numerically.
        int _argIndex = 1;
        final Long _tmp = __dBConverters.timestampFromLocalDate(from);
        if (_tmp == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindLong(_argIndex, _tmp);
        }
        // Placeholder 2 receives to. If either converter call yields null, a NULL is bound and the
        // comparison is never true, so the query returns nothing at all.
        _argIndex = 2;
        final Long _tmp_1 = __dBConverters.timestampFromLocalDate(to);
        if (_tmp_1 == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindLong(_argIndex, _tmp_1);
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
        // Rows arrive already ordered by SQL, so the list keeps that order and needs no sorting
        // afterwards.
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
          final Long _tmp_2;
          if (_stmt.isNull(_columnIndexOfStartDate)) {
            _tmp_2 = null;
          } else {
            _tmp_2 = _stmt.getLong(_columnIndexOfStartDate);
          }
          final LocalDate _tmpStartDate = __dBConverters.localDateFromTimestamp(_tmp_2);
          final Long _tmp_3;
          if (_stmt.isNull(_columnIndexOfEndDate)) {
            _tmp_3 = null;
          } else {
            _tmp_3 = _stmt.getLong(_columnIndexOfEndDate);
          }
          final LocalDate _tmpEndDate = __dBConverters.localDateFromTimestamp(_tmp_3);
          final boolean _tmpAdminEvent;
          final int _tmp_4;
          _tmp_4 = (int) (_stmt.getLong(_columnIndexOfAdminEvent));
          _tmpAdminEvent = _tmp_4 != 0;
          final String _tmp_5;
          if (_stmt.isNull(_columnIndexOfEventTime)) {
            _tmp_5 = null;
          } else {
            _tmp_5 = _stmt.getText(_columnIndexOfEventTime);
          }
          final LocalTime _tmpEventTime = __dBConverters.localTimeFromTimestamp(_tmp_5);
          final String _tmp_6;
          if (_stmt.isNull(_columnIndexOfAlarmTime)) {
            _tmp_6 = null;
          } else {
            _tmp_6 = _stmt.getText(_columnIndexOfAlarmTime);
          }
          final LocalTime _tmpAlarmTime = __dBConverters.localTimeFromTimestamp(_tmp_6);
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
          final int _tmp_7;
          _tmp_7 = (int) (_stmt.getLong(_columnIndexOfIsOriginalEvent));
          _tmpIsOriginalEvent = _tmp_7 != 0;
          final String _tmpRepeatEventId;
          if (_stmt.isNull(_columnIndexOfRepeatEventId)) {
            _tmpRepeatEventId = null;
          } else {
            _tmpRepeatEventId = _stmt.getText(_columnIndexOfRepeatEventId);
          }
          final boolean _tmpIsUserEvent;
          final int _tmp_8;
          _tmp_8 = (int) (_stmt.getLong(_columnIndexOfIsUserEvent));
          _tmpIsUserEvent = _tmp_8 != 0;
          final String _tmp_9;
          if (_stmt.isNull(_columnIndexOfBiWeeklyFirstDay)) {
            _tmp_9 = null;
          } else {
            _tmp_9 = _stmt.getText(_columnIndexOfBiWeeklyFirstDay);
          }
          final DayOfWeek _tmpBiWeeklyFirstDay = __dBConverters.dayFromDayOfWeek(_tmp_9);
          final String _tmp_10;
          if (_stmt.isNull(_columnIndexOfBiWeeklySecondDay)) {
            _tmp_10 = null;
          } else {
            _tmp_10 = _stmt.getText(_columnIndexOfBiWeeklySecondDay);
          }
          final DayOfWeek _tmpBiWeeklySecondDay = __dBConverters.dayFromDayOfWeek(_tmp_10);
          final boolean _tmpIsDeleted;
          final int _tmp_11;
          _tmp_11 = (int) (_stmt.getLong(_columnIndexOfIsDeleted));
          _tmpIsDeleted = _tmp_11 != 0;
          final String _tmp_12;
          if (_stmt.isNull(_columnIndexOfReminders)) {
            _tmp_12 = null;
          } else {
            _tmp_12 = _stmt.getText(_columnIndexOfReminders);
          }
          final List<ReminderDate> _tmpReminders = __dBConverters.toReminderDateList(_tmp_12);
          _item = new EventEntity(_tmpEventId,_tmpTitle,_tmpStartDate,_tmpEndDate,_tmpAdminEvent,_tmpEventTime,_tmpAlarmTime,_tmpAlarmRepeatPosition,_tmpGoogleEventId,_tmpGoogleReminderId,_tmpBirthdayEventId,_tmpBirthdayReminderId,_tmpIsOriginalEvent,_tmpRepeatEventId,_tmpIsUserEvent,_tmpBiWeeklyFirstDay,_tmpBiWeeklySecondDay,_tmpIsDeleted,_tmpReminders);
          _result.add(_item);
        }
        // The finished list is what LiveData hands to observers after this run; each rerun builds
        // and delivers a new one.
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  /**
   * The same query as getAllForPeriod, exposed as a Flow for coroutine callers. A new list is
   * emitted after each change to EVENT for as long as the flow is collected.
   */
  @Override
  @NonNull
  public Flow<List<EventEntity>> getAllForPeriodAsFlow(@NonNull final LocalDate from,
      @NonNull final LocalDate to) {
    // createFlow takes the database, the in-transaction flag (false here), and the tables to
    // watch. The block runs again whenever EVENT is invalidated while the flow is collected.
    return FlowUtil.createFlow(__db, false, new String[] {"EVENT"}, (_connection) -> {
      final String _sql = "SELECT * FROM EVENT WHERE is_deleted = 0 AND start_date >= ? AND end_date < ? ORDER BY start_date ASC, event_time ASC, alarm_time ASC";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // Binding happens inside the block. Every rerun converts from and to again, but always
        // from the same values captured when getAllForPeriodAsFlow was called.
        final Long _tmp = __dBConverters.timestampFromLocalDate(from);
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
        // An emission with no matching rows is an empty list, not the end of the flow. Collection
        // continues until the caller cancels.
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
          final Long _tmp_2;
          if (_stmt.isNull(_columnIndexOfStartDate)) {
            _tmp_2 = null;
          } else {
            _tmp_2 = _stmt.getLong(_columnIndexOfStartDate);
          }
          final LocalDate _tmpStartDate = __dBConverters.localDateFromTimestamp(_tmp_2);
          final Long _tmp_3;
          if (_stmt.isNull(_columnIndexOfEndDate)) {
            _tmp_3 = null;
          } else {
            _tmp_3 = _stmt.getLong(_columnIndexOfEndDate);
          }
          final LocalDate _tmpEndDate = __dBConverters.localDateFromTimestamp(_tmp_3);
          final boolean _tmpAdminEvent;
          final int _tmp_4;
          _tmp_4 = (int) (_stmt.getLong(_columnIndexOfAdminEvent));
          _tmpAdminEvent = _tmp_4 != 0;
          final String _tmp_5;
          if (_stmt.isNull(_columnIndexOfEventTime)) {
            _tmp_5 = null;
          } else {
            _tmp_5 = _stmt.getText(_columnIndexOfEventTime);
          }
          final LocalTime _tmpEventTime = __dBConverters.localTimeFromTimestamp(_tmp_5);
          final String _tmp_6;
          if (_stmt.isNull(_columnIndexOfAlarmTime)) {
            _tmp_6 = null;
          } else {
            _tmp_6 = _stmt.getText(_columnIndexOfAlarmTime);
          }
          final LocalTime _tmpAlarmTime = __dBConverters.localTimeFromTimestamp(_tmp_6);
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
          final int _tmp_7;
          _tmp_7 = (int) (_stmt.getLong(_columnIndexOfIsOriginalEvent));
          _tmpIsOriginalEvent = _tmp_7 != 0;
          final String _tmpRepeatEventId;
          if (_stmt.isNull(_columnIndexOfRepeatEventId)) {
            _tmpRepeatEventId = null;
          } else {
            _tmpRepeatEventId = _stmt.getText(_columnIndexOfRepeatEventId);
          }
          final boolean _tmpIsUserEvent;
          final int _tmp_8;
          _tmp_8 = (int) (_stmt.getLong(_columnIndexOfIsUserEvent));
          _tmpIsUserEvent = _tmp_8 != 0;
          final String _tmp_9;
          if (_stmt.isNull(_columnIndexOfBiWeeklyFirstDay)) {
            _tmp_9 = null;
          } else {
            _tmp_9 = _stmt.getText(_columnIndexOfBiWeeklyFirstDay);
          }
          final DayOfWeek _tmpBiWeeklyFirstDay = __dBConverters.dayFromDayOfWeek(_tmp_9);
          final String _tmp_10;
          if (_stmt.isNull(_columnIndexOfBiWeeklySecondDay)) {
            _tmp_10 = null;
          } else {
            _tmp_10 = _stmt.getText(_columnIndexOfBiWeeklySecondDay);
          }
          final DayOfWeek _tmpBiWeeklySecondDay = __dBConverters.dayFromDayOfWeek(_tmp_10);
          final boolean _tmpIsDeleted;
          final int _tmp_11;
          _tmp_11 = (int) (_stmt.getLong(_columnIndexOfIsDeleted));
          _tmpIsDeleted = _tmp_11 != 0;
          final String _tmp_12;
          if (_stmt.isNull(_columnIndexOfReminders)) {
            _tmp_12 = null;
          } else {
            _tmp_12 = _stmt.getText(_columnIndexOfReminders);
          }
          final List<ReminderDate> _tmpReminders = __dBConverters.toReminderDateList(_tmp_12);
          _item = new EventEntity(_tmpEventId,_tmpTitle,_tmpStartDate,_tmpEndDate,_tmpAdminEvent,_tmpEventTime,_tmpAlarmTime,_tmpAlarmRepeatPosition,_tmpGoogleEventId,_tmpGoogleReminderId,_tmpBirthdayEventId,_tmpBirthdayReminderId,_tmpIsOriginalEvent,_tmpRepeatEventId,_tmpIsUserEvent,_tmpBiWeeklyFirstDay,_tmpBiWeeklySecondDay,_tmpIsDeleted,_tmpReminders);
          _result.add(_item);
        }
        // Returns the list built for this run; the flow emits it to the collector.
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }


  /**
   * Events that cover the given day, returned as a blocking snapshot with undeleted rows only.
   */
  @Override
  public List<EventEntity> getAllForTodaySync(final LocalDate today) {
    // The four OR branches together mean start_date <= today AND end_date >= today. For today = D,
    // an event on D alone matches branch 1, an event from D to D+2 matches branch 2, one from D−1
    // to D matches branch 3, and one from D−3 to D+3 matches branch 4.
    final String _sql = "SELECT * FROM EVENT WHERE is_deleted == 0 AND ((start_date = ? and end_date = ?) OR (start_date = ? and end_date > ?) OR (start_date < ? and end_date = ?) OR (start_date < ? and end_date > ?)) ORDER BY start_date ASC, event_time ASC, alarm_time ASC";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // All eight placeholders receive the same converted today, positions 1 to 8 in the order
        // they appear in the four branches. The query uses placeholder numbers, so each position
        // must be bound even though the values repeat.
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
        // The mapping matches the earlier reads, except that the entity is built inline in the add
        // call rather than through a local variable.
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
            // The extra int local only holds the narrowed value before boxing into Integer. The
            // effect is the same as casting straight into the Integer used in other methods.
            final int _tmp_13;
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
          _result.add(new EventEntity(_tmpEventId, _tmpTitle, _tmpStartDate, _tmpEndDate, _tmpAdminEvent, _tmpEventTime, _tmpAlarmTime, _tmpAlarmRepeatPosition, _tmpGoogleEventId, _tmpGoogleReminderId, _tmpBirthdayEventId, _tmpBirthdayReminderId, _tmpIsOriginalEvent, _tmpRepeatEventId, _tmpIsUserEvent, _tmpBiWeeklyFirstDay, _tmpBiWeeklySecondDay, _tmpIsDeleted, _tmpReminders));
        }
        // The list is in SQL order: start date first, then event time, then alarm time.
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  /**
   * Builds one observable list of undeleted events touching any of five given days. Callers pass
   * the five dates explicitly, so this method computes no relative dates itself. A row is returned
   * once even if it covers several of the days, because all conditions sit in one WHERE clause.
   */
  @Override
  public LiveData<List<EventEntity>> getEventsForSelectedDays(final LocalDate today,
      final LocalDate tomorrow, final LocalDate inTwoDays, final LocalDate nextWeek,
      final LocalDate nextMonth) {
    // The inner query adds an event_type rank: 1 if is_user_event = 1; otherwise 2 if
    // birthday_event_id equals exactly 1; otherwise 3 if admin_event is nonzero; otherwise 4. The
    // outer SELECT lists the nineteen entity columns explicitly and leaves event_type out, so the
    // rank only breaks ties after date, alarm time and event time.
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
    // Registers on EVENT only. The bound dates stay fixed for the life of this LiveData, so
    // observers keep seeing the same five days until the method is called again with new ones.
    return __db.getInvalidationTracker().createLiveData(new String[]{"EVENT"}, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // Placeholders 1 to 8 hold today for the first group of four branches, which together test
        // start_date <= today AND end_date >= today.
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
        // Placeholders 9 to 16 hold tomorrow. Every eight consecutive placeholders serve one day,
        // in the same branch order as the first group.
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
        // Placeholders 17 to 24 hold inTwoDays, the third group of four branches.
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
        // Placeholders 25 to 32 hold nextWeek, the fourth group. Only that single day is tested,
        // not the days between inTwoDays and nextWeek.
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
        // Placeholders 33 to 40 hold nextMonth, the last group. Forty bindings in all: five days
        // times eight placeholders each.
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
        // No name lookup is done here. The outer SELECT fixes the column order, so indexes 0 to 18
        // follow that list exactly. Adding, removing or moving a column in that SELECT without
        // adjusting these numbers would read values into the wrong fields.
        while (_stmt.step()) {
          final Long _tmpEventId;
          // Index 0 is event_id, the first column of the outer SELECT list.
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
          // Index 4 is admin_event, decoded as a flag.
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
          // Index 7 is alarm_repeat_position. Index 18, read last, is reminders.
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
          // The rank column is never read, so entities carry no record of their event_type.
          _result.add(new EventEntity(_tmpEventId, _tmpTitle, _tmpStartDate, _tmpEndDate, _tmpAdminEvent, _tmpEventTime, _tmpAlarmTime, _tmpAlarmRepeatPosition, _tmpGoogleEventId, _tmpGoogleReminderId, _tmpBirthdayEventId, _tmpBirthdayReminderId, _tmpIsOriginalEvent, _tmpRepeatEventId, _tmpIsUserEvent, _tmpBiWeeklyFirstDay, _tmpBiWeeklySecondDay, _tmpIsDeleted, _tmpReminders));
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  /**
   * Blocking version of the period window, same exclusive end_date rule as getAllForPeriod. It
   * differs only in sort order.
   */
  @Override
  public List<EventEntity> getAllForPeriodSync(final LocalDate from, final LocalDate to) {
    // Orders by alarm_time before event_time, unlike getAllForPeriod and getTodayEventForPeriod.
    // Two events on the same start date thus come out in alarm order here but in event-time order
    // there.
    final String _sql = "SELECT * FROM EVENT WHERE is_deleted == 0 AND start_date >= ? AND end_date < ? ORDER BY start_date ASC, alarm_time ASC, event_time ASC";
    // Read-only connection, no transaction, so the result is a single snapshot of the table.
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // Binds from at 1 and to at 2 in the order the placeholders appear in the SQL.
        int _argIndex = 1;
        final Long _tmp = __dBConverters.timestampFromLocalDate(from);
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
        // The local names here drop the "Is" prefix, but the lookups still use the column names
        // is_original_event and is_user_event.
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
          _tmpReminders = __dBConverters.toReminderDateList(_tmp_12);
          _item = new EventEntity(_tmpEventId,_tmpTitle,_tmpStartDate,_tmpEndDate,_tmpAdminEvent,_tmpEventTime,_tmpAlarmTime,_tmpAlarmRepeatPosition,_tmpGoogleEventId,_tmpGoogleReminderId,_tmpBirthdayEventId,_tmpBirthdayReminderId,_tmpIsOriginalEvent,_tmpRepeatEventId,_tmpIsUserEvent,_tmpBiWeeklyFirstDay,_tmpBiWeeklySecondDay,_tmpIsDeleted,_tmpReminders);
          _result.add(_item);
        }
        // Returns undeleted rows in the window, possibly empty, never null.
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  /**
   * Observable list holding at most one row flagged as the user event. There is no is_deleted
   * filter, so a deleted row can still be returned.
   */
  @Override
  public LiveData<List<EventEntity>> getUserEvent() {
    // LIMIT 1 with no ORDER BY: if several rows have is_user_event = 1, SQLite picks one, and
    // which one is not fixed by the query.
    final String _sql = "SELECT * FROM EVENT WHERE is_user_event = 1 LIMIT 1";
    // Reruns on every change to EVENT, so observers see the row appear, change, or disappear as it
    // is written.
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
        // Loops at most once because of LIMIT 1. Observers get an empty list when no user event
        // exists, or a one-element list otherwise.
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
        // A list rather than a single entity, so the absence of a row needs no null value.
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  /**
   * Blocking query for up to 30 undeleted events with an alarm set that are still ahead of the
   * given moment. Rows are ordered by start date, end date and alarm time.
   */
  @Override
  public List<EventEntity> getNearestEvent(final LocalTime nowTime, final LocalDate today) {
    // Branch 1 keeps same-day events whose alarm is later than now. Branch 2 keeps any event
    // starting after today. Branch 3 keeps events ending today with a later alarm. Branches 4 and
    // 5 keep events still running past today with no alarm test. LIMIT 30 caps the list after
    // sorting.
    final String _sql = "SELECT * FROM EVENT WHERE is_deleted == 0 AND alarm_time IS NOT NULL AND ((start_date = ? AND end_date = ? AND alarm_time > ?) OR (start_date > ?) OR (start_date < ? AND end_date = ? AND alarm_time > ?) OR (start_date = ? AND end_date > ?) OR (start_date < ? AND end_date > ?)) ORDER BY start_date ASC, end_date ASC, alarm_time ASC LIMIT 30";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // Placeholders 1 and 2 hold today for start_date and end_date in branch 1.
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
        // Placeholder 3 is nowTime as converter text, compared with alarm_time as strings. With
        // the same zero-padded layout, "09:30" > "08:15" holds; without padding, "9:30" would sort
        // after "10:00".
        final String _tmp_2 = __dBConverters.timestampFromLocalTime(nowTime);
        if (_tmp_2 == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, _tmp_2);
        }
        // Placeholder 4 is today for branch 2, the only branch with a single placeholder.
        _argIndex = 4;
        final Long _tmp_3 = __dBConverters.timestampFromLocalDate(today);
        if (_tmp_3 == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindLong(_argIndex, _tmp_3);
        }
        // Placeholders 5 to 7 serve branch 3: today twice, then nowTime again as text at 7.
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
        // Placeholders 8 and 9 serve branch 4 and placeholders 10 and 11 serve branch 5, all
        // today, for eleven bindings in total.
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
        // At most 30 iterations because of the LIMIT.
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
        // An empty list means no pending alarm remains in the table from the given moment onward.
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }


    /**
     * Blocking list of undeleted events with an alarm set whose span includes the given day, with
     * no time-of-day filter, so alarms already past today are included.
     */
    @Override
    public List<EventEntity> getNearestEvent2(final LocalDate currentDate) {
        // start_date <= d AND end_date >= d gives the same set as the four-branch test in
        // getAllForTodaySync, written as one range. The sort adds end_date and puts event_time
        // before alarm_time.
        final String _sql = "SELECT * FROM EVENT WHERE is_deleted == 0 AND alarm_time IS NOT NULL AND (start_date <= ? AND end_date >= ?) ORDER BY start_date ASC, end_date ASC, event_time ASC, alarm_time ASC";
        return DBUtil.performBlocking(__db, true, false, (_connection) -> {
            final SQLiteStatement _stmt = _connection.prepare(_sql);
            try {
                // The same converted date is bound to both placeholders: first the upper bound for
                // start_date, then the lower bound for end_date.
                int _argIndex = 1;
                final Long _tmp = __dBConverters.timestampFromLocalDate(currentDate);
                if (_tmp == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindLong(_argIndex, _tmp);
                }
                _argIndex = 2;
                final Long _tmp_1 = __dBConverters.timestampFromLocalDate(currentDate);
                if (_tmp_1 == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindLong(_argIndex, _tmp_1);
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
                // Same mapping as the other reads; the entity is added directly.
                while (_stmt.step()) {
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
                    final Long _tmp_2;
                    if (_stmt.isNull(_columnIndexOfStartDate)) {
                        _tmp_2 = null;
                    } else {
                        _tmp_2 = _stmt.getLong(_columnIndexOfStartDate);
                    }
                    final LocalDate _tmpStartDate = __dBConverters.localDateFromTimestamp(_tmp_2);
                    final Long _tmp_3;
                    if (_stmt.isNull(_columnIndexOfEndDate)) {
                        _tmp_3 = null;
                    } else {
                        _tmp_3 = _stmt.getLong(_columnIndexOfEndDate);
                    }
                    final LocalDate _tmpEndDate = __dBConverters.localDateFromTimestamp(_tmp_3);
                    final boolean _tmpAdminEvent;
                    final int _tmp_4;
                    _tmp_4 = (int) (_stmt.getLong(_columnIndexOfAdminEvent));
                    _tmpAdminEvent = _tmp_4 != 0;
                    final String _tmp_5;
                    if (_stmt.isNull(_columnIndexOfEventTime)) {
                        _tmp_5 = null;
                    } else {
                        _tmp_5 = _stmt.getText(_columnIndexOfEventTime);
                    }
                    final LocalTime _tmpEventTime = __dBConverters.localTimeFromTimestamp(_tmp_5);
                    final String _tmp_6;
                    if (_stmt.isNull(_columnIndexOfAlarmTime)) {
                        _tmp_6 = null;
                    } else {
                        _tmp_6 = _stmt.getText(_columnIndexOfAlarmTime);
                    }
                    final LocalTime _tmpAlarmTime = __dBConverters.localTimeFromTimestamp(_tmp_6);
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
                    final int _tmp_7;
                    _tmp_7 = (int) (_stmt.getLong(_columnIndexOfIsOriginalEvent));
                    _tmpIsOriginalEvent = _tmp_7 != 0;
                    final String _tmpRepeatEventId;
                    if (_stmt.isNull(_columnIndexOfRepeatEventId)) {
                        _tmpRepeatEventId = null;
                    } else {
                        _tmpRepeatEventId = _stmt.getText(_columnIndexOfRepeatEventId);
                    }
                    final boolean _tmpIsUserEvent;
                    final int _tmp_8;
                    _tmp_8 = (int) (_stmt.getLong(_columnIndexOfIsUserEvent));
                    _tmpIsUserEvent = _tmp_8 != 0;
                    final String _tmp_9;
                    if (_stmt.isNull(_columnIndexOfBiWeeklyFirstDay)) {
                        _tmp_9 = null;
                    } else {
                        _tmp_9 = _stmt.getText(_columnIndexOfBiWeeklyFirstDay);
                    }
                    final DayOfWeek _tmpBiWeeklyFirstDay = __dBConverters.dayFromDayOfWeek(_tmp_9);
                    final String _tmp_10;
                    if (_stmt.isNull(_columnIndexOfBiWeeklySecondDay)) {
                        _tmp_10 = null;
                    } else {
                        _tmp_10 = _stmt.getText(_columnIndexOfBiWeeklySecondDay);
                    }
                    final DayOfWeek _tmpBiWeeklySecondDay = __dBConverters.dayFromDayOfWeek(_tmp_10);
                    final boolean _tmpIsDeleted;
                    final int _tmp_11;
                    _tmp_11 = (int) (_stmt.getLong(_columnIndexOfIsDeleted));
                    _tmpIsDeleted = _tmp_11 != 0;
                    final String _tmp_12;
                    if (_stmt.isNull(_columnIndexOfReminders)) {
                        _tmp_12 = null;
                    } else {
                        _tmp_12 = _stmt.getText(_columnIndexOfReminders);
                    }
                    final List<ReminderDate> _tmpReminders = __dBConverters.toReminderDateList(_tmp_12);
                    _result.add(new EventEntity(_tmpEventId,_tmpTitle,_tmpStartDate,_tmpEndDate,_tmpAdminEvent,_tmpEventTime,_tmpAlarmTime,_tmpAlarmRepeatPosition,_tmpGoogleEventId,_tmpGoogleReminderId,_tmpBirthdayEventId,_tmpBirthdayReminderId,_tmpIsOriginalEvent,_tmpRepeatEventId,_tmpIsUserEvent,_tmpBiWeeklyFirstDay,_tmpBiWeeklySecondDay,_tmpIsDeleted,_tmpReminders));
                }
                // Returns every match with no limit, unlike getNearestEvent.
                return _result;
            } finally {
                _stmt.close();
            }
        });
    }

    /**
     * Blocking list of undeleted events with an alarm set that have not finished before the given
     * day. No limit, and no time-of-day check.
     */
    @Override
    public List<EventEntity> getNextNearestEvent(final LocalDate currentDate) {
        // Because the test is start_date >= d OR end_date >= d, and an event that starts on or
        // after d also ends on or after d in valid data, this reduces in practice to end_date >=
        // d. Events starting months ahead are included too.
        final String _sql = "SELECT * FROM EVENT WHERE is_deleted == 0 AND alarm_time IS NOT NULL AND (start_date >= ? OR end_date >= ?) ORDER BY start_date ASC, end_date ASC, event_time ASC, alarm_time ASC";
        return DBUtil.performBlocking(__db, true, false, (_connection) -> {
            final SQLiteStatement _stmt = _connection.prepare(_sql);
            try {
                // Placeholder 1 tests start_date and placeholder 2 tests end_date, both against
                // the same date.
                int _argIndex = 1;
                final Long _tmp = __dBConverters.timestampFromLocalDate(currentDate);
                if (_tmp == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindLong(_argIndex, _tmp);
                }
                _argIndex = 2;
                final Long _tmp_1 = __dBConverters.timestampFromLocalDate(currentDate);
                if (_tmp_1 == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindLong(_argIndex, _tmp_1);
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
                // Rows come back ordered, so index 0 of the result is the earliest-starting
                // candidate.
                while (_stmt.step()) {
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
                    final Long _tmp_2;
                    if (_stmt.isNull(_columnIndexOfStartDate)) {
                        _tmp_2 = null;
                    } else {
                        _tmp_2 = _stmt.getLong(_columnIndexOfStartDate);
                    }
                    final LocalDate _tmpStartDate = __dBConverters.localDateFromTimestamp(_tmp_2);
                    final Long _tmp_3;
                    if (_stmt.isNull(_columnIndexOfEndDate)) {
                        _tmp_3 = null;
                    } else {
                        _tmp_3 = _stmt.getLong(_columnIndexOfEndDate);
                    }
                    final LocalDate _tmpEndDate = __dBConverters.localDateFromTimestamp(_tmp_3);
                    final boolean _tmpAdminEvent;
                    final int _tmp_4;
                    _tmp_4 = (int) (_stmt.getLong(_columnIndexOfAdminEvent));
                    _tmpAdminEvent = _tmp_4 != 0;
                    final String _tmp_5;
                    if (_stmt.isNull(_columnIndexOfEventTime)) {
                        _tmp_5 = null;
                    } else {
                        _tmp_5 = _stmt.getText(_columnIndexOfEventTime);
                    }
                    final LocalTime _tmpEventTime = __dBConverters.localTimeFromTimestamp(_tmp_5);
                    final String _tmp_6;
                    if (_stmt.isNull(_columnIndexOfAlarmTime)) {
                        _tmp_6 = null;
                    } else {
                        _tmp_6 = _stmt.getText(_columnIndexOfAlarmTime);
                    }
                    final LocalTime _tmpAlarmTime = __dBConverters.localTimeFromTimestamp(_tmp_6);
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
                    final int _tmp_7;
                    _tmp_7 = (int) (_stmt.getLong(_columnIndexOfIsOriginalEvent));
                    _tmpIsOriginalEvent = _tmp_7 != 0;
                    final String _tmpRepeatEventId;
                    if (_stmt.isNull(_columnIndexOfRepeatEventId)) {
                        _tmpRepeatEventId = null;
                    } else {
                        _tmpRepeatEventId = _stmt.getText(_columnIndexOfRepeatEventId);
                    }
                    final boolean _tmpIsUserEvent;
                    final int _tmp_8;
                    _tmp_8 = (int) (_stmt.getLong(_columnIndexOfIsUserEvent));
                    _tmpIsUserEvent = _tmp_8 != 0;
                    final String _tmp_9;
                    if (_stmt.isNull(_columnIndexOfBiWeeklyFirstDay)) {
                        _tmp_9 = null;
                    } else {
                        _tmp_9 = _stmt.getText(_columnIndexOfBiWeeklyFirstDay);
                    }
                    final DayOfWeek _tmpBiWeeklyFirstDay = __dBConverters.dayFromDayOfWeek(_tmp_9);
                    final String _tmp_10;
                    if (_stmt.isNull(_columnIndexOfBiWeeklySecondDay)) {
                        _tmp_10 = null;
                    } else {
                        _tmp_10 = _stmt.getText(_columnIndexOfBiWeeklySecondDay);
                    }
                    final DayOfWeek _tmpBiWeeklySecondDay = __dBConverters.dayFromDayOfWeek(_tmp_10);
                    final boolean _tmpIsDeleted;
                    final int _tmp_11;
                    _tmp_11 = (int) (_stmt.getLong(_columnIndexOfIsDeleted));
                    _tmpIsDeleted = _tmp_11 != 0;
                    final String _tmp_12;
                    if (_stmt.isNull(_columnIndexOfReminders)) {
                        _tmp_12 = null;
                    } else {
                        _tmp_12 = _stmt.getText(_columnIndexOfReminders);
                    }
                    final List<ReminderDate> _tmpReminders = __dBConverters.toReminderDateList(_tmp_12);
                    _result.add(new EventEntity(_tmpEventId,_tmpTitle,_tmpStartDate,_tmpEndDate,_tmpAdminEvent,_tmpEventTime,_tmpAlarmTime,_tmpAlarmRepeatPosition,_tmpGoogleEventId,_tmpGoogleReminderId,_tmpBirthdayEventId,_tmpBirthdayReminderId,_tmpIsOriginalEvent,_tmpRepeatEventId,_tmpIsUserEvent,_tmpBiWeeklyFirstDay,_tmpBiWeeklySecondDay,_tmpIsDeleted,_tmpReminders));
                }
                // May be long, since nothing limits how far ahead matching events run.
                return _result;
            } finally {
                _stmt.close();
            }
        });
    }

    /**
     * Blocking list of all user-flagged rows, deleted or not, ordered by start date then event
     * time.
     */
    @Override
    public List<EventEntity> getAllUserEvents() {
        // No is_deleted filter here, unlike most reads. Hidden user events appear in this list
        // with their isDeleted field set to true.
        final String _sql = "SELECT * FROM EVENT WHERE is_user_event = 1 ORDER BY start_date ASC, event_time ASC";
        // Read-only connection without a transaction, so the rows reflect the table at the moment
        // the query runs.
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
                // Each row maps through the same converters as elsewhere, so a malformed stored
                // value throws from this loop rather than being skipped.
                while (_stmt.step()) {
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
                    final Long _tmp;
                    if (_stmt.isNull(_columnIndexOfStartDate)) {
                        _tmp = null;
                    } else {
                        _tmp = _stmt.getLong(_columnIndexOfStartDate);
                    }
                    final LocalDate _tmpStartDate = __dBConverters.localDateFromTimestamp(_tmp);
                    final Long _tmp_1;
                    if (_stmt.isNull(_columnIndexOfEndDate)) {
                        _tmp_1 = null;
                    } else {
                        _tmp_1 = _stmt.getLong(_columnIndexOfEndDate);
                    }
                    final LocalDate _tmpEndDate = __dBConverters.localDateFromTimestamp(_tmp_1);
                    final boolean _tmpAdminEvent;
                    final int _tmp_2;
                    _tmp_2 = (int) (_stmt.getLong(_columnIndexOfAdminEvent));
                    _tmpAdminEvent = _tmp_2 != 0;
                    final String _tmp_3;
                    if (_stmt.isNull(_columnIndexOfEventTime)) {
                        _tmp_3 = null;
                    } else {
                        _tmp_3 = _stmt.getText(_columnIndexOfEventTime);
                    }
                    final LocalTime _tmpEventTime = __dBConverters.localTimeFromTimestamp(_tmp_3);
                    final String _tmp_4;
                    if (_stmt.isNull(_columnIndexOfAlarmTime)) {
                        _tmp_4 = null;
                    } else {
                        _tmp_4 = _stmt.getText(_columnIndexOfAlarmTime);
                    }
                    final LocalTime _tmpAlarmTime = __dBConverters.localTimeFromTimestamp(_tmp_4);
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
                    final String _tmp_7;
                    if (_stmt.isNull(_columnIndexOfBiWeeklyFirstDay)) {
                        _tmp_7 = null;
                    } else {
                        _tmp_7 = _stmt.getText(_columnIndexOfBiWeeklyFirstDay);
                    }
                    final DayOfWeek _tmpBiWeeklyFirstDay = __dBConverters.dayFromDayOfWeek(_tmp_7);
                    final String _tmp_8;
                    if (_stmt.isNull(_columnIndexOfBiWeeklySecondDay)) {
                        _tmp_8 = null;
                    } else {
                        _tmp_8 = _stmt.getText(_columnIndexOfBiWeeklySecondDay);
                    }
                    final DayOfWeek _tmpBiWeeklySecondDay = __dBConverters.dayFromDayOfWeek(_tmp_8);
                    final boolean _tmpIsDeleted;
                    final int _tmp_9;
                    _tmp_9 = (int) (_stmt.getLong(_columnIndexOfIsDeleted));
                    _tmpIsDeleted = _tmp_9 != 0;
                    final String _tmp_10;
                    if (_stmt.isNull(_columnIndexOfReminders)) {
                        _tmp_10 = null;
                    } else {
                        _tmp_10 = _stmt.getText(_columnIndexOfReminders);
                    }
                    final List<ReminderDate> _tmpReminders = __dBConverters.toReminderDateList(_tmp_10);
                    _result.add(new EventEntity(_tmpEventId,_tmpTitle,_tmpStartDate,_tmpEndDate,_tmpAdminEvent,_tmpEventTime,_tmpAlarmTime,_tmpAlarmRepeatPosition,_tmpGoogleEventId,_tmpGoogleReminderId,_tmpBirthdayEventId,_tmpBirthdayReminderId,_tmpIsOriginalEvent,_tmpRepeatEventId,_tmpIsUserEvent,_tmpBiWeeklyFirstDay,_tmpBiWeeklySecondDay,_tmpIsDeleted,_tmpReminders));
                }
                // Callers get an empty list when no row has is_user_event = 1.
                return _result;
            } finally {
                _stmt.close();
            }
        });
    }

    /**
     * Blocking list of the distinct calendar years in which user events start, newest first.
     */
    @Override
    public List<Integer> getYearsWithUserEvents() {
        // The SQL treats start_date as milliseconds since the Unix epoch: it divides by 1000
        // (integer division drops the remainder) and hands the seconds to datetime with
        // 'unixepoch', so the year is computed in UTC. For example, 86400000 becomes 86400
        // seconds, one day after the epoch. DISTINCT removes repeated years.
        final String _sql = "SELECT DISTINCT CAST(strftime('%Y', datetime(start_date/1000, 'unixepoch')) AS INTEGER) FROM EVENT WHERE is_user_event = 1 AND start_date IS NOT NULL ORDER BY 1 DESC";
        return DBUtil.performBlocking(__db, true, false, (_connection) -> {
            final SQLiteStatement _stmt = _connection.prepare(_sql);
            try {
                final List<Integer> _result = new ArrayList<Integer>();
                // Only one unnamed column is selected, so the loop reads index 0 directly instead
                // of looking up a name.
                while (_stmt.step()) {
                    final Integer _item;
                    // The WHERE clause already excludes NULL start dates, but the NULL check
                    // remains, so a NULL result from the year expression would still come through
                    // as a null element.
                    if (_stmt.isNull(0)) {
                        _item = null;
                    } else {
                        // The year arrives as a long and is narrowed to int, well inside int range
                        // for any real year.
                        _item = (int) (_stmt.getLong(0));
                    }
                    _result.add(_item);
                }
                // The list is ordered descending by the SQL ORDER BY 1 DESC, which sorts on the
                // first selected column.
                return _result;
            } finally {
                _stmt.close();
            }
        });
    }

  /**
   * Blocking list of every admin-flagged row, including deleted ones, ordered by start date then
   * event time.
   */
  @Override
  public List<EventEntity> getAllAdminEvents() {
    // Unlike getHolidays, which selects the same rows, this query adds an ORDER BY, so results
    // have a fixed order.
    final String _sql = "SELECT * FROM EVENT WHERE admin_event = 1 ORDER BY start_date ASC, event_time ASC";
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
          // The flag is decoded inline without a temporary local; the effect matches the other
          // methods, with NULL or 0 read as false.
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
          // Same inline decoding for is_original_event. These differences in local variables do
          // not change any mapped value.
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
          _item = new EventEntity(_tmpEventId,_tmpTitle,_tmpStartDate,_tmpEndDate,_tmpAdminEvent,_tmpEventTime,_tmpAlarmTime,_tmpAlarmRepeatPosition,_tmpGoogleEventId,_tmpGoogleReminderId,_tmpBirthdayEventId,_tmpBirthdayReminderId,_tmpIsOriginalEvent,_tmpRepeatEventId,_tmpIsUserEvent,_tmpBiWeeklyFirstDay,_tmpBiWeeklySecondDay,_tmpIsDeleted,_tmpReminders);
          _result.add(_item);
        }
        // Returns deleted and undeleted admin rows alike, so callers that need only visible ones
        // must check isDeleted on each entity.
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  /**
   * Blocking list with no ORDER BY, so rows come back in whatever order SQLite produces.
   */
  @Override
  public List<EventEntity> getAllUserEventsAndDeletedAdminEvents() {
    // AND binds tighter than OR, so this reads as (is_deleted = 1 AND admin_event = 1) OR
    // is_user_event = 1. The result holds every user event, deleted or not, plus admin events that
    // are flagged deleted; undeleted admin events are left out.
    final String _sql = "SELECT * FROM EVENT WHERE is_deleted = 1 AND admin_event = 1 OR is_user_event = 1";
    // Read-only and blocking like the other list queries.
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
        // An admin event hidden through deleteAdminEvent appears here with isDeleted true; user
        // events appear with whatever flag they carry.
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
          _item = new EventEntity(_tmpEventId,_tmpTitle,_tmpStartDate,_tmpEndDate,_tmpAdminEvent,_tmpEventTime,_tmpAlarmTime,_tmpAlarmRepeatPosition,_tmpGoogleEventId,_tmpGoogleReminderId,_tmpBirthdayEventId,_tmpBirthdayReminderId,_tmpIsOriginalEvent,_tmpRepeatEventId,_tmpIsUserEvent,_tmpBiWeeklyFirstDay,_tmpBiWeeklySecondDay,_tmpIsDeleted,_tmpReminders);
          _result.add(_item);
        }
        // Row order is unspecified because the query sets none.
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  /**
   * Blocking list of undeleted rows sharing one repeat_event_id, in date, event-time and
   * alarm-time order.
   */
  @Override
  public List<EventEntity> getAllRecurringEventsBy(final String repeatEventId) {
    // Matching is exact text equality on repeat_event_id. No pattern matching or case folding is
    // applied.
    final String _sql = "SELECT * FROM EVENT WHERE is_deleted == 0 AND repeat_event_id = ? ORDER BY start_date ASC, event_time ASC, alarm_time ASC";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // A null argument binds NULL, and repeat_event_id = NULL is never true, so the method
        // returns an empty list instead of returning events with no repeat id.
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
        // Each row of the series becomes its own entity; the series is not merged into one object.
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
          _item = new EventEntity(_tmpEventId,_tmpTitle,_tmpStartDate,_tmpEndDate,_tmpAdminEvent,_tmpEventTime,_tmpAlarmTime,_tmpAlarmRepeatPosition,_tmpGoogleEventId,_tmpGoogleReminderId,_tmpBirthdayEventId,_tmpBirthdayReminderId,_tmpIsOriginalEvent,_tmpRepeatEventId,_tmpIsUserEvent,_tmpBiWeeklyFirstDay,_tmpBiWeeklySecondDay,_tmpIsDeleted,_tmpReminders);
          _result.add(_item);
        }
        // Callers receive the occurrences ordered by start date, so the first element is the
        // earliest undeleted one.
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  /**
   * Blocking lookup of undeleted admin events that share exact start date, end date and event time
   * with the given values. It returns a list because nothing in the query limits matches to one.
   */
  @Override
  public List<EventEntity> getSameHolidayFor(final LocalDate startDate, final LocalDate endDate,
      final LocalTime eventTime) {
    // All three comparisons are equality. A null argument binds NULL, which matches nothing, so
    // the result is empty, and that is indistinguishable from "no such holiday exists".
    final String _sql = "SELECT * FROM EVENT WHERE is_deleted == 0 AND start_date = ? AND end_date = ? AND event_time = ? AND admin_event = 1";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // Dates are bound as the converter's Long form, the same form the insert adapter stored,
        // so equal dates compare as equal numbers.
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
        // The time is bound as text. Equality holds only if the converter produces exactly the
        // same string for the argument as it did for the stored value.
        final String _tmp_2 = __dBConverters.timestampFromLocalTime(eventTime);
        if (_tmp_2 == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, _tmp_2);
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
        // No ORDER BY, so when several rows match, their order in the list is not fixed.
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
          _tmp_5 = (int) (_stmt.getLong(_columnIndexOfAdminEvent));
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
          _tmpReminders = __dBConverters.toReminderDateList(_tmp_13);
          _item = new EventEntity(_tmpEventId,_tmpTitle,_tmpStartDate,_tmpEndDate,_tmpAdminEvent,_tmpEventTime,_tmpAlarmTime,_tmpAlarmRepeatPosition,_tmpGoogleEventId,_tmpGoogleReminderId,_tmpBirthdayEventId,_tmpBirthdayReminderId,_tmpIsOriginalEvent,_tmpRepeatEventId,_tmpIsUserEvent,_tmpBiWeeklyFirstDay,_tmpBiWeeklySecondDay,_tmpIsDeleted,_tmpReminders);
          _result.add(_item);
        }
        // An empty list means no undeleted admin row has that exact date and time combination.
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  /**
   * Blocking list of every row with admin_event = 1, deleted or not, with no ordering.
   */
  @Override
  public List<EventEntity> getHolidays() {
    // Compared with getAllAdminEvents this drops the ORDER BY, so callers must not rely on the
    // position of any element.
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
        // Holiday rows are mapped like any other event; nothing in the mapping distinguishes them
        // beyond the adminEvent flag.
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
        // Includes rows hidden through deleteAdminEvent, since is_deleted is not tested.
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  /**
   * Blocking lookup by primary key that returns a list of zero or one entity instead of a nullable
   * object. Deleted rows are returned too.
   */
  @Override
  public List<EventEntity> getEventById(final long id) {
    // LIMIT 1 caps the result even if duplicate ids were somehow present.
    final String _sql = "SELECT * FROM EVENT WHERE event_id = ? LIMIT 1";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // id is a primitive long, so there is no null case and it is always bound as a number.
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
        // Runs at most once. An unknown id leaves the loop unentered and returns an empty list.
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
        // Callers check isEmpty rather than null to detect a missing row.
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }


  /**
   * Blocking list of undeleted events starting on or after today that qualify as reminders,
   * ordered by date, event time and alarm time.
   */
  @Override
  public List<EventEntity> getRemindEvents(final LocalDate today) {
    // A row qualifies if it has a repeat id and a positive alarm_repeat_position, or is an admin
    // event, or has no repeat id and position 0. A repeat id with position 0, or no repeat id with
    // position 3, is excluded unless admin_event is 1. Events that started earlier are excluded
    // even if still running.
    final String _sql = "SELECT * FROM EVENT WHERE is_deleted == 0 AND start_date >= ? AND ((repeat_event_id is NOT NULL AND alarm_repeat_position > 0) OR admin_event = 1 OR (repeat_event_id is NULL AND alarm_repeat_position = 0)) ORDER BY start_date ASC, event_time ASC, alarm_time ASC";
    // Same read-only, non-transactional call as the other lists; the lambda drops the parentheses
    // but behaves the same.
    return DBUtil.performBlocking(__db, true, false, _connection -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // The single placeholder is bound by number 1 directly, with no argument counter, because
        // there is only one.
        final Long _tmpToday = __dBConverters.timestampFromLocalDate(today);
        if (_tmpToday == null) {
          _stmt.bindNull(1);
        } else {
          _stmt.bindLong(1, _tmpToday);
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
        // Each qualifying row becomes an entity regardless of which of the three conditions
        // admitted it; the entity carries no record of the reason.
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
        // Returns the ordered list; empty if nothing qualifies.
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  /**
   * Blocking list of undeleted events that start on the given day and whose alarm text equals the
   * given time exactly.
   */
  @Override
  public List<EventEntity> getEventBy(final LocalDate today, final LocalTime nowTime) {
    // alarm_time IS NOT NULL is redundant alongside the equality test, since NULL never equals a
    // value. Because start_date must equal today, a multi-day event is matched only on its first
    // day.
    final String _sql = "SELECT * FROM EVENT WHERE is_deleted == 0 AND alarm_time IS NOT NULL AND start_date = ? AND alarm_time = ? ORDER BY start_date ASC, end_date ASC, event_time ASC, alarm_time ASC";
    return DBUtil.performBlocking(__db, true, false, _connection -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // Placeholder 1 is today as the converter's Long.
        final Long _tmpToday = __dBConverters.timestampFromLocalDate(today);
        if (_tmpToday == null) {
          _stmt.bindNull(1);
        } else {
          _stmt.bindLong(1, _tmpToday);
        }
        // Placeholder 2 is nowTime converted to text. An exact string match is required, so a time
        // carrying seconds will not equal a stored alarm without them unless the converter
        // produces the same text for both.
        final String _tmpNowTime = __dBConverters.timestampFromLocalTime(nowTime);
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
        // Several events can share the same start day and alarm, so the list may hold more than
        // one entry.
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
        // An empty list means no alarm text matches the given time on that day.
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  /**
   * Blocking list of undeleted events with no alarm whose span covers the given day. It is the
   * counterpart of getNearestEvent2, which keeps only rows with an alarm.
   */
  @Override
  public List<EventEntity> getNearestNoAlarmEvents(final LocalDate today) {
    // Same coverage test and ordering as getNearestEvent2, with alarm_time IS NULL in place of IS
    // NOT NULL, so the two results never share a row.
    final String _sql = "SELECT * FROM EVENT WHERE is_deleted == 0 AND alarm_time IS NULL AND (start_date <= ? AND end_date >= ?) ORDER BY start_date ASC, end_date ASC, event_time ASC, alarm_time ASC";
    return DBUtil.performBlocking(__db, true, false, _connection -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // Both placeholders take today: the first caps start_date, the second floors end_date.
        final Long _tmpToday = __dBConverters.timestampFromLocalDate(today);
        if (_tmpToday == null) {
          _stmt.bindNull(1);
        } else {
          _stmt.bindLong(1, _tmpToday);
        }
        // today is converted a second time rather than reusing the first result; the converter is
        // given the same input both times.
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
        // alarm_time is always NULL for these rows, so every entity gets back whatever
        // localTimeFromTimestamp returns for null.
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
        // May be empty on days without events that lack an alarm.
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }


  /**
   * Blocking counterpart of getAllForPeriod, with identical filter, exclusive end and ordering.
   * Despite the method name, the window is whatever from and to the caller passes.
   */
  @Override
  public List<EventEntity> getTodayEventForPeriod(final LocalDate from, final LocalDate to) {
    // start_date >= from and end_date < to: for from = D and to = D+1 this returns undeleted
    // events that both start and end on D.
    final String _sql = "SELECT * FROM EVENT WHERE is_deleted = 0 AND start_date >= ? AND end_date < ? ORDER BY start_date ASC, event_time ASC, alarm_time ASC";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // The argument counter is reset to 2 after the first binding, matching the two
        // placeholders in order.
        int _argIndex = 1;
        final Long _tmp = __dBConverters.timestampFromLocalDate(from);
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
        // Rows come back already sorted, so no reordering is done after the loop.
        while (_stmt.step()) {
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
          final int _tmp_7;
          _tmp_7 = (int) (_stmt.getLong(_columnIndexOfIsOriginalEvent));
          _tmpIsOriginalEvent = _tmp_7 != 0;
          final String _tmpRepeatEventId;
          if (_stmt.isNull(_columnIndexOfRepeatEventId)) {
            _tmpRepeatEventId = null;
          } else {
            _tmpRepeatEventId = _stmt.getText(_columnIndexOfRepeatEventId);
          }
          final boolean _tmpIsUserEvent;
          final int _tmp_8;
          _tmp_8 = (int) (_stmt.getLong(_columnIndexOfIsUserEvent));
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
          _tmpReminders = __dBConverters.toReminderDateList(_tmp_12);
          _result.add(new EventEntity(_tmpEventId,_tmpTitle,_tmpStartDate,_tmpEndDate,_tmpAdminEvent,_tmpEventTime,_tmpAlarmTime,_tmpAlarmRepeatPosition,_tmpGoogleEventId,_tmpGoogleReminderId,_tmpBirthdayEventId,_tmpBirthdayReminderId,_tmpIsOriginalEvent,_tmpRepeatEventId,_tmpIsUserEvent,_tmpBiWeeklyFirstDay,_tmpBiWeeklySecondDay,_tmpIsDeleted,_tmpReminders));
        }
        // Returns the snapshot list, empty when nothing falls in the window.
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  /**
   * Hides rows without removing them by setting is_deleted to 1. Hidden rows drop out of every
   * query that tests is_deleted, but remain for getAllUserEventsAndDeletedAdminEvents, getHolidays
   * and getEventById.
   */
  @Override
  public void deleteAdminEvent(final long eventId, final String title) {
    // The OR means a row is flagged if its id matches or its title matches. Every row with the
    // given title is flagged, whatever its id and whether or not it is an admin event; the
    // statement does not test admin_event.
    final String _sql = "UPDATE EVENT SET is_deleted = 1 WHERE event_id = ? OR title = ?";
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // The id is a primitive and always bound. An id that matches nothing still lets the title
        // branch flag rows.
        _stmt.bindLong(_argIndex, eventId);
        _argIndex = 2;
        // A null title binds NULL and title = NULL never holds, so only the id branch can flag a
        // row.
        if (title == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, title);
        }
        // step runs the UPDATE once; the number of changed rows is not read or returned.
        _stmt.step();
      } finally {
        _stmt.close();
      }
      // No result is needed, so the block returns null inside the write transaction.
      return null;
    });
  }

  /**
   * Physically removes every row with admin_event = 1, including ones already hidden. It removes
   * the same rows as deleteAllHolidays.
   */
  @Override
  public void deleteAllAdminEvents() {
    // Unlike deleteAdminEvent, this is a real DELETE, so the rows cannot be recovered by clearing
    // is_deleted.
    final String _sql = "DELETE FROM EVENT WHERE admin_event = 1";
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // One step executes the whole DELETE; nothing is read back.
        _stmt.step();
      } finally {
        _stmt.close();
      }
      return null;
    });
  }

  /**
   * Removes every row, deleted flag or not, that carries the given repeat_event_id.
   */
  @Override
  public void deleteAllRecurringEventsBy(final String repeatEventId) {
    // Exact text match, the same rule getAllRecurringEventsBy uses to read the series.
    final String _sql = "DELETE FROM EVENT WHERE repeat_event_id = ?";
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // A null argument binds NULL, which matches no row, so nothing is deleted, not even rows
        // whose repeat id is NULL.
        if (repeatEventId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, repeatEventId);
        }
        _stmt.step();
      } finally {
        _stmt.close();
      }
      return null;
    });
  }

  /**
   * Removes every row with admin_event = 0, which through the adapters means every row not flagged
   * admin. A NULL flag would match neither this nor the admin deletes.
   */
  @Override
  public void deleteAllNonAdminEvents() {
    // Physically deletes the rows, including user events and hidden ones.
    final String _sql = "DELETE FROM EVENT WHERE admin_event = 0";
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        _stmt.step();
      } finally {
        _stmt.close();
      }
      return null;
    });
  }

  /**
   * Deletes non-admin rows whose start date lies in the given range and returns how many went.
   * Both ends are inclusive: with from = first day and to = last day of a year, events starting on
   * either boundary day are removed.
   */
  @Override
  public int deleteNonAdminEventsInYear(final LocalDate from, final LocalDate to) {
    // Only start_date is tested, so an event that starts inside the range but ends after it is
    // still removed, while one that starts before from survives.
    final String _sql = "DELETE FROM EVENT WHERE admin_event = 0 AND start_date >= ? AND start_date <= ?";
    return DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        final Long _tmp = __dBConverters.timestampFromLocalDate(from);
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
        // The DELETE runs in a single step before the count is read.
        _stmt.step();
        // Reads the changed-row count from the same connection right after the DELETE, inside the
        // same transaction, so no other write on this connection can run between them.
        return SQLiteConnectionUtil.getTotalChangedRows(_connection);
      } finally {
        _stmt.close();
      }
    });
  }

  /**
   * Removes rows whose google_event_id is set to a nonzero value.
   */
  @Override
  public void deleteAllGoogleCalendarEvents() {
    // NULL != 0 is NULL, not true, so rows without a Google id are untouched. A row storing 0 is
    // also kept.
    final String _sql = "DELETE FROM EVENT WHERE google_event_id != 0";
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // Executes in one step inside the write transaction; the count is discarded.
        _stmt.step();
      } finally {
        _stmt.close();
      }
      return null;
    });
  }

  /**
   * Removes rows whose birthday_event_id is a nonzero value, with the same NULL and zero rules as
   * the Google delete.
   */
  @Override
  public void deleteAllGoogleBirthdayEvents() {
    // A row with birthday_event_id NULL or 0 survives; any other stored number, positive or
    // negative, causes deletion.
    final String _sql = "DELETE FROM EVENT WHERE birthday_event_id != 0";
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        _stmt.step();
      } finally {
        _stmt.close();
      }
      return null;
    });
  }

  /**
   * Physically deletes every admin-flagged row. Writing == in place of = gives the same result as
   * deleteAllAdminEvents in SQLite.
   */
  @Override
  public void deleteAllHolidays() {
    // No is_deleted test, so hidden holidays are removed along with visible ones.
    final String _sql = "DELETE FROM EVENT WHERE admin_event == 1";
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        _stmt.step();
      } finally {
        _stmt.close();
      }
      return null;
    });
  }

  /**
   * Returns an empty list, so callers get no type converter classes from this DAO. This class
   * builds its own DBConverters instance in the field above instead.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
