/*
 * Dagger members injector for DashboardFragment. Two providers are kept, and injectMembers draws
 * one value from each. It first sets DaggerFragment's Android injector through that class's own
 * static setter, then sets the fragment's viewModelFactory field. No other fields are touched.
 */
package ralbenor.com.au.ralbenor.ui.home;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerFragment_MembersInjector;

import javax.inject.Provider;


/**
 * Sets the base-class Android injector and the view model factory on a DashboardFragment.
 */
public final class DashboardFragment_MembersInjector implements MembersInjector<DashboardFragment> {
  /**
   * Used by DaggerFragment to inject the fragments this one hosts.
   */
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public DashboardFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<DashboardFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new DashboardFragment_MembersInjector(androidInjectorProvider, viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(DashboardFragment instance) {
    DaggerFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    // get() runs on every injection, so two fragments share one factory only if the binding is
    // scoped.
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  /**
   * Public static, so an injector for a subclass can set this inherited field.
   */
  public static void injectViewModelFactory(DashboardFragment instance, ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
