/*
 * Supplies the SimpleCache that AppModule builds as its download cache. get() resolves a Context
 * and a media3 DatabaseProvider and forwards them to AppModule.INSTANCE.provideDownloadCache. The
 * player cache factory yields the same SimpleCache type, so the graph tells the two apart by
 * binding, not by type, and wiring this factory into a player-cache slot would still compile.
 */
package nirmal.auric.music.di;

import android.content.Context;

import androidx.media3.database.DatabaseProvider;
import androidx.media3.datasource.cache.SimpleCache;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class AppModule_ProvideDownloadCacheFactory implements Factory<SimpleCache> {
  private final Provider<Context> contextProvider;

  private final Provider<DatabaseProvider> databaseProvider;

  private AppModule_ProvideDownloadCacheFactory(Provider<Context> contextProvider,
      Provider<DatabaseProvider> databaseProvider) {
    this.contextProvider = contextProvider;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public SimpleCache get() {
    return provideDownloadCache(contextProvider.get(), databaseProvider.get());
  }

  public static AppModule_ProvideDownloadCacheFactory create(Provider<Context> contextProvider,
      Provider<DatabaseProvider> databaseProvider) {
    return new AppModule_ProvideDownloadCacheFactory(contextProvider, databaseProvider);
  }

  public static SimpleCache provideDownloadCache(Context context, DatabaseProvider databaseProvider) {
    // A null from the module method is turned into a NullPointerException here rather than handed
    // on to the consumer.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideDownloadCache(context, databaseProvider));
  }
}
