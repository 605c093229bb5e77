package nirmal.auric.music.ui.screens.settings

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Reads the nav tab preference and emits a typed enum value.
 */
class NavigationTabFlow(
    private val upstream: Flow<Preferences>,
    private val key: Preferences.Key<String>,
    private val defaultValue: NavigationTab
) : Flow<NavigationTab> {
    override suspend fun collect(collector: FlowCollector<NavigationTab>) {
        // Each collection starts a fresh upstream collection, mapping every snapshot to a
        // NavigationTab.
        upstream.collect(NavigationTabMapper(collector, key, defaultValue))
    }
}
