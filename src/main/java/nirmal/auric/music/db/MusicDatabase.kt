/*
 * Serves both as the query DAO, by delegating to Room's DAO, and as the handle for whole-file
 * work: checkpoint folds the write-ahead log into the file, and restore refills every table from
 * another file through Room's writable connection.
 */
package nirmal.auric.music.db

import android.content.ContentValues
import android.database.DatabaseUtils
import android.database.sqlite.SQLiteDatabase

/**
 * The database the program injects: the queries of [DatabaseDao] on one Room database.
 */
class MusicDatabase(
    private val delegate: InternalDatabase,
) : DatabaseDao by delegate.getDao() {
    val accountDao: AccountDao
        get() = delegate.getAccountDao()

    /** Writes the write-ahead log into the database file, so that the file alone holds everything. */
    fun checkpoint() = delegate.openHelper.writableDatabase.query("PRAGMA wal_checkpoint(FULL)").use { it.moveToFirst() }

    /**
     * Replaces the rows of every table with those of the database file at [path], in one
     * transaction. A file that is no database of this schema's version throws, and nothing changes.
     */
    fun restore(path: String) {
        val database = delegate.openHelper.writableDatabase
        SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY).use { backup ->
            check(backup.version == database.version) { "The backup is of another version" }
            // Tables come from the live schema, skipping SQLite's own and the two that Android and
            // Room keep, so Room's own table is left as it is.
            val tables =
                database.query("SELECT name FROM sqlite_master WHERE type = 'table' AND name NOT LIKE 'sqlite_%' AND name NOT IN ('android_metadata', 'room_master_table')")
                    .use { buildList { while (it.moveToNext()) add(it.getString(0)) } }
            delegate.runInTransaction {
                // Postpones foreign key checks to the commit, so a mapping table may be filled
                // before the table it references; the setting ends with the transaction.
                database.execSQL("PRAGMA defer_foreign_keys = ON")
                tables.forEach { table ->
                    database.execSQL("DELETE FROM `$table`")
                    backup.rawQuery("SELECT * FROM `$table`", null).use { rows ->
                        while (rows.moveToNext()) {
                            val values = ContentValues().also { DatabaseUtils.cursorRowToContentValues(rows, it) }
                            // CONFLICT_ABORT makes a duplicate key throw, which rolls the whole
                            // restore back.
                            database.insert(table, SQLiteDatabase.CONFLICT_ABORT, values)
                        }
                    }
                }
            }
        }
    }
}
