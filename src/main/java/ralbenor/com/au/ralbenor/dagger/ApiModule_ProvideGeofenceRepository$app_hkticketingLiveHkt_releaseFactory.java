/*
 * Supplies a GeofenceRepository from an OkHttpFactory, a GeofenceDatabase and a ConfigRepository,
 * each held as a provider. get() resolves all three and passes them to the module method through
 * the static helper, which rejects null. Because a ConfigRepository is one of its inputs, building
 * a geofence repository first requires whatever the config repository itself depends on.
 */
package ralbenor.com.au.ralbenor.dagger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ralbenor.com.au.ralbenor.api.OkHttpFactory;
import ralbenor.com.au.ralbenor.persistence.GeofenceDatabase;
import ralbenor.com.au.ralbenor.repository.ConfigRepository;
import ralbenor.com.au.ralbenor.repository.GeofenceRepository;

public final class ApiModule_ProvideGeofenceRepository$app_hkticketingLiveHkt_releaseFactory implements Factory<GeofenceRepository> {
  private final ApiModule module;

  private final Provider<OkHttpFactory> okHttpFactoryProvider;

  private final Provider<GeofenceDatabase> databaseProvider;

  /**
   * Ties this repository to the config side: the ConfigRepository factory in this package takes an
   * OkHttpFactory, AuthPersistence, a ConfigDatabase and a Language.
   */
  private final Provider<ConfigRepository> configRepositoryProvider;

  public ApiModule_ProvideGeofenceRepository$app_hkticketingLiveHkt_releaseFactory(
      ApiModule module,
      Provider<OkHttpFactory> okHttpFactoryProvider,
      Provider<GeofenceDatabase> databaseProvider,
      Provider<ConfigRepository> configRepositoryProvider) {
    this.module = module;
    this.okHttpFactoryProvider = okHttpFactoryProvider;
    this.databaseProvider = databaseProvider;
    this.configRepositoryProvider = configRepositoryProvider;
  }

  @Override
  public GeofenceRepository get() {
    // Providers are called in parameter order: OkHttpFactory, GeofenceDatabase, then
    // ConfigRepository; a throw from an earlier provider skips the later ones.
    return provideGeofenceRepository$app_hkticketingLiveHkt_release(module, okHttpFactoryProvider.get(), databaseProvider.get(), configRepositoryProvider.get());
  }

  public static ApiModule_ProvideGeofenceRepository$app_hkticketingLiveHkt_releaseFactory create(
      ApiModule module, Provider<OkHttpFactory> okHttpFactoryProvider,
      Provider<GeofenceDatabase> databaseProvider,
      Provider<ConfigRepository> configRepositoryProvider) {
    return new ApiModule_ProvideGeofenceRepository$app_hkticketingLiveHkt_releaseFactory(module, okHttpFactoryProvider, databaseProvider, configRepositoryProvider);
  }

  public static GeofenceRepository provideGeofenceRepository$app_hkticketingLiveHkt_release(
      ApiModule instance, OkHttpFactory okHttpFactory, GeofenceDatabase database,
      ConfigRepository configRepository) {
    // A null result from the module throws a NullPointerException with this message instead of
    // being returned.
    return Preconditions.checkNotNull(instance.provideGeofenceRepository$app_hkticketingLiveHkt_release(okHttpFactory, database, configRepository), "Cannot return null from a non-@Nullable @Provides method");
  }
}
