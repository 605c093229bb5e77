/*
 * Turns an item-to-content-type function into the index-based lambda a lazy list expects, by
 * applying it to items[index].
 */
package nirmal.auric.music.ui.component

import com.echo.innertube.models.response.PlayerResponse

internal class VideoItemsContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<PlayerResponse.StreamingData.Format>,
) : (Int) -> Any? {
    override fun invoke(index: Int) =
        contentType(items[index])
}
