/*
 * Loads user details to fill the screen's opt-in switches. Saves the chosen opt-ins by updating
 * the user and then fetching the details again. Both requests run on the io scheduler, deliver on
 * the main thread, and keep progress shown from subscription until success or error. start runs
 * first, saveOptIns follows a user action, and stop ends whichever request is current.
 */
package ralbenor.com.au.ralbenor.ui.user

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import ralbenor.com.au.ralbenor.facade.UserFacade
import ralbenor.com.au.ralbenor.models.UserDetailsModel
import ralbenor.com.au.ralbenor.persistence.UserDetailsPersistence

class SubscriptionsFragmentPresenter(
        private val userFacade: UserFacade,
        private val userDetailsPersistence: UserDetailsPersistence,
        private val screen: Screen) {
    /**
     * Holds only the latest request. saveOptIns() disposes and replaces the one from start(), and
     * stop() disposes whichever is current.
     */
    private var disposable: Disposable? = null


    fun start() {
        disposable = userFacade.getUserDetails()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { screen.showProgress(true) }
                .subscribe({ userDetails->
                    screen.showProgress(false)
                    val optIns = userDetails.optIns
                    // Progress is hidden before the switches are built, so the screen is usable as
                    // soon as they appear.
                    screen.setOptIns(optIns!!)
                }) { error ->
                    screen.showProgress(false)
                    screen.showMessageUpdateFailed(error)
                }
    }

    fun saveOptIns() {
        // Sets optIns on the user object returned by persistence to the switch states, then sends
        // that same object to update.
        userDetailsPersistence.getUser()!!.apply {
            optIns = screen.getOptIns()
        }.also {
            disposable?.dispose()
            // The details are fetched only after update completes. finish is called only when both
            // steps succeed. An error from either one shows the failure message and leaves the
            // screen open.
            disposable = userFacade.update(it)
                    .andThen(userFacade.getUserDetails())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe { screen.showProgress(true) }
                    .subscribe({
                        screen.showProgress(false)
                        screen.finish()
                    }) { error ->
                        screen.showProgress(false)
                        screen.showMessageUpdateFailed(error)
                    }
        }

    }

    fun stop() {
        disposable?.dispose()
    }

    /**
     * SubscriptionsFragment implements this, and every call made from the subscribers arrives on
     * the main thread.
     */
    interface Screen {
        fun showMessageUpdateFailed(error: Throwable)
        fun showProgress(show: Boolean)
        fun setOptIns(userOptIns: List<UserDetailsModel.Optin>)
        fun getOptIns(): List<UserDetailsModel.Optin>
        fun finish()
    }


}
