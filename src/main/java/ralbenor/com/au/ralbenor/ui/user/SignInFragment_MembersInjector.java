/*
 * Fills a SignInFragment's Android injector, UserFacade, ConfigRepository and SharedPreferences
 * from four providers kept since construction. injectMembers applies them in that order. The
 * Android injector goes through the DaggerFragment helper, and the other three go through static
 * setters that assign the fragment's fields directly, so those fields must not be private. create
 * returns an injector built with the same four providers.
 */
package ralbenor.com.au.ralbenor.ui.user;

import android.content.SharedPreferences;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerFragment_MembersInjector;

import javax.inject.Provider;

import ralbenor.com.au.ralbenor.facade.UserFacade;
import ralbenor.com.au.ralbenor.repository.ConfigRepository;

public final class SignInFragment_MembersInjector implements MembersInjector<SignInFragment> {
  /**
   * Stores providers, not values, so each injection calls get() again and receives whatever the
   * provider hands out at that time.
   */
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<UserFacade> userFacadeProvider;

  private final Provider<ConfigRepository> configRepositoryProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public SignInFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<UserFacade> userFacadeProvider,
      Provider<ConfigRepository> configRepositoryProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.userFacadeProvider = userFacadeProvider;
    this.configRepositoryProvider = configRepositoryProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public void injectMembers(SignInFragment instance) {
    // A null from any provider is stored unchecked. An exception stops the rest of the injection,
    // leaving the earlier fields set and the later ones unchanged.
    DaggerFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectUserFacade(instance, userFacadeProvider.get());
    injectConfigRepository(instance, configRepositoryProvider.get());
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  public static MembersInjector<SignInFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<UserFacade> userFacadeProvider,
      Provider<ConfigRepository> configRepositoryProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new SignInFragment_MembersInjector(
        androidInjectorProvider,
        userFacadeProvider,
        configRepositoryProvider,
        sharedPreferencesProvider);
  }

  public static void injectUserFacade(SignInFragment instance, UserFacade userFacade) {
    instance.userFacade = userFacade;
  }

  public static void injectConfigRepository(
      SignInFragment instance, ConfigRepository configRepository) {
    instance.configRepository = configRepository;
  }

  public static void injectSharedPreferences(
      SignInFragment instance, SharedPreferences sharedPreferences) {
    // Can be called on its own to set just the preferences, without going through any provider.
    instance.sharedPreferences = sharedPreferences;
  }
}
