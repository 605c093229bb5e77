package nirmal.auric.music.managers

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import nirmal.auric.music.repositories.AccountRepository
import nirmal.auric.music.utils.SyncUtils

/**
 * Signs accounts in and out and switches between them.
 */
class AccountManager @Inject constructor(
    private val accountRepository: AccountRepository,
    private val syncUtils: SyncUtils,
    @ApplicationContext private val context: Context,
)
