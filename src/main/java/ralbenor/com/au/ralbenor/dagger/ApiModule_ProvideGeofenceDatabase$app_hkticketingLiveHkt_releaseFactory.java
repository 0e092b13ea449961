/*
 * Supplies a GeofenceDatabase by giving the module's geofence database method the Application from
 * its provider. It follows the same shape as the config database factory. The module is called
 * again on every get(), and a null result is rejected.
 */
package ralbenor.com.au.ralbenor.dagger;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ralbenor.com.au.ralbenor.persistence.GeofenceDatabase;

public final class ApiModule_ProvideGeofenceDatabase$app_hkticketingLiveHkt_releaseFactory implements Factory<GeofenceDatabase> {
  private final ApiModule module;

  /**
   * Resolved only when get() runs, so no Application is needed at construction time.
   */
  private final Provider<Application> applicationProvider;

  public ApiModule_ProvideGeofenceDatabase$app_hkticketingLiveHkt_releaseFactory(
      ApiModule module,
      Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public GeofenceDatabase get() {
    // The Application is fetched fresh and the module called again each time; this class keeps no
    // instance between calls.
    return provideGeofenceDatabase$app_hkticketingLiveHkt_release(module, applicationProvider.get());
  }

  public static ApiModule_ProvideGeofenceDatabase$app_hkticketingLiveHkt_releaseFactory create(
      ApiModule module, Provider<Application> applicationProvider) {
    return new ApiModule_ProvideGeofenceDatabase$app_hkticketingLiveHkt_releaseFactory(module, applicationProvider);
  }

  public static GeofenceDatabase provideGeofenceDatabase$app_hkticketingLiveHkt_release(
      ApiModule instance, Application application) {
    // If the module returns null, checkNotNull throws a NullPointerException with this message, so
    // callers never see a null database.
    return Preconditions.checkNotNull(instance.provideGeofenceDatabase$app_hkticketingLiveHkt_release(application), "Cannot return null from a non-@Nullable @Provides method");
  }
}
