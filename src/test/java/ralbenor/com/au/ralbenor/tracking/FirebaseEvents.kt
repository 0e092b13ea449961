package ralbenor.com.au.ralbenor.tracking

import android.content.Context
import android.os.Bundle
import com.google.android.gms.measurement.api.AppMeasurementSdk
import java.util.Collections

/**
 * The app's events as Firebase Analytics takes them in, seen through the SDK's one event interceptor, which
 * only gets them while collection is on. The SDK lives once per JVM, so the interceptor is set once.
 */
object FirebaseEvents {
    private val events = Collections.synchronizedList(mutableListOf<Pair<String, Bundle>>())
    private var intercepting = false

    @Synchronized
    fun start(context: Context): List<Pair<String, Bundle>> {
        if (!intercepting) {
            AppMeasurementSdk.getInstance(context).setEventInterceptor { origin, name, params, _ -> if (origin == "app") events.add(name to params) }
            intercepting = true
        }
        events.clear()
        return events
    }
}
