package ralbenor.com.au.ralbenor

import android.content.pm.ProviderInfo
import android.os.Looper
import androidx.lifecycle.ProcessLifecycleOwnerInitializer
import backendstub.BackendStub
import com.google.firebase.FirebaseApp
import com.google.firebase.provider.FirebaseInitProvider
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import ralbenor.com.au.ralbenor.app.RalbenorApp

/**
 * The application as the tests create it (robolectric.properties). On Android the host's part of a
 * process start comes before Application.onCreate: the backend is there, and the manifest's content
 * providers (Firebase's and the process lifecycle's) are installed. Robolectric installs none, so
 * this does it, in that order. The backend stand-in starts once per JVM.
 */
class HostedRalbenorApp : RalbenorApp() {
    override fun onCreate() {
        BackendStub.ensureStarted()
        // Android's default handler logs an uncaught exception; without one, Crashlytics exits the JVM.
        Thread.setDefaultUncaughtExceptionHandler { _, e -> e.printStackTrace() }
        if (FirebaseApp.getApps(this).isEmpty()) {
            FirebaseInitProvider().attachInfo(this, ProviderInfo().apply { authority = "$packageName.firebaseinitprovider" })
        }
        ProcessLifecycleOwnerInitializer().attachInfo(this, ProviderInfo())
        super.onCreate()
    }
}

object AppHost {
    /** The app, once its start has fetched the config, which ends with the device token upload. */
    fun start(): RalbenorApp {
        val uploads = { BackendStub.requests().count { it.contains("/devices/tokens") } }
        val before = uploads()
        val app = RuntimeEnvironment.getApplication() as RalbenorApp
        waitUntil("the start's config") { uploads() > before }
        return app
    }

    /**
     * Runs the main looper until [done] holds, as background Rx work finishes; fails after 10 s.
     * [stepMs] moves the looper's clock on each turn (0: only what is already due runs).
     */
    fun waitUntil(what: String = "condition", stepMs: Long = 0, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            Thread.sleep(50)
            if (stepMs > 0) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(stepMs))
            else shadowOf(Looper.getMainLooper()).idle()
        }
    }
}
