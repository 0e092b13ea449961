/*
 * Injects a SplashScreenActivity from five providers held in final fields. injectMembers passes
 * the Android injector to the DaggerAppCompatActivity helper. It hands the facade, config
 * repository and shared preferences to the static RalbenorActivity_MembersInjector setters, and
 * the user-details persistence object to this class's own setter. The constructor and create take
 * the providers in one fixed order, which matches the order of the calls in injectMembers.
 */
package ralbenor.com.au.ralbenor.ui.splashscreen;

import android.content.SharedPreferences;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;

import javax.inject.Provider;

import ralbenor.com.au.ralbenor.facade.UserFacade;
import ralbenor.com.au.ralbenor.persistence.UserDetailsPersistence;
import ralbenor.com.au.ralbenor.repository.ConfigRepository;
import ralbenor.com.au.ralbenor.ui.RalbenorActivity_MembersInjector;

/**
 * Fills five fields: one from DaggerAppCompatActivity, three from RalbenorActivity and
 * userDetailsPersistence on SplashScreenActivity.
 */
public final class SplashScreenActivity_MembersInjector implements MembersInjector<SplashScreenActivity> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  /**
   * Provides a UserFacade even though the name says auth. It feeds RalbenorActivity's
   * injectAuthFacade.
   */
  private final Provider<UserFacade> authFacadeProvider;

  private final Provider<ConfigRepository> configRepositoryProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  /**
   * This is the only provider whose value lands on SplashScreenActivity itself rather than on a
   * superclass.
   */
  private final Provider<UserDetailsPersistence> userDetailsPersistenceProvider;

  public SplashScreenActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<UserFacade> authFacadeProvider,
      Provider<ConfigRepository> configRepositoryProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<UserDetailsPersistence> userDetailsPersistenceProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.authFacadeProvider = authFacadeProvider;
    this.configRepositoryProvider = configRepositoryProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.userDetailsPersistenceProvider = userDetailsPersistenceProvider;
  }

  /**
   * Static entry point that only forwards to the constructor. It returns the interface type, so
   * callers see only injectMembers.
   */
  public static MembersInjector<SplashScreenActivity> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<UserFacade> authFacadeProvider,
      Provider<ConfigRepository> configRepositoryProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<UserDetailsPersistence> userDetailsPersistenceProvider) {
    return new SplashScreenActivity_MembersInjector(androidInjectorProvider, authFacadeProvider, configRepositoryProvider, sharedPreferencesProvider, userDetailsPersistenceProvider);
  }

  /**
   * Order follows the hierarchy: the Dagger base field, then the RalbenorActivity fields, then
   * this activity's own field. Each provider is read once per call.
   */
  @Override
  public void injectMembers(SplashScreenActivity instance) {
    DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    // Going through RalbenorActivity's setters means this class does not touch that superclass's
    // fields directly.
    RalbenorActivity_MembersInjector.injectAuthFacade(instance, authFacadeProvider.get());
    RalbenorActivity_MembersInjector.injectConfigRepository(instance, configRepositoryProvider.get());
    RalbenorActivity_MembersInjector.injectSharedPreferences(instance, sharedPreferencesProvider.get());
    // Runs after the inherited fields, so the RalbenorActivity part is already filled when
    // userDetailsPersistence is assigned.
    injectUserDetailsPersistence(instance, userDetailsPersistenceProvider.get());
  }

  public static void injectUserDetailsPersistence(SplashScreenActivity instance,
      UserDetailsPersistence userDetailsPersistence) {
    // Plain field assignment, so userDetailsPersistence must be at least package-visible. The
    // public static form also serves callers that hold a value rather than a provider.
    instance.userDetailsPersistence = userDetailsPersistence;
  }
}
