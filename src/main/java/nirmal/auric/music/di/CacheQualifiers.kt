package nirmal.auric.music.di

import javax.inject.Qualifier

/** The cache that streamed songs are read through. */
@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class PlayerCache

/** The cache that holds downloaded songs. */
@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class DownloadCache
