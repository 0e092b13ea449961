/*
 * Shows one switch for each configured opt-in mapping and sends the switches' states back to be
 * saved. The fragment is the presenter's Screen. onViewCreated calls presenter.start(), which
 * loads the user's details and calls setOptIns to build the switches. The save button calls
 * saveOptIns, which reads getOptIns and then calls finish when the save succeeds. optInViews is
 * the state shared between building and reading the switches, and onDestroyView clears it only
 * after stopping the presenter.
 */
package ralbenor.com.au.ralbenor.ui.user

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import javax.inject.Inject
import ralbenor.com.au.ralbenor.R
import ralbenor.com.au.ralbenor.facade.UserFacade
import ralbenor.com.au.ralbenor.models.UserDetailsModel
import ralbenor.com.au.ralbenor.persistence.UserDetailsPersistence
import ralbenor.com.au.ralbenor.repository.ConfigRepository
import ralbenor.com.au.ralbenor.tracking.Analytics
import ralbenor.com.au.ralbenor.ui.RalbenorFragment
import ralbenor.com.au.ralbenor.ui.widgets.ButtonWprogress
import ralbenor.com.au.ralbenor.ui.widgets.RalbenorSwitch

class SubscriptionsFragment : RalbenorFragment(), SubscriptionsFragmentPresenter.Screen {
    /**
     * Holds the switches in the order setOptIns added them, and getOptIns turns each one back into
     * an Optin.
     */
    private val optInViews = mutableListOf<RalbenorSwitch>()
    @Inject
    lateinit var userDetailsPersistence: UserDetailsPersistence
    @Inject
    lateinit var userFacade: UserFacade
    @Inject
    lateinit var configRepository: ConfigRepository

    // Single instance so that stop() disposes the request started by start() or saveOptIns()
    private val presenter: SubscriptionsFragmentPresenter by lazy {
        SubscriptionsFragmentPresenter(userFacade, userDetailsPersistence, this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_subscriptions, container, false)

        view.findViewById<ButtonWprogress>(R.id.buttonWprogress).setOnClickListener {
            presenter.saveOptIns()
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Analytics.trackPageView(Analytics.PageType.SUBSCRIPTIONS)
        presenter.start()
    }

    override fun setOptIns(userOptIns: List<UserDetailsModel.Optin>) {
        // If getAllOptInMappings returns null, no switches are added. For a mapping with id 5, the
        // switch starts checked only if the user's list has id 5 with selected true. An id missing
        // from that list starts unchecked.
        configRepository.getAllOptInMappings()?.forEach { (id, name) ->
            val checked = userOptIns.find { optIn -> optIn.id == id }?.selected ?: false

            RalbenorSwitch(requireContext()).apply {
                text = name
                // The tag carries the mapping id, and getOptIns reads it back with a Long cast.
                tag = id
                this.isChecked = checked
                // view is the fragment's root and exists only after onCreateView. A divider is
                // inflated into the same layout after each switch, so switches and dividers
                // alternate.
                view?.findViewById<LinearLayout>(R.id.subscriptionsOptsInLayout)!!.addView(this)
                layoutInflater.inflate(R.layout.view_divider, view?.findViewById(R.id.subscriptionsOptsInLayout))
            }.also {
                optInViews.add(it)
            }
        }

    }

    override fun showMessageUpdateFailed(error: Throwable) {
        getRalbenorActivity().showBottomErrorSnackbar(error)
    }

    override fun showProgress(show: Boolean) {
        getRalbenorActivity().showFullscreenPB(show)
    }

    override fun getOptIns(): List<UserDetailsModel.Optin> {
        val optIns = mutableListOf<UserDetailsModel.Optin>()
        // Ids come only from the switch tags. Opt-ins in the user's stored list that have no
        // mapping are left out of the result.
        optInViews.forEach {
            optIns.add(
                UserDetailsModel.Optin(
                    id = it.tag as Long, selected = it.isChecked
                )
            )
        }

        return optIns
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The presenter is stopped first, so a pending request can no longer call setOptIns
        // against the destroyed view.
        presenter.stop()
        // A new view gets its own switches from start().
        optInViews.clear()
    }

    override fun finish() {
        activity?.onBackPressed()
    }
}
