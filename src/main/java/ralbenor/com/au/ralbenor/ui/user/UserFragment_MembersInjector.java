/*
 * Gives a UserFragment its Android injector and then its UserFacade, each read from a provider at
 * injection time; create builds the injector exactly as the constructor does.
 */
package ralbenor.com.au.ralbenor.ui.user;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerFragment_MembersInjector;

import javax.inject.Provider;

import ralbenor.com.au.ralbenor.facade.UserFacade;

public final class UserFragment_MembersInjector implements MembersInjector<UserFragment> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<UserFacade> userFacadeProvider;

  public UserFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<UserFacade> userFacadeProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.userFacadeProvider = userFacadeProvider;
  }

  @Override
  public void injectMembers(UserFragment instance) {
    DaggerFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    // Runs after the Android injector is set, so a provider that throws on the line above stops
    // the facade from being assigned.
    injectUserFacade(instance, userFacadeProvider.get());
  }

  public static MembersInjector<UserFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<UserFacade> userFacadeProvider) {
    return new UserFragment_MembersInjector(androidInjectorProvider, userFacadeProvider);
  }

  public static void injectUserFacade(UserFragment instance, UserFacade userFacade) {
    // Plain field assignment with no check, so a null facade is stored as given.
    instance.userFacade = userFacade;
  }
}
