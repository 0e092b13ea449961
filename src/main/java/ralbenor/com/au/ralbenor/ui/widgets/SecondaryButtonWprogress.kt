/*
 * Compound view that inflates a button and a progress bar into itself, then shows one or the other
 * while work is pending. Clicks and the enabled state are forwarded to the inner button. Text and
 * enabled state can come from ButtonWprogress XML attributes, which are read only after init has
 * bound the lateinit views.
 */
package ralbenor.com.au.ralbenor.ui.widgets

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.View
import android.widget.ProgressBar
import android.widget.RelativeLayout
import ralbenor.com.au.ralbenor.R

class SecondaryButtonWprogress : RelativeLayout {
    lateinit var button: RalbenorButton
    lateinit var progress: ProgressBar

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(context)
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.ButtonWprogress, 0, 0)
        applyText(typedArray)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        init(context)
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.ButtonWprogress, defStyle, 0)
        applyText(typedArray)
    }

    private fun init(context: Context) {
        val view = View.inflate(context, R.layout.view_secondarybuttonwprogress, this)
        button = view.findViewById(R.id.buttonWProgress_bu)
        progress = view.findViewById(R.id.buttonWProgress_pb)

    }

    // Attribute index 0 holds the button text, index 1 the enabled state
    private fun applyText(typedArray: TypedArray) {
        val text = typedArray.getString(0)
        if (text == null) {
            setText("")
        } else {
            setText(text)
        }
        // This assignment goes through the overridden setEnabled below, so only the inner button
        // changes; a missing attribute defaults to enabled.
        isEnabled = typedArray.getBoolean(1, true)
        typedArray.recycle()
    }

    fun setText(text: String) {
        button.text = text
    }

    fun showProgress(show: Boolean) {
        // Exactly one of the two views is visible at a time, and GONE takes the hidden one out of
        // the layout.
        progress.visibility = if (show) View.VISIBLE else View.GONE
        button.visibility = if (show) View.GONE else View.VISIBLE
    }

    override fun setOnClickListener(l: View.OnClickListener?) {
        button.setOnClickListener(l)
    }

    /**
     * super is not called, so the container's own enabled flag never changes.
     */
    override fun setEnabled(enabled: Boolean) {
        button.isEnabled = enabled
    }
}
