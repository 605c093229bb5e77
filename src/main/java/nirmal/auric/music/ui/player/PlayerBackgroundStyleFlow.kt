/*
 * Turns a preferences flow into a PlayerBackgroundStyle flow. Nothing is read until someone
 * collects it, because collecting is what starts the upstream collection.
 */
package nirmal.auric.music.ui.player

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import nirmal.auric.music.constants.PlayerBackgroundStyle

class PlayerBackgroundStyleFlow(
    private val upstream: Flow<Preferences>,
    private val key: Preferences.Key<String>,
    private val defaultValue: PlayerBackgroundStyle
) : Flow<PlayerBackgroundStyle> {
    override suspend fun collect(collector: FlowCollector<PlayerBackgroundStyle>) {
        // Each preferences snapshot is decoded by the wrapping collector before it reaches the
        // downstream collector.
        upstream.collect(PlayerBackgroundStylePreferenceCollector(collector, key, defaultValue))
    }
}
