/*
 * Robolectric UI tests that seed three timed plays of two songs, open the history and stats
 * screens, and check layout order by comparing the top edges of text nodes. Each test first calls
 * store, which writes the song and event rows and waits for the player connection, then calls open
 * to navigate. shown waits for a text, and top reads where its first node sits, so an order is
 * asserted as rising tops.
 */
package nirmal.auric.music.ui.screens

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneOffset
import nirmal.auric.music.MainActivity
import nirmal.auric.music.MainThreadTestDispatcher
import nirmal.auric.music.MusicServiceHost
import nirmal.auric.music.awaitUntil
import nirmal.auric.music.longOf
import nirmal.auric.music.withDatabase
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A tall screen, so that a page's sections fit in it. */
@Config(qualifiers = "h1200dp")
@RunWith(RobolectricTestRunner::class)
class HistoryAndStatsTest {
    private val host = MusicServiceHost()
    private val rule = createAndroidComposeRule<MainActivity>(MainThreadTestDispatcher())

    /**
     * RuleChain starts host before the compose rule and tears it down after it, so the service
     * host spans the activity's whole life.
     */
    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(host).around(rule)

    /**
     * One second past midnight, so plays dated today and a whole number of days back all fall
     * inside their own calendar day.
     */
    private val today = LocalDate.now().atStartOfDay().plusSeconds(1)

    /** Alpha played long ten days ago and briefly today, Bravo yesterday: a week ranks Bravo first, all time Alpha. */
    private val plays = listOf(Triple("a", today.minusDays(10), 600_000L), Triple("a", today, 30_000L), Triple("b", today.minusDays(1), 60_000L))

    private fun store() {
        fun millis(time: LocalDateTime) = time.toInstant(ZoneOffset.UTC).toEpochMilli()
        withDatabase { db ->
            db.execSQL("INSERT INTO song (id, title, duration, liked, totalPlayTime) VALUES ('a', 'Alpha', 60, 0, 0), ('b', 'Bravo', 60, 0, 0)")
            // Each triple becomes one event row, with its time stored as epoch millis through
            // millis.
            plays.forEach { (song, time, playTime) -> db.execSQL("INSERT INTO event (songId, timestamp, playTime) VALUES ('$song', ${millis(time)}, $playTime)") }
        }
        awaitUntil { rule.activity.playerConnection != null }
    }

    private fun open(route: String) = rule.runOnUiThread { rule.activity.navController.navigate(route) }

    private fun shown(text: String) = rule.waitUntil(10_000) { rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    private fun top(text: String) = rule.onAllNodesWithText(text).onFirst().fetchSemanticsNode().boundsInRoot.top

    @Test
    fun historyGroupsPlaysByDayAndRemovesOne() {
        store()
        open(HISTORY_ROUTE)
        shown("Bravo")
        // Alpha's first node is today's short play, so it sits under Today and above the Yesterday
        // header, with Bravo below that.
        assertTrue(top("Today") < top("Alpha") && top("Alpha") < top("Yesterday") && top("Yesterday") < top("Bravo"))
        rule.onNodeWithText("Bravo").performTouchInput { longClick() }
        shown("Remove from history")
        rule.onNodeWithText("Remove from history").performClick()
        // Waits for Bravo's only event to leave the database, then for its row to leave the list.
        awaitUntil { withDatabase { it.longOf("SELECT COUNT(*) FROM event WHERE songId = 'b'") } == 0L }
        rule.waitUntil(5_000) { rule.onAllNodesWithText("Bravo").fetchSemanticsNodes().isEmpty() }
    }

    @Test
    fun statsRankByPeriodAndTheWrapUpTotalsTheYear() {
        store()
        open(STATS_ROUTE)
        shown("Bravo")
        // All time: Alpha's 600,000 + 30,000 ms outweighs Bravo's 60,000 ms.
        assertTrue(top("Alpha") < top("Bravo"))
        rule.onNodeWithText("Past week").performClick()
        // The past week drops Alpha's ten-day-old play, leaving 30,000 ms against Bravo's 60,000,
        // so Bravo moves up.
        rule.waitUntil(5_000) { top("Bravo") < top("Alpha") }

        rule.onNodeWithText("Your ${LocalDate.now().year} in music").performClick()
        // The expected totals are worked out from plays, because early in January yesterday or ten
        // days ago can fall in the previous year. In mid-year all three count: 690,000 ms / 60,000
        // is 11 minutes, with the half minute dropped by integer division.
        val thisYear = plays.filter { it.second.year == LocalDate.now().year }
        val minutes = thisYear.sumOf { it.third } / 60_000
        shown(if (minutes == 1L) "1 minute" else "$minutes minutes")
        shown("${thisYear.size} plays")
        // Closing the wrap-up returns to the stats page, whose Past week chip shows again.
        rule.onNodeWithContentDescription("Close").performClick()
        shown("Past week")
    }
}
