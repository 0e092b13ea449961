/*
 * Builds ShowsService objects for dependency injection from one OkHttpFactory provider. get asks
 * the provider on each call, so whether services share an OkHttpFactory depends on that provider.
 * newInstance builds a service from a factory given directly.
 */
package ralbenor.com.au.ralbenor.api;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ShowsService_Factory implements Factory<ShowsService> {
  private final Provider<OkHttpFactory> okHttpFactoryProvider;

  public ShowsService_Factory(Provider<OkHttpFactory> okHttpFactoryProvider) {
    this.okHttpFactoryProvider = okHttpFactoryProvider;
  }

  @Override
  public ShowsService get() {
    return new ShowsService(okHttpFactoryProvider.get());
  }

  public static ShowsService_Factory create(Provider<OkHttpFactory> okHttpFactoryProvider) {
    return new ShowsService_Factory(okHttpFactoryProvider);
  }

  public static ShowsService newInstance(OkHttpFactory okHttpFactory) {
    return new ShowsService(okHttpFactory);
  }
}
