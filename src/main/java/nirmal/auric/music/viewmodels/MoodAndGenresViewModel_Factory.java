/*
 * Builds MoodAndGenresViewModel through its no-argument constructor. The factory holds no
 * providers, so create returns one instance shared through InstanceHolder, while every get still
 * makes a new view model.
 */
package nirmal.auric.music.viewmodels;

import dagger.internal.Factory;

public final class MoodAndGenresViewModel_Factory implements Factory<MoodAndGenresViewModel> {
  @Override
  public MoodAndGenresViewModel get() {
    return newInstance();
  }

  public static MoodAndGenresViewModel_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static MoodAndGenresViewModel newInstance() {
    return new MoodAndGenresViewModel();
  }

  private static final class InstanceHolder {
    static final MoodAndGenresViewModel_Factory INSTANCE = new MoodAndGenresViewModel_Factory();
  }
}
