/*
 * Turns an item-to-key function into an index-to-key lambda for a lazy list, by applying it to
 * items[index].
 */
package nirmal.auric.music.ui.component

import com.echo.innertube.models.response.PlayerResponse

internal class AudioItemsKey(
    private val key: (Any?) -> Any,
    private val items: List<PlayerResponse.StreamingData.Format>
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key(items[index])
    }
}
