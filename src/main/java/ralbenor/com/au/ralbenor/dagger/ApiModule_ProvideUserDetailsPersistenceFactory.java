/*
 * Supplies UserDetailsPersistence by passing the Application from its provider to the module's
 * provider method, rejecting a null result. This persistence type is one of the five inputs taken
 * by the OkHttpFactory factory in this package.
 */
package ralbenor.com.au.ralbenor.dagger;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ralbenor.com.au.ralbenor.persistence.UserDetailsPersistence;

public final class ApiModule_ProvideUserDetailsPersistenceFactory implements Factory<UserDetailsPersistence> {
  private final ApiModule module;

  /**
   * Resolved lazily, so constructing this factory does not require an Application.
   */
  private final Provider<Application> appProvider;

  public ApiModule_ProvideUserDetailsPersistenceFactory(
      ApiModule module,
      Provider<Application> appProvider) {
    this.module = module;
    this.appProvider = appProvider;
  }

  @Override
  public UserDetailsPersistence get() {
    // The module is called again on each get(), and every call looks up the Application afresh.
    return provideUserDetailsPersistence(module, appProvider.get());
  }

  public static ApiModule_ProvideUserDetailsPersistenceFactory create(ApiModule module,
      Provider<Application> appProvider) {
    return new ApiModule_ProvideUserDetailsPersistenceFactory(module, appProvider);
  }

  public static UserDetailsPersistence provideUserDetailsPersistence(ApiModule instance,
      Application app) {
    // A null from the module becomes a NullPointerException with this message, so the
    // OkHttpFactory factory never receives a null persistence from here.
    return Preconditions.checkNotNull(instance.provideUserDetailsPersistence(app), "Cannot return null from a non-@Nullable @Provides method");
  }
}
