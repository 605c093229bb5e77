/*
 * Room queries over the account table: accounts streams every row as a Flow, oldest createdAt
 * first with id breaking ties, and upsert writes a whole row keyed by id. setActive rewrites
 * isActive on every row in one statement, so an id that matches no row leaves no account active.
 */
package nirmal.auric.music.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow
import nirmal.auric.music.db.entities.AccountEntity

/**
 * The `account` table's queries.
 */
@Dao
interface AccountDao {
    /** The stored accounts, the first signed in first. */
    @Query("SELECT * FROM account ORDER BY createdAt, id")
    fun accounts(): Flow<List<AccountEntity>>

    /** Stores the account, or replaces the stored one of its id. */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun upsert(account: AccountEntity)

    /** Makes the account the only active one; [now] is its time of use. */
    @Query("UPDATE account SET isActive = (id = :accountId), lastUsedAt = CASE WHEN id = :accountId THEN :now ELSE lastUsedAt END")
    fun setActive(accountId: String, now: Long)

    /**
     * An id that matches no row deletes nothing and raises no error.
     */
    @Query("DELETE FROM account WHERE id = :accountId")
    fun delete(accountId: String)
}
