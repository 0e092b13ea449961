/*
 * Compound widget that inflates a button and a progress bar into this RelativeLayout and shows one
 * of them at a time. Each constructor runs init first, because applyText and the public methods
 * write to those inner views. Text, enabled state and click listener go to the inner button, not
 * to the layout.
 */
package ralbenor.com.au.ralbenor.ui.widgets

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.View
import android.widget.ProgressBar
import android.widget.RelativeLayout

import ralbenor.com.au.ralbenor.R

class ButtonWprogress : RelativeLayout {
    lateinit var button: RalbenorButton
    lateinit var progress: ProgressBar

    constructor(context: Context) : super(context) {
        init(context)
    }

    private fun init(context: Context) {
        val view: View = View.inflate(context, R.layout.view_buttonwprogress, this)
        button = view.findViewById(R.id.buttonWProgress_bu)
        progress = view.findViewById(R.id.buttonWProgress_pb)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(context)
        val array = context.obtainStyledAttributes(attrs, R.styleable.ButtonWprogress, 0, 0)
        applyText(array)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        init(context)
        val array = context.obtainStyledAttributes(attrs, R.styleable.ButtonWprogress, defStyle, 0)
        applyText(array)
    }

    /**
     * Index 0 of the styleable gives the text, empty if unset. Index 1 gives the enabled flag,
     * default true. The array is then recycled and must not be read again.
     */
    private fun applyText(a: TypedArray) {
        val text = a.getString(0)
        if (text == null) {
            setText("")
        } else {
            setText(text)
        }
        isEnabled = a.getBoolean(1, true)
        a.recycle()
    }

    fun setText(text: String) {
        button.text = text
    }

    /**
     * The two views always get opposite visibility, so the button cannot be tapped while the
     * spinner shows.
     */
    fun showProgress(show: Boolean) {
        progress.visibility = if (show) View.VISIBLE else View.GONE
        button.visibility = if (show) View.GONE else View.VISIBLE
    }

    override fun setOnClickListener(l: OnClickListener?) {
        button.setOnClickListener(l)
    }

    /**
     * Skips super, so only the button changes; reading isEnabled on the layout still returns its
     * own state.
     */
    override fun setEnabled(enabled: Boolean) {
        button.isEnabled = enabled
    }
}
