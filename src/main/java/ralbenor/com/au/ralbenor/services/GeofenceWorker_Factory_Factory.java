/*
 * Dagger factory for GeofenceWorker.Factory. It keeps providers for the geofence and config
 * repositories. get() pulls one of each and passes them to the Factory constructor. create builds
 * this factory from providers, while newInstance skips providers and takes repositories that
 * already exist.
 */
package ralbenor.com.au.ralbenor.services;

import dagger.internal.Factory;

import javax.inject.Provider;

import ralbenor.com.au.ralbenor.repository.ConfigRepository;
import ralbenor.com.au.ralbenor.repository.GeofenceRepository;

/**
 * Builds a GeofenceWorker.Factory from the two repositories. A new factory is made on every get().
 */
public final class GeofenceWorker_Factory_Factory implements Factory<GeofenceWorker.Factory> {
  /**
   * Both providers are read on every get(); the argument order must match GeofenceWorker.Factory's
   * constructor, geofence first and config second.
   */
  private final Provider<GeofenceRepository> geofenceRepositoryProvider;

  private final Provider<ConfigRepository> configRepositoryProvider;

  public GeofenceWorker_Factory_Factory(Provider<GeofenceRepository> geofenceRepositoryProvider,
      Provider<ConfigRepository> configRepositoryProvider) {
    this.geofenceRepositoryProvider = geofenceRepositoryProvider;
    this.configRepositoryProvider = configRepositoryProvider;
  }

  @Override
  public GeofenceWorker.Factory get() {
    return new GeofenceWorker.Factory(geofenceRepositoryProvider.get(), configRepositoryProvider.get());
  }

  public static GeofenceWorker_Factory_Factory create(
      Provider<GeofenceRepository> geofenceRepositoryProvider,
      Provider<ConfigRepository> configRepositoryProvider) {
    return new GeofenceWorker_Factory_Factory(geofenceRepositoryProvider, configRepositoryProvider);
  }

  /**
   * For callers that already hold both repositories; it bypasses the providers entirely.
   */
  public static GeofenceWorker.Factory newInstance(GeofenceRepository geofenceRepository,
      ConfigRepository configRepository) {
    return new GeofenceWorker.Factory(geofenceRepository, configRepository);
  }
}
