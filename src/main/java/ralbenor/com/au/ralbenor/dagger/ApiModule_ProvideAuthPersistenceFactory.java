/*
 * Supplies AuthPersistence by taking an Application from its provider and handing it to
 * ApiModule.provideAuthPersistence. The static helper turns a null result from the module into an
 * immediate failure.
 */
package ralbenor.com.au.ralbenor.dagger;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ralbenor.com.au.ralbenor.persistence.AuthPersistence;

public final class ApiModule_ProvideAuthPersistenceFactory implements Factory<AuthPersistence> {
  private final ApiModule module;

  private final Provider<Application> appProvider;

  public ApiModule_ProvideAuthPersistenceFactory(
      ApiModule module,
      Provider<Application> appProvider) {
    this.module = module;
    this.appProvider = appProvider;
  }

  @Override
  public AuthPersistence get() {
    // Each get() looks up the Application and calls the module again, so nothing is cached at this
    // level.
    return provideAuthPersistence(module, appProvider.get());
  }

  public static ApiModule_ProvideAuthPersistenceFactory create(ApiModule module,
      Provider<Application> appProvider) {
    return new ApiModule_ProvideAuthPersistenceFactory(module, appProvider);
  }

  public static AuthPersistence provideAuthPersistence(ApiModule instance, Application app) {
    // Preconditions.checkNotNull throws a NullPointerException with this message if the module
    // returns null, so get() never hands out null.
    return Preconditions.checkNotNull(instance.provideAuthPersistence(app), "Cannot return null from a non-@Nullable @Provides method");
  }
}
