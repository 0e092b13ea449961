/*
 * Shows a list of seat choices in an alert dialog and reports the index of the tapped choice to a
 * listener that the caller sets. The title and items travel in the fragment's arguments, which
 * newInstance fills.
 */
package ralbenor.com.au.ralbenor.ui.tickets

import android.app.Dialog
import android.os.Bundle

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

class ChooseSeatDialogFragment : DialogFragment() {

    /**
     * Set by the caller after creation, not restored from arguments; while it is null, taps close
     * the dialog without reporting anything.
     */
    var listener: OnChooseSeatFragmentInteractionListener? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Use the Builder class for convenient dialog construction
        val argTitle = arguments?.getString(ARG_TITLE)
        val argItems = arguments?.getStringArray(ARG_ITEMS)
        val builder = AlertDialog.Builder(requireContext())
        // The callback gets the tapped position in argItems, so tapping the third seat passes 2.
        builder.setTitle(argTitle)
            .setItems(
                argItems
            )
            { dialog, which ->
                listener?.onItemSeatSelected(which)
            }
        // Create the AlertDialog object and return it
        return builder.create()
    }

    /**
     * Clearing the listener here stops the dialog from keeping a reference to its host after it is
     * detached.
     */
    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    interface OnChooseSeatFragmentInteractionListener {
        fun onItemSeatSelected(whichSeat: Int)
    }

    companion object {
        private const val ARG_TITLE = "arg_title"
        private const val ARG_ITEMS = "arg_items"

        @JvmStatic
        fun newInstance(title: String, items: Array<String>) =
            ChooseSeatDialogFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_TITLE, title)
                    putStringArray(ARG_ITEMS, items)
                }
            }
    }
}
