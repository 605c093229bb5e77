/*
 * Produces a LocalMediaScanner for injection by resolving a Context and the MusicDatabase, then
 * leaving construction to AppModule.INSTANCE.provideLocalMediaScanner. The factory holds only the
 * two providers, and each get() resolves both again and calls the module method anew. Whether
 * callers share one scanner is therefore decided by scoping outside this class.
 */
package nirmal.auric.music.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import nirmal.auric.music.db.MusicDatabase;
import nirmal.auric.music.utils.scanners.LocalMediaScanner;

public final class AppModule_ProvideLocalMediaScannerFactory implements Factory<LocalMediaScanner> {
  private final Provider<Context> contextProvider;

  private final Provider<MusicDatabase> databaseProvider;

  private AppModule_ProvideLocalMediaScannerFactory(Provider<Context> contextProvider,
      Provider<MusicDatabase> databaseProvider) {
    this.contextProvider = contextProvider;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public LocalMediaScanner get() {
    return provideLocalMediaScanner(contextProvider.get(), databaseProvider.get());
  }

  public static AppModule_ProvideLocalMediaScannerFactory create(
      Provider<Context> contextProvider, Provider<MusicDatabase> databaseProvider) {
    return new AppModule_ProvideLocalMediaScannerFactory(contextProvider, databaseProvider);
  }

  public static LocalMediaScanner provideLocalMediaScanner(Context context, MusicDatabase database) {
    // Rejects a null scanner from the module with a NullPointerException.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideLocalMediaScanner(context, database));
  }
}
