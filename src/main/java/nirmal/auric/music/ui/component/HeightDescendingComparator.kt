/*
 * Sorts formats by height, tallest first, by passing the arguments to compareValues in reverse;
 * e.g. 1080 sorts before 720.
 */
package nirmal.auric.music.ui.component

import com.echo.innertube.models.response.PlayerResponse

internal class HeightDescendingComparator : Comparator<PlayerResponse.StreamingData.Format> {
    override fun compare(a: PlayerResponse.StreamingData.Format, b: PlayerResponse.StreamingData.Format): Int =
        compareValues(b.height, a.height)
}
