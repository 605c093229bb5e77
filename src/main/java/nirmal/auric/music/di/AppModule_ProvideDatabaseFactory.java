/*
 * Each get fetches the context and calls AppModule, so every call here builds a new database
 * object; only the component's scoped wrapper turns it into one instance.
 */
package nirmal.auric.music.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import nirmal.auric.music.db.MusicDatabase;

/**
 * Supplies the music database. AppModule scopes it to the singleton component, which keeps one instance.
 */
public final class AppModule_ProvideDatabaseFactory implements Factory<MusicDatabase> {
  private final Provider<Context> contextProvider;

  private AppModule_ProvideDatabaseFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public MusicDatabase get() {
    return provideDatabase(contextProvider.get());
  }

  public static AppModule_ProvideDatabaseFactory create(Provider<Context> contextProvider) {
    return new AppModule_ProvideDatabaseFactory(contextProvider);
  }

  /**
   * checkNotNullFromProvides throws here if AppModule returns null, instead of letting null reach
   * an injected field.
   */
  public static MusicDatabase provideDatabase(Context context) {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideDatabase(context));
  }
}
