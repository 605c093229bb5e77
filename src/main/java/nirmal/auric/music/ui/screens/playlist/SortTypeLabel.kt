/*
 * Wraps a constant of any sort enum so that a sort menu row draws its label just by calling the
 * object; sortTypeText picks the string resource from the constant, and the text is resolved
 * during composition.
 */
package nirmal.auric.music.ui.screens.playlist

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import nirmal.auric.music.ui.screens.library.sortTypeText

/** A sort menu row's label: the name of [type], a constant of any of the sort enums. */
class SortTypeLabel(private val type: Enum<*>) {
    @Composable
    operator fun invoke() {
        // Label is drawn at 16 sp with normal weight; the text comes from the string resource
        // chosen by the constant's name.
        Text(stringResource(sortTypeText(type)), fontSize = 16.sp, fontWeight = FontWeight.Normal)
    }
}
