/*
 * Supplies an IUserService from a RalbenorApp and an OkHttpFactory. It stores one provider for
 * each, resolves both in get(), and routes them through the static helper. The helper calls
 * ApiModule.provideUserService and rejects a null result.
 */
package ralbenor.com.au.ralbenor.dagger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ralbenor.com.au.ralbenor.api.IUserService;
import ralbenor.com.au.ralbenor.api.OkHttpFactory;
import ralbenor.com.au.ralbenor.app.RalbenorApp;

public final class ApiModule_ProvideUserServiceFactory implements Factory<IUserService> {
  private final ApiModule module;

  /**
   * Typed as RalbenorApp rather than Application, like the OkHttpFactory factory, so the graph
   * needs a binding for that exact class.
   */
  private final Provider<RalbenorApp> appProvider;

  private final Provider<OkHttpFactory> okHttpFactoryProvider;

  public ApiModule_ProvideUserServiceFactory(
      ApiModule module,
      Provider<RalbenorApp> appProvider,
      Provider<OkHttpFactory> okHttpFactoryProvider) {
    this.module = module;
    this.appProvider = appProvider;
    this.okHttpFactoryProvider = okHttpFactoryProvider;
  }

  @Override
  public IUserService get() {
    // The app is resolved before the OkHttpFactory; if the app provider throws, the OkHttpFactory
    // provider is never called.
    return provideUserService(module, appProvider.get(), okHttpFactoryProvider.get());
  }

  public static ApiModule_ProvideUserServiceFactory create(ApiModule module,
      Provider<RalbenorApp> appProvider, Provider<OkHttpFactory> okHttpFactoryProvider) {
    // Only stores the providers; no service is built until get().
    return new ApiModule_ProvideUserServiceFactory(module, appProvider, okHttpFactoryProvider);
  }

  public static IUserService provideUserService(ApiModule instance, RalbenorApp app,
      OkHttpFactory okHttpFactory) {
    // checkNotNull throws a NullPointerException with this message if the module returns null, so
    // get() never returns a null service.
    return Preconditions.checkNotNull(instance.provideUserService(app, okHttpFactory), "Cannot return null from a non-@Nullable @Provides method");
  }
}
