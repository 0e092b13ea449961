/*
 * Declares the ChooseLocationDateDialogFragment injector through @ContributesAndroidInjector. The
 * matching subcomponent and map binding are spelled out in
 * ShowDetailsFragmentProvider_ProvideChooseLocationDateDialogFragment.
 */
package ralbenor.com.au.ralbenor.dagger

import dagger.Module
import dagger.android.ContributesAndroidInjector

import ralbenor.com.au.ralbenor.ui.shows.ChooseLocationDateDialogFragment

/**
 * Fragments injected while inside ShowDetailsActivity.
 */
@Module
abstract class ShowDetailsFragmentProvider {

    @ContributesAndroidInjector
    abstract fun provideChooseLocationDateDialogFragment(): ChooseLocationDateDialogFragment

}
