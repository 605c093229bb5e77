/*
 * Fills MainActivity's database, downloadUtil and syncUtils fields. create stores one provider per
 * field. injectMembers asks each provider for a value and passes it to the matching static setter,
 * in the order database, download utility, sync utility.
 */
package nirmal.auric.music;

import dagger.MembersInjector;
import dagger.internal.Provider;

import nirmal.auric.music.db.MusicDatabase;
import nirmal.auric.music.playback.DownloadUtil;
import nirmal.auric.music.utils.SyncUtils;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  // Each provider is asked again on every injectMembers call, so the binding's scope decides
  // whether repeated injection yields the same instance.
  private final Provider<MusicDatabase> databaseProvider;

  private final Provider<DownloadUtil> downloadUtilProvider;

  private final Provider<SyncUtils> syncUtilsProvider;

  private MainActivity_MembersInjector(Provider<MusicDatabase> databaseProvider,
      Provider<DownloadUtil> downloadUtilProvider, Provider<SyncUtils> syncUtilsProvider) {
    this.databaseProvider = databaseProvider;
    this.downloadUtilProvider = downloadUtilProvider;
    this.syncUtilsProvider = syncUtilsProvider;
  }

  @Override
  public void injectMembers(MainActivity instance) {
    injectDatabase(instance, databaseProvider.get());
    injectDownloadUtil(instance, downloadUtilProvider.get());
    injectSyncUtils(instance, syncUtilsProvider.get());
  }

  public static MembersInjector<MainActivity> create(Provider<MusicDatabase> databaseProvider,
      Provider<DownloadUtil> downloadUtilProvider, Provider<SyncUtils> syncUtilsProvider) {
    return new MainActivity_MembersInjector(databaseProvider, downloadUtilProvider, syncUtilsProvider);
  }

  // Direct field writes: the three MainActivity fields must be non-private, and they hold no
  // injected value until injectMembers runs.
  public static void injectDatabase(MainActivity instance, MusicDatabase database) {
    instance.database = database;
  }

  public static void injectDownloadUtil(MainActivity instance, DownloadUtil downloadUtil) {
    instance.downloadUtil = downloadUtil;
  }

  public static void injectSyncUtils(MainActivity instance, SyncUtils syncUtils) {
    instance.syncUtils = syncUtils;
  }
}
