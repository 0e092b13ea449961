/*
 * Supplies a Language by passing the Application from its provider to ApiModule.provideLanguage,
 * rejecting a null result. Both the ConfigRepository and OkHttpFactory factories take a Language
 * as an input.
 */
package ralbenor.com.au.ralbenor.dagger;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ralbenor.com.au.ralbenor.api.Language;

public final class ApiModule_ProvideLanguageFactory implements Factory<Language> {
  private final ApiModule module;

  private final Provider<Application> appProvider;

  public ApiModule_ProvideLanguageFactory(ApiModule module, Provider<Application> appProvider) {
    this.module = module;
    this.appProvider = appProvider;
  }

  @Override
  public Language get() {
    // The Application is looked up and the module called anew on each get().
    return provideLanguage(module, appProvider.get());
  }

  public static ApiModule_ProvideLanguageFactory create(ApiModule module,
      Provider<Application> appProvider) {
    return new ApiModule_ProvideLanguageFactory(module, appProvider);
  }

  public static Language provideLanguage(ApiModule instance, Application app) {
    // checkNotNull throws a NullPointerException with this message when the module returns null.
    return Preconditions.checkNotNull(instance.provideLanguage(app), "Cannot return null from a non-@Nullable @Provides method");
  }
}
