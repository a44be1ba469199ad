package com.midarex.database

import androidx.room.RoomDatabase

/**
 * The app's Room database: the single EVENT table (schema version 10). Its implementation is
 * AppDatabase_Impl, kept by hand; no Room processor runs.
 */
abstract class AppDatabase : RoomDatabase() {
    abstract fun eventDAO(): EventDAO
}
