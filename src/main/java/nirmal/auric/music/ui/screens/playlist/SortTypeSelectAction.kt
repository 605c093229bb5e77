/*
 * Reports one fixed enum sort type to its callback, then closes the menu by setting the shared
 * expanded state to false.
 */
package nirmal.auric.music.ui.screens.playlist

import androidx.compose.runtime.MutableState

class SortTypeSelectAction<T : Enum<T>>(
    private val onSortTypeChange: (T) -> Unit,
    private val type: T,
    private val menuExpanded: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        onSortTypeChange(type)
        menuExpanded.value = false
    }
}
