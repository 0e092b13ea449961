/*
 * Dagger members injector for HomeActivity. Five providers are kept. injectMembers fills the
 * inherited fields first, by calling DaggerAppCompatActivity's static setter and then the three
 * RalbenorActivity_MembersInjector statics, and sets HomeActivity's own userFacade field last.
 * Reusing the base injectors' statics keeps each field assignment in one place, so a field added
 * to RalbenorActivity needs a provider and a call here too.
 */
package ralbenor.com.au.ralbenor.ui.home;

import android.content.SharedPreferences;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;

import javax.inject.Provider;

import ralbenor.com.au.ralbenor.facade.UserFacade;
import ralbenor.com.au.ralbenor.repository.ConfigRepository;
import ralbenor.com.au.ralbenor.ui.RalbenorActivity_MembersInjector;

/**
 * Fills five fields: one from DaggerAppCompatActivity, three from RalbenorActivity and
 * userFacade on HomeActivity.
 */
public final class HomeActivity_MembersInjector implements MembersInjector<HomeActivity> {
  /**
   * The Android injector for DaggerAppCompatActivity, used to inject what the activity hosts.
   */
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  /**
   * Feeds the inherited authFacade field, whose type is UserFacade.
   */
  private final Provider<UserFacade> authFacadeProvider;

  private final Provider<ConfigRepository> configRepositoryProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  /**
   * A second UserFacade provider, separate from authFacadeProvider; both fields get the same
   * object only if the binding is scoped.
   */
  private final Provider<UserFacade> userFacadeProvider;

  public HomeActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<UserFacade> authFacadeProvider,
      Provider<ConfigRepository> configRepositoryProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<UserFacade> userFacadeProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.authFacadeProvider = authFacadeProvider;
    this.configRepositoryProvider = configRepositoryProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.userFacadeProvider = userFacadeProvider;
  }

  public static MembersInjector<HomeActivity> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<UserFacade> authFacadeProvider,
      Provider<ConfigRepository> configRepositoryProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<UserFacade> userFacadeProvider) {
    return new HomeActivity_MembersInjector(androidInjectorProvider, authFacadeProvider, configRepositoryProvider, sharedPreferencesProvider, userFacadeProvider);
  }

  @Override
  public void injectMembers(HomeActivity instance) {
    // Base-class fields first, in the same order RalbenorActivity_MembersInjector uses.
    DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    RalbenorActivity_MembersInjector.injectAuthFacade(instance, authFacadeProvider.get());
    RalbenorActivity_MembersInjector.injectConfigRepository(instance, configRepositoryProvider.get());
    RalbenorActivity_MembersInjector.injectSharedPreferences(instance, sharedPreferencesProvider.get());
    // HomeActivity's own field is set last, after every inherited one.
    injectUserFacade(instance, userFacadeProvider.get());
  }

  /**
   * Stores whatever it is given, null included; it is public static so other injectors can call
   * it.
   */
  public static void injectUserFacade(HomeActivity instance,
      UserFacade userFacade) {
    instance.userFacade = userFacade;
  }
}
