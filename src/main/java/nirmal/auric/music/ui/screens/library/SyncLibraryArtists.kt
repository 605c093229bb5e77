/*
 * Suspending wrapper that calls the artists view model's sync and returns afterward.
 */
package nirmal.auric.music.ui.screens.library

import nirmal.auric.music.viewmodels.LibraryArtistsViewModel

internal suspend fun syncLibraryArtists(viewModel: LibraryArtistsViewModel) {
    viewModel.sync()
}
