package app.core

import android.view.View

/** The views of activity_main that MainActivity binds. */
class ObjectHolder(val root: View, val navHost: View, val toolbar: View)
