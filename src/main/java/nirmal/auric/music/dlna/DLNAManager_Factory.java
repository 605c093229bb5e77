/*
 * Builds a DLNAManager by calling its constructor with a Context drawn from the provider on each
 * get().
 */
package nirmal.auric.music.dlna;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class DLNAManager_Factory implements Factory<DLNAManager> {
  private final Provider<Context> contextProvider;

  private DLNAManager_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public DLNAManager get() {
    return newInstance(contextProvider.get());
  }

  public static DLNAManager_Factory create(Provider<Context> contextProvider) {
    return new DLNAManager_Factory(contextProvider);
  }

  /**
   * No null check is needed because a constructor call cannot yield null, and this static form
   * also builds one without any provider.
   */
  public static DLNAManager newInstance(Context context) {
    return new DLNAManager(context);
  }
}
