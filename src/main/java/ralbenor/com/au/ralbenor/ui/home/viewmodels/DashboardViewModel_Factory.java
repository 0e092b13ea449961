/*
 * Builds a DashboardViewModel from five Dagger providers. Four of them feed its constructor, and
 * the fifth, the UserFacade, is set on the new instance afterwards through
 * DashboardViewModel_MembersInjector. The providers are held in final fields from construction.
 * Each get call reads every provider once and constructs a new view model.
 */
package ralbenor.com.au.ralbenor.ui.home.viewmodels;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

import ralbenor.com.au.ralbenor.api.Language;
import ralbenor.com.au.ralbenor.api.ShowsService;
import ralbenor.com.au.ralbenor.facade.UserFacade;
import ralbenor.com.au.ralbenor.repository.ConfigRepository;

public final class DashboardViewModel_Factory implements Factory<DashboardViewModel> {
  private final Provider<ShowsService> showsServiceProvider;

  private final Provider<ConfigRepository> configRepositoryProvider;

  private final Provider<Application> appProvider;

  private final Provider<Language> languageProvider;

  private final Provider<UserFacade> userFacadeProvider;

  public DashboardViewModel_Factory(
      Provider<ShowsService> showsServiceProvider,
      Provider<ConfigRepository> configRepositoryProvider,
      Provider<Application> appProvider,
      Provider<Language> languageProvider,
      Provider<UserFacade> userFacadeProvider) {
    this.showsServiceProvider = showsServiceProvider;
    this.configRepositoryProvider = configRepositoryProvider;
    this.appProvider = appProvider;
    this.languageProvider = languageProvider;
    this.userFacadeProvider = userFacadeProvider;
  }

  @Override
  public DashboardViewModel get() {
    // Constructor arguments are read in this order: shows service, config repository, application,
    // language. The UserFacade is not among them, so it is not yet assigned while the constructor
    // body runs.
    DashboardViewModel instance = new DashboardViewModel(showsServiceProvider.get(), configRepositoryProvider.get(), appProvider.get(), languageProvider.get());
    // Field injection comes after construction. Without this call the returned view model would
    // have no userFacade.
    DashboardViewModel_MembersInjector.injectUserFacade(instance, userFacadeProvider.get());
    return instance;
  }

  public static DashboardViewModel_Factory create(
      Provider<ShowsService> showsServiceProvider,
      Provider<ConfigRepository> configRepositoryProvider,
      Provider<Application> appProvider,
      Provider<Language> languageProvider,
      Provider<UserFacade> userFacadeProvider) {
    return new DashboardViewModel_Factory(showsServiceProvider, configRepositoryProvider, appProvider, languageProvider, userFacadeProvider);
  }

  /**
   * Runs only the constructor, so the returned view model has no userFacade until a caller follows
   * up with DashboardViewModel_MembersInjector.injectUserFacade.
   */
  public static DashboardViewModel newInstance(ShowsService showsService,
      ConfigRepository configRepository, Application app, Language language) {
    return new DashboardViewModel(showsService, configRepository, app, language);
  }
}
