package ralbenor.com.au.ralbenor

import android.os.Looper
import androidx.lifecycle.ProcessLifecycleOwnerInitializer
import backendstub.BackendStub
import com.google.firebase.FirebaseApp
import com.google.firebase.provider.FirebaseInitProvider
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import ralbenor.com.au.ralbenor.app.RalbenorApp

/**
 * The host's part of a process start: Android starts the manifest's content providers (Firebase's
 * and the process lifecycle's) when the process starts; Robolectric does not, so tests do it here.
 * The backend stand-in starts once per JVM.
 */
object AppHost {
    fun start(): RalbenorApp {
        BackendStub.ensureStarted()
        // Android's default handler logs an uncaught exception; without one, Crashlytics exits the JVM.
        Thread.setDefaultUncaughtExceptionHandler { _, e -> e.printStackTrace() }
        val app = RuntimeEnvironment.getApplication() as RalbenorApp
        if (FirebaseApp.getApps(app).isEmpty()) {
            Robolectric.setupContentProvider(FirebaseInitProvider::class.java)
        }
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer::class.java)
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
