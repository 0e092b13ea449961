/*
 * Extensions and helpers shared across screens: deferring work or image loads until a view is
 * measured, listing a group's children, showing and hiding the soft keyboard, stripping HTML from
 * text, trimming URLs, mapping network errors to user messages, and building a Retrofit service.
 * Both deferred view helpers act at once when width and height are positive. Otherwise they
 * register a pre-draw listener that removes itself and acts on the first draw.
 */
package ralbenor.com.au.ralbenor.util

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import java.net.URL
import java.net.UnknownHostException
import okhttp3.OkHttpClient
import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import ralbenor.com.au.ralbenor.R
import ralbenor.com.au.ralbenor.core.glide.GlideApp

/**
 * The listener removes itself before calling f, so f runs at most once per call. Returning true
 * lets that draw go ahead.
 */
fun <T : View> T.afterMeasured(f: T.() -> Unit) {
    if (measuredWidth > 0 && measuredHeight > 0) {
        f()
    } else {
        viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                viewTreeObserver.removeOnPreDrawListener(this)
                f()
                return true
            }
        })
    }
}

/**
 * A null or blank URL shows the placeholder drawable straight away. Otherwise the Glide load,
 * which shows the same placeholder while loading, waits until the view has a size. The context!!
 * call throws if the view has no context.
 */
fun ImageView.loadUrl(imageUrl: String?) {
    if (imageUrl?.isBlank() == false) {
        if (measuredWidth > 0 && measuredHeight > 0) {
            GlideApp.with(context!!).load(imageUrl).placeholder(R.drawable.ic_image_placeholder).into(this)
        } else {
            viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                override fun onPreDraw(): Boolean {
                    viewTreeObserver.removeOnPreDrawListener(this)
                    GlideApp.with(context!!).load(imageUrl).placeholder(R.drawable.ic_image_placeholder).into(this@loadUrl)
                    return true
                }
            })
        }
    } else {
        setImageResource(R.drawable.ic_image_placeholder)
    }
}

/**
 * Builds a new list on each read, holding the children as they are at that moment.
 */
val ViewGroup.views: List<View>
    get() = (0 until childCount).map { getChildAt(it) }

fun hideKeyboard(view: View) {
    (view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .hideSoftInputFromWindow(view.windowToken, 0)
}

fun showKeyboard(view: View) {
    (view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
}

/**
 * Matches decimal (&#39;) and hex (&#x41;) entities and six named ones. Group 1 holds the text
 * between & and ;.
 */
private val htmlEntity = Regex("&(#[xX]?[0-9a-fA-F]+|amp|quot|apos|lt|gt|nbsp);")
private val namedEntities = mapOf("amp" to "&", "quot" to "\"", "apos" to "'", "lt" to "<", "gt" to ">", "nbsp" to "\u00A0")

private val htmlTag = Regex("(<br\\s*/?>)|(</p>\\s*(?=\\S))|</?[a-zA-Z][^>]*>", RegexOption.IGNORE_CASE)

/**
 * Texts from the API and from web pages are HTML: tags are dropped (a line break for <br>, a blank
 * line between paragraphs), then entities ("Rock &amp; Roll", "Don&#39;t") are turned back into
 * the character they stand for, in one pass, so "&amp;lt;" becomes the literal "&lt;". An entity
 * that names no valid character is kept.
 */
fun String.escapeWeirdChars(): String = htmlEntity.replace(htmlTag.replace(this) {
    // Group 1 is a <br>, and group 2 is a </p> followed by more non-space text. A </p> at the end,
    // or before only whitespace, falls to the last alternative and, like every other tag, is
    // removed with nothing in its place.
    if (it.groups[1] != null) "\n" else if (it.groups[2] != null) "\n\n" else ""
}) { match ->
    val name = match.groupValues[1]
    namedEntities[name] ?: run {
        // For &#x41; the name is "#x41": the two-character prefix is dropped and 41 read in base
        // 16 is 65, which gives "A". Digits too large for Int give null, and the entity stays as
        // written.
        val hex = name.startsWith("#x", true)
        name.substring(if (hex) 2 else 1).toIntOrNull(if (hex) 16 else 10)
                ?.takeIf { Character.isValidCodePoint(it) }
                ?.let { String(Character.toChars(it)) } ?: match.value
    }
}

/**
 * The URL without query and fragment: "https://host:8443/a/b?q=1" gives "https://host:8443/a/b".
 * The port appears only when the URL names one.
 */
fun URL.hostPortAndPath(): String = "$protocol://$host${if (port != -1) ":$port" else ""}$path"

/**
 * Picks a message by HTTP status and by whether the caller is the login screen, and the getString
 * callback turns each resource id into text. Codes without their own branch reuse the login-screen
 * 401 text or the 400 text. A host lookup failure gives the login-screen 401 text or the 500 text.
 * Any other error appends ": " and its localized message, which prints as null when the throwable
 * has none.
 */
fun Throwable.mapException(loginScreen: Boolean, getString: ((Int) -> (String))): String {
    val serverError500 = R.string.server_error_code_500
    val serverError400 = R.string.server_error_code_400
    val serverError401LoginScreen = R.string.server_error_code_401_login_screen

    return if (this is HttpException) {
        when (this.code()) {
            400 -> getString(if (loginScreen) R.string.server_error_code_400_login_screen else serverError400)
            401 -> getString(if (!loginScreen) R.string.server_error_code_401 else serverError401LoginScreen)
            403 -> getString(if (loginScreen) R.string.server_error_code_403_login_screen else R.string.server_error_code_403)
            404 -> getString(R.string.server_error_code_404)
            500 -> getString(R.string.server_error_code_500)
            else -> getString(if (loginScreen) R.string.server_error_code_401_login_screen else serverError400)
        }
    } else if (this is UnknownHostException) {
        getString(if (loginScreen) R.string.server_error_code_401_login_screen else serverError500)
    } else {
        getString(if (loginScreen) R.string.server_error_code_401_login_screen else serverError400) + ": " + this.localizedMessage
    }

}

/**
 * Retrofit requires basedURL to end with a slash. Bodies are converted by Gson, and service
 * methods may return RxJava 2 types.
 */
fun <T> retrofit(client: OkHttpClient, service: Class<T>, basedURL: String): T {
    return Retrofit.Builder()
            .baseUrl(basedURL)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .client(client)
            .build()
            .create(service)
}
