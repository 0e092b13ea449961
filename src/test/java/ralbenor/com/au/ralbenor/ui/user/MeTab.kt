package ralbenor.com.au.ralbenor.ui.user

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import ralbenor.com.au.ralbenor.R
import ralbenor.com.au.ralbenor.ui.home.HomeActivity
import ralbenor.com.au.ralbenor.ui.widgets.ButtonWprogress

/** Drives HomeActivity's Me tab for the user-screen tests (sign-in group and profile). */
object MeTab {
    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Lets the looper and the Rx background threads run until [done] holds (at most [ms]). */
    fun waitFor(ms: Long = 10000, done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + ms
        while (!done() && System.currentTimeMillis() < end) {
            Thread.sleep(50)
            idle()
        }
        return done()
    }

    /** Opens HomeActivity as the app does (optionally for a link) and waits until the config is stored. */
    fun launch(link: String? = null): HomeActivity {
        val intent = link?.let { Intent(Intent.ACTION_VIEW, Uri.parse(it)) }
        val home = Robolectric.buildActivity(HomeActivity::class.java, intent).setup().get()
        waitFor { home.configRepository.getUrl("viewCustomer") != "" }
        return home
    }

    fun tab(home: HomeActivity, id: Int) {
        home.findViewById<BottomNavigationView>(R.id.navigationView).selectedItemId = id
        idle()
    }

    inline fun <reified T : Fragment> HomeActivity.top(): T =
        supportFragmentManager.findFragmentByTag(T::class.java.name) as T

    inline fun <reified T : Fragment> Fragment.child(): T =
        childFragmentManager.findFragmentByTag(T::class.java.name) as T

    fun View.type(id: Int, text: String) {
        findViewById<TextView>(id).text = text
    }

    fun View.tap(id: Int) {
        val v = findViewById<View>(id)
        (if (v is ButtonWprogress) v.button else v).performClick()
        idle()
    }

    fun View.textOf(id: Int): String = findViewById<TextView>(id).text.toString()

    /** Signs in on the Me tab's sign-in screen and waits for the profile page. */
    fun signIn(home: HomeActivity, email: String = "alex.chan@example.com", password: String = "Tickets2024"): UserFragment {
        tab(home, R.id.action_me)
        val form = home.top<LoginGroupFragment>().child<SignInFragment>().requireView()
        form.type(R.id.profileEmailEditText, email)
        form.type(R.id.profilePasswordEditText, password)
        form.tap(R.id.buttonWprogress)
        val user = home.top<UserFragment>()
        waitFor { user.isVisible && user.childFragmentManager.fragments.isNotEmpty() }
        return user
    }

    /** The text of the error snackbar (shown in the activity's snackbarLayout), once it shows. */
    fun snackbar(home: HomeActivity): String? {
        waitFor { home.findViewById<View>(R.id.snackbarLayout).findViewById<View>(com.google.android.material.R.id.snackbar_text) != null }
        return home.findViewById<View>(R.id.snackbarLayout).findViewById<TextView>(com.google.android.material.R.id.snackbar_text)?.text?.toString()
    }

    fun texts(v: View, out: MutableList<String> = mutableListOf()): List<String> {
        if (v.visibility != View.VISIBLE) return out
        if (v is TextView && v.text.isNotBlank()) out += v.text.toString()
        if (v is ViewGroup) (0 until v.childCount).forEach { texts(v.getChildAt(it), out) }
        return out
    }
}
