/*
 * Robolectric tests of the settings screen, reached through the real menu item after the splash.
 * Each test starts with DELIVERY stored true. The tests cover the four rows, the switch and
 * number-entry actions, clearing the database and resetting the settings. The tall h1000dp screen
 * lets the RecyclerView lay out all four rows at once.
 */
package abbas.neginsms.android.ui.setting

import abbas.neginsms.android.AppDatabase
import abbas.neginsms.android.R
import abbas.neginsms.android.closeDatabase
import abbas.neginsms.android.startApp
import android.content.ContentValues
import android.content.DialogInterface
import android.database.sqlite.SQLiteDatabase
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.switchmaterial.SwitchMaterial
import common.Preferences
import dialogs.EditTextDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import settings.SettingType

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1000dp")
class SettingFragmentTest {

    private val context = RuntimeEnvironment.getApplication()
    private lateinit var fragment: SettingFragment
    private lateinit var rows: RecyclerView

    /**
     * A child index equals the adapter position only because every row is laid out and nothing has
     * scrolled.
     */
    private fun row(position: Int) = rows.getChildAt(position)
    private fun switch(position: Int) = row(position).findViewById<SwitchMaterial>(R.id.enabled)!!
    private fun text(position: Int, id: Int) = row(position).findViewById<TextView>(id)!!.text.toString()

    @Before
    fun openSettings() {
        // Stored before the app starts, so the first bind can show the delivery switch checked.
        Preferences.putBoolean(context, SettingType.DELIVERY.key, true)
        val activity = startApp()
        activity.onOptionsItemSelected(activity.optionsMenu!!.findItem(R.id.setting))
        ShadowLooper.idleMainLooper()
        // Under navigation, the fragment being shown is the nav host's primary navigation
        // fragment.
        fragment = activity.navHostFragment.childFragmentManager.primaryNavigationFragment as SettingFragment
        rows = fragment.binding!!.recyclerview
    }

    @After
    fun tearDown() = closeDatabase()

    @Test
    fun listsFourRowsWithTheStoredDelivery() {
        assertEquals(4, rows.childCount)
        val titles = (0 until 4).map { text(it, R.id.title) }
        assertEquals(listOf("Reception delay", "Sending delay", "Number of received messages", "Delivery report"), titles)
        assertEquals("Ask for a delivery report for each sent message", text(3, R.id.description))
        assertTrue(switch(3).isChecked)
    }

    private fun enter(position: Int, text: String) {
        row(position).performClick()
        // Clicking a non-delivery row makes SettingItemAction show an EditTextDialog, which is the
        // latest dialog.
        val dialog = ShadowDialog.getLatestDialog() as EditTextDialog
        dialog.editText.setText(text)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Runs work posted to the main looper, such as the dialog's on-show post, before the test
        // reads the result.
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun rowActionsStoreTheirValueAndRefuseAnEmptyEntry() {
        // Clicking the switch toggles it from true to false, and the change listener stores false.
        switch(3).performClick()
        assertFalse(Preferences.getBoolean(context, SettingType.DELIVERY.key))

        enter(1, "30")
        assertEquals(30, Preferences.getInt(context, SettingType.SEND_SMS_DELAY.key))
        // An empty entry trims to an empty string and toIntOrNull gives null, so the stored 30
        // stays and the toast shows.
        enter(1, "")
        assertEquals(30, Preferences.getInt(context, SettingType.SEND_SMS_DELAY.key))
        assertEquals("Enter a number", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun clearDatabaseDeletesTheSmsRowsAndTellsTheUser() {
        val db = AppDatabase.instance!!.openHelper.writableDatabase
        repeat(2) {
            // Rows are written through the raw SQLite helper, skipping any DAO; id is left for
            // autogeneration.
            db.insert("sms", SQLiteDatabase.CONFLICT_NONE, ContentValues().apply {
                put("address", "+15555550100"); put("body", "hi $it"); put("date", it)
            })
        }
        fragment.binding!!.clearDatabase.performClick()
        // The delete runs on Room's executor thread, so the test polls up to 500 times, 10 ms
        // apart (about 5 s), until primaryState is set. Each idle delivers the posted value to the
        // observer that shows the toast.
        for (i in 0 until 500) {
            ShadowLooper.idleMainLooper()
            if (fragment.viewModel.primaryState.value != null) break
            Thread.sleep(10)
        }
        assertEquals("Database cleared", ShadowToast.getTextOfLatestToast())
        // The count is read through the same connection, showing that both inserted rows are gone.
        db.query("SELECT COUNT(*) FROM sms").use { it.moveToFirst(); assertEquals(0, it.getInt(0)) }
    }

    @Test
    fun resetPutsTheSettingsBackAndTellsTheUser() {
        Preferences.putInt(context, SettingType.RECEIVE_SMS_COUNT.key, 9)
        // Reset clears every key, so the int falls back to 0 and the boolean to false.
        fragment.binding!!.resetApp.performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(0, Preferences.getInt(context, SettingType.RECEIVE_SMS_COUNT.key))
        assertFalse(Preferences.getBoolean(context, SettingType.DELIVERY.key))
        // The switch reads false because the reset rereads DELIVERY and republishes the list,
        // which rebinds the rows.
        assertFalse(switch(3).isChecked)
        assertEquals("Settings reset to their defaults", ShadowToast.getTextOfLatestToast())
    }
}
