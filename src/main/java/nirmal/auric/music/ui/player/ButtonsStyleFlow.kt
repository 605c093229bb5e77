/*
 * Wraps a preferences flow so it yields PlayerButtonsStyle values, and reads nothing until collect
 * is called.
 */
package nirmal.auric.music.ui.player

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import nirmal.auric.music.constants.PlayerButtonsStyle

internal class ButtonsStyleFlow(
    private val flow: Flow<Preferences>,
    private val key: Preferences.Key<String>,
    private val defaultEnum: PlayerButtonsStyle,
) : Flow<PlayerButtonsStyle> {
    override suspend fun collect(collector: FlowCollector<PlayerButtonsStyle>) {
        // Each collection wraps the caller's collector, so every upstream snapshot becomes one
        // decoded style.
        flow.collect(ButtonsStyleCollector(collector, key, defaultEnum))
    }
}
