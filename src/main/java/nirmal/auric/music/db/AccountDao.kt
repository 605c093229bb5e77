package nirmal.auric.music.db

import androidx.room.Dao

/**
 * The `account` table's queries.
 */
@Dao
interface AccountDao
