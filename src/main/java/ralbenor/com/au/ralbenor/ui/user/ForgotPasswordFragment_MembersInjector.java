/*
 * Supplies a ForgotPasswordFragment with its Android injector, a UserFacade and a ConfigRepository
 * from three providers given at construction. injectMembers sets the Android injector first
 * through the DaggerFragment helper, then the facade, then the repository. The two static setters
 * write the fragment's fields directly and can be used alone, and create is an equivalent factory.
 */
package ralbenor.com.au.ralbenor.ui.user;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerFragment_MembersInjector;

import javax.inject.Provider;

import ralbenor.com.au.ralbenor.facade.UserFacade;
import ralbenor.com.au.ralbenor.repository.ConfigRepository;

public final class ForgotPasswordFragment_MembersInjector
    implements MembersInjector<ForgotPasswordFragment> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  /**
   * Holds a UserFacade although it is named for auth; it fills the fragment's authFacade field.
   */
  private final Provider<UserFacade> authFacadeProvider;

  private final Provider<ConfigRepository> configRepositoryProvider;

  public ForgotPasswordFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<UserFacade> authFacadeProvider,
      Provider<ConfigRepository> configRepositoryProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.authFacadeProvider = authFacadeProvider;
    this.configRepositoryProvider = configRepositoryProvider;
  }

  @Override
  public void injectMembers(ForgotPasswordFragment instance) {
    // There are no null checks: whatever each get() returns, null included, is assigned. An
    // exception from a provider leaves the later fields unset.
    DaggerFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectAuthFacade(instance, authFacadeProvider.get());
    injectConfigRepository(instance, configRepositoryProvider.get());
  }

  public static MembersInjector<ForgotPasswordFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<UserFacade> authFacadeProvider,
      Provider<ConfigRepository> configRepositoryProvider) {
    return new ForgotPasswordFragment_MembersInjector(
        androidInjectorProvider, authFacadeProvider, configRepositoryProvider);
  }

  public static void injectAuthFacade(ForgotPasswordFragment instance, UserFacade authFacade) {
    instance.authFacade = authFacade;
  }

  public static void injectConfigRepository(
      ForgotPasswordFragment instance, ConfigRepository configRepository) {
    instance.configRepository = configRepository;
  }
}
