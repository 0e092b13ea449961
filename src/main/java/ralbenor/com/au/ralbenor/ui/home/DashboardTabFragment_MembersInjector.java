/*
 * Dagger members injector for DashboardTabFragment. The constructor keeps three providers.
 * injectMembers draws one value from each, in a fixed order: first DaggerFragment's Android
 * injector through that class's static setter, then the config repository, then the view model
 * factory. The two statics below write the fragment's fields directly.
 */
package ralbenor.com.au.ralbenor.ui.home;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerFragment_MembersInjector;

import javax.inject.Provider;

import ralbenor.com.au.ralbenor.repository.ConfigRepository;

/**
 * Sets the base-class Android injector, the config repository and the view model factory on a
 * DashboardTabFragment.
 */
public final class DashboardTabFragment_MembersInjector implements MembersInjector<DashboardTabFragment> {
  /**
   * Passed to DaggerFragment so fragments hosted by this tab can be injected in turn.
   */
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  /**
   * Read again on every injection; each tab gets the same repository only if its binding is
   * scoped.
   */
  private final Provider<ConfigRepository> configRepositoryProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public DashboardTabFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ConfigRepository> configRepositoryProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.configRepositoryProvider = configRepositoryProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<DashboardTabFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ConfigRepository> configRepositoryProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new DashboardTabFragment_MembersInjector(androidInjectorProvider, configRepositoryProvider, viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(DashboardTabFragment instance) {
    // The inherited field is set first, then the tab's own two fields.
    DaggerFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectConfigRepository(instance, configRepositoryProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  /**
   * Static, so callers holding a repository can set it without a provider; null is stored as
   * given.
   */
  public static void injectConfigRepository(DashboardTabFragment instance, ConfigRepository configRepository) {
    instance.configRepository = configRepository;
  }

  /**
   * Like injectConfigRepository, a plain field assignment with no checks.
   */
  public static void injectViewModelFactory(DashboardTabFragment instance, ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
