/*
 * Each get calls AppModule and so builds a new scope; this factory keeps no scope itself, leaving
 * the single instance to the component's caching.
 */
package nirmal.auric.music.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import kotlinx.coroutines.CoroutineScope;

/**
 * Supplies the application-wide coroutine scope. AppModule scopes it to the singleton component.
 */
public final class AppModule_ProvideApplicationScopeFactory implements Factory<CoroutineScope> {
  @Override
  public CoroutineScope get() {
    return provideApplicationScope();
  }

  public static AppModule_ProvideApplicationScopeFactory create() {
    // The factory holds no state, so all callers share one lazily built instance.
    return InstanceHolder.INSTANCE;
  }

  public static CoroutineScope provideApplicationScope() {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideApplicationScope());
  }

  /**
   * The JVM initializes this holder class once, on first access, and thread-safely, so INSTANCE is
   * created lazily.
   */
  private static final class InstanceHolder {
    static final AppModule_ProvideApplicationScopeFactory INSTANCE = new AppModule_ProvideApplicationScopeFactory();
  }
}
