/*
 * Maps each Preferences snapshot to a single SliderStyle emission, decoding the name stored under
 * the key.
 */
package nirmal.auric.music.ui.player

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector
import nirmal.auric.music.constants.SliderStyle

internal class SliderStyleFlowCollector(
    private val collector: FlowCollector<SliderStyle>,
    private val key: Preferences.Key<String>,
    private val defaultValue: SliderStyle,
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // Stored names that no longer match an enum constant fall back to the default
        collector.emit(
            value[key]?.let {
                try {
                    SliderStyle.valueOf(it)
                } catch (e: IllegalArgumentException) {
                    null
                }
            } ?: defaultValue,
        )
    }
}
