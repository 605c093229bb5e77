/*
 * Populates the seven injected fields of a MusicService instance that was created outside the
 * dependency graph. injectMembers resolves each provider in turn and writes the result into the
 * matching field through a static per-field setter. Those setters are public, so other code can
 * inject a single field on its own. The two SimpleCache fields share a type and are kept apart
 * only by the PlayerCache and DownloadCache qualifiers on their setters and by the order of the
 * provider parameters.
 */
package nirmal.auric.music.playback;

import androidx.media3.datasource.cache.SimpleCache;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;

import nirmal.auric.music.db.MusicDatabase;
import nirmal.auric.music.di.DownloadCache;
import nirmal.auric.music.di.PlayerCache;
import nirmal.auric.music.dlna.DLNAManager;
import nirmal.auric.music.lyrics.LyricsHelper;
import nirmal.auric.music.utils.SyncUtils;

public final class MusicService_MembersInjector implements MembersInjector<MusicService> {
  private final Provider<MusicDatabase> databaseProvider;

  private final Provider<LyricsHelper> lyricsHelperProvider;

  private final Provider<SyncUtils> syncUtilsProvider;

  private final Provider<MediaLibrarySessionCallback> mediaLibrarySessionCallbackProvider;

  /**
   * playerCacheProvider comes before downloadCacheProvider here, the reverse of the order
   * DownloadUtil_Factory uses, so check positions carefully when passing the two caches between
   * these classes.
   */
  private final Provider<SimpleCache> playerCacheProvider;

  private final Provider<SimpleCache> downloadCacheProvider;

  private final Provider<DLNAManager> dlnaManagerProvider;

  private MusicService_MembersInjector(Provider<MusicDatabase> databaseProvider,
      Provider<LyricsHelper> lyricsHelperProvider, Provider<SyncUtils> syncUtilsProvider,
      Provider<MediaLibrarySessionCallback> mediaLibrarySessionCallbackProvider,
      Provider<SimpleCache> playerCacheProvider, Provider<SimpleCache> downloadCacheProvider,
      Provider<DLNAManager> dlnaManagerProvider) {
    this.databaseProvider = databaseProvider;
    this.lyricsHelperProvider = lyricsHelperProvider;
    this.syncUtilsProvider = syncUtilsProvider;
    this.mediaLibrarySessionCallbackProvider = mediaLibrarySessionCallbackProvider;
    this.playerCacheProvider = playerCacheProvider;
    this.downloadCacheProvider = downloadCacheProvider;
    this.dlnaManagerProvider = dlnaManagerProvider;
  }

  @Override
  public void injectMembers(MusicService instance) {
    // Fields are set one at a time in this fixed order, and each provider is resolved just before
    // its field is written. If a provider throws, the fields already written keep their new values
    // and the rest stay as they were.
    injectDatabase(instance, databaseProvider.get());
    injectLyricsHelper(instance, lyricsHelperProvider.get());
    injectSyncUtils(instance, syncUtilsProvider.get());
    // Resolving this may in turn build a DownloadUtil and its caches, separate from the cache
    // instances injected below unless those bindings are scoped.
    injectMediaLibrarySessionCallback(instance, mediaLibrarySessionCallbackProvider.get());
    injectPlayerCache(instance, playerCacheProvider.get());
    injectDownloadCache(instance, downloadCacheProvider.get());
    injectDlnaManager(instance, dlnaManagerProvider.get());
  }

  public static MembersInjector<MusicService> create(Provider<MusicDatabase> databaseProvider,
      Provider<LyricsHelper> lyricsHelperProvider, Provider<SyncUtils> syncUtilsProvider,
      Provider<MediaLibrarySessionCallback> mediaLibrarySessionCallbackProvider,
      Provider<SimpleCache> playerCacheProvider, Provider<SimpleCache> downloadCacheProvider,
      Provider<DLNAManager> dlnaManagerProvider) {
    return new MusicService_MembersInjector(databaseProvider, lyricsHelperProvider, syncUtilsProvider, mediaLibrarySessionCallbackProvider, playerCacheProvider, downloadCacheProvider, dlnaManagerProvider);
  }

  public static void injectDatabase(MusicService instance, MusicDatabase database) {
    // This is a plain field assignment, so each target field on MusicService must remain
    // non-private and visible from this package.
    instance.database = database;
  }

  public static void injectLyricsHelper(MusicService instance, LyricsHelper lyricsHelper) {
    instance.lyricsHelper = lyricsHelper;
  }

  public static void injectSyncUtils(MusicService instance, SyncUtils syncUtils) {
    instance.syncUtils = syncUtils;
  }

  public static void injectMediaLibrarySessionCallback(MusicService instance,
      MediaLibrarySessionCallback mediaLibrarySessionCallback) {
    instance.mediaLibrarySessionCallback = mediaLibrarySessionCallback;
  }

  @InjectedFieldSignature("nirmal.auric.music.playback.MusicService.playerCache")
  @PlayerCache
  public static void injectPlayerCache(MusicService instance, SimpleCache playerCache) {
    instance.playerCache = playerCache;
  }

  @InjectedFieldSignature("nirmal.auric.music.playback.MusicService.downloadCache")
  @DownloadCache
  public static void injectDownloadCache(MusicService instance, SimpleCache downloadCache) {
    instance.downloadCache = downloadCache;
  }

  public static void injectDlnaManager(MusicService instance, DLNAManager dlnaManager) {
    instance.dlnaManager = dlnaManager;
  }
}
