/*
 * Supplies TicketPersistence by handing the Application from its provider to
 * ApiModule.provideTicketPersistence. The static helper calls the module and throws if it returns
 * null.
 */
package ralbenor.com.au.ralbenor.dagger;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ralbenor.com.au.ralbenor.persistence.TicketPersistence;

public final class ApiModule_ProvideTicketPersistenceFactory implements Factory<TicketPersistence> {
  private final ApiModule module;

  /**
   * Held as a provider and resolved only inside get().
   */
  private final Provider<Application> appProvider;

  public ApiModule_ProvideTicketPersistenceFactory(
      ApiModule module,
      Provider<Application> appProvider) {
    this.module = module;
    this.appProvider = appProvider;
  }

  @Override
  public TicketPersistence get() {
    // The Application is fetched and the module called again on every get(); this class caches
    // nothing.
    return provideTicketPersistence(module, appProvider.get());
  }

  public static ApiModule_ProvideTicketPersistenceFactory create(ApiModule module,
      Provider<Application> appProvider) {
    return new ApiModule_ProvideTicketPersistenceFactory(module, appProvider);
  }

  public static TicketPersistence provideTicketPersistence(ApiModule instance, Application app) {
    // checkNotNull throws a NullPointerException with this message rather than letting a null
    // TicketPersistence through.
    return Preconditions.checkNotNull(instance.provideTicketPersistence(app), "Cannot return null from a non-@Nullable @Provides method");
  }
}
