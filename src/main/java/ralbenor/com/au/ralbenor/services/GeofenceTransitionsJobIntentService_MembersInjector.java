/*
 * Dagger members injector for the geofence transitions service. The constructor keeps three
 * providers. injectMembers draws one value from each, in a fixed order, and hands it to a static
 * setter that writes the service's field directly. This only works because those fields are not
 * private. Until injectMembers has run on an instance, the three fields hold whatever the service
 * gave them itself.
 */
package ralbenor.com.au.ralbenor.services;

import dagger.MembersInjector;

import javax.inject.Provider;

import ralbenor.com.au.ralbenor.api.OkHttpFactory;
import ralbenor.com.au.ralbenor.persistence.UserDetailsPersistence;
import ralbenor.com.au.ralbenor.repository.ConfigRepository;

/**
 * Sets the config repository, the user details persistence and the OkHttp factory. The service
 * is no Dagger base class, so there is no Android injector to set.
 */
public final class GeofenceTransitionsJobIntentService_MembersInjector implements MembersInjector<GeofenceTransitionsJobIntentService> {
  /**
   * Providers are kept rather than values, and each injectMembers call asks them again. Whether
   * instances are shared across injections depends on each provider's scope.
   */
  private final Provider<ConfigRepository> configRepositoryProvider;

  private final Provider<UserDetailsPersistence> userDetailsPersistenceProvider;

  private final Provider<OkHttpFactory> okHttpFactoryProvider;

  public GeofenceTransitionsJobIntentService_MembersInjector(
      Provider<ConfigRepository> configRepositoryProvider,
      Provider<UserDetailsPersistence> userDetailsPersistenceProvider,
      Provider<OkHttpFactory> okHttpFactoryProvider) {
    this.configRepositoryProvider = configRepositoryProvider;
    this.userDetailsPersistenceProvider = userDetailsPersistenceProvider;
    this.okHttpFactoryProvider = okHttpFactoryProvider;
  }

  /**
   * Static entry point for the component; it does the same as calling the constructor.
   */
  public static MembersInjector<GeofenceTransitionsJobIntentService> create(
      Provider<ConfigRepository> configRepositoryProvider,
      Provider<UserDetailsPersistence> userDetailsPersistenceProvider,
      Provider<OkHttpFactory> okHttpFactoryProvider) {
    return new GeofenceTransitionsJobIntentService_MembersInjector(configRepositoryProvider, userDetailsPersistenceProvider, okHttpFactoryProvider);
  }

  @Override
  public void injectMembers(GeofenceTransitionsJobIntentService instance) {
    // Each get() may build a new object if its binding is unscoped.
    injectConfigRepository(instance, configRepositoryProvider.get());
    injectUserDetailsPersistence(instance, userDetailsPersistenceProvider.get());
    injectOkHttpFactory(instance, okHttpFactoryProvider.get());
  }

  /**
   * Static, so a caller that already holds a value can set the field without building a provider.
   */
  public static void injectConfigRepository(GeofenceTransitionsJobIntentService instance, ConfigRepository configRepository) {
    instance.configRepository = configRepository;
  }

  public static void injectUserDetailsPersistence(GeofenceTransitionsJobIntentService instance, UserDetailsPersistence userDetailsPersistence) {
    instance.userDetailsPersistence = userDetailsPersistence;
  }

  public static void injectOkHttpFactory(GeofenceTransitionsJobIntentService instance, OkHttpFactory okHttpFactory) {
    instance.okHttpFactory = okHttpFactory;
  }
}
