/*
 * Binds the app-wide objects for Hilt: the music database with its account DAO and repository, two
 * media caches sharing one index database, the local media scanner and a coroutine scope. Bindings
 * marked Singleton are built once per application; the unscoped ones are built anew on each
 * injection, from those singletons.
 */
package nirmal.auric.music.di

import android.content.Context
import androidx.media3.database.DatabaseProvider
import androidx.media3.database.StandaloneDatabaseProvider
import androidx.media3.datasource.cache.LeastRecentlyUsedCacheEvictor
import androidx.media3.datasource.cache.NoOpCacheEvictor
import androidx.media3.datasource.cache.SimpleCache
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import nirmal.auric.music.db.AccountDao
import nirmal.auric.music.db.InternalDatabase
import nirmal.auric.music.db.MusicDatabase
import nirmal.auric.music.repositories.AccountRepository
import nirmal.auric.music.utils.scanners.LocalMediaScanner

@Module
@InstallIn(SingletonComponent::class)
object AppModule {
    /** The player cache keeps the most recently played songs, up to this many bytes. */
    private const val PLAYER_CACHE_SIZE = 512L * 1024 * 1024

    @Singleton
    @Provides
    fun provideDatabase(@ApplicationContext context: Context): MusicDatabase = InternalDatabase.newInstance(context)

    /**
     * Unscoped, so each injection gets a DAO afresh from the one shared database.
     */
    @Provides
    fun provideAccountDao(database: MusicDatabase): AccountDao = database.accountDao

    /**
     * Also unscoped, so each consumer gets its own repository.
     */
    @Provides
    fun provideAccountRepository(
        accountDao: AccountDao,
        @ApplicationContext context: Context,
    ): AccountRepository = AccountRepository(accountDao, context)

    @Singleton
    @Provides
    fun provideDatabaseProvider(@ApplicationContext context: Context): DatabaseProvider = StandaloneDatabaseProvider(context)

    /**
     * Streamed media is cached under files/exoplayer, dropping the least recently used data once
     * the total passes the size limit.
     */
    @Singleton
    @Provides
    @PlayerCache
    fun providePlayerCache(
        @ApplicationContext context: Context,
        databaseProvider: DatabaseProvider,
    ): SimpleCache =
        SimpleCache(
            context.filesDir.resolve("exoplayer"),
            LeastRecentlyUsedCacheEvictor(PLAYER_CACHE_SIZE),
            databaseProvider,
        )

    /**
     * Downloads under files/download are never evicted automatically. Singleton matters for both
     * caches, since a SimpleCache folder may be open in only one instance at a time.
     */
    @Singleton
    @Provides
    @DownloadCache
    fun provideDownloadCache(
        @ApplicationContext context: Context,
        databaseProvider: DatabaseProvider,
    ): SimpleCache = SimpleCache(context.filesDir.resolve("download"), NoOpCacheEvictor(), databaseProvider)

    /**
     * Unscoped: each injection builds a new scanner over the shared database.
     */
    @Provides
    fun provideLocalMediaScanner(
        @ApplicationContext context: Context,
        database: MusicDatabase,
    ): LocalMediaScanner = LocalMediaScanner(context, database)

    /** Work that outlives any screen or service runs here; one failure does not cancel the rest. */
    @Singleton
    @Provides
    fun provideApplicationScope(): CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
}
