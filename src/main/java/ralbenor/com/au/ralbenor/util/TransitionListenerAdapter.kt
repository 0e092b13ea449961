/*
 * Gives every Transition.TransitionListener callback an empty default body, so an implementer
 * overrides only the callbacks it needs and the others do nothing.
 */
package ralbenor.com.au.ralbenor.util

import android.transition.Transition

interface TransitionListenerAdapter : Transition.TransitionListener {

    override fun onTransitionEnd(transition: Transition) {
    }

    override fun onTransitionResume(transition: Transition) {
    }

    override fun onTransitionPause(transition: Transition) {
    }

    override fun onTransitionCancel(transition: Transition) {
    }

    override fun onTransitionStart(transition: Transition) {
    }
}
