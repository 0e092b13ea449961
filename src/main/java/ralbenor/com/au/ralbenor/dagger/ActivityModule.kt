/*
 * Declares a Dagger Android subcomponent for each of five activities, each one scoped with
 * @ActivityScope and carrying a fragment-provider module so fragments attached to that activity
 * can be injected from it. It also adds DashboardViewModel to a multibound map of ViewModel
 * bindings keyed by class.
 */
package ralbenor.com.au.ralbenor.dagger

import androidx.lifecycle.ViewModel

import dagger.Binds
import dagger.Module
import dagger.android.ContributesAndroidInjector
import dagger.multibindings.IntoMap

import ralbenor.com.au.ralbenor.core.viewmodels.ViewModelKey
import ralbenor.com.au.ralbenor.ui.home.HomeActivity
import ralbenor.com.au.ralbenor.ui.home.viewmodels.DashboardViewModel
import ralbenor.com.au.ralbenor.ui.shows.ShowDetailsActivity
import ralbenor.com.au.ralbenor.ui.shows.ShowEventDetailsActivity
import ralbenor.com.au.ralbenor.ui.splashscreen.SplashScreenActivity
import ralbenor.com.au.ralbenor.ui.webview.RalbenorWebActivity

@Module
abstract class ActivityModule {
    /**
     * Fragments injected inside HomeActivity resolve through HomeFragmentProvider, whose
     * subcomponents are children of this activity-scoped one and so can use its bindings.
     */
    @ActivityScope
    @ContributesAndroidInjector(modules = [HomeFragmentProvider::class])
    abstract fun bindHomeActivity(): HomeActivity

    @ActivityScope
    @ContributesAndroidInjector(modules = [ShowDetailsFragmentProvider::class])
    abstract fun bindShowDetailsActivity(): ShowDetailsActivity

    /**
     * Uses the same WebFragmentProvider as RalbenorWebActivity, so both activities can inject the
     * same set of fragments.
     */
    @ActivityScope
    @ContributesAndroidInjector(modules = [WebFragmentProvider::class])
    abstract fun bindShowEventDetailsActivity(): ShowEventDetailsActivity

    @ActivityScope
    @ContributesAndroidInjector(modules = [SplashScreenFragmentProvider::class])
    abstract fun bindSplashScreenActivity(): SplashScreenActivity

    @ActivityScope
    @ContributesAndroidInjector(modules = [WebFragmentProvider::class])
    abstract fun bindRalbenorWebActivity(): RalbenorWebActivity

    @Binds
    @IntoMap
    @ViewModelKey(DashboardViewModel::class)
    internal abstract fun bindDashboardViewModel(viewModel: DashboardViewModel): ViewModel

}
