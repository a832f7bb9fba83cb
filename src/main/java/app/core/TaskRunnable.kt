/*
 * When run, inflates nav_main and makes it the graph of the activity's NavController. This
 * replaces the graph shown before and moves to nav_main's start destination.
 */
package app.core

import abbas.neginsms.android.MainActivity
import abbas.neginsms.android.R
import androidx.navigation.NavInflater

/** Ends the splash: puts the main graph on the activity's NavController. */
class TaskRunnable(val id: Int, private val activity: MainActivity, private val navInflater: NavInflater) : Runnable {

    override fun run() {
        activity.navHostFragment.navController.graph = navInflater.inflate(R.navigation.nav_main)
    }
}
