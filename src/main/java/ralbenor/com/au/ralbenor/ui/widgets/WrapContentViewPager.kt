/*
 * Lets a ViewPager work with wrap_content height: it measures every attached page and then fixes
 * its own height to the largest result.
 */
package ralbenor.com.au.ralbenor.ui.widgets

import android.content.Context
import android.util.AttributeSet
import androidx.viewpager.widget.ViewPager

class WrapContentViewPager @JvmOverloads constructor(context: Context,
                           attrs: AttributeSet? = null) :
    ViewPager(context, attrs) {

    // Sizes the pager to the height of its tallest child
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        var maxChildHeight = 0

        for (i in 0 until childCount) {
            val child = getChildAt(i)
            // Each child is measured with an unspecified height so it reports its natural height.
            // For example, pages of 120 px and 300 px make the pager 300 px tall.
            child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))

            val childHeight = child.measuredHeight
            if (childHeight > maxChildHeight) {
                maxChildHeight = childHeight
            }
        }

        // With no children, or all children of zero height, the incoming height spec is kept.
        if (maxChildHeight != 0) {
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(maxChildHeight, MeasureSpec.EXACTLY))
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }
}
