package nirmal.auric.music.viewmodels

import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import nirmal.auric.music.db.MusicDatabase
import nirmal.auric.music.lyrics.LyricsHelper
import nirmal.auric.music.utils.NetworkConnectivityObserver

@HiltViewModel
class LyricsMenuViewModel @Inject constructor(
    lyricsHelper: LyricsHelper,
    database: MusicDatabase,
    networkConnectivity: NetworkConnectivityObserver,
) : ViewModel()
