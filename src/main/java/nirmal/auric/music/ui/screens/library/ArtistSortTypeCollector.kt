/*
 * Turns each preferences snapshot into an ArtistSortType and forwards it to the wrapped collector,
 * so every upstream snapshot yields exactly one emission.
 */
package nirmal.auric.music.ui.screens.library

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector
import nirmal.auric.music.constants.ArtistSortType

class ArtistSortTypeCollector(
    private val collector: FlowCollector<ArtistSortType>,
    private val key: Preferences.Key<String>,
    private val defaultValue: ArtistSortType,
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        collector.emit(
            value[key]?.let {
                // A missing key, or a stored name that matches no constant exactly (valueOf is
                // case-sensitive), ends at defaultValue.
                try {
                    ArtistSortType.valueOf(it)
                } catch (ignored: IllegalArgumentException) {
                    null
                }
            } ?: defaultValue
        )
    }
}
