/*
 * Fills the downloadUtil field of an ExoDownloadService that was created outside the dependency
 * graph, pulling the value from its provider at injection time.
 */
package nirmal.auric.music.playback;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class ExoDownloadService_MembersInjector implements MembersInjector<ExoDownloadService> {
  private final Provider<DownloadUtil> downloadUtilProvider;

  private ExoDownloadService_MembersInjector(Provider<DownloadUtil> downloadUtilProvider) {
    this.downloadUtilProvider = downloadUtilProvider;
  }

  @Override
  public void injectMembers(ExoDownloadService instance) {
    injectDownloadUtil(instance, downloadUtilProvider.get());
  }

  public static MembersInjector<ExoDownloadService> create(
      Provider<DownloadUtil> downloadUtilProvider) {
    return new ExoDownloadService_MembersInjector(downloadUtilProvider);
  }

  public static void injectDownloadUtil(ExoDownloadService instance, DownloadUtil downloadUtil) {
    // This is a direct field write, so the target field must stay non-private and visible from
    // this package, or this line stops compiling.
    instance.downloadUtil = downloadUtil;
  }
}
