/*
 * Sorts formats by bitrate, highest first, by passing the arguments to compareValues in reverse;
 * e.g. 256000 sorts before 128000.
 */
package nirmal.auric.music.ui.component

import com.echo.innertube.models.response.PlayerResponse

internal class BitrateDescendingComparator : Comparator<PlayerResponse.StreamingData.Format> {
    override fun compare(a: PlayerResponse.StreamingData.Format, b: PlayerResponse.StreamingData.Format): Int =
        compareValues(b.bitrate, a.bitrate)
}
