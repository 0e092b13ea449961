/*
 * Binds AppViewModelFactory as the ViewModelProvider.Factory, so code injecting that interface
 * receives this implementation.
 */
package ralbenor.com.au.ralbenor.dagger

import androidx.lifecycle.ViewModelProvider

import dagger.Binds
import dagger.Module

import ralbenor.com.au.ralbenor.core.viewmodels.AppViewModelFactory

@Module
abstract class ViewModelModule {
    @Binds
    internal abstract fun bindViewModelFactory(factory: AppViewModelFactory): ViewModelProvider.Factory
}
