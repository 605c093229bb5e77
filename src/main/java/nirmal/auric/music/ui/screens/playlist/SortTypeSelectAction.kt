package nirmal.auric.music.ui.screens.playlist

import androidx.compose.runtime.MutableState

import kotlin.Unit

class SortTypeSelectAction<T : Enum<T>>(
    private val onSortTypeChange: Function1<T, Unit>,
    private val type: T,
    private val menuExpanded: MutableState<Boolean>
) : Function0<Unit> {
    override fun invoke() {
        // The callback runs before the flag is cleared, so the menu is still open while it runs.
        onSortTypeChange.invoke(type)
        menuExpanded.value = false
    }
}
