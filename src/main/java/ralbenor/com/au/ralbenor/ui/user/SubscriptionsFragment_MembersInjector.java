/*
 * Supplies a SubscriptionsFragment with its Android injector, a UserFacade, a
 * UserDetailsPersistence and a ConfigRepository from providers handed to the constructor or to
 * create. injectMembers runs the DaggerFragment helper for the Android injector, then the static
 * setters for the facade, the persistence and the repository, in that order. Each setter simply
 * assigns the fragment's field and can be called alone. The constructor takes its arguments in the
 * same order as RegistrationFragment_MembersInjector.
 */
package ralbenor.com.au.ralbenor.ui.user;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerFragment_MembersInjector;

import javax.inject.Provider;

import ralbenor.com.au.ralbenor.facade.UserFacade;
import ralbenor.com.au.ralbenor.persistence.UserDetailsPersistence;
import ralbenor.com.au.ralbenor.repository.ConfigRepository;

public final class SubscriptionsFragment_MembersInjector
    implements MembersInjector<SubscriptionsFragment> {
  /**
   * None of the four providers is cached: each injectMembers call runs get() on all of them.
   */
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<UserFacade> userFacadeProvider;

  private final Provider<UserDetailsPersistence> userDetailsPersistenceProvider;

  private final Provider<ConfigRepository> configRepositoryProvider;

  public SubscriptionsFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<UserFacade> userFacadeProvider,
      Provider<UserDetailsPersistence> userDetailsPersistenceProvider,
      Provider<ConfigRepository> configRepositoryProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.userFacadeProvider = userFacadeProvider;
    this.userDetailsPersistenceProvider = userDetailsPersistenceProvider;
    this.configRepositoryProvider = configRepositoryProvider;
  }

  @Override
  public void injectMembers(SubscriptionsFragment instance) {
    // With no null checks, a provider that returns null leaves a null field. If a get() throws,
    // the remaining fields are left as they were.
    DaggerFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectUserFacade(instance, userFacadeProvider.get());
    injectUserDetailsPersistence(instance, userDetailsPersistenceProvider.get());
    injectConfigRepository(instance, configRepositoryProvider.get());
  }

  public static MembersInjector<SubscriptionsFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<UserFacade> userFacadeProvider,
      Provider<UserDetailsPersistence> userDetailsPersistenceProvider,
      Provider<ConfigRepository> configRepositoryProvider) {
    return new SubscriptionsFragment_MembersInjector(
        androidInjectorProvider,
        userFacadeProvider,
        userDetailsPersistenceProvider,
        configRepositoryProvider);
  }

  public static void injectUserFacade(SubscriptionsFragment instance, UserFacade userFacade) {
    instance.userFacade = userFacade;
  }

  public static void injectUserDetailsPersistence(
      SubscriptionsFragment instance, UserDetailsPersistence userDetailsPersistence) {
    // Replaces any earlier persistence on the fragment, so repeated injection keeps only the
    // latest value provided.
    instance.userDetailsPersistence = userDetailsPersistence;
  }

  public static void injectConfigRepository(
      SubscriptionsFragment instance, ConfigRepository configRepository) {
    instance.configRepository = configRepository;
  }
}
