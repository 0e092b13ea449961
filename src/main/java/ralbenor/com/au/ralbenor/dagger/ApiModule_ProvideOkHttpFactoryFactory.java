/*
 * Builds the OkHttpFactory that the ConfigRepository, GeofenceRepository and IUserService
 * factories in this package each take as an input. It holds one provider per dependency and
 * resolves all five only when get() runs. The static helper calls the module and fails fast on
 * null. Two of its inputs, ConfigDatabase and Language, are also inputs of the ConfigRepository
 * factory.
 */
package ralbenor.com.au.ralbenor.dagger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ralbenor.com.au.ralbenor.api.Language;
import ralbenor.com.au.ralbenor.api.OkHttpFactory;
import ralbenor.com.au.ralbenor.app.RalbenorApp;
import ralbenor.com.au.ralbenor.persistence.AuthPersistence;
import ralbenor.com.au.ralbenor.persistence.ConfigDatabase;
import ralbenor.com.au.ralbenor.persistence.UserDetailsPersistence;

/**
 * Supplies an OkHttpFactory from the app, auth and user detail persistence, the config database
 * and a Language. Unlike the persistence factories, it asks for RalbenorApp rather than a plain
 * Application.
 */
public final class ApiModule_ProvideOkHttpFactoryFactory implements Factory<OkHttpFactory> {
  private final ApiModule module;

  /**
   * Typed as RalbenorApp, so the graph must bind that class itself; a binding for plain
   * Application does not satisfy this provider.
   */
  private final Provider<RalbenorApp> appProvider;

  private final Provider<AuthPersistence> authPersistenceProvider;

  /**
   * UserDetailsPersistence is needed here and by no other factory in this package.
   */
  private final Provider<UserDetailsPersistence> userPersistenceProvider;

  private final Provider<ConfigDatabase> configDatabaseProvider;

  private final Provider<Language> languageProvider;

  public ApiModule_ProvideOkHttpFactoryFactory(
      ApiModule module,
      Provider<RalbenorApp> appProvider,
      Provider<AuthPersistence> authPersistenceProvider,
      Provider<UserDetailsPersistence> userPersistenceProvider,
      Provider<ConfigDatabase> configDatabaseProvider,
      Provider<Language> languageProvider) {
    this.module = module;
    this.appProvider = appProvider;
    this.authPersistenceProvider = authPersistenceProvider;
    this.userPersistenceProvider = userPersistenceProvider;
    this.configDatabaseProvider = configDatabaseProvider;
    this.languageProvider = languageProvider;
  }

  @Override
  public OkHttpFactory get() {
    // Dependencies are resolved left to right: app, AuthPersistence, UserDetailsPersistence,
    // ConfigDatabase, Language. If any provider throws, the rest are skipped and no OkHttpFactory
    // is made.
    return provideOkHttpFactory(module, appProvider.get(), authPersistenceProvider.get(), userPersistenceProvider.get(), configDatabaseProvider.get(), languageProvider.get());
  }

  /**
   * Only stores the module and the five providers; nothing is resolved until get(), so the order
   * in which factories are created does not matter.
   */
  public static ApiModule_ProvideOkHttpFactoryFactory create(ApiModule module,
      Provider<RalbenorApp> appProvider, Provider<AuthPersistence> authPersistenceProvider,
      Provider<UserDetailsPersistence> userPersistenceProvider,
      Provider<ConfigDatabase> configDatabaseProvider, Provider<Language> languageProvider) {
    return new ApiModule_ProvideOkHttpFactoryFactory(module, appProvider, authPersistenceProvider, userPersistenceProvider, configDatabaseProvider, languageProvider);
  }

  public static OkHttpFactory provideOkHttpFactory(ApiModule instance, RalbenorApp app,
      AuthPersistence authPersistence, UserDetailsPersistence userPersistence,
      ConfigDatabase configDatabase, Language language) {
    // A null module result throws a NullPointerException with this message, so the factories that
    // consume an OkHttpFactory never receive null from here.
    return Preconditions.checkNotNull(instance.provideOkHttpFactory(app, authPersistence, userPersistence, configDatabase, language), "Cannot return null from a non-@Nullable @Provides method");
  }
}
