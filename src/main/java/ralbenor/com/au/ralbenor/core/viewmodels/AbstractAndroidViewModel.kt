/*
 * Base AndroidViewModel that gathers Rx subscriptions added through the Disposable extension and
 * disposes all of them when the view model is cleared.
 */
package ralbenor.com.au.ralbenor.core.viewmodels

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

abstract class AbstractAndroidViewModel(application: Application) : AndroidViewModel(application) {
    private val disposables = CompositeDisposable()

    protected fun Disposable.addCompositeDisposable() {
        disposables.add(this)
    }

    override fun onCleared() {
        super.onCleared()
        disposables.clear()
    }
}
