/*
 * Sets the userFacade field of an already built DashboardViewModel. injectMembers takes the value
 * from the held provider, and the static injectUserFacade, which the factory also calls, takes it
 * as an argument.
 */
package ralbenor.com.au.ralbenor.ui.home.viewmodels;

import dagger.MembersInjector;

import javax.inject.Provider;

import ralbenor.com.au.ralbenor.facade.UserFacade;

public final class DashboardViewModel_MembersInjector implements MembersInjector<DashboardViewModel> {
  private final Provider<UserFacade> userFacadeProvider;

  public DashboardViewModel_MembersInjector(Provider<UserFacade> userFacadeProvider) {
    this.userFacadeProvider = userFacadeProvider;
  }

  public static MembersInjector<DashboardViewModel> create(
      Provider<UserFacade> userFacadeProvider) {
    return new DashboardViewModel_MembersInjector(userFacadeProvider);
  }

  @Override
  public void injectMembers(DashboardViewModel instance) {
    injectUserFacade(instance, userFacadeProvider.get());
  }

  public static void injectUserFacade(DashboardViewModel instance, UserFacade userFacade) {
    // This is a direct field write, so userFacade must be visible to this package. It replaces any
    // value already there.
    instance.userFacade = userFacade;
  }
}
