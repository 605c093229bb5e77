/*
 * Decodes each preferences snapshot into a SliderStyle and emits one value per snapshot. It uses
 * the default when the key is missing.
 */
package nirmal.auric.music.ui.player

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector
import nirmal.auric.music.constants.SliderStyle

class SliderStylePreferenceCollector(
    private val collector: FlowCollector<SliderStyle>,
    private val key: Preferences.Key<String>,
    private val defaultValue: SliderStyle,
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        collector.emit(
            value[key]?.let {
                // valueOf throws IllegalArgumentException for any stored text that is not an exact
                // constant name, and that case falls back to the default.
                try {
                    SliderStyle.valueOf(it)
                } catch (e: IllegalArgumentException) {
                    defaultValue
                }
            } ?: defaultValue
        )
    }
}
