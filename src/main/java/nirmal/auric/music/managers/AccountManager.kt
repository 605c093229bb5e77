/*
 * Keeps the active sign-in session in three places: the innertube client's static fields, the
 * settings store and the account rows of AccountRepository. login, switchAccount and the failure
 * path of login all go through use, which writes the first two together. The account rows are
 * changed separately, through the repository.
 */
package nirmal.auric.music.managers

import android.content.Context
import androidx.datastore.preferences.core.edit
import com.echo.innertube.SignInSession
import com.echo.innertube.YouTube
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import nirmal.auric.music.constants.dataSyncIdKey
import nirmal.auric.music.constants.innerTubeCookieKey
import nirmal.auric.music.constants.visitorDataKey
import nirmal.auric.music.db.entities.AccountEntity
import nirmal.auric.music.repositories.AccountRepository
import nirmal.auric.music.utils.SyncUtils
import nirmal.auric.music.utils.dataStore

/**
 * Signs accounts in and switches between them. The active account's session (cookie, visitor
 * data, data sync id) is kept in the settings, from which App hands it to the innertube client.
 */
class AccountManager @Inject constructor(
    private val accountRepository: AccountRepository,
    private val syncUtils: SyncUtils,
    @ApplicationContext private val context: Context,
) {
    /**
     * Every stored account as AccountRepository emits them; first() on this flow reads the current
     * list.
     */
    val accounts: Flow<List<AccountEntity>> = accountRepository.accounts

    /**
     * Stores the account that [session] signed in as the active one, then syncs the library with
     * it. Fails, keeping the account that was active, when the service does not know the session.
     */
    suspend fun login(session: SignInSession): Result<AccountEntity> {
        // The new session must be in the client before accountInfo runs, because accountInfo asks
        // the service whom that session belongs to.
        use(session.cookie, session.visitorData, session.dataSyncId)
        val now = System.currentTimeMillis()
        // The account's id is the session's data sync id, and both timestamps start at the same
        // moment.
        return YouTube.accountInfo().map { info ->
            AccountEntity(
                id = session.dataSyncId,
                name = info.name,
                email = info.email.orEmpty(),
                channelHandle = info.channelHandle.orEmpty(),
                thumbnailUrl = info.thumbnailUrl,
                innerTubeCookie = session.cookie,
                visitorData = session.visitorData,
                dataSyncId = session.dataSyncId,
                isActive = true,
                createdAt = now,
                lastUsedAt = now,
            )
        }.onSuccess { account ->
            accountRepository.addActive(account)
            // Runs after addActive, so the sync works on the library of the account just stored.
            syncUtils.syncAll()
        }.onFailure {
            // Restores the session of the account that was active before. With no active account,
            // all three values are null and the session is cleared.
            val active = accounts.first().firstOrNull { it.isActive }
            use(active?.innerTubeCookie, active?.visitorData, active?.dataSyncId)
        }
    }

    /** Makes the stored account active and hands its session to the innertube client. */
    suspend fun switchAccount(accountId: String) {
        // Throws NoSuchElementException when no stored account has this id, before anything is
        // changed.
        val account = accounts.first().first { it.id == accountId }
        accountRepository.setActive(accountId)
        use(account.innerTubeCookie, account.visitorData, account.dataSyncId)
    }

    /** Forgets the account; its session stays in the settings until they are cleared. */
    suspend fun removeAccount(accountId: String) = accountRepository.delete(accountId)

    /** Hands the session to the innertube client at once and keeps it in the settings; null clears it. */
    private suspend fun use(cookie: String?, visitorData: String?, dataSyncId: String?) {
        // The client gets nulls, while the settings get empty strings in their place.
        YouTube.cookie = cookie
        YouTube.visitorData = visitorData
        YouTube.dataSyncId = dataSyncId
        context.dataStore.edit {
            it[innerTubeCookieKey] = cookie.orEmpty()
            it[visitorDataKey] = visitorData.orEmpty()
            it[dataSyncIdKey] = dataSyncId.orEmpty()
        }
    }
}
