/*
 * Checks that a fresh database file gets the expected tables and views, then that a second open
 * accepts the identity hash the first one wrote.
 */
package nirmal.auric.music.db

import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class InternalDatabaseTest {
    @Test
    fun opensWithTheSchemaAndPassesTheIdentityCheckOnReopen() {
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        // Both opens use the same file name, so the second sees the schema the first created; the
        // first is closed before the second opens.
        fun open() = Room.databaseBuilder(context, InternalDatabase::class.java, InternalDatabase.DB_NAME).build()

        val first = open()
        val names = mutableMapOf<String, MutableList<String>>()
        // Skips SQLite's own objects, the android metadata table and Room's bookkeeping table, and
        // groups the rest by type, such as table, view or index; only tables and views are
        // asserted.
        first.openHelper.writableDatabase.query(
            "SELECT type, name FROM sqlite_master WHERE name NOT LIKE 'sqlite_%' AND name NOT LIKE 'android_%' AND name != 'room_master_table'",
        ).use { cursor ->
            while (cursor.moveToNext()) names.getOrPut(cursor.getString(0)) { mutableListOf() } += cursor.getString(1)
        }
        assertEquals(16, names["table"]!!.size)
        assertEquals(
            setOf("sorted_song_artist_map", "sorted_song_album_map", "playlist_song_map_preview"),
            names["view"]!!.toSet(),
        )
        first.close()

        // A second open reads the identity hash that the first wrote and validates every table.
        val second = open()
        second.openHelper.writableDatabase.query("SELECT identity_hash FROM room_master_table").use { cursor ->
            cursor.moveToFirst()
            // Room derives this value from the declared entities and views, so any schema change
            // makes this assert fail until the constant is updated.
            assertEquals("9b7dc77cc2a9c58d2c024ea0c3c278ac", cursor.getString(0))
        }
        second.close()
    }
}
