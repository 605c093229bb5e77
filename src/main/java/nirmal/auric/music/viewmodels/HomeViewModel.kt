package nirmal.auric.music.viewmodels

import android.content.Context
import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import nirmal.auric.music.db.MusicDatabase
import nirmal.auric.music.utils.SyncUtils

@HiltViewModel
class HomeViewModel @Inject constructor(
    @ApplicationContext context: Context,
    database: MusicDatabase,
    syncUtils: SyncUtils,
) : ViewModel()
