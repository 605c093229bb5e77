/*
 * Each get fetches the context and builds a new StandaloneDatabaseProvider through AppModule; the
 * Singleton scope is applied by the component, not here, which matters because both media caches
 * take this provider.
 */
package nirmal.auric.music.di;

import android.content.Context;

import androidx.media3.database.DatabaseProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Supplies the database that media3's caches and downloads keep their index in.
 */
public final class AppModule_ProvideDatabaseProviderFactory implements Factory<DatabaseProvider> {
  private final Provider<Context> contextProvider;

  private AppModule_ProvideDatabaseProviderFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public DatabaseProvider get() {
    return provideDatabaseProvider(contextProvider.get());
  }

  public static AppModule_ProvideDatabaseProviderFactory create(Provider<Context> contextProvider) {
    return new AppModule_ProvideDatabaseProviderFactory(contextProvider);
  }

  /**
   * checkNotNullFromProvides turns a null from AppModule into an immediate exception at injection
   * time.
   */
  public static DatabaseProvider provideDatabaseProvider(Context context) {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideDatabaseProvider(context));
  }
}
