/*
 * Builds YouTubeBrowseViewModel for the new-releases page, once with the default settings and once
 * after hideExplicitKey is stored, and compares the song ids each page lists. browse passes the
 * browseId as default arguments together with a distinct key, so the second call makes a new view
 * model instead of reusing the first one from the activity's store.
 */
package nirmal.auric.music.viewmodels

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.core.os.bundleOf
import androidx.datastore.preferences.core.edit
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.MutableCreationExtras
import androidx.lifecycle.DEFAULT_ARGS_KEY
import com.echo.innertube.models.SongItem
import kotlinx.coroutines.runBlocking
import nirmal.auric.music.MainActivity
import nirmal.auric.music.MainThreadTestDispatcher
import nirmal.auric.music.awaitUntil
import nirmal.auric.music.constants.hideExplicitKey
import nirmal.auric.music.utils.dataStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class YouTubeBrowseViewModelTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>(MainThreadTestDispatcher())

    private fun browse(key: String): YouTubeBrowseViewModel {
        val activity = rule.activity
        val extras = MutableCreationExtras(activity.defaultViewModelCreationExtras).apply {
            set(DEFAULT_ARGS_KEY, bundleOf("browseId" to "page_new_releases"))
        }
        // The key decides reuse: asking again with the same key would return the view model
        // already loaded.
        val viewModel = ViewModelProvider.create(activity.viewModelStore, activity.defaultViewModelProviderFactory, extras)[key, YouTubeBrowseViewModel::class]
        // Returns only once the page has loaded.
        awaitUntil { viewModel.result.value != null }
        return viewModel
    }

    @Test
    fun pageComesFromTheCatalogAndHidesExplicitSongsWhenSet() {
        val page = browse("shown").result.value!!
        assertEquals("New releases", page.title)
        val songs = page.items.flatMap { it.items }.filterIsInstance<SongItem>()
        assertEquals(listOf("song0000001", "song0000002", "song0000004", "song0000005"), songs.map { it.id })

        // Stored before the second view model is created.
        runBlocking { rule.activity.dataStore.edit { it[hideExplicitKey] = true } }
        val filtered = browse("hidden").result.value!!
        val cleanSongs = filtered.items.flatMap { it.items }.filterIsInstance<SongItem>()
        // Of the four songs, only these two remain once explicit items are hidden.
        assertEquals(listOf("song0000001", "song0000004"), cleanSongs.map { it.id })
        // Filtering leaves no section of the page empty.
        assertTrue(filtered.items.all { it.items.isNotEmpty() })
    }
}
