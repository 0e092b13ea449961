/*
 * Registers GeofenceWorker.Factory in the worker-factory map under GeofenceWorker's class, so
 * AppWorkerFactory delegates GeofenceWorker creation to it.
 */
package ralbenor.com.au.ralbenor.dagger

import dagger.Binds
import dagger.Module
import dagger.multibindings.IntoMap

import ralbenor.com.au.ralbenor.services.GeofenceWorker

@Module
abstract class AppWorkerModule {
    @Binds
    @IntoMap
    @WorkerKey(GeofenceWorker::class)
    internal abstract fun bindGeofenceWorkerFactory(factory: GeofenceWorker.Factory): ChildWorkerFactory
}
