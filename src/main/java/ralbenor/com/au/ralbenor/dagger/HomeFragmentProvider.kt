/*
 * Declares Dagger Android subcomponents for fourteen fragments covering the dashboard, search,
 * tickets and user account screens. HomeActivity's subcomponent includes this module, so each
 * fragment subcomponent is a child of it. These fragments therefore get injectors only while
 * hosted by HomeActivity, and they can use its @ActivityScope bindings as well as the app's
 * @Singleton ones. None of them carries a scope annotation, so each injection gets its own
 * unscoped subcomponent.
 */
package ralbenor.com.au.ralbenor.dagger

import dagger.Module
import dagger.android.ContributesAndroidInjector

import ralbenor.com.au.ralbenor.ui.home.DashboardFragment
import ralbenor.com.au.ralbenor.ui.home.DashboardTabFragment
import ralbenor.com.au.ralbenor.ui.home.SearchFragment
import ralbenor.com.au.ralbenor.ui.tickets.TicketsFragment
import ralbenor.com.au.ralbenor.ui.user.CountriesRegionsFragment
import ralbenor.com.au.ralbenor.ui.user.ForgotPasswordFragment
import ralbenor.com.au.ralbenor.ui.user.GDPRConsentsManagementFragment
import ralbenor.com.au.ralbenor.ui.user.LoginGroupFragment
import ralbenor.com.au.ralbenor.ui.user.RegistrationFragment
import ralbenor.com.au.ralbenor.ui.user.SignInFragment
import ralbenor.com.au.ralbenor.ui.user.SubscriptionsFragment
import ralbenor.com.au.ralbenor.ui.user.UserFragment
import ralbenor.com.au.ralbenor.ui.user.UserLoggedInFragment
import ralbenor.com.au.ralbenor.ui.user.ViewUpdateProfileFragment

@Module
abstract class HomeFragmentProvider {

    /**
     * Each method has no body; Dagger generates a subcomponent and registers its injector factory
     * under the return type's class.
     */
    @ContributesAndroidInjector
    abstract fun provideDashboardFragment(): DashboardFragment

    @ContributesAndroidInjector
    abstract fun provideDashboardTabFragment(): DashboardTabFragment

    @ContributesAndroidInjector
    abstract fun provideSearchFragment(): SearchFragment

    @ContributesAndroidInjector
    abstract fun provideTicketsFragment(): TicketsFragment

    /**
     * A fragment under HomeActivity that requests injection but is not listed here fails at
     * runtime, because no injector factory is registered for its class.
     */
    @ContributesAndroidInjector
    abstract fun provideUserFragment(): UserFragment

    @ContributesAndroidInjector
    abstract fun provideUserLoggedInFragment(): UserLoggedInFragment

    @ContributesAndroidInjector
    abstract fun provideForgotPasswordFragment(): ForgotPasswordFragment

    @ContributesAndroidInjector
    abstract fun provideRegistrationFragment(): RegistrationFragment

    @ContributesAndroidInjector
    abstract fun provideLoginGroupFragment(): LoginGroupFragment

    @ContributesAndroidInjector
    abstract fun provideSignInFragment(): SignInFragment

    @ContributesAndroidInjector
    abstract fun provideCountriesRegionsFragment(): CountriesRegionsFragment

    @ContributesAndroidInjector
    abstract fun provideSubscriptionsFragment(): SubscriptionsFragment

    @ContributesAndroidInjector
    abstract fun provideViewUpdateProfileFragment(): ViewUpdateProfileFragment

    @ContributesAndroidInjector
    abstract fun provideGDPRConsentsManagementFragment(): GDPRConsentsManagementFragment

}
