/*
 * Injects a RalbenorWebActivity from five providers, each queried once per injectMembers call. It
 * fills the fields inherited from DaggerAppCompatActivity and RalbenorActivity by calling their
 * injectors' static setters, and then sets the one field this class declares. Because the
 * superclass setters are reused, a field added to RalbenorActivity needs a matching provider and
 * call here.
 */
package ralbenor.com.au.ralbenor.ui.webview;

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
 * userDetailsPersistence on RalbenorWebActivity.
 */
public final class RalbenorWebActivity_MembersInjector implements MembersInjector<RalbenorWebActivity> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  /**
   * Supplies the UserFacade that RalbenorActivity_MembersInjector stores as authFacade; only the
   * field's name differs from the type.
   */
  private final Provider<UserFacade> authFacadeProvider;

  private final Provider<ConfigRepository> configRepositoryProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<UserDetailsPersistence> userDetailsPersistenceProvider;

  /**
   * The constructor order is the order of the fields in the hierarchy: the Android injector, then
   * RalbenorActivity's three fields, then this class's own.
   */
  public RalbenorWebActivity_MembersInjector(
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

  public static MembersInjector<RalbenorWebActivity> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<UserFacade> authFacadeProvider,
      Provider<ConfigRepository> configRepositoryProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<UserDetailsPersistence> userDetailsPersistenceProvider) {
    return new RalbenorWebActivity_MembersInjector(androidInjectorProvider, authFacadeProvider, configRepositoryProvider, sharedPreferencesProvider, userDetailsPersistenceProvider);
  }

  @Override
  public void injectMembers(RalbenorWebActivity instance) {
    // Superclass fields are filled before the activity's own field, from the topmost class down.
    DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    // These calls reuse RalbenorActivity's static setters rather than assigning the fields here,
    // because those fields belong to another class.
    RalbenorActivity_MembersInjector.injectAuthFacade(instance, authFacadeProvider.get());
    RalbenorActivity_MembersInjector.injectConfigRepository(instance, configRepositoryProvider.get());
    RalbenorActivity_MembersInjector.injectSharedPreferences(instance, sharedPreferencesProvider.get());
    // The only field declared on RalbenorWebActivity itself.
    injectUserDetailsPersistence(instance, userDetailsPersistenceProvider.get());
  }

  /**
   * Assigns the field directly, so userDetailsPersistence must be visible within this package.
   */
  public static void injectUserDetailsPersistence(RalbenorWebActivity instance,
      UserDetailsPersistence userDetailsPersistence) {
    instance.userDetailsPersistence = userDetailsPersistence;
  }
}
