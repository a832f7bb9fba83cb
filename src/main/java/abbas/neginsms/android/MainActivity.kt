/*
 * Builds the main screen's view binding by hand and starts navigation on a splash graph. Two
 * seconds later it posts a TaskRunnable with the nav inflater to the main looper. Toolbar items
 * open a web page, a chat link or settings. A MainNavListener follows destination changes only
 * between onResume and onPause.
 */
package abbas.neginsms.android

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Menu
import android.view.MenuItem
import android.widget.Toast
import abbas.neginsms.android.databinding.ActivityMainBinding
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentContainerView
import androidx.navigation.findNavController
import androidx.navigation.fragment.NavHostFragment
import androidx.viewbinding.ViewBindings
import com.google.android.material.appbar.MaterialToolbar
import app.core.BaseHiltActivity
import app.core.MainNavListener
import app.core.TaskRunnable

class MainActivity : BaseHiltActivity() {
    companion object {
        /**
         * Passed as the first argument to TaskRunnable.
         */
        const val defaultId = 0
    }

    lateinit var binding: ActivityMainBinding
    /**
     * Created once, so onPause removes the same instance that onResume added.
     */
    val destinationListener = MainNavListener(this)

    /**
     * Assigned in onCreate and read in onResume and onPause, so it must be set before they run.
     */
    lateinit var navHostFragment:NavHostFragment

    var optionsMenu: Menu? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = layoutInflater.inflate(R.layout.activity_main, null, false)
        // Holds the ID to report if a lookup fails: the host first, then the toolbar once the host
        // is found.
        var missingId = R.id.nav_host_fragment
        val hostView = ViewBindings.findChildViewById<FragmentContainerView>(view, R.id.nav_host_fragment)
        if (hostView != null) {
            val toolbar = ViewBindings.findChildViewById<MaterialToolbar>(view, R.id.toolbar)
            if (toolbar != null) {
                binding = ActivityMainBinding(view as ConstraintLayout, hostView, toolbar)
                setContentView(binding.root)
                setSupportActionBar(binding.toolbar)
                try {

                    navHostFragment= (supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment)

                    val navInflater = navHostFragment.navController.navInflater
                    // The splash graph is shown first, and the delayed task gets the same inflater
                    // after 2000 ms.
                    navHostFragment.navController
                        .graph = navInflater.inflate(R.navigation.nav_splash)
                    Handler(
                        Looper.getMainLooper()
                    ).postDelayed(TaskRunnable(defaultId, this, navInflater), 2000)
                } catch (ex: Exception) {
                    // Failures are only printed, and onCreate still returns normally.
                    ex.printStackTrace()
                }
                return
            }
            missingId = R.id.toolbar
        }
        // getResourceName gives a full name such as package:id/toolbar for the error message.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_setting, menu)
        optionsMenu = menu
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
            }

            R.id.about -> {
                val aIntent = Intent(Intent.ACTION_VIEW)
                aIntent.data = Uri.parse("https://company.example/")
                startActivity(aIntent)
            }

            R.id.call -> {
                try {
                    val sendForm = "+15555550100"
                    val phoneForm = "+"
                    // Removing the plus leaves only digits in the link, so +123 becomes 123.
                    val url = "https://wa.me/" + sendForm.replace(phoneForm, "")
                    val waIntent = Intent(Intent.ACTION_VIEW)
                    waIntent.data = Uri.parse(url)
                    // If the target package is missing, startActivity throws and the catch below
                    // shows a toast.
                    waIntent.setPackage("com.whatsapp")
                    startActivity(waIntent)
                } catch (ignored: Exception) {
                    Toast.makeText(this, "WhatsApp !", Toast.LENGTH_SHORT)
                        .show()
                }
            }


            R.id.setting -> {
                findNavController(R.id.nav_host_fragment)
                    .navigate(R.id.action_mainFragment_to_settingFragment)

            }
        }
        // Every item, including unmatched ones, is reported as handled.
        return true
    }

    override fun onResume() {
        super.onResume()
        navHostFragment.navController.addOnDestinationChangedListener(destinationListener)
    }

    override fun onPause() {
        navHostFragment.navController.removeOnDestinationChangedListener(destinationListener)
        super.onPause()
    }
}
