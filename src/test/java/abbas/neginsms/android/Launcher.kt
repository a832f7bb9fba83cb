package abbas.neginsms.android

import android.app.Activity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** The app's start (README): Android creates AppClass and starts the launcher activity; after the splash's 2000 ms, prints the screen. Asserts nothing. */
@RunWith(RobolectricTestRunner::class)
class Launcher {
    @Test
    fun start() {
        val application = RuntimeEnvironment.getApplication()
        val launch = application.packageManager.getLaunchIntentForPackage(application.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val activityClass = Class.forName(launch.component!!.className) as Class<out Activity>
        val activity = Robolectric.buildActivity(activityClass, launch).setup().get() as MainActivity
        println("application: ${application.javaClass.name}, activity: ${activity.javaClass.name}")
        println("screen: ${activity.navHostFragment.navController.currentDestination?.label}")
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS)
        val menu = activity.optionsMenu!!
        println("after 2000 ms: ${activity.navHostFragment.navController.currentDestination?.label}" +
                " (${activity.resources.getResourceEntryName(activity.navHostFragment.navController.currentDestination!!.id)})")
        println("toolbar menu: " + (0 until menu.size()).joinToString { menu.getItem(it).title.toString() })
    }
}
