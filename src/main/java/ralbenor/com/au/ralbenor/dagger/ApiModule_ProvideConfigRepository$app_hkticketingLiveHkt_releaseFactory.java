/*
 * Supplies a ConfigRepository built from four dependencies: an OkHttpFactory, AuthPersistence, a
 * ConfigDatabase and a Language. Each one comes from its own provider. create() only stores the
 * module and the providers. get() resolves all four and passes them to the module method through
 * the static helper, which rejects a null result.
 */
package ralbenor.com.au.ralbenor.dagger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ralbenor.com.au.ralbenor.api.Language;
import ralbenor.com.au.ralbenor.api.OkHttpFactory;
import ralbenor.com.au.ralbenor.persistence.AuthPersistence;
import ralbenor.com.au.ralbenor.persistence.ConfigDatabase;
import ralbenor.com.au.ralbenor.repository.ConfigRepository;

public final class ApiModule_ProvideConfigRepository$app_hkticketingLiveHkt_releaseFactory implements Factory<ConfigRepository> {
  private final ApiModule module;

  /**
   * Same dependency type that the ApiModule_ProvideOkHttpFactoryFactory in this package supplies.
   * Whether that factory is the one wired in here is decided where this factory is created.
   */
  private final Provider<OkHttpFactory> okHttpFactoryProvider;

  private final Provider<AuthPersistence> authPersistenceProvider;

  private final Provider<ConfigDatabase> databaseProvider;

  private final Provider<Language> languageProvider;

  public ApiModule_ProvideConfigRepository$app_hkticketingLiveHkt_releaseFactory(
      ApiModule module,
      Provider<OkHttpFactory> okHttpFactoryProvider,
      Provider<AuthPersistence> authPersistenceProvider,
      Provider<ConfigDatabase> databaseProvider,
      Provider<Language> languageProvider) {
    this.module = module;
    this.okHttpFactoryProvider = okHttpFactoryProvider;
    this.authPersistenceProvider = authPersistenceProvider;
    this.databaseProvider = databaseProvider;
    this.languageProvider = languageProvider;
  }

  @Override
  public ConfigRepository get() {
    // The providers are called left to right: OkHttpFactory, AuthPersistence, ConfigDatabase, then
    // Language. If one of them throws, the later ones are not called and no repository is built.
    return provideConfigRepository$app_hkticketingLiveHkt_release(module, okHttpFactoryProvider.get(), authPersistenceProvider.get(), databaseProvider.get(), languageProvider.get());
  }

  /**
   * No provider is called here, so the four dependencies can still be unavailable when the factory
   * is made; they are only needed once get() runs.
   */
  public static ApiModule_ProvideConfigRepository$app_hkticketingLiveHkt_releaseFactory create(
      ApiModule module, Provider<OkHttpFactory> okHttpFactoryProvider,
      Provider<AuthPersistence> authPersistenceProvider,
      Provider<ConfigDatabase> databaseProvider, Provider<Language> languageProvider) {
    return new ApiModule_ProvideConfigRepository$app_hkticketingLiveHkt_releaseFactory(module, okHttpFactoryProvider, authPersistenceProvider, databaseProvider, languageProvider);
  }

  public static ConfigRepository provideConfigRepository$app_hkticketingLiveHkt_release(
      ApiModule instance, OkHttpFactory okHttpFactory, AuthPersistence authPersistence,
      ConfigDatabase database, Language language) {
    // Also usable on its own with dependencies already in hand; the null check still applies, and
    // a null module result throws a NullPointerException with this message.
    return Preconditions.checkNotNull(instance.provideConfigRepository$app_hkticketingLiveHkt_release(okHttpFactory, authPersistence, database, language), "Cannot return null from a non-@Nullable @Provides method");
  }
}
