/*
 * Base ViewModel that gathers Rx subscriptions handed to addCompositeDisposable and disposes all
 * of them when the view model is cleared.
 */
package ralbenor.com.au.ralbenor.core.viewmodels

import androidx.lifecycle.ViewModel
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

abstract class AbstractViewModel : ViewModel() {
    private val disposables = CompositeDisposable()

    protected fun addCompositeDisposable(disposable: Disposable) {
        disposables.add(disposable)
    }

    override fun onCleared() {
        super.onCleared()
        disposables.clear()
    }
}
