/*
 * Robolectric tests of MainActivity: the startup component and splash, the about, call and setting
 * menu items, and the up arrow. startApp, destination and closeDatabase are shared with
 * SettingFragmentTest. closeDatabase has to run after each test, because AppDatabase.instance is
 * static and outlives each test's application.
 */
package abbas.neginsms.android

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import androidx.appcompat.app.ActionBar
import core.AppComponent
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.TimeUnit

/** Starts the app as Android does and leaves the splash behind. */
fun startApp(): MainActivity {
    val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    // Advancing the main looper's clock 2000 ms runs the posted graph change, leaving mainFragment
    // current.
    ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS)
    return activity
}

/**
 * The resource entry name of the current destination, for example mainFragment; it throws when the
 * controller has no current destination.
 */
fun MainActivity.destination() = resources.getResourceEntryName(navHostFragment.navController.currentDestination!!.id)

fun closeDatabase() {
    // Closing and then nulling the instance makes the next AppComponent build a fresh database for
    // the next test's application.
    AppDatabase.instance?.close()
    AppDatabase.instance = null
}

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @After
    fun tearDown() = closeDatabase()

    @Test
    fun startShowsSplashThenMainGraph() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val app = activity.application as AppClass
        // Two calls return the same object, so the component is made only once.
        assertSame(app.generatedComponent(), app.generatedComponent())
        assertEquals(AppComponent::class.java, app.generatedComponent().javaClass)
        assertEquals("Negin SMS", activity.binding.toolbar.title)
        // Right after setup the splash is still current; the graph switch waits on the looper.
        assertEquals("splashFragment", activity.destination())
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS)
        assertEquals("mainFragment", activity.destination())
    }

    @Test
    fun aboutOpensTheCompanyPage() {
        val activity = startApp()
        activity.onOptionsItemSelected(activity.optionsMenu!!.findItem(R.id.about))
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, started.action)
        assertEquals("https://company.example/", started.dataString)
    }

    @Test
    fun callOpensWhatsAppOrTellsThatItIsMissing() {
        val activity = startApp()
        // checkActivities(true) makes starting an intent that no installed activity resolves
        // throw, as a device would, instead of just recording it.
        shadowOf(activity.application).checkActivities(true)
        activity.onOptionsItemSelected(activity.optionsMenu!!.findItem(R.id.call))
        assertEquals("WhatsApp !", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(activity).nextStartedActivity)

        val whatsApp = ComponentName("com.whatsapp", "com.whatsapp.Main")
        // Registers a package with a VIEW https filter, so the second call's intent now resolves
        // and is recorded as started.
        shadowOf(activity.packageManager).addActivityIfNotPresent(whatsApp)
        shadowOf(activity.packageManager).addIntentFilterForActivity(whatsApp, IntentFilter(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_DEFAULT)
            addDataScheme("https")
        })
        activity.onOptionsItemSelected(activity.optionsMenu!!.findItem(R.id.call))
        val started = shadowOf(activity).nextStartedActivity
        assertEquals("https://wa.me/15555550100", started.dataString)
        assertEquals("com.whatsapp", started.`package`)
    }

    @Test
    fun settingOpensSettingsWithUpArrowAndHomeComesBack() {
        val activity = startApp()
        activity.onOptionsItemSelected(activity.optionsMenu!!.findItem(R.id.setting))
        ShadowLooper.idleMainLooper()
        assertEquals("settingFragment", activity.destination())
        // Masking with DISPLAY_HOME_AS_UP isolates that one flag; the 0 expected after home shows
        // MainNavListener turned the arrow back off.
        assertEquals(ActionBar.DISPLAY_HOME_AS_UP, activity.supportActionBar!!.displayOptions and ActionBar.DISPLAY_HOME_AS_UP)
        // A menu item with the home id is the item that the toolbar's up arrow delivers.
        activity.onOptionsItemSelected(RoboMenuItem(android.R.id.home))
        ShadowLooper.idleMainLooper()
        assertEquals("mainFragment", activity.destination())
        assertEquals(0, activity.supportActionBar!!.displayOptions and ActionBar.DISPLAY_HOME_AS_UP)
    }
}
