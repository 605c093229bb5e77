/*
 * Base of ExoDownloadService that injects its fields from the service component when the service
 * is created. The component manager is created lazily and only once, and inject runs at most once
 * per instance.
 */
package nirmal.auric.music.playback;

import androidx.annotation.CallSuper;
import androidx.media3.exoplayer.offline.DownloadService;

import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * A generated base class to be extended by the @dagger.hilt.android.AndroidEntryPoint annotated
 * class. ExoDownloadService is injected at the start of onCreate, before the subclass reads its fields.
 */
public abstract class Hilt_ExoDownloadService extends DownloadService implements GeneratedComponentManagerHolder {
  private volatile ServiceComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  private boolean injected = false;

  Hilt_ExoDownloadService(int foregroundNotificationId, long foregroundNotificationUpdateInterval,
      String channelId, int channelNameResourceId, int channelDescriptionResourceId) {
    super(foregroundNotificationId, foregroundNotificationUpdateInterval, channelId, channelNameResourceId, channelDescriptionResourceId);
  }

  @CallSuper
  @Override
  public void onCreate() {
    // Injection comes before super.onCreate because DownloadService's onCreate asks the subclass
    // for its download manager, which reads the injected field.
    inject();
    super.onCreate();
  }

  @Override
  public final ServiceComponentManager componentManager() {
    // The volatile field allows a read without the lock once the manager is set; the second check
    // inside the lock stops two threads from each creating one.
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  protected ServiceComponentManager createComponentManager() {
    return new ServiceComponentManager(this);
  }

  @Override
  public final Object generatedComponent() {
    return this.componentManager().generatedComponent();
  }

  protected void inject() {
    if (!injected) {
      // Set before injecting, so a repeated call does nothing.
      injected = true;
      ((ExoDownloadService_GeneratedInjector) this.generatedComponent()).injectExoDownloadService(UnsafeCasts.<ExoDownloadService>unsafeCast(this));
    }
  }
}
