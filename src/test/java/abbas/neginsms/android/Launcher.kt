/*
 * Runs the app's real launch path under Robolectric. It looks up the package's launcher intent and
 * builds that activity with its application. It then advances the main looper 2000 ms past the
 * splash and prints the application class, the destinations before and after, and the toolbar menu
 * titles.
 */
package abbas.neginsms.android

import android.app.Activity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** The app's start (README): Android creates AppClass and starts the launcher activity; prints the screen. Asserts nothing. */
@RunWith(RobolectricTestRunner::class)
class Launcher {
    @Test
    fun start() {
        val application = RuntimeEnvironment.getApplication()
        val launch = application.packageManager.getLaunchIntentForPackage(application.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val activity = Robolectric.buildActivity(Class.forName(launch.component!!.className) as Class<Activity>, launch).setup().get()
        println("${application.javaClass.name} started ${activity.javaClass.name}, showing ${(activity as MainActivity).destination()}")
        // 2000 ms of main-looper time lets the splash's delayed switch to the main graph run, as
        // MainActivityTest also relies on.
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS)
        val menu = activity.optionsMenu!!
        println("2000 ms later: ${activity.destination()}; toolbar menu: " + (0 until menu.size()).joinToString { menu.getItem(it).title!! })
    }
}
