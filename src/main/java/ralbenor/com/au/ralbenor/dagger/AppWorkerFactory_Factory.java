/*
 * Builds an AppWorkerFactory from a map that pairs each ListenableWorker class with a provider of
 * its ChildWorkerFactory. create() wraps a provider of that map for lazy use through get().
 * newInstance() takes the map directly.
 */
package ralbenor.com.au.ralbenor.dagger;

import androidx.work.ListenableWorker;

import dagger.internal.Factory;

import java.util.Map;

import javax.inject.Provider;

public final class AppWorkerFactory_Factory implements Factory<AppWorkerFactory> {
  /**
   * The map's values are providers, so no ChildWorkerFactory is created just by building this map.
   */
  private final Provider<Map<Class<? extends ListenableWorker>, Provider<ChildWorkerFactory>>> workerFactoriesProvider;

  public AppWorkerFactory_Factory(
      Provider<Map<Class<? extends ListenableWorker>, Provider<ChildWorkerFactory>>> workerFactoriesProvider) {
    this.workerFactoriesProvider = workerFactoriesProvider;
  }

  @Override
  public AppWorkerFactory get() {
    // The map is fetched from its provider on every call, and each call returns a new
    // AppWorkerFactory.
    return new AppWorkerFactory(workerFactoriesProvider.get());
  }

  public static AppWorkerFactory_Factory create(
      Provider<Map<Class<? extends ListenableWorker>, Provider<ChildWorkerFactory>>> workerFactoriesProvider) {
    return new AppWorkerFactory_Factory(workerFactoriesProvider);
  }

  public static AppWorkerFactory newInstance(
      Map<Class<? extends ListenableWorker>, Provider<ChildWorkerFactory>> workerFactories) {
    return new AppWorkerFactory(workerFactories);
  }
}
