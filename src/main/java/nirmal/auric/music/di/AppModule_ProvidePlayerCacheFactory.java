/*
 * Supplies the SimpleCache that AppModule builds as its player cache, resolving a Context and a
 * media3 DatabaseProvider and passing them to AppModule.INSTANCE.providePlayerCache. It matches
 * the download cache factory argument for argument, and only the module method it calls differs.
 * That method alone decides which cache a consumer of this binding receives.
 */
package nirmal.auric.music.di;

import android.content.Context;

import androidx.media3.database.DatabaseProvider;
import androidx.media3.datasource.cache.SimpleCache;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class AppModule_ProvidePlayerCacheFactory implements Factory<SimpleCache> {
  private final Provider<Context> contextProvider;

  private final Provider<DatabaseProvider> databaseProvider;

  private AppModule_ProvidePlayerCacheFactory(Provider<Context> contextProvider,
      Provider<DatabaseProvider> databaseProvider) {
    this.contextProvider = contextProvider;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public SimpleCache get() {
    return providePlayerCache(contextProvider.get(), databaseProvider.get());
  }

  public static AppModule_ProvidePlayerCacheFactory create(Provider<Context> contextProvider,
      Provider<DatabaseProvider> databaseProvider) {
    return new AppModule_ProvidePlayerCacheFactory(contextProvider, databaseProvider);
  }

  public static SimpleCache providePlayerCache(Context context, DatabaseProvider databaseProvider) {
    // A null return becomes a NullPointerException instead of reaching the consumer.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.providePlayerCache(context, databaseProvider));
  }
}
