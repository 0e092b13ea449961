/*
 * Checks that a fresh start lands on the push-notification permission step. After AppHost.start,
 * the splash activity is built through its whole lifecycle, and the permission fragment must then
 * be attached under its class name as tag.
 */
package ralbenor.com.au.ralbenor

import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import ralbenor.com.au.ralbenor.ui.splashscreen.PushNotificationsPermissionFragment
import ralbenor.com.au.ralbenor.ui.splashscreen.SplashScreenActivity

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @Before
    fun setUp() {
        AppHost.start()
    }

    @Test
    fun firstStartShowsThePushStep() {
        val activity = Robolectric.buildActivity(SplashScreenActivity::class.java).setup().get()
        assertNotNull(activity.supportFragmentManager.findFragmentByTag(PushNotificationsPermissionFragment::class.java.name))
    }
}
