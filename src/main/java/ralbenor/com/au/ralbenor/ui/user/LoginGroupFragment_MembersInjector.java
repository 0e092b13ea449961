/*
 * Sets a LoginGroupFragment's Android injector and its UserFacade from two providers stored at
 * construction. The injector is set first, through the DaggerFragment helper, and the facade
 * second, through the static setter.
 */
package ralbenor.com.au.ralbenor.ui.user;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerFragment_MembersInjector;

import javax.inject.Provider;

import ralbenor.com.au.ralbenor.facade.UserFacade;

public final class LoginGroupFragment_MembersInjector implements MembersInjector<LoginGroupFragment> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<UserFacade> userFacadeProvider;

  public LoginGroupFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<UserFacade> userFacadeProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.userFacadeProvider = userFacadeProvider;
  }

  @Override
  public void injectMembers(LoginGroupFragment instance) {
    DaggerFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    // The facade is fetched by get() on each call, so two fragments share one instance only if the
    // provider returns the same object.
    injectUserFacade(instance, userFacadeProvider.get());
  }

  public static MembersInjector<LoginGroupFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<UserFacade> userFacadeProvider) {
    return new LoginGroupFragment_MembersInjector(androidInjectorProvider, userFacadeProvider);
  }

  public static void injectUserFacade(LoginGroupFragment instance, UserFacade userFacade) {
    // Usable on its own to set the facade directly, without going through the provider.
    instance.userFacade = userFacade;
  }
}
