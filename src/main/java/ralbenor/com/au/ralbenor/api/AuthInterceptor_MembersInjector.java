/*
 * Sets the sharedPreferences field of an AuthInterceptor that already exists. injectMembers asks
 * the provider for a SharedPreferences on every call and passes it to the static setter. A caller
 * that already holds a value can call the setter directly.
 */
package ralbenor.com.au.ralbenor.api;

import android.content.SharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AuthInterceptor_MembersInjector implements MembersInjector<AuthInterceptor> {
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public AuthInterceptor_MembersInjector(Provider<SharedPreferences> sharedPreferencesProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static MembersInjector<AuthInterceptor> create(
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new AuthInterceptor_MembersInjector(sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(AuthInterceptor instance) {
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  /**
   * Writes the field directly, so the field must be visible from this package. Each call replaces
   * any value set before.
   */
  public static void injectSharedPreferences(
      AuthInterceptor instance, SharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }
}
