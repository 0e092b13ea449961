/*
 * Injects a LocationServicesPermissionFragment with two values. The Android injector is set
 * through the DaggerFragment base-class helper, and configRepository is set on the fragment's own
 * field. Both providers are kept from construction, and each injectMembers call reads them once,
 * in that order.
 */
package ralbenor.com.au.ralbenor.ui.splashscreen;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerFragment_MembersInjector;

import javax.inject.Provider;

import ralbenor.com.au.ralbenor.repository.ConfigRepository;

public final class LocationServicesPermissionFragment_MembersInjector implements MembersInjector<LocationServicesPermissionFragment> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<ConfigRepository> configRepositoryProvider;

  public LocationServicesPermissionFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ConfigRepository> configRepositoryProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.configRepositoryProvider = configRepositoryProvider;
  }

  public static MembersInjector<LocationServicesPermissionFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ConfigRepository> configRepositoryProvider) {
    return new LocationServicesPermissionFragment_MembersInjector(androidInjectorProvider, configRepositoryProvider);
  }

  @Override
  public void injectMembers(LocationServicesPermissionFragment instance) {
    // The inherited field is set before the fragment's own, so the base-class part is filled
    // first.
    DaggerFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectConfigRepository(instance, configRepositoryProvider.get());
  }

  public static void injectConfigRepository(LocationServicesPermissionFragment instance,
      ConfigRepository configRepository) {
    // The direct write needs configRepository to be visible to this package. The static form also
    // lets a caller supply a repository without a provider.
    instance.configRepository = configRepository;
  }
}
