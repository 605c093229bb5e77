/*
 * Maps each Preferences snapshot from the wrapped flow to a PlayerBackgroundStyle and emits one
 * value per snapshot, even when an unrelated key is what changed.
 */
package nirmal.auric.music.ui.component

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import nirmal.auric.music.constants.PlayerBackgroundStyle

class PlayerBackgroundStyleFlow(
    private val flow: Flow<Preferences>,
    private val key: Preferences.Key<String>,
    private val defaultValue: PlayerBackgroundStyle,
) : Flow<PlayerBackgroundStyle> {
    override suspend fun collect(collector: FlowCollector<PlayerBackgroundStyle>) {
        flow.collect { prefs ->
            val value = prefs[key]
            collector.emit(if (value != null) {
                // A missing key or an unknown stored name, which makes valueOf throw, falls back
                // to defaultValue rather than ending collection.
                try { PlayerBackgroundStyle.valueOf(value) } catch (_: IllegalArgumentException) { defaultValue }
            } else defaultValue)
        }
    }
}
