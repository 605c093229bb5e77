/*
 * Decodes every preferences snapshot into an AlbumSortType and passes it on. When the key is
 * absent, or holds a name that matches no constant, the default is used instead.
 */
package nirmal.auric.music.ui.screens.library

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector
import nirmal.auric.music.constants.AlbumSortType

/**
 * Decodes a stored album sort preference name into the matching [AlbumSortType].
 */
internal class AlbumSortPreferenceCollector(
    private val collector: FlowCollector<AlbumSortType>,
    private val key: Preferences.Key<String>,
    private val defaultValue: AlbumSortType,
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        val rawValue = value[key]
        val sortType = rawValue?.let {
            try {
                // valueOf needs the exact, case-sensitive constant name. Any other string throws
                // here, and the resulting null falls through to defaultValue.
                AlbumSortType.valueOf(it)
            } catch (e: IllegalArgumentException) {
                null
            }
        } ?: defaultValue
        collector.emit(sortType)
    }
}
