/*
 * Fills a GDPRConsentsManagementFragment's dependencies from four providers: its Android injector,
 * a UserFacade stored in the authFacade field, a ConfigRepository and SharedPreferences.
 * injectMembers applies them in that order. The Android injector goes through the DaggerFragment
 * helper, and the rest go through this class's static setters, which assign the fragment's fields
 * directly. create wraps the constructor with the same arguments.
 */
package ralbenor.com.au.ralbenor.ui.user;

import android.content.SharedPreferences;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerFragment_MembersInjector;

import javax.inject.Provider;

import ralbenor.com.au.ralbenor.facade.UserFacade;
import ralbenor.com.au.ralbenor.repository.ConfigRepository;

public final class GDPRConsentsManagementFragment_MembersInjector
    implements MembersInjector<GDPRConsentsManagementFragment> {
  /**
   * Every provider is queried afresh on each injectMembers call; this class keeps no value it has
   * obtained.
   */
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<UserFacade> authFacadeProvider;

  private final Provider<ConfigRepository> configRepositoryProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public GDPRConsentsManagementFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<UserFacade> authFacadeProvider,
      Provider<ConfigRepository> configRepositoryProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.authFacadeProvider = authFacadeProvider;
    this.configRepositoryProvider = configRepositoryProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public void injectMembers(GDPRConsentsManagementFragment instance) {
    // The order matters when a get() fails: fields set before the failing provider stay set, and
    // later ones keep their old values.
    DaggerFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectAuthFacade(instance, authFacadeProvider.get());
    injectConfigRepository(instance, configRepositoryProvider.get());
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  public static MembersInjector<GDPRConsentsManagementFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<UserFacade> authFacadeProvider,
      Provider<ConfigRepository> configRepositoryProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new GDPRConsentsManagementFragment_MembersInjector(
        androidInjectorProvider,
        authFacadeProvider,
        configRepositoryProvider,
        sharedPreferencesProvider);
  }

  public static void injectAuthFacade(
      GDPRConsentsManagementFragment instance, UserFacade authFacade) {
    instance.authFacade = authFacade;
  }

  public static void injectConfigRepository(
      GDPRConsentsManagementFragment instance, ConfigRepository configRepository) {
    instance.configRepository = configRepository;
  }

  public static void injectSharedPreferences(
      GDPRConsentsManagementFragment instance, SharedPreferences sharedPreferences) {
    // Replaces any earlier SharedPreferences on the fragment; the field must be non-private for
    // this write to compile from here.
    instance.sharedPreferences = sharedPreferences;
  }
}
