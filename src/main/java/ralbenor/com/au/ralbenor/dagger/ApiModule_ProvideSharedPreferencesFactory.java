/*
 * Bridges the component to ApiModule.provideSharedPreferences. get() resolves the Application and
 * passes it, with the held module instance, to the static method, which the component may also
 * call directly.
 */
package ralbenor.com.au.ralbenor.dagger;

import android.app.Application;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies the default SharedPreferences from ApiModule and the application. Each get() calls
 * the module method again.
 */
public final class ApiModule_ProvideSharedPreferencesFactory implements Factory<SharedPreferences> {
  private final ApiModule module;

  /**
   * Held as a provider and resolved on every get(), so the Application is fetched per call rather
   * than once.
   */
  private final Provider<Application> appProvider;

  public ApiModule_ProvideSharedPreferencesFactory(
      ApiModule module,
      Provider<Application> appProvider) {
    this.module = module;
    this.appProvider = appProvider;
  }

  @Override
  public SharedPreferences get() {
    return provideSharedPreferences(module, appProvider.get());
  }

  public static ApiModule_ProvideSharedPreferencesFactory create(ApiModule module,
      Provider<Application> appProvider) {
    return new ApiModule_ProvideSharedPreferencesFactory(module, appProvider);
  }

  public static SharedPreferences provideSharedPreferences(ApiModule instance, Application app) {
    // A null from the module becomes a NullPointerException carrying this message, so no null
    // SharedPreferences reaches an injection site.
    return Preconditions.checkNotNull(instance.provideSharedPreferences(app), "Cannot return null from a non-@Nullable @Provides method");
  }
}
