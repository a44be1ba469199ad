package com.midarex.database

import android.content.Context
import androidx.room.Room

/**
 * Holds the one AppDatabase of the process. Callers reach it as getInstance(context)?.db (or the
 * getDB() and DB forms).
 */
class DBHelper private constructor(context: Context) {

    val db: AppDatabase? = Room.databaseBuilder(context.applicationContext, AppDatabase::class.java, DB_NAME)
        // No Migration objects exist for older schema versions
        .fallbackToDestructiveMigration(true)
        // Some callers read on the main thread (e.g. StartSyncService.enqueueUpdateWorkRequest)
        .allowMainThreadQueries()
        .build()

    @get:JvmName("getDBProperty")
    val DB: AppDatabase? get() = db

    fun getDB(): AppDatabase? = db

    companion object {
        const val DB_NAME = "calendar_events.db"

        @Volatile
        private var instance: DBHelper? = null

        fun getInstance(context: Context): DBHelper? =
            instance ?: synchronized(this) { instance ?: DBHelper(context).also { instance = it } }
    }
}
