/*
 * Supplies a ConfigDatabase by passing the Application from its provider to the matching ApiModule
 * method. The static helper is the single point where the module is called and its result is
 * checked for null, and both get() and outside callers go through it.
 */
package ralbenor.com.au.ralbenor.dagger;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ralbenor.com.au.ralbenor.persistence.ConfigDatabase;

public final class ApiModule_ProvideConfigDatabase$app_hkticketingLiveHkt_releaseFactory implements Factory<ConfigDatabase> {
  private final ApiModule module;

  /**
   * Resolved only inside get(), so building this factory does not require an Application yet.
   */
  private final Provider<Application> applicationProvider;

  public ApiModule_ProvideConfigDatabase$app_hkticketingLiveHkt_releaseFactory(
      ApiModule module,
      Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public ConfigDatabase get() {
    // A new Application lookup and module call happen on every get(); any reuse of one database
    // instance has to come from outside this class.
    return provideConfigDatabase$app_hkticketingLiveHkt_release(module, applicationProvider.get());
  }

  public static ApiModule_ProvideConfigDatabase$app_hkticketingLiveHkt_releaseFactory create(
      ApiModule module, Provider<Application> applicationProvider) {
    return new ApiModule_ProvideConfigDatabase$app_hkticketingLiveHkt_releaseFactory(module, applicationProvider);
  }

  public static ConfigDatabase provideConfigDatabase$app_hkticketingLiveHkt_release(
      ApiModule instance, Application application) {
    // A null return from the module ends in a NullPointerException carrying this message rather
    // than a null ConfigDatabase.
    return Preconditions.checkNotNull(instance.provideConfigDatabase$app_hkticketingLiveHkt_release(application), "Cannot return null from a non-@Nullable @Provides method");
  }
}
