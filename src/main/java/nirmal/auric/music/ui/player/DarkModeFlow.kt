/*
 * Adapts a preferences flow into a flow of DarkMode values: each collection subscribes to the
 * source and passes every Preferences snapshot through DarkModeFlowCollector, which reads the key
 * and falls back to the default.
 */
package nirmal.auric.music.ui.player

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import nirmal.auric.music.ui.screens.settings.DarkMode

internal class DarkModeFlow(
    private val flow: Flow<Preferences>,
    private val key: Preferences.Key<String>,
    private val defaultValue: DarkMode,
) : Flow<DarkMode> {
    override suspend fun collect(collector: FlowCollector<DarkMode>) {
        flow.collect(
            DarkModeFlowCollector(
                collector = collector,
                key = key,
                defaultValue = defaultValue,
            ),
        )
    }
}
