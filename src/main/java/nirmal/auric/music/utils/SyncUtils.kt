package nirmal.auric.music.utils

import javax.inject.Inject
import javax.inject.Singleton
import nirmal.auric.music.db.MusicDatabase

/**
 * Keeps the library in step with the signed-in account's library.
 */
@Singleton
class SyncUtils @Inject constructor(
    private val database: MusicDatabase,
) {
    /**
     * Brings the artists that the account subscribes to into the library. The program has no
     * sign-in yet, so there is no account whose artists to bring.
     */
    suspend fun syncArtistsSubscriptions() = Unit

    /** Brings the account's liked songs into the library; with no sign-in yet there are none. */
    suspend fun syncLikedSongs() = Unit
}
