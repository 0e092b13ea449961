/*
 * Fills a TicketsFragment's dependency fields from six providers that are held since construction.
 * injectMembers first gives the fragment its Android injector through the DaggerFragment helper.
 * It then sets the user facade, show service, config repository, user details persistence and
 * shared preferences, in that order, each through a static setter that writes straight to the
 * fragment's field. The static setters can also be called alone to set one field without any
 * provider, and create builds the same injector from the same six providers.
 */
package ralbenor.com.au.ralbenor.ui.tickets;

import android.content.SharedPreferences;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerFragment_MembersInjector;

import javax.inject.Provider;

import ralbenor.com.au.ralbenor.api.ShowsService;
import ralbenor.com.au.ralbenor.facade.UserFacade;
import ralbenor.com.au.ralbenor.persistence.UserDetailsPersistence;
import ralbenor.com.au.ralbenor.repository.ConfigRepository;

public final class TicketsFragment_MembersInjector implements MembersInjector<TicketsFragment> {
  /**
   * Kept as providers rather than values, so each injectMembers call runs a fresh get(); whether
   * that returns a shared object or a new one is up to the provider.
   */
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<UserFacade> userFacadeProvider;

  private final Provider<ShowsService> showServiceProvider;

  private final Provider<ConfigRepository> configRepositoryProvider;

  private final Provider<UserDetailsPersistence> userDetailsPersistenceProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public TicketsFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<UserFacade> userFacadeProvider,
      Provider<ShowsService> showServiceProvider,
      Provider<ConfigRepository> configRepositoryProvider,
      Provider<UserDetailsPersistence> userDetailsPersistenceProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.userFacadeProvider = userFacadeProvider;
    this.showServiceProvider = showServiceProvider;
    this.configRepositoryProvider = configRepositoryProvider;
    this.userDetailsPersistenceProvider = userDetailsPersistenceProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public void injectMembers(TicketsFragment instance) {
    // Providers are read in this order and nothing is checked. If one get() throws, the fields set
    // before it stay set and the later ones are left untouched. A null from a provider is stored
    // as is.
    DaggerFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectUserFacade(instance, userFacadeProvider.get());
    injectShowService(instance, showServiceProvider.get());
    injectConfigRepository(instance, configRepositoryProvider.get());
    injectUserDetailsPersistence(instance, userDetailsPersistenceProvider.get());
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  public static MembersInjector<TicketsFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<UserFacade> userFacadeProvider,
      Provider<ShowsService> showServiceProvider,
      Provider<ConfigRepository> configRepositoryProvider,
      Provider<UserDetailsPersistence> userDetailsPersistenceProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new TicketsFragment_MembersInjector(
        androidInjectorProvider,
        userFacadeProvider,
        showServiceProvider,
        configRepositoryProvider,
        userDetailsPersistenceProvider,
        sharedPreferencesProvider);
  }

  public static void injectUserFacade(TicketsFragment instance, UserFacade userFacade) {
    // Direct field write, so userFacade on TicketsFragment must be visible within this package for
    // this line to compile.
    instance.userFacade = userFacade;
  }

  public static void injectShowService(TicketsFragment instance, ShowsService showService) {
    instance.showService = showService;
  }

  public static void injectConfigRepository(
      TicketsFragment instance, ConfigRepository configRepository) {
    instance.configRepository = configRepository;
  }

  public static void injectUserDetailsPersistence(
      TicketsFragment instance, UserDetailsPersistence userDetailsPersistence) {
    instance.userDetailsPersistence = userDetailsPersistence;
  }

  public static void injectSharedPreferences(
      TicketsFragment instance, SharedPreferences sharedPreferences) {
    // Overwrites any value the field already holds, so calling injectMembers twice replaces every
    // field with the new get() results.
    instance.sharedPreferences = sharedPreferences;
  }
}
