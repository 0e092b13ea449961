/*
 * Fills RalbenorApp's injected fields when the application graph injects it. The three providers
 * are only stored at construction, and each is asked for its value inside injectMembers. So no
 * dependency is built before the app is injected, and a repeated call gets new objects unless the
 * binding is scoped. The dispatching injector goes through DaggerApplication's own injector
 * method. The other two values go through the static setters here, which the component can also
 * call with values it already holds.
 */
package ralbenor.com.au.ralbenor.app;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;
import dagger.android.DaggerApplication_MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

import ralbenor.com.au.ralbenor.dagger.AppWorkerFactory;

/**
 * Sets the DaggerApplication injector, then RalbenorApp's view model factory and worker factory.
 */
public final class RalbenorApp_MembersInjector implements MembersInjector<RalbenorApp> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<AppWorkerFactory> workerFactoryProvider;

  public RalbenorApp_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<AppWorkerFactory> workerFactoryProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.workerFactoryProvider = workerFactoryProvider;
  }

  public static MembersInjector<RalbenorApp> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<AppWorkerFactory> workerFactoryProvider) {
    return new RalbenorApp_MembersInjector(androidInjectorProvider, viewModelFactoryProvider, workerFactoryProvider);
  }

  @Override
  public void injectMembers(RalbenorApp instance) {
    DaggerApplication_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectWorkerFactory(instance, workerFactoryProvider.get());
  }

  /**
   * Writes the field directly, so viewModelFactory, like workerFactory below, must not be private
   * in RalbenorApp or this line no longer compiles.
   */
  public static void injectViewModelFactory(RalbenorApp instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  public static void injectWorkerFactory(RalbenorApp instance, AppWorkerFactory workerFactory) {
    instance.workerFactory = workerFactory;
  }
}
