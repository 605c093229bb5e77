/*
 * Declares the hook a component uses to inject an existing ExoDownloadService.
 */
package nirmal.auric.music.playback;

public interface ExoDownloadService_GeneratedInjector {
  void injectExoDownloadService(ExoDownloadService exoDownloadService);
}
