package nirmal.auric.music.ui.player

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import nirmal.auric.music.constants.SliderStyle

private class SliderStyleFlow(
    private val flow: Flow<Preferences>,
    private val key: Preferences.Key<String>,
    private val defaultValue: SliderStyle,
) : Flow<SliderStyle> {
    /**
     * Each collect subscribes to the upstream preferences flow again. Nothing is shared or cached
     * between separate collectors.
     */
    override suspend fun collect(collector: FlowCollector<SliderStyle>) {
        flow.collect(
            SliderStyleFlowCollector(
                collector = collector,
                key = key,
                defaultValue = defaultValue,
            ),
        )
    }
}
