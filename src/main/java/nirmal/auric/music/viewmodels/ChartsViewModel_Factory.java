/*
 * Supplies ChartsViewModel instances to Dagger; with no dependencies, create() hands out one
 * shared factory, and each get() call constructs a fresh view model.
 */
package nirmal.auric.music.viewmodels;

import dagger.internal.Factory;

public final class ChartsViewModel_Factory implements Factory<ChartsViewModel> {
  @Override
  public ChartsViewModel get() {
    return newInstance();
  }

  public static ChartsViewModel_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ChartsViewModel newInstance() {
    return new ChartsViewModel();
  }

  private static final class InstanceHolder {
    static final ChartsViewModel_Factory INSTANCE = new ChartsViewModel_Factory();
  }
}
