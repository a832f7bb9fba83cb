/*
 * On every destination change, turns the support action bar's up arrow on for the settings
 * destination and off for every other one. When no support action bar is set, nothing happens.
 */
package app.core

import abbas.neginsms.android.R
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.NavController
import androidx.navigation.NavDestination

/** Shows the toolbar's up arrow on the settings screen only, so that home goes back from there. */
class MainNavListener(private val activity: AppCompatActivity) : NavController.OnDestinationChangedListener {

    override fun onDestinationChanged(controller: NavController, destination: NavDestination, arguments: Bundle?) {
        activity.supportActionBar?.setDisplayHomeAsUpEnabled(destination.id == R.id.settingFragment)
    }
}
