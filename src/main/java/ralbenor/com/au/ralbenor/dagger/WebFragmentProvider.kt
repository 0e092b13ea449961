/*
 * Contributes the WebFragment injector. Because two activity subcomponents install this module,
 * each gets a separate WebFragment subcomponent beneath it.
 */
package ralbenor.com.au.ralbenor.dagger

import dagger.Module
import dagger.android.ContributesAndroidInjector

import ralbenor.com.au.ralbenor.ui.webview.WebFragment

/**
 * Fragments injected while inside RalbenorWebActivity or ShowEventDetailsActivity.
 */
@Module
abstract class WebFragmentProvider {

    @ContributesAndroidInjector
    abstract fun provideWebFragment(): WebFragment

}
