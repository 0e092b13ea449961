/*
 * Builds an AppViewModelFactory from a map that pairs each ViewModel class with a provider for it.
 * There are two paths: create() wraps a provider of the map, and each later get() builds the
 * factory from it; newInstance() builds one straight from a map the caller already holds.
 */
package ralbenor.com.au.ralbenor.core.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.internal.Factory;

import java.util.Map;

import javax.inject.Provider;

public final class AppViewModelFactory_Factory implements Factory<AppViewModelFactory> {
  /**
   * Holds a provider of the whole map rather than the map itself, so the map is not fetched until
   * get() runs.
   */
  private final Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> viewModelProvidersProvider;

  public AppViewModelFactory_Factory(
      Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> viewModelProvidersProvider) {
    this.viewModelProvidersProvider = viewModelProvidersProvider;
  }

  @Override
  public AppViewModelFactory get() {
    // The map is fetched again on every call, and every call returns a new AppViewModelFactory.
    return new AppViewModelFactory(viewModelProvidersProvider.get());
  }

  public static AppViewModelFactory_Factory create(
      Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> viewModelProvidersProvider) {
    return new AppViewModelFactory_Factory(viewModelProvidersProvider);
  }

  public static AppViewModelFactory newInstance(
      Map<Class<? extends ViewModel>, Provider<ViewModel>> viewModelProviders) {
    return new AppViewModelFactory(viewModelProviders);
  }
}
