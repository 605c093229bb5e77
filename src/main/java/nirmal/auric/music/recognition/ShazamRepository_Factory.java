/*
 * Supplies ShazamRepository objects through one shared factory returned by create(); get() and
 * newInstance() both construct a fresh repository that takes no arguments.
 */
package nirmal.auric.music.recognition;

import dagger.internal.Factory;

public final class ShazamRepository_Factory implements Factory<ShazamRepository> {
  @Override
  public ShazamRepository get() {
    return newInstance();
  }

  public static ShazamRepository_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ShazamRepository newInstance() {
    return new ShazamRepository();
  }

  private static final class InstanceHolder {
    static final ShazamRepository_Factory INSTANCE = new ShazamRepository_Factory();
  }
}
