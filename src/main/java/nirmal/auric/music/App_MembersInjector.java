/*
 * Sets App's applicationScope field from a CoroutineScope provider: injectMembers fetches the
 * scope and passes it to the static setter.
 */
package nirmal.auric.music;

import dagger.MembersInjector;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineScope;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class App_MembersInjector implements MembersInjector<App> {
  // Kept as a provider, so get() runs only when injection happens, not when the injector is built.
  private final Provider<CoroutineScope> applicationScopeProvider;

  private App_MembersInjector(Provider<CoroutineScope> applicationScopeProvider) {
    this.applicationScopeProvider = applicationScopeProvider;
  }

  @Override
  public void injectMembers(App instance) {
    injectApplicationScope(instance, applicationScopeProvider.get());
  }

  public static MembersInjector<App> create(
      Provider<CoroutineScope> applicationScopeProvider) {
    return new App_MembersInjector(applicationScopeProvider);
  }

  // Writes the field directly, so App.applicationScope cannot be private.
  public static void injectApplicationScope(App instance, CoroutineScope applicationScope) {
    instance.applicationScope = applicationScope;
  }
}
