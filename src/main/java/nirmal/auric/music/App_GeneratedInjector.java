/*
 * SingletonC implements this single method to fill in an App instance's injected fields.
 */
package nirmal.auric.music;

public interface App_GeneratedInjector {
  void injectApp(App app);
}
