package nirmal.auric.music.repositories

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import nirmal.auric.music.db.AccountDao

/**
 * The signed-in accounts, stored in the `account` table.
 */
class AccountRepository @Inject constructor(
    private val accountDao: AccountDao,
    @ApplicationContext private val context: Context,
)
