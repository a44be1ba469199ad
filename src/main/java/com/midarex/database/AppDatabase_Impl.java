/*
 * Implements the Room database behind one table, EVENT, and hands out its DAO. createOpenDelegate
 * describes the schema at version 10. It creates EVENT and Room's master table holding the
 * identity hash, and when a database is opened it checks the table on disk against the expected
 * column set, reporting any mismatch. createInvalidationTracker and clearAllTables both name only
 * EVENT, and getRequiredTypeConverters takes its converters from EventDAO_Impl. eventDAO builds
 * that DAO once, lazily, using double-checked locking on a volatile field.
 */
package com.midarex.database;

import androidx.annotation.NonNull;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenDelegate;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Null until the first eventDAO call. Volatile so that a DAO assigned inside the synchronized
  // block is seen fully built by threads that read it without taking the lock.
  private volatile EventDAO _eventDAO;

  @Override
  @NonNull
  protected RoomOpenDelegate createOpenDelegate() {
    // The first hash string is the same value that createAllTables writes into room_master_table,
    // so the two must change together.
    final RoomOpenDelegate _openDelegate = new RoomOpenDelegate(10, "76e6b103a857a26f9eb006e1cf9d0fa3", "09bf46dc4bd12e40eed14145ed052e19") {
      @Override
      public void createAllTables(@NonNull final SQLiteConnection connection) {
        // NOT NULL columns with a DEFAULT (is_original_event 1, is_user_event 0, is_deleted 0) may
        // be left out of an insert. reminders is NOT NULL with no default, so every row must
        // supply it. event_id is AUTOINCREMENT and is assigned when inserted as null.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `EVENT` (`event_id` INTEGER PRIMARY KEY AUTOINCREMENT, `title` TEXT, `start_date` INTEGER, `end_date` INTEGER, `admin_event` INTEGER NOT NULL, `event_time` TEXT, `alarm_time` TEXT, `alarm_repeat_position` INTEGER NOT NULL, `google_event_id` INTEGER, `google_reminder_id` INTEGER, `birthday_event_id` INTEGER, `birthday_reminder_id` INTEGER, `is_original_event` INTEGER NOT NULL DEFAULT 1, `repeat_event_id` TEXT, `is_user_event` INTEGER NOT NULL DEFAULT 0, `biWeeklyFirstDay` TEXT, `biWeeklySecondDay` TEXT, `is_deleted` INTEGER NOT NULL DEFAULT 0, `reminders` TEXT NOT NULL)");
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Row id 42 holds the identity hash, and OR REPLACE keeps that single row rather than
        // failing if the row already exists.
        SQLite.execSQL(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '76e6b103a857a26f9eb006e1cf9d0fa3')");
      }

      @Override
      public void dropAllTables(@NonNull final SQLiteConnection connection) {
        // Only EVENT is dropped; room_master_table is left in place.
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `EVENT`");
      }

      @Override
      public void onOpen(@NonNull final SQLiteConnection connection) {
        // Attaches the invalidation tracker built in createInvalidationTracker to this connection
        // so that writes to EVENT can be observed.
        internalInitInvalidationTracker(connection);
      }

      @Override
      public void onPreMigrate(@NonNull final SQLiteConnection connection) {
        DBUtil.dropFtsSyncTriggers(connection);
      }

      @Override
      public void onPostMigrate(@NonNull final SQLiteConnection connection) {
      }

      @Override
      public void onCreate(@NonNull final SQLiteConnection connection) {
      }

      @Override
      @NonNull
      public RoomOpenDelegate.ValidationResult onValidateSchema(
          @NonNull final SQLiteConnection connection) {
        // Mirrors the CREATE TABLE statement column for column, 19 entries. Each Column gives the
        // name, type affinity, notNull, primary-key position (1 only for event_id) and default
        // text, so a column changed in one place and not the other makes validation fail.
        final Map<String, TableInfo.Column> _columnsEVENT = new HashMap<String, TableInfo.Column>(19);
        _columnsEVENT.put("event_id", new TableInfo.Column("event_id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEVENT.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEVENT.put("start_date", new TableInfo.Column("start_date", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEVENT.put("end_date", new TableInfo.Column("end_date", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEVENT.put("admin_event", new TableInfo.Column("admin_event", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEVENT.put("event_time", new TableInfo.Column("event_time", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEVENT.put("alarm_time", new TableInfo.Column("alarm_time", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEVENT.put("alarm_repeat_position", new TableInfo.Column("alarm_repeat_position", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEVENT.put("google_event_id", new TableInfo.Column("google_event_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEVENT.put("google_reminder_id", new TableInfo.Column("google_reminder_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEVENT.put("birthday_event_id", new TableInfo.Column("birthday_event_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEVENT.put("birthday_reminder_id", new TableInfo.Column("birthday_reminder_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Defaults are the SQL text from the DEFAULT clauses in createAllTables, quoted here as
        // strings.
        _columnsEVENT.put("is_original_event", new TableInfo.Column("is_original_event", "INTEGER", true, 0, "1", TableInfo.CREATED_FROM_ENTITY));
        _columnsEVENT.put("repeat_event_id", new TableInfo.Column("repeat_event_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEVENT.put("is_user_event", new TableInfo.Column("is_user_event", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsEVENT.put("biWeeklyFirstDay", new TableInfo.Column("biWeeklyFirstDay", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEVENT.put("biWeeklySecondDay", new TableInfo.Column("biWeeklySecondDay", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEVENT.put("is_deleted", new TableInfo.Column("is_deleted", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsEVENT.put("reminders", new TableInfo.Column("reminders", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Both sets are empty: EVENT is expected to have no foreign keys and no indices.
        final Set<TableInfo.ForeignKey> _foreignKeysEVENT = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesEVENT = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoEVENT = new TableInfo("EVENT", _columnsEVENT, _foreignKeysEVENT, _indicesEVENT);
        // Reads the real EVENT schema from the open connection for the comparison below.
        final TableInfo _existingEVENT = TableInfo.read(connection, "EVENT");
        // On a mismatch, the failed result prints the expected and found table descriptions side
        // by side. A successful result carries no message.
        if (!_infoEVENT.equals(_existingEVENT)) {
          return new RoomOpenDelegate.ValidationResult(false, "EVENT(com.midarex.database.EventEntity).\n"
                  + " Expected:\n" + _infoEVENT + "\n"
                  + " Found:\n" + _existingEVENT);
        }
        return new RoomOpenDelegate.ValidationResult(true, null);
      }
    };
    return _openDelegate;
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because there are no FTS shadow tables and no views, so EVENT is the
    // only table tracked.
    final Map<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final Map<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "EVENT");
  }

  @Override
  public void clearAllTables() {
    // Empties EVENT, the only table in this schema.
    super.performClear(false, "EVENT");
  }

  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final Map<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // EventDAO is the only DAO, so its converter list is the only entry.
    _typeConvertersMap.put(EventDAO.class, EventDAO_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // No auto-migration specs are declared, and getAutoMigrations below likewise returns an empty
    // list.
    final Set<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  @Override
  public EventDAO eventDAO() {
    // Fast path: once built, the DAO is returned without taking the lock.
    if (_eventDAO != null) {
      return _eventDAO;
    } else {
      synchronized(this) {
        // Checked again under the lock so that two threads that both saw null construct only one
        // EventDAO_Impl.
        if(_eventDAO == null) {
          _eventDAO = new EventDAO_Impl(this);
        }
        return _eventDAO;
      }
    }
  }
}
