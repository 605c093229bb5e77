package nirmal.auric.music.viewmodels

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.media3.datasource.cache.SimpleCache
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import nirmal.auric.music.db.MusicDatabase
import nirmal.auric.music.di.DownloadCache
import nirmal.auric.music.di.PlayerCache

@HiltViewModel
class CachePlaylistViewModel @Inject constructor(
    @ApplicationContext context: Context,
    database: MusicDatabase,
    @PlayerCache playerCache: SimpleCache,
    @DownloadCache downloadCache: SimpleCache,
) : ViewModel()
