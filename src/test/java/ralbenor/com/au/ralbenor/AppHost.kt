package ralbenor.com.au.ralbenor

import android.app.Activity
import android.content.pm.ProviderInfo
import android.os.Looper
import android.view.View
import androidx.lifecycle.ProcessLifecycleOwnerInitializer
import backendstub.BackendStub
import com.google.firebase.FirebaseApp
import com.google.firebase.provider.FirebaseInitProvider
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.internal.util.OpenHashSet
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import ralbenor.com.au.ralbenor.app.RalbenorApp
import ralbenor.com.au.ralbenor.core.viewmodels.AbstractViewModel
import ralbenor.com.au.ralbenor.core.viewmodels.SuccessResource
import ralbenor.com.au.ralbenor.ui.home.viewmodels.DashboardViewModel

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
        // Material keeps one snackbar queue per process in a static; Robolectric keeps it from one test to the
        // next, with bars of screens that are gone. A new process starts with none.
        Class.forName("com.google.android.material.snackbar.SnackbarManager").getDeclaredField("snackbarManager")
            .apply { isAccessible = true }.set(null, null)
        super.onCreate()
    }
}

object AppHost {
    /**
     * The app, once its start has fetched the config and uploaded the device token: its own view model holds
     * a config and none of its subscriptions runs. Requests of an earlier test's app can still reach the
     * backend meanwhile, so the backend's log does not tell.
     */
    fun start(): RalbenorApp {
        val app = RuntimeEnvironment.getApplication() as RalbenorApp
        val model = field(RalbenorApp::class.java, "viewModel", app) as DashboardViewModel
        val subscriptions = field(AbstractViewModel::class.java, "disposables", model) as CompositeDisposable
        waitUntil("the start's config") {
            val running = (field(CompositeDisposable::class.java, "resources", subscriptions) as OpenHashSet<*>?)?.keys()
            model.observeConfig().value is SuccessResource && running.orEmpty().all { it == null || (it as Disposable).isDisposed }
        }
        return app
    }

    private fun field(owner: Class<*>, name: String, of: Any): Any? = owner.getDeclaredField(name).apply { isAccessible = true }.get(of)

    /** The home screen fetches the config again; its consent banner shows once it has stored it. */
    fun waitForHomeConfig(home: Activity) = waitUntil("the home screen's config", stepMs = 50) {
        home.findViewById<View>(com.google.android.material.R.id.snackbar_action) != null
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
