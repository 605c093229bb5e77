/*
 * Builds OnlineSearchSuggestionViewModel for Dagger from a Context and a MusicDatabase. create
 * wraps the two providers in a new factory. get resolves both providers and hands them to
 * newInstance, which calls the constructor.
 */
package nirmal.auric.music.viewmodels;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

import nirmal.auric.music.db.MusicDatabase;

public final class OnlineSearchSuggestionViewModel_Factory implements Factory<OnlineSearchSuggestionViewModel> {
  private final Provider<Context> contextProvider;

  private final Provider<MusicDatabase> databaseProvider;

  private OnlineSearchSuggestionViewModel_Factory(Provider<Context> contextProvider,
      Provider<MusicDatabase> databaseProvider) {
    this.contextProvider = contextProvider;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public OnlineSearchSuggestionViewModel get() {
    // Both providers are resolved on every call, context first, matching the constructor's
    // parameter order.
    return newInstance(contextProvider.get(), databaseProvider.get());
  }

  public static OnlineSearchSuggestionViewModel_Factory create(Provider<Context> contextProvider,
      Provider<MusicDatabase> databaseProvider) {
    return new OnlineSearchSuggestionViewModel_Factory(contextProvider, databaseProvider);
  }

  /**
   * Lets a caller that already has a Context and a database build the view model directly,
   * bypassing providers.
   */
  public static OnlineSearchSuggestionViewModel newInstance(Context context,
      MusicDatabase database) {
    return new OnlineSearchSuggestionViewModel(context, database);
  }
}
