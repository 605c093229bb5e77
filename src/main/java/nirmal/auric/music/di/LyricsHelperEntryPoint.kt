package nirmal.auric.music.di

import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

/**
 * Lets code that is not injected reach the singleton component's lyrics bindings.
 */
@EntryPoint
@InstallIn(SingletonComponent::class)
interface LyricsHelperEntryPoint
