/*
 * Builds MusicRecognitionViewModel instances: create() keeps a provider of ShazamRepository, and
 * each get() asks that provider for a repository and passes it to newInstance, so every call
 * yields a new view model.
 */
package nirmal.auric.music.recognition;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class MusicRecognitionViewModel_Factory implements Factory<MusicRecognitionViewModel> {
  private final Provider<ShazamRepository> repositoryProvider;

  private MusicRecognitionViewModel_Factory(Provider<ShazamRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public MusicRecognitionViewModel get() {
    // The provider is queried on every call, so whether repositories are shared depends on how
    // ShazamRepository is bound.
    return newInstance(repositoryProvider.get());
  }

  public static MusicRecognitionViewModel_Factory create(
      Provider<ShazamRepository> repositoryProvider) {
    return new MusicRecognitionViewModel_Factory(repositoryProvider);
  }

  public static MusicRecognitionViewModel newInstance(ShazamRepository repository) {
    return new MusicRecognitionViewModel(repository);
  }
}
