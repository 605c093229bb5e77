/*
 * Decodes each preferences snapshot into a PlayerBackgroundStyle. It emits exactly one value per
 * snapshot, using the default when the key is absent or unreadable.
 */
package nirmal.auric.music.ui.player

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector
import nirmal.auric.music.constants.PlayerBackgroundStyle

class PlayerBackgroundStylePreferenceCollector(
    private val collector: FlowCollector<PlayerBackgroundStyle>,
    private val key: Preferences.Key<String>,
    private val defaultValue: PlayerBackgroundStyle
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        collector.emit(
            value[key]?.let {
                // valueOf is case-sensitive and throws for text matching no constant, so any such
                // stored string yields the default instead of failing the flow.
                try {
                    PlayerBackgroundStyle.valueOf(it)
                } catch (e: IllegalArgumentException) {
                    defaultValue
                }
            } ?: defaultValue
        )
    }
}
