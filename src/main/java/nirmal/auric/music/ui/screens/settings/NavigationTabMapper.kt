/*
 * Turns each preferences snapshot into a NavigationTab and forwards it to the wrapped collector,
 * one emission per snapshot.
 */
package nirmal.auric.music.ui.screens.settings

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps raw preferences to the enum value before passing along.
 */
class NavigationTabMapper(
    private val collector: FlowCollector<NavigationTab>,
    private val key: Preferences.Key<String>,
    private val defaultValue: NavigationTab
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        val raw = value[key]
        val parsed = raw?.let {
            try {
                NavigationTab.valueOf(it)
            } catch (_: IllegalArgumentException) {
                defaultValue
            }
        } ?: defaultValue
        collector.emit(parsed)
    }
}
