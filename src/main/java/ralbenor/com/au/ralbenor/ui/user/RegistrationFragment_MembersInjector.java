/*
 * Injects a RegistrationFragment with its Android injector, a UserFacade, a UserDetailsPersistence
 * and a ConfigRepository, all taken from providers passed to the constructor or to create.
 * injectMembers sets the Android injector first via the DaggerFragment helper. It then sets the
 * facade, the persistence and the repository, in that order, each through a static setter that
 * assigns the field directly. The argument order differs from TicketsFragment_MembersInjector,
 * where the repository comes before the persistence.
 */
package ralbenor.com.au.ralbenor.ui.user;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerFragment_MembersInjector;

import javax.inject.Provider;

import ralbenor.com.au.ralbenor.facade.UserFacade;
import ralbenor.com.au.ralbenor.persistence.UserDetailsPersistence;
import ralbenor.com.au.ralbenor.repository.ConfigRepository;

public final class RegistrationFragment_MembersInjector implements MembersInjector<RegistrationFragment> {
  /**
   * Each provider is called once per injectMembers call, and no result is kept in this class.
   */
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<UserFacade> userFacadeProvider;

  private final Provider<UserDetailsPersistence> userDetailsPersistenceProvider;

  private final Provider<ConfigRepository> configRepositoryProvider;

  public RegistrationFragment_MembersInjector(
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
  public void injectMembers(RegistrationFragment instance) {
    // Nothing is checked for null. If one get() throws, the fields before it are already set while
    // the rest keep their prior values.
    DaggerFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectUserFacade(instance, userFacadeProvider.get());
    injectUserDetailsPersistence(instance, userDetailsPersistenceProvider.get());
    injectConfigRepository(instance, configRepositoryProvider.get());
  }

  public static MembersInjector<RegistrationFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<UserFacade> userFacadeProvider,
      Provider<UserDetailsPersistence> userDetailsPersistenceProvider,
      Provider<ConfigRepository> configRepositoryProvider) {
    return new RegistrationFragment_MembersInjector(
        androidInjectorProvider,
        userFacadeProvider,
        userDetailsPersistenceProvider,
        configRepositoryProvider);
  }

  public static void injectUserFacade(RegistrationFragment instance, UserFacade userFacade) {
    instance.userFacade = userFacade;
  }

  public static void injectUserDetailsPersistence(
      RegistrationFragment instance, UserDetailsPersistence userDetailsPersistence) {
    // Overwrites any previous value; the fragment's field must be reachable from this package for
    // the write to compile.
    instance.userDetailsPersistence = userDetailsPersistence;
  }

  public static void injectConfigRepository(
      RegistrationFragment instance, ConfigRepository configRepository) {
    instance.configRepository = configRepository;
  }
}
