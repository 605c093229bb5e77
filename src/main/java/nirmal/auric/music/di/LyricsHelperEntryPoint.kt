/*
 * Code outside Hilt's injection obtains this interface from the application's singleton component
 * and calls its methods to get the shared instances.
 */
package nirmal.auric.music.di

import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import nirmal.auric.music.db.MusicDatabase
import nirmal.auric.music.lyrics.LyricsHelper

/**
 * Lets code that is not injected reach the singleton component's lyrics bindings.
 */
@EntryPoint
@InstallIn(SingletonComponent::class)
interface LyricsHelperEntryPoint {
    fun lyricsHelper(): LyricsHelper

    fun database(): MusicDatabase
}
