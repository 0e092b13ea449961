/*
 * Application entry point that builds the Dagger component, starts analytics, monitoring and Braze
 * session tracking, and fetches config through a DashboardViewModel. It also supplies WorkManager
 * with the injected worker factory. It observes the process lifecycle so that each return to the
 * foreground runs a notification channel check.
 */
package ralbenor.com.au.ralbenor.app

import android.os.Build
import android.util.Log
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.work.Configuration
import com.braze.BrazeActivityLifecycleCallbackListener
import com.dynatrace.android.callback.Callback
import dagger.android.AndroidInjector
import dagger.android.DaggerApplication
import javax.inject.Inject
import ralbenor.com.au.ralbenor.dagger.AppWorkerFactory
import ralbenor.com.au.ralbenor.dagger.DaggerAppComponent
import ralbenor.com.au.ralbenor.services.FirebaseMessagingService
import ralbenor.com.au.ralbenor.tracking.Analytics
import ralbenor.com.au.ralbenor.ui.home.viewmodels.DashboardViewModel

/**
 * Set up Dagger injector
 * Set up analytic service
 */
open class RalbenorApp : DaggerApplication(), Configuration.Provider {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var workerFactory: AppWorkerFactory

    private lateinit var viewModel: DashboardViewModel

    override fun onCreate() {
        Callback.onCreate(this)
        // DaggerApplication injects its fields during onCreate, so both lateinit factories can
        // only be read after this call.
        super.onCreate()
        Analytics.init(applicationContext)

        // The new ViewModelStore belongs to no activity or fragment, so this view model is not
        // tied to any screen's lifecycle.
        viewModel =
            ViewModelProvider(ViewModelStore(), viewModelFactory
            ).get(DashboardViewModel::class.java)
        // Each start refreshes the config and schedules the geofence work at its refresh interval.
        viewModel.getConfig(applicationContext, true)

        ProcessLifecycleOwner.get().lifecycle.addObserver(object : LifecycleObserver {
            // ON_START fires when the first activity starts after all of them had stopped, so this
            // runs on each return to the foreground.
            @OnLifecycleEvent(Lifecycle.Event.ON_START)
            fun onEnterForeground() {
                // Notification channels exist only from API 26, so older devices skip the check.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    FirebaseMessagingService.areNotificationChannelsEnabled(applicationContext)
                }
            }
        })

        registerActivityLifecycleCallbacks(
            BrazeActivityLifecycleCallbackListener(
                sessionHandlingEnabled = true,
                registerInAppMessageManager = true
            )
        )
    }

    override fun applicationInjector(): AndroidInjector<out RalbenorApp> {
        return DaggerAppComponent.builder().create(this)
    }

    /**
     * WorkManager reads this when it initialises, which relies on workerFactory having been
     * injected already.
     */
    override fun getWorkManagerConfiguration(): Configuration {
        return Configuration.Builder()
            .setMinimumLoggingLevel(Log.INFO)
            .setWorkerFactory(workerFactory)
            .build()
    }
}
