/*
 * Fills a UserLoggedInFragment's Android injector, UserFacade and ConfigRepository, in that order,
 * from three providers stored by the constructor, on every injectMembers call. The Android
 * injector goes through the DaggerFragment helper. The facade and the repository go through static
 * setters that write the fragment's fields directly and can also be used alone.
 */
package ralbenor.com.au.ralbenor.ui.user;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerFragment_MembersInjector;

import javax.inject.Provider;

import ralbenor.com.au.ralbenor.facade.UserFacade;
import ralbenor.com.au.ralbenor.repository.ConfigRepository;

public final class UserLoggedInFragment_MembersInjector
    implements MembersInjector<UserLoggedInFragment> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<UserFacade> userFacadeProvider;

  private final Provider<ConfigRepository> configRepositoryProvider;

  public UserLoggedInFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<UserFacade> userFacadeProvider,
      Provider<ConfigRepository> configRepositoryProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.userFacadeProvider = userFacadeProvider;
    this.configRepositoryProvider = configRepositoryProvider;
  }

  @Override
  public void injectMembers(UserLoggedInFragment instance) {
    // Each get() runs on every call, so injecting again replaces all three fields with whatever
    // the providers return at that time.
    DaggerFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectUserFacade(instance, userFacadeProvider.get());
    // If the repository provider throws, the injector and facade set above stay in place.
    injectConfigRepository(instance, configRepositoryProvider.get());
  }

  public static MembersInjector<UserLoggedInFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<UserFacade> userFacadeProvider,
      Provider<ConfigRepository> configRepositoryProvider) {
    return new UserLoggedInFragment_MembersInjector(
        androidInjectorProvider, userFacadeProvider, configRepositoryProvider);
  }

  public static void injectUserFacade(UserLoggedInFragment instance, UserFacade userFacade) {
    instance.userFacade = userFacade;
  }

  public static void injectConfigRepository(
      UserLoggedInFragment instance, ConfigRepository configRepository) {
    // The field must be non-private for this assignment from the same package to compile.
    instance.configRepository = configRepository;
  }
}
