/*
 * Builds view models from a Dagger map of providers keyed by class. It tries an exact key first,
 * then falls back to assignable classes.
 */
package ralbenor.com.au.ralbenor.core.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import javax.inject.Inject
import javax.inject.Provider
import javax.inject.Singleton

@Singleton
class AppViewModelFactory @Inject constructor(
    private val viewModelProviders: MutableMap<Class<out ViewModel>, @JvmSuppressWildcards Provider<ViewModel>>
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        var provider: Provider<ViewModel>? = viewModelProviders[modelClass]
        if (provider == null) {
            // The first key that is a subclass of modelClass wins, so map iteration order decides
            // between several matches.
            for ((key, value) in viewModelProviders) {
                if (modelClass.isAssignableFrom(key)) {
                    provider = value
                    break
                }
            }
        }
        // An unmapped class fails here rather than being built by reflection.
        if (provider == null) {
            throw IllegalArgumentException("unknown model class $modelClass")
        }
        try {
            return provider.get() as T
        } catch (e: Exception) {
            // Any exception from the provider is rethrown wrapped in RuntimeException.
            throw RuntimeException(e)
        }
    }
}
