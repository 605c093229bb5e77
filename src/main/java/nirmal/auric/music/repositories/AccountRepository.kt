/*
 * Wraps the account DAO so that every write runs on the IO dispatcher, while the account list is
 * read as a Flow. addActive stores an account and then marks it active with that account's own
 * lastUsedAt. setActive marks an account active with the current time instead.
 */
package nirmal.auric.music.repositories

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext
import nirmal.auric.music.db.AccountDao
import nirmal.auric.music.db.entities.AccountEntity

/**
 * The signed-in accounts, stored in the `account` table; at most one is active. [context] is the
 * application's, which the injection graph hands every repository.
 */
class AccountRepository @Inject constructor(
    private val accountDao: AccountDao,
    @ApplicationContext context: Context,
) {
    /** The stored accounts, the first signed in first. */
    val accounts: Flow<List<AccountEntity>> = accountDao.accounts()

    /** Stores the account (replacing a stored one of its id) as the only active one. */
    suspend fun addActive(account: AccountEntity) =
        withContext(Dispatchers.IO) {
            // The upsert runs first, so the id that setActive marks is already stored.
            accountDao.upsert(account)
            accountDao.setActive(account.id, account.lastUsedAt)
        }

    /**
     * Stamps the current clock time as the active account's use time, unlike addActive, which
     * keeps the account's stored lastUsedAt.
     */
    suspend fun setActive(accountId: String) = withContext(Dispatchers.IO) { accountDao.setActive(accountId, System.currentTimeMillis()) }

    suspend fun delete(accountId: String) = withContext(Dispatchers.IO) { accountDao.delete(accountId) }
}
