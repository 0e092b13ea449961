/*
 * Contract for the per-worker factories held in AppWorkerFactory's map; create builds one worker.
 */
package ralbenor.com.au.ralbenor.dagger

import android.content.Context

import androidx.work.ListenableWorker
import androidx.work.WorkerParameters

interface ChildWorkerFactory {
    fun create(appContext: Context, params: WorkerParameters): ListenableWorker
}
