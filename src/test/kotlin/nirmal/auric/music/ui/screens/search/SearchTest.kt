/*
 * Drives the search screen of the launched app: each test types a query through the search button
 * and the text field, then polls until the list, the database or the player shows the expected
 * result. Rows go straight into the song and search_history tables through withDatabase, and count
 * reads numbers back from it. type first waits for the activity's player connection, which the
 * last test needs in order to play a song.
 */
package nirmal.auric.music.ui.screens.search

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.assert
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performImeAction
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import nirmal.auric.music.MainActivity
import nirmal.auric.music.MainThreadTestDispatcher
import nirmal.auric.music.MusicServiceHost
import nirmal.auric.music.awaitUntil
import nirmal.auric.music.longOf
import nirmal.auric.music.ui.screens.SEARCH_ROUTE
import nirmal.auric.music.withDatabase
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A tall screen, so that the summary's sections all fit in it. */
@Config(qualifiers = "h1200dp")
@RunWith(RobolectricTestRunner::class)
class SearchTest {
    /**
     * Launches MainActivity for each test; it sits inside the chain below instead of being a rule
     * of its own, so its order relative to the service host is fixed.
     */
    private val compose = createAndroidComposeRule<MainActivity>(MainThreadTestDispatcher())

    /**
     * RuleChain makes MusicServiceHost the outer rule: it is set up before the activity launches
     * and torn down after it closes.
     */
    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(MusicServiceHost()).around(compose)

    /**
     * Matches whole texts, case-sensitively, so "copper wire" and "Copper Wire Waltz" are
     * different nodes; it returns false instead of failing when nothing matches, which lets
     * awaitUntil poll it.
     */
    private fun shown(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    /** Opens the search field and types [query] into it. */
    private fun type(query: String) {
        awaitUntil { compose.activity.playerConnection != null }
        compose.onNodeWithContentDescription("Search").performClick()
        // onNode fails unless exactly one node can take text, so the screen must show a single
        // editable field.
        compose.onNode(hasSetTextAction()).performTextInput(query)
    }

    /**
     * Used with COUNT queries, whose result is compared against Long literals.
     */
    private fun count(sql: String) = withDatabase { it.longOf(sql) }

    @Test
    fun localSearchListsAStoredSongAndSaysWhenNothingMatches() {
        // A stored song in the library, for the local search to find by part of its title.
        withDatabase { it.execSQL("INSERT INTO song (id, title, duration, liked, totalPlayTime, inLibrary) VALUES ('song0000008', 'Quiet Orchard', 4, 0, 0, 1)") }
        type("orch")
        // The button described as searching online is pressed; by the test's name, the list that
        // follows is the local one.
        compose.onNodeWithContentDescription("Searching online").performClick()
        awaitUntil { shown("Quiet Orchard") }
        // The text is replaced, not appended to, so the query becomes exactly the new words.
        compose.onNode(hasSetTextAction()).performTextReplacement("nothing like it")
        // Both conditions are needed: the empty message alone could show while the earlier row is
        // still on screen.
        awaitUntil { shown("No results found") && !shown("Quiet Orchard") }
    }

    @Test
    fun onlineSuggestionsListAPastQueryAndAStreamedMatchAndAPastQueryIsDeleted() {
        // A past query that starts with the typed text, so it is offered as a suggestion.
        withDatabase { it.execSQL("INSERT INTO search_history (query) VALUES ('copper wire')") }
        type("copper")
        // The three texts differ only in length or case, and shown matches them exactly, so each
        // one proves a separate row.
        awaitUntil { shown("copper wire") && shown("copper wire waltz") && shown("Copper Wire Waltz") }
        // The only past query is the one inserted, so exactly one remove button exists.
        compose.onNodeWithContentDescription("Remove from history").performClick()
        // The row must leave the database before the check on the screen.
        awaitUntil { count("SELECT COUNT(*) FROM search_history") == 0L }
        awaitUntil { !shown("copper wire") }
    }

    @Test
    fun submittedQueryShowsItsSummaryAFilterNarrowsItPagesLoadAndASongPlays() {
        type("copper")
        // Submitting is what stores the query in the history, once.
        compose.onNode(hasSetTextAction()).performImeAction()
        awaitUntil { shown("Rust and Feathers") && shown("Copper Wire Waltz") }
        awaitUntil { count("SELECT COUNT(*) FROM search_history WHERE query = 'copper'") == 1L }

        // Requiring a click action picks the filter chip and not other text reading "Videos".
        compose.onNode(hasText("Videos") and hasClickAction()).performClick()
        awaitUntil { shown("No results found") }
        // Two songs a page: the third comes with the next page, once the list's end is in sight.
        compose.onNode(hasText("Songs") and hasClickAction()).performClick()
        awaitUntil { shown("Quiet Orchard") && !shown("Rust and Feathers") }

        // The first of possibly several matching nodes is clicked through its semantics action
        // directly.
        compose.onAllNodesWithText("Quiet Orchard")[0].performSemanticsAction(SemanticsActions.OnClick)
        awaitUntil { compose.activity.playerConnection?.player?.currentMediaItem?.mediaId == "song0000008" }

        // OnBackPressedDispatcher must be called on the main thread.
        compose.runOnUiThread { compose.activity.onBackPressedDispatcher.onBackPressed() }
        awaitUntil { compose.activity.navController.currentDestination?.route == SEARCH_ROUTE }
        // Going back leaves the submitted query in the field.
        compose.onNode(hasSetTextAction()).assert(hasText("copper"))
    }
}
