/*
 * Map-key annotation for worker-factory bindings: the annotated method's ListenableWorker class
 * becomes the key that AppWorkerFactory matches against.
 */
package ralbenor.com.au.ralbenor.dagger

import androidx.work.ListenableWorker

import dagger.MapKey

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import kotlin.reflect.KClass

@Target(AnnotationTarget.FUNCTION)
@MapKey
@Retention(AnnotationRetention.RUNTIME)
annotation class WorkerKey(val value: KClass<out ListenableWorker>)
