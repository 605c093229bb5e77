package nirmal.auric.music.ui.player

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.flow.FlowCollector
import nirmal.auric.music.constants.SliderStyle

private class SliderStyleStateCollector(
    private val localState: MutableState<SliderStyle>,
) : FlowCollector<SliderStyle> {
    override suspend fun emit(value: SliderStyle) {
        // Skips equal values so that repeated snapshots leave the state untouched.
        if (localState.value != value) {
            localState.value = value
        }
    }
}
