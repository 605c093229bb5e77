/*
 * Builds LyricsMenuViewModel instances for Dagger. The factory keeps three providers. On each get
 * it pulls a LyricsHelper, a MusicDatabase and a NetworkConnectivityObserver and passes them, in
 * that order, to newInstance, which calls the constructor.
 */
package nirmal.auric.music.viewmodels;

import dagger.internal.Factory;
import dagger.internal.Provider;

import nirmal.auric.music.db.MusicDatabase;
import nirmal.auric.music.lyrics.LyricsHelper;
import nirmal.auric.music.utils.NetworkConnectivityObserver;

public final class LyricsMenuViewModel_Factory implements Factory<LyricsMenuViewModel> {
  private final Provider<LyricsHelper> lyricsHelperProvider;

  private final Provider<MusicDatabase> databaseProvider;

  private final Provider<NetworkConnectivityObserver> networkConnectivityProvider;

  private LyricsMenuViewModel_Factory(Provider<LyricsHelper> lyricsHelperProvider,
      Provider<MusicDatabase> databaseProvider,
      Provider<NetworkConnectivityObserver> networkConnectivityProvider) {
    this.lyricsHelperProvider = lyricsHelperProvider;
    this.databaseProvider = databaseProvider;
    this.networkConnectivityProvider = networkConnectivityProvider;
  }

  @Override
  public LyricsMenuViewModel get() {
    // Every call asks each provider again. Whether the helper, database or observer is shared
    // between view models depends on how those providers are scoped, not on this factory.
    return newInstance(lyricsHelperProvider.get(), databaseProvider.get(), networkConnectivityProvider.get());
  }

  /**
   * Returns a fresh factory on each call, unlike the no-argument factories here that hand out one
   * shared instance.
   */
  public static LyricsMenuViewModel_Factory create(
      Provider<LyricsHelper> lyricsHelperProvider, Provider<MusicDatabase> databaseProvider,
      Provider<NetworkConnectivityObserver> networkConnectivityProvider) {
    return new LyricsMenuViewModel_Factory(lyricsHelperProvider, databaseProvider, networkConnectivityProvider);
  }

  /**
   * Takes ready values, so a caller that already holds the three dependencies can build the view
   * model without going through providers.
   */
  public static LyricsMenuViewModel newInstance(LyricsHelper lyricsHelper,
      MusicDatabase database, NetworkConnectivityObserver networkConnectivity) {
    return new LyricsMenuViewModel(lyricsHelper, database, networkConnectivity);
  }
}
