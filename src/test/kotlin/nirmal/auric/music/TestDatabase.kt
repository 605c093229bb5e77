/*
 * Test helpers that read the program's database file through a separate Room instance, opened and
 * closed around each call, and pull one number out of a query.
 */
package nirmal.auric.music

import android.content.Context
import androidx.room.Room
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.test.core.app.ApplicationProvider
import nirmal.auric.music.db.InternalDatabase

/** Runs [block] on a second connection to the program's database file. */
fun <T> withDatabase(block: (SupportSQLiteDatabase) -> T): T {
    val context = ApplicationProvider.getApplicationContext<Context>()
    val database = Room.databaseBuilder(context, InternalDatabase::class.java, InternalDatabase.DB_NAME).build()
    return try {
        // Returns what block returns; a query made here sees only rows the app has already
        // committed to the file.
        block(database.openHelper.writableDatabase)
    } finally {
        // Closed even when block throws, so one call per poll leaves no instance open.
        database.close()
    }
}

/** The first column of the first row that [sql] selects, as a number; null when none. */
fun SupportSQLiteDatabase.longOf(sql: String): Long? =
    query(sql).use { cursor -> if (cursor.moveToFirst() && !cursor.isNull(0)) cursor.getLong(0) else null }
