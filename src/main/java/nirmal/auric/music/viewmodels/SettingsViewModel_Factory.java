/*
 * Builds SettingsViewModel objects for Dagger: create stores a LocalMediaScanner provider, and get
 * pulls a scanner from it and hands it to newInstance, which calls the constructor.
 */
package nirmal.auric.music.viewmodels;

import dagger.internal.Factory;
import dagger.internal.Provider;

import nirmal.auric.music.utils.scanners.LocalMediaScanner;

public final class SettingsViewModel_Factory implements Factory<SettingsViewModel> {
  private final Provider<LocalMediaScanner> scannerProvider;

  private SettingsViewModel_Factory(Provider<LocalMediaScanner> scannerProvider) {
    this.scannerProvider = scannerProvider;
  }

  @Override
  public SettingsViewModel get() {
    // Each call constructs a new view model; whether the scanner is reused depends on the
    // provider.
    return newInstance(scannerProvider.get());
  }

  public static SettingsViewModel_Factory create(Provider<LocalMediaScanner> scannerProvider) {
    return new SettingsViewModel_Factory(scannerProvider);
  }

  public static SettingsViewModel newInstance(LocalMediaScanner scanner) {
    return new SettingsViewModel(scanner);
  }
}
