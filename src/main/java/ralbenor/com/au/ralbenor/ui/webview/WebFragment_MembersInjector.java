/*
 * Injects a WebFragment: the stored providers are queried once each in injectMembers. The
 * DaggerFragment base field is set first, then the config repository, the language and the user
 * persistence, through public static setters that other code can also call with a fragment and a
 * value.
 */
package ralbenor.com.au.ralbenor.ui.webview;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerFragment_MembersInjector;

import javax.inject.Provider;

import ralbenor.com.au.ralbenor.api.Language;
import ralbenor.com.au.ralbenor.persistence.UserDetailsPersistence;
import ralbenor.com.au.ralbenor.repository.ConfigRepository;

/**
 * Sets the base-class Android injector, the config repository, the language and the user
 * persistence on a WebFragment.
 */
public final class WebFragment_MembersInjector implements MembersInjector<WebFragment> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<ConfigRepository> configRepositoryProvider;

  /**
   * Provides the Language value that injectLanguage stores on the fragment.
   */
  private final Provider<Language> languageProvider;

  /**
   * The field is named userPersistence on WebFragment, even though its type is
   * UserDetailsPersistence.
   */
  private final Provider<UserDetailsPersistence> userPersistenceProvider;

  public WebFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ConfigRepository> configRepositoryProvider,
      Provider<Language> languageProvider,
      Provider<UserDetailsPersistence> userPersistenceProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.configRepositoryProvider = configRepositoryProvider;
    this.languageProvider = languageProvider;
    this.userPersistenceProvider = userPersistenceProvider;
  }

  public static MembersInjector<WebFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ConfigRepository> configRepositoryProvider,
      Provider<Language> languageProvider,
      Provider<UserDetailsPersistence> userPersistenceProvider) {
    return new WebFragment_MembersInjector(androidInjectorProvider, configRepositoryProvider, languageProvider, userPersistenceProvider);
  }

  @Override
  public void injectMembers(WebFragment instance) {
    // The base-class injector runs before the fragment's own fields are set.
    DaggerFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectConfigRepository(instance, configRepositoryProvider.get());
    injectLanguage(instance, languageProvider.get());
    injectUserPersistence(instance, userPersistenceProvider.get());
  }

  /**
   * Each setter writes the field directly, so it needs package access to WebFragment; a null value
   * is stored without any check.
   */
  public static void injectConfigRepository(WebFragment instance, ConfigRepository configRepository) {
    instance.configRepository = configRepository;
  }

  public static void injectLanguage(WebFragment instance, Language language) {
    instance.language = language;
  }

  /**
   * Sets the field as userPersistence, the name WebFragment uses.
   */
  public static void injectUserPersistence(WebFragment instance, UserDetailsPersistence userPersistence) {
    instance.userPersistence = userPersistence;
  }
}
