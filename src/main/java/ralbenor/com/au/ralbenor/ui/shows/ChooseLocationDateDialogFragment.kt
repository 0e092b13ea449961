package ralbenor.com.au.ralbenor.ui.shows

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import dagger.android.support.DaggerDialogFragment

class ChooseLocationDateDialogFragment : DaggerDialogFragment() {

    companion object {
        private const val ARG_TITLE = "arg_title"
        private const val ARG_ITEMS = "arg_items"
        /**
         * Title and items go in the arguments Bundle so they are restored when the fragment is
         * recreated.
         */
        @JvmStatic
        fun newInstance(title:String, items: Array<String>) =
            ChooseLocationDateDialogFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_TITLE, title)
                    putStringArray(ARG_ITEMS, items)
                }
            }
    }

    // Use this instance of the interface to deliver action events
    private var listener: OnChooseLocationDateFragmentInteractionListener? = null

    /* The activity that creates an instance of this dialog fragment must
    * implement this interface in order to receive event callbacks. */
    interface OnChooseLocationDateFragmentInteractionListener {
        fun onLocationDateSelected(title: String, which: Int)
    }


    /**
     * A missing title becomes an empty string. The listener gets the title and the tapped item's
     * index, so the host can tell which list was chosen.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Build the dialog and set up the item click handler
        val title = arguments?.getString(ARG_TITLE) ?: ""
        val items = arguments?.getStringArray(ARG_ITEMS)

        return AlertDialog.Builder(requireContext())
            .setTitle(title)
            .setItems(items, DialogInterface.OnClickListener { dialog, which ->
                listener?.onLocationDateSelected(title, which)
            })
            .create()


    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The hosting context must implement the listener, or attaching throws.
        if (context is OnChooseLocationDateFragmentInteractionListener) {
            listener = context
        } else {
            throw RuntimeException(context.toString() +
                    " must implement OnChooseLocationDateFragmentInteractionListener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Dropped on detach so the dialog keeps no reference to the host. Later clicks are
        // ignored.
        listener = null
    }
}
