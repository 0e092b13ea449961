/*
 * Fills a ViewUpdateProfileFragment's injected fields from four providers. create and the
 * constructor only store the providers, and injectMembers fetches one value from each at injection
 * time. The Android injector goes first, through DaggerFragment's injector, and then the three
 * fields of this class are set.
 */
package ralbenor.com.au.ralbenor.ui.user;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerFragment_MembersInjector;

import javax.inject.Provider;

import ralbenor.com.au.ralbenor.facade.UserFacade;
import ralbenor.com.au.ralbenor.persistence.UserDetailsPersistence;
import ralbenor.com.au.ralbenor.repository.ConfigRepository;

/**
 * Sets the base-class Android injector, the user details persistence, the user facade and the
 * config repository on a ViewUpdateProfileFragment.
 */
public final class ViewUpdateProfileFragment_MembersInjector implements MembersInjector<ViewUpdateProfileFragment> {
  /**
   * Each provider is queried once per injectMembers call, so an unscoped binding gives every
   * fragment its own instance.
   */
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<UserDetailsPersistence> userDetailsPersistenceProvider;

  private final Provider<UserFacade> userFacadeProvider;

  private final Provider<ConfigRepository> configRepositoryProvider;

  /**
   * The constructor and create take the providers in the same order, which also matches the order
   * of the assignments in injectMembers.
   */
  public ViewUpdateProfileFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<UserDetailsPersistence> userDetailsPersistenceProvider,
      Provider<UserFacade> userFacadeProvider,
      Provider<ConfigRepository> configRepositoryProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.userDetailsPersistenceProvider = userDetailsPersistenceProvider;
    this.userFacadeProvider = userFacadeProvider;
    this.configRepositoryProvider = configRepositoryProvider;
  }

  public static MembersInjector<ViewUpdateProfileFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<UserDetailsPersistence> userDetailsPersistenceProvider,
      Provider<UserFacade> userFacadeProvider,
      Provider<ConfigRepository> configRepositoryProvider) {
    return new ViewUpdateProfileFragment_MembersInjector(androidInjectorProvider, userDetailsPersistenceProvider, userFacadeProvider, configRepositoryProvider);
  }

  @Override
  public void injectMembers(ViewUpdateProfileFragment instance) {
    // The base-class field is set first, through DaggerFragment_MembersInjector, so the base part
    // is filled before the subclass fields.
    DaggerFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectUserDetailsPersistence(instance, userDetailsPersistenceProvider.get());
    injectUserFacade(instance, userFacadeProvider.get());
    injectConfigRepository(instance, configRepositoryProvider.get());
  }

  /**
   * The static setters assign fields directly, so these fields must be visible to this class in
   * the same package; another injector can call the setters without creating an instance.
   */
  public static void injectUserDetailsPersistence(ViewUpdateProfileFragment instance, UserDetailsPersistence userDetailsPersistence) {
    instance.userDetailsPersistence = userDetailsPersistence;
  }

  public static void injectUserFacade(ViewUpdateProfileFragment instance, UserFacade userFacade) {
    instance.userFacade = userFacade;
  }

  public static void injectConfigRepository(ViewUpdateProfileFragment instance, ConfigRepository configRepository) {
    instance.configRepository = configRepository;
  }
}
