/*
 * Builds LibraryViewModel, which takes no dependencies. One shared factory instance from a lazy
 * holder serves every create call, and each get returns a new view model.
 */
package nirmal.auric.music.viewmodels;

import dagger.internal.Factory;

public final class LibraryViewModel_Factory implements Factory<LibraryViewModel> {
  @Override
  public LibraryViewModel get() {
    return newInstance();
  }

  public static LibraryViewModel_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static LibraryViewModel newInstance() {
    return new LibraryViewModel();
  }

  /**
   * JVM class initialization creates this instance once, on the first create call.
   */
  private static final class InstanceHolder {
    static final LibraryViewModel_Factory INSTANCE = new LibraryViewModel_Factory();
  }
}
