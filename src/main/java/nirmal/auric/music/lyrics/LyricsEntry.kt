/*
 * Parses lyrics text into timed lines and finds the line for a playback position. parseLyrics
 * yields LyricsEntry values sorted by time. findCurrentLineIndex relies on that order, since it
 * takes the last line whose time is not after the position.
 */
package nirmal.auric.music.lyrics

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * A line of lyrics: its [time] in milliseconds (0 for plain lyrics) and its [text], with its
 * translation and romanization once a translator has given them (null until then).
 */
data class LyricsEntry(
    val time: Long,
    val text: String,
    val translatedTextFlow: StateFlow<String?> = MutableStateFlow(null),
    val romanizedTextFlow: StateFlow<String?> = MutableStateFlow(null),
)

/** LRC text: its lines start with a time tag. */
fun isSynced(lyrics: String) = lyrics.trimStart().startsWith("[")

/**
 * Minutes, then one or two second digits, then an optional fraction after a dot or colon, then the
 * text. For example, [01:02.5]Hi gives 01, 02, 5 and Hi.
 */
private val LRC_LINE = Regex("""\[(\d+):(\d{1,2})(?:[.:](\d{1,3}))?](.*)""")

/**
 * The lines of [lyrics]: for LRC text the timed lines by time (the others, such as `[ar:…]` tags,
 * left out), for plain text every line.
 */
fun parseLyrics(lyrics: String): List<LyricsEntry> =
    if (isSynced(lyrics)) {
        /**
         * A missing fraction is an empty group and pads to 000. A fraction of 5 pads to 500, so
         * [01:02.5] is 60000 + 2000 + 500 = 62500 ms. Lines that do not match are dropped.
         */
        lyrics.lines().mapNotNull { line ->
            LRC_LINE.matchEntire(line.trim())?.destructured?.let { (minutes, seconds, fraction, text) ->
                LyricsEntry(
                    time = minutes.toLong() * 60_000 + seconds.toLong() * 1000 + fraction.padEnd(3, '0').toLong(),
                    text = text.trim(),
                )
            }
        }.sortedBy { it.time }
    } else {
        // Blank lines are kept too, each with time 0.
        lyrics.lines().map { LyricsEntry(time = 0, text = it.trim()) }
    }

/** The index of the last line that starts at or before [position]; -1 before the first line. */
fun findCurrentLineIndex(lines: List<LyricsEntry>, position: Long): Int = lines.indexOfLast { it.time <= position }
