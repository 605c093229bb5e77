/*
 * Wraps a preferences flow so it yields PlayerBackgroundStyle values, and reads nothing until
 * collect is called.
 */
package nirmal.auric.music.ui.player

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import nirmal.auric.music.constants.PlayerBackgroundStyle

internal class BackgroundStyleFlow(
    private val flow: Flow<Preferences>,
    private val key: Preferences.Key<String>,
    private val defaultEnum: PlayerBackgroundStyle,
) : Flow<PlayerBackgroundStyle> {
    override suspend fun collect(collector: FlowCollector<PlayerBackgroundStyle>) {
        // Each collection wraps the caller's collector, so every upstream snapshot becomes one
        // decoded style.
        flow.collect(BackgroundStyleCollector(collector, key, defaultEnum))
    }
}
