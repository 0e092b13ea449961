/*
 * Contributes injectors for the two permission fragments. Each @ContributesAndroidInjector method
 * stands for a module with its own subcomponent and class-keyed map binding, included wherever
 * this module is installed.
 */
package ralbenor.com.au.ralbenor.dagger

import dagger.Module
import dagger.android.ContributesAndroidInjector

import ralbenor.com.au.ralbenor.ui.splashscreen.LocationServicesPermissionFragment
import ralbenor.com.au.ralbenor.ui.splashscreen.PushNotificationsPermissionFragment

/**
 * The onboarding fragments injected while inside SplashScreenActivity.
 */
@Module
abstract class SplashScreenFragmentProvider {

    @ContributesAndroidInjector
    abstract fun provideLocationServicesPermissionFragment(): LocationServicesPermissionFragment

    @ContributesAndroidInjector
    abstract fun providePushNotificationsPermissionFragment(): PushNotificationsPermissionFragment

}
