/*
 * Constructs a MediaLibrarySessionCallback from a Context, the MusicDatabase and a DownloadUtil,
 * each taken from its provider on every get() and passed by position to the constructor.
 */
package nirmal.auric.music.playback;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

import nirmal.auric.music.db.MusicDatabase;

public final class MediaLibrarySessionCallback_Factory implements Factory<MediaLibrarySessionCallback> {
  private final Provider<Context> contextProvider;

  private final Provider<MusicDatabase> databaseProvider;

  private final Provider<DownloadUtil> downloadUtilProvider;

  private MediaLibrarySessionCallback_Factory(Provider<Context> contextProvider,
      Provider<MusicDatabase> databaseProvider, Provider<DownloadUtil> downloadUtilProvider) {
    this.contextProvider = contextProvider;
    this.databaseProvider = databaseProvider;
    this.downloadUtilProvider = downloadUtilProvider;
  }

  @Override
  public MediaLibrarySessionCallback get() {
    // Resolution runs context, database, then DownloadUtil. When downloadUtilProvider is a
    // DownloadUtil_Factory, resolving it also resolves that factory's five dependencies, both
    // SimpleCache bindings included.
    return newInstance(contextProvider.get(), databaseProvider.get(), downloadUtilProvider.get());
  }

  public static MediaLibrarySessionCallback_Factory create(Provider<Context> contextProvider,
      Provider<MusicDatabase> databaseProvider, Provider<DownloadUtil> downloadUtilProvider) {
    return new MediaLibrarySessionCallback_Factory(contextProvider, databaseProvider, downloadUtilProvider);
  }

  /**
   * Static entry point for building one without providers; the argument order must match the
   * constructor's.
   */
  public static MediaLibrarySessionCallback newInstance(Context context, MusicDatabase database,
      DownloadUtil downloadUtil) {
    return new MediaLibrarySessionCallback(context, database, downloadUtil);
  }
}
