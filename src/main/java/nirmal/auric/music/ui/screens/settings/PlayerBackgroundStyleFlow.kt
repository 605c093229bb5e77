/*
 * Exposes a preferences flow as a flow of PlayerBackgroundStyle values by wrapping each collector
 * in PlayerBackgroundStyleMapper. Every collect call starts its own upstream collection, so
 * collectors do not share one subscription.
 */
package nirmal.auric.music.ui.screens.settings

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import nirmal.auric.music.constants.PlayerBackgroundStyle

/**
 * Reads the player background style preference and emits a typed value.
 */
class PlayerBackgroundStyleFlow(
    private val upstream: Flow<Preferences>,
    private val key: Preferences.Key<String>,
    private val defaultValue: PlayerBackgroundStyle
) : Flow<PlayerBackgroundStyle> {
    override suspend fun collect(collector: FlowCollector<PlayerBackgroundStyle>) {
        upstream.collect(
            PlayerBackgroundStyleMapper(collector, key, defaultValue)
        )
    }
}
