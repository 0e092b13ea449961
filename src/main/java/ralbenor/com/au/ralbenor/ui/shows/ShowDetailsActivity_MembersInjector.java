/*
 * Stores five providers at construction. In injectMembers it reads each provider once and hands
 * the value to the setter of the class that declares the target field. The Android injector goes
 * through the DaggerAppCompatActivity helper, the facade, config repository and shared preferences
 * go through the static RalbenorActivity_MembersInjector setters, and the shows service goes
 * through this class's own injectShowsService.
 */
package ralbenor.com.au.ralbenor.ui.shows;

import android.content.SharedPreferences;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;

import javax.inject.Provider;

import ralbenor.com.au.ralbenor.api.ShowsService;
import ralbenor.com.au.ralbenor.facade.UserFacade;
import ralbenor.com.au.ralbenor.repository.ConfigRepository;
import ralbenor.com.au.ralbenor.ui.RalbenorActivity_MembersInjector;

/**
 * Fills five fields: one from DaggerAppCompatActivity, three from RalbenorActivity and
 * showsService on ShowDetailsActivity itself.
 */
public final class ShowDetailsActivity_MembersInjector implements MembersInjector<ShowDetailsActivity> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  /**
   * Typed as UserFacade, but named after the RalbenorActivity field it feeds through
   * injectAuthFacade.
   */
  private final Provider<UserFacade> authFacadeProvider;

  private final Provider<ConfigRepository> configRepositoryProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<ShowsService> showsServiceProvider;

  public ShowDetailsActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<UserFacade> authFacadeProvider,
      Provider<ConfigRepository> configRepositoryProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<ShowsService> showsServiceProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.authFacadeProvider = authFacadeProvider;
    this.configRepositoryProvider = configRepositoryProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.showsServiceProvider = showsServiceProvider;
  }

  public static MembersInjector<ShowDetailsActivity> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<UserFacade> authFacadeProvider,
      Provider<ConfigRepository> configRepositoryProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<ShowsService> showsServiceProvider) {
    // Static entry point that only forwards to the constructor, keeping the same argument order.
    // It returns the interface type, so callers reach only injectMembers.
    return new ShowDetailsActivity_MembersInjector(androidInjectorProvider, authFacadeProvider, configRepositoryProvider, sharedPreferencesProvider, showsServiceProvider);
  }

  @Override
  public void injectMembers(ShowDetailsActivity instance) {
    // Superclass fields go first, then RalbenorActivity's, then this activity's own, following the
    // hierarchy from base to subclass.
    DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    // Delegating to RalbenorActivity's setters means this class never writes that superclass's
    // fields itself.
    RalbenorActivity_MembersInjector.injectAuthFacade(instance, authFacadeProvider.get());
    RalbenorActivity_MembersInjector.injectConfigRepository(instance, configRepositoryProvider.get());
    RalbenorActivity_MembersInjector.injectSharedPreferences(instance, sharedPreferencesProvider.get());
    // Assigned last, after every inherited field has been set.
    injectShowsService(instance, showsServiceProvider.get());
  }

  public static void injectShowsService(ShowDetailsActivity instance,
      ShowsService showsService) {
    // Plain field write, so showsService cannot be private. Because the method is public and
    // static, a caller can also set the service without a provider.
    instance.showsService = showsService;
  }
}
