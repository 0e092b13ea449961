/*
 * Builds RalbenorAuthenticator objects for dependency injection. get asks both providers for a
 * value on every call and passes them to the constructor with the persistence first and the
 * refresh function second. create wraps the two providers in a factory. newInstance skips the
 * providers when the caller already has both values.
 */
package ralbenor.com.au.ralbenor.api;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import ralbenor.com.au.ralbenor.persistence.AuthPersistence;

public final class RalbenorAuthenticator_Factory implements Factory<RalbenorAuthenticator> {
  private final Provider<AuthPersistence> authPersistenceProvider;

  /**
   * Supplies a function that takes no arguments and returns Unit. It goes into the constructor's
   * second parameter.
   */
  private final Provider<Function0<Unit>> refreshTokenProvider;

  public RalbenorAuthenticator_Factory(Provider<AuthPersistence> authPersistenceProvider,
      Provider<Function0<Unit>> refreshTokenProvider) {
    this.authPersistenceProvider = authPersistenceProvider;
    this.refreshTokenProvider = refreshTokenProvider;
  }

  @Override
  public RalbenorAuthenticator get() {
    return new RalbenorAuthenticator(authPersistenceProvider.get(), refreshTokenProvider.get());
  }

  public static RalbenorAuthenticator_Factory create(
      Provider<AuthPersistence> authPersistenceProvider,
      Provider<Function0<Unit>> refreshTokenProvider) {
    return new RalbenorAuthenticator_Factory(authPersistenceProvider, refreshTokenProvider);
  }

  public static RalbenorAuthenticator newInstance(AuthPersistence authPersistence,
      Function0<Unit> refreshToken) {
    return new RalbenorAuthenticator(authPersistence, refreshToken);
  }
}
