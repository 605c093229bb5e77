package nirmal.auric.music.ui.utils

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

/** An item of a list that can be selected; a change of [isSelected] redraws the row. */
class ItemWrapper<T>(
    val item: T,
) {
    var isSelected by mutableStateOf(false)
}
