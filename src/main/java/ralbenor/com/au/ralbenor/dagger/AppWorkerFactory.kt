/*
 * Builds WorkManager workers by looking up a Dagger-provided child factory for the requested
 * worker class. If no factory is registered, it falls back to reflective construction.
 */
package ralbenor.com.au.ralbenor.dagger

import android.content.Context

import androidx.work.ListenableWorker
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters

import javax.inject.Inject
import javax.inject.Provider

class AppWorkerFactory @Inject constructor(
    val workerFactories: @JvmSuppressWildcards Map<Class<out ListenableWorker>, Provider<ChildWorkerFactory>>
) : WorkerFactory() {

    override fun createWorker(
        appContext: Context,
        workerClassName: String,
        workerParameters: WorkerParameters
    ): ListenableWorker {
        // An entry matches when its key is the named class or a subclass of it, and find takes the
        // first match in map iteration order. Class.forName throws ClassNotFoundException for an
        // unknown name.
        val foundEntry =
            workerFactories.entries.find { Class.forName(workerClassName).isAssignableFrom(it.key) }
        val factoryProvider = foundEntry?.value
        // If the class has no (Context, WorkerParameters) constructor, the fallback throws
        // NoSuchMethodException rather than returning null.
        return if (factoryProvider != null) {
            // get() is called on each request, so an unscoped factory binding yields a new factory
            // per worker.
            factoryProvider.get().create(appContext, workerParameters)
        } else {
            // No registered factory: build the named worker reflectively from its own class
            Class.forName(workerClassName).asSubclass(ListenableWorker::class.java)
                .getDeclaredConstructor(Context::class.java, WorkerParameters::class.java)
                .newInstance(appContext, workerParameters)
        }
    }
}
