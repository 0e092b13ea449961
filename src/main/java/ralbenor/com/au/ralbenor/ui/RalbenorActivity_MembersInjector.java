/*
 * Dagger members injector for RalbenorActivity. Four providers are kept. injectMembers takes one
 * value from each: it first sets the base-class Android injector through DaggerAppCompatActivity's
 * own static setter, then sets the auth facade, config repository and shared preferences through
 * the statics below. Each static writes a field directly, with no checks.
 */
package ralbenor.com.au.ralbenor.ui;

import android.content.SharedPreferences;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;

import javax.inject.Provider;

import ralbenor.com.au.ralbenor.facade.UserFacade;
import ralbenor.com.au.ralbenor.repository.ConfigRepository;

/**
 * Fills the DaggerAppCompatActivity injector and the three RalbenorActivity fields. Subclass
 * injectors call the static methods below for the base fields.
 */
public final class RalbenorActivity_MembersInjector implements MembersInjector<RalbenorActivity> {
  /**
   * Supplies the DispatchingAndroidInjector that DaggerAppCompatActivity uses to inject what it
   * hosts, such as its fragments.
   */
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  /**
   * Fills the field authFacade, whose type is UserFacade.
   */
  private final Provider<UserFacade> authFacadeProvider;

  private final Provider<ConfigRepository> configRepositoryProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public RalbenorActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<UserFacade> authFacadeProvider,
      Provider<ConfigRepository> configRepositoryProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.authFacadeProvider = authFacadeProvider;
    this.configRepositoryProvider = configRepositoryProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static MembersInjector<RalbenorActivity> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<UserFacade> authFacadeProvider,
      Provider<ConfigRepository> configRepositoryProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new RalbenorActivity_MembersInjector(androidInjectorProvider, authFacadeProvider, configRepositoryProvider, sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(RalbenorActivity instance) {
    // The base-class field is set before the activity's own fields, and each provider's get() runs
    // once per injection.
    DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectAuthFacade(instance, authFacadeProvider.get());
    injectConfigRepository(instance, configRepositoryProvider.get());
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  /**
   * Stores whatever the caller passes, null included.
   */
  public static void injectAuthFacade(RalbenorActivity instance, UserFacade authFacade) {
    instance.authFacade = authFacade;
  }

  public static void injectConfigRepository(RalbenorActivity instance,
      ConfigRepository configRepository) {
    instance.configRepository = configRepository;
  }

  public static void injectSharedPreferences(RalbenorActivity instance,
      SharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }
}
