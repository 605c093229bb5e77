/*
 * Adapts a Preferences flow into a PlayerButtonsStyle flow: every collect call collects the source
 * through a new PlayerButtonsStyleCollector, so decoding and fallback happen per snapshot and
 * completion follows the source.
 */
package nirmal.auric.music.ui.screens.settings

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import nirmal.auric.music.constants.PlayerButtonsStyle

internal class PlayerButtonsStyleFlow(
    private val source: Flow<Preferences>,
    private val key: Preferences.Key<String>,
    private val defaultValue: PlayerButtonsStyle
) : Flow<PlayerButtonsStyle> {
    override suspend fun collect(collector: FlowCollector<PlayerButtonsStyle>) {
        source.collect(PlayerButtonsStyleCollector(collector, key, defaultValue))
    }
}
