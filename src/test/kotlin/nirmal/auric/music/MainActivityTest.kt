/*
 * Robolectric UI tests of MainActivity through a Compose rule given a MainThreadTestDispatcher.
 * The first test checks the injected fields, then the search screen opening, reacting to text and
 * closing on back. The second shows a menu sheet and dismisses it from inside the sheet's own
 * content.
 */
package nirmal.auric.music

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.hasSetTextAction
import nirmal.auric.music.ui.component.LocalMenuState
import org.junit.Assert.assertNotNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>(MainThreadTestDispatcher())

    @Test
    fun shellIsInjectedAndSearchOpensAndBackReturnsHome() {
        val activity = rule.activity
        // Checks that the activity's injected fields are set by the time the rule hands the
        // activity over.
        assertNotNull(activity.database)
        assertNotNull(activity.downloadUtil)
        assertNotNull(activity.syncUtils)

        rule.onNodeWithContentDescription("History").assertIsDisplayed()
        rule.onNodeWithContentDescription("Stats").assertIsDisplayed()

        rule.onNodeWithContentDescription("Search").performClick()
        rule.onNodeWithText("Start typing to search...").assertIsDisplayed()
        rule.onNodeWithContentDescription("Voice search").assertIsDisplayed()
        rule.onNode(hasSetTextAction()).performTextInput("ferry")
        // The voice search button must disappear once the field holds text.
        rule.onNodeWithContentDescription("Voice search").assertDoesNotExist()

        // Back is sent through the dispatcher on the UI thread; it must close search and return to
        // the screen that shows History.
        rule.runOnUiThread { activity.onBackPressedDispatcher.onBackPressed() }
        rule.onNodeWithText("Start typing to search...").assertDoesNotExist()
        rule.onNodeWithContentDescription("History").assertIsDisplayed()
    }

    @Test
    fun menuSheetShowsItsRowsAndARowDismissesIt() {
        rule.runOnUiThread {
            // The sheet's content reads LocalMenuState, so dismissing from inside the sheet goes
            // through the same state that showed it.
            rule.activity.menuState.show {
                val menuState = LocalMenuState.current
                TextButton(onClick = menuState::dismiss) { Text("Close menu") }
            }
        }
        rule.onNodeWithText("Close menu").assertIsDisplayed().performClick()
        // The row being gone after the click shows that dismiss hid the sheet.
        rule.onNodeWithText("Close menu").assertDoesNotExist()
    }
}
