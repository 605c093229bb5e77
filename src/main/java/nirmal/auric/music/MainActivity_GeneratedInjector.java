/*
 * ActivityC implements this so that a MainActivity instance can have its fields injected.
 */
package nirmal.auric.music;

public interface MainActivity_GeneratedInjector {
  void injectMainActivity(MainActivity mainActivity);
}
