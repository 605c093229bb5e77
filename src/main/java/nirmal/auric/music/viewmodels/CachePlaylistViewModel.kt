/*
 * Lists the songs found in the player cache but not in the download cache. A polling flow on IO
 * reads both caches' keys every second and orders the player-only keys by the latest
 * lastTouchTimestamp of their cached spans. When that order changes, it switches to a database
 * query for those ids. cachedSongs combines that list with the stored song sort settings:
 * CREATE_DATE keeps the cache order, the other types sort by title, joined artist names or total
 * play time, and descending reverses the result.
 */
package nirmal.auric.music.viewmodels

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.media3.datasource.cache.SimpleCache
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.stateIn
import nirmal.auric.music.constants.SongSortType
import nirmal.auric.music.constants.songSortDescendingKey
import nirmal.auric.music.constants.songSortTypeKey
import nirmal.auric.music.db.MusicDatabase
import nirmal.auric.music.di.DownloadCache
import nirmal.auric.music.di.PlayerCache
import nirmal.auric.music.ui.screens.library.SongSortTypeFlow
import nirmal.auric.music.ui.screens.library.reversedIf
import nirmal.auric.music.ui.screens.library.sortDescending
import nirmal.auric.music.ui.screens.playlist.ArtistNameSelector
import nirmal.auric.music.utils.dataStore

/**
 * The stored songs whose stream is in the player cache (the one MusicService plays through) and
 * not downloaded, sorted as the library's songs are; by date is by the time each was last played.
 */
@HiltViewModel
class CachePlaylistViewModel @Inject constructor(
    @ApplicationContext context: Context,
    database: MusicDatabase,
    @PlayerCache playerCache: SimpleCache,
    @DownloadCache downloadCache: SimpleCache,
) : ViewModel() {
    /** The caches tell no one of a change: they are read again every second while the list is shown. */
    @OptIn(ExperimentalCoroutinesApi::class)
    private val songsByLastPlay =
        flow {
            // The loop ends only when the collector is cancelled, which delay allows at every
            // pass.
            while (true) {
                val downloaded = downloadCache.keys
                // A key whose data is not written yet has no spans.
                val lastPlayed = playerCache.keys.filterNot { it in downloaded }.mapNotNull { key ->
                    playerCache.getCachedSpans(key).maxOfOrNull { it.lastTouchTimestamp }?.let { key to it }
                }
                // Oldest touch first: a touched at 100 and c at 50 emit [c, a].
                emit(lastPlayed.sortedBy { it.second }.map { it.first })
                // Pauses one second between reads; distinctUntilChanged below drops repeated
                // lists, so flatMapLatest restarts the database query only when the set or order
                // of keys changes.
                delay(1_000)
            }
        }.flowOn(Dispatchers.IO)
            .distinctUntilChanged()
            .flatMapLatest(database::songsByIds)

    /**
     * WhileSubscribed(5_000) stops collection, and with it the polling loop, five seconds after
     * the last subscriber leaves, and starts it again on the next one; the list is empty until the
     * first result.
     */
    val cachedSongs =
        combine(
            songsByLastPlay,
            SongSortTypeFlow(context.dataStore.data, songSortTypeKey, SongSortType.CREATE_DATE),
            context.dataStore.data.sortDescending(songSortDescendingKey),
        ) { songs, sortType, descending ->
            when (sortType) {
                // No sort is applied; the list keeps the order in which songsByIds returned the
                // rows for the last-play ids.
                SongSortType.CREATE_DATE -> songs
                // Lowercasing makes the order ignore case, so "apple" and "Apple" compare equal.
                SongSortType.NAME -> songs.sortedBy { it.song.title.lowercase() }
                // Names picked by ArtistNameSelector are joined with no separator and lowercased;
                // artists A and Z give "az", which sorts before a single artist B ("b").
                SongSortType.ARTIST -> songs.sortedBy { it.artists.joinToString(separator = "", transform = ArtistNameSelector).lowercase() }
                SongSortType.PLAY_TIME -> songs.sortedBy { it.song.totalPlayTime }
            }.reversedIf(descending)
        }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyList())
}
