package ralbenor.com.au.ralbenor.core.glide

import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager

/**
 * Entry point for image loading, in the place of the class Glide's annotation processor generates
 * from an AppGlideModule. Requests are tied to the lifecycle of the given context.
 */
object GlideApp {
    fun with(context: Context): RequestManager = Glide.with(context)
}
