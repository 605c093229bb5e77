/*
 * Declares the hook a component uses to inject an existing MusicService.
 */
package nirmal.auric.music.playback;

public interface MusicService_GeneratedInjector {
  void injectMusicService(MusicService musicService);
}
